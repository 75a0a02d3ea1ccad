/*
 * View settings whose default title puts one character on each line, with a top margin of 0.
 */
package com.melberix.lunar.bean

data class ScrollMoreViewConfig(
    var title: String = "左\n滑\n更\n多",
    var marginTop: Int = 0,
)
