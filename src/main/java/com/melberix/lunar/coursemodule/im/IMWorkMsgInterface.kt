package com.melberix.lunar.coursemodule.im

import cn.melberix.cv.imview.entity.Message

/**
 * A step that answers the teacher's request for the student's work (a work message in the IM).
 */
interface IMWorkMsgInterface {
    fun onReceiveWorkMessage(msg: Message)
}
