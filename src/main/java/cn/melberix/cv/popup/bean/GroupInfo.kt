/*
 * Pairs a group key with a priority queue of popups and a show flag.
 */
package cn.melberix.cv.popup.bean

import cn.melberix.cv.popup.interfaces.PopupComponent

import java.util.PriorityQueue

data class GroupInfo(
    val key: String,
    val popupQueue: PriorityQueue<PopupComponent>,
    var canShow: Boolean = true,
)
