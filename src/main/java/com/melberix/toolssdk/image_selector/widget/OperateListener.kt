/*
 * Declares three callbacks: two take a boolean flag, and one takes no arguments.
 */
package com.melberix.toolssdk.image_selector.widget

interface OperateListener {
    fun canUndo(canUndo : Boolean)
    fun canReverse(canReverse : Boolean)
    fun dismissPaintRangeWindow()
}
