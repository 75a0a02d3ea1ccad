/*
 * Checks an audio message's voice URL and format through ApiHelper.checkVoice. It logs a
 * CheckMessage tracker event with the outcome, then passes that outcome on to the callback.
 */
package cn.melberix.cv.imview.listener.messagecheck

import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.http.ApiHelper
import cn.melberix.cv.imview.listener.IMessageCheck
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent

class AudioMessageCheck(val message: AudioMessage) : IMessageCheck {

    override fun check(helper: ApiHelper?, function: ((checkSuccess: Boolean) -> Unit)?) {
        val audioInfo = message?.audioInfo
        // With no audioInfo there is nothing to send for checking, so the message is reported as
        // passed at once.
        if (audioInfo != null) {
            helper?.checkVoice(audioInfo.voiceUrl, audioInfo.voiceFormat) { checkSuccess, msg ->
                Tracker.track(TrackerEvent.CheckMessage) {
                    put("type", "AudioMessageCheck")
                    put("voiceUrl", audioInfo.voiceUrl)
                    put("voiceFormat", audioInfo.voiceFormat)
                    put("msg", msg)
                    put("result", if (checkSuccess) "检测通过" else "检测失败")
                }
                // The callback fires only after tracking, from inside checkVoice's callback, on
                // whatever thread ApiHelper calls back on.
                function?.invoke(checkSuccess)
            }
        } else function?.invoke(true)
    }
}
