/*
 * Cell item carrying a required title, typed typeVideoWorkTitle unless overridden.
 */
package com.melberix.lunar.sourcespace.bean

class SsVideoWorkListTitleItem(
    type: String = "typeVideoWorkTitle",
    val title: String
) : BaseCellItem(type)
