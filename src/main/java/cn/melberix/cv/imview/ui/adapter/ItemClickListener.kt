/*
 * Single-method callback through which QuickSendAdapter reports a tapped quick reply.
 */
package cn.melberix.cv.imview.ui.adapter

import cn.melberix.cv.imview.http.model.TeacherResponse

fun interface ItemClickListener {
    fun itemClickListener(quickReply: TeacherResponse.QuickReply)
}
