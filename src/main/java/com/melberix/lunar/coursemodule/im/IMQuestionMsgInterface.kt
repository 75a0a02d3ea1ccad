package com.melberix.lunar.coursemodule.im

import cn.melberix.cv.imview.entity.Message

/**
 * A step that answers the teacher's question message (e.g. a Python OJ step sends its code).
 */
interface IMQuestionMsgInterface {
    fun onReceiveQuestionMessage(msg: Message)

    /** The student accepted (or refused) the teacher's snapshot request with this id. */
    fun sendWorkMessageOnScreenShot(requestId: String, accepted: Boolean) = Unit
}
