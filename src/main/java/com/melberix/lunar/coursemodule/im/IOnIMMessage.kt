package com.melberix.lunar.coursemodule.im

import cn.melberix.cv.imview.entity.msg.KNNewPartnerMessage

/**
 * A step that takes the study partner's check results sent through the IM.
 */
interface IOnIMMessage {
    fun onReceiveKnPartnerMessage(msg: KNNewPartnerMessage)
}
