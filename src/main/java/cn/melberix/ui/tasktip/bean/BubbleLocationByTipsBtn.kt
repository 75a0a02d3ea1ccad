/*
 * Side of the tips button where the prompt bubble appears.
 */
package cn.melberix.ui.tasktip.bean

enum class BubbleLocationByTipsBtn { LEFT, RIGHT, TOP }
