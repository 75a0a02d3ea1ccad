package com.hyphenate.easeim.modules.view.ui.widget

/** The live room types, as the live API gives them. */
enum class RoomType(val value: Int) {
    ONE_ON_ONE(0),
    LARGE_CLASS(2),
    SMALL_CLASS(4)
}
