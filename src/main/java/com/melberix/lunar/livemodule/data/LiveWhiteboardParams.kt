/*
 * Default whiteboard setup: a 16 by 9 aspect, named board, one page.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

data class LiveWhiteboardParams(
    val width: Int = 16,
    val height: Int = 9,
    val name: String = "board",
    val pageCount: Int = 1
): NoProguard
