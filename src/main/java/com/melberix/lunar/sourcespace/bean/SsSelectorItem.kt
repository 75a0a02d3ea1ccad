/*
 * Cell item for a selector entry, typed typeSelectorItem by default; only isSelected is mutable
 * and starts false, while courseWasUnlock defaults to true.
 */
package com.melberix.lunar.sourcespace.bean

class SsSelectorItem(
    type: String = "typeSelectorItem",
    val chapterId: Long = 0,
    val courseId: Long = 0,
    val content: String = "",
    val courseUnlockTime: Long = 0,
    val courseWasUnlock: Boolean = true,
    var isSelected: Boolean = false
) : BaseCellItem(type)
