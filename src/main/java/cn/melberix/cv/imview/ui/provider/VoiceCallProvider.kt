/*
 * Voice-call message provider that reuses BaseCallProvider and only supplies the VOICE_CALL view
 * type.
 */
package cn.melberix.cv.imview.ui.provider

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType

internal class VoiceCallProvider(
    function: ((Message) -> Unit)? = null
) : BaseCallProvider(function) {

    override val itemViewType: Int
        get() = MessageType.VOICE_CALL.value
}
