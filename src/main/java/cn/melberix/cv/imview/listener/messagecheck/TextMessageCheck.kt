/*
 * Sends a text message's value to ApiHelper.checkMsg and acts on the text that comes back. An
 * empty result counts as a failed check call, and the message passes. A result equal to the
 * original also passes. A different result posts a CheckMessageFailedEvent on the default
 * EventBus, replaces message.text with the returned text, and still passes. Every path that calls
 * the callback passes true.
 */
package cn.melberix.cv.imview.listener.messagecheck

import android.text.TextUtils
import cn.melberix.cv.imview.entity.event.CheckMessageFailedEvent
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.http.ApiHelper
import cn.melberix.cv.imview.listener.IMessageCheck
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent
import org.greenrobot.eventbus.EventBus

class TextMessageCheck(val message: TextMessage) : IMessageCheck {

    override fun check(helper: ApiHelper?, function: ((checkSuccess: Boolean) -> Unit)?) {
        helper?.checkMsg(message.value.toString()) { value, msg ->
            if (TextUtils.isEmpty(value)) {
                Tracker.track(TrackerEvent.CheckMessage) {
                    put("type", "TextMessageCheck")
                    put("msg", msg)
                    put("result", "检查接口失败,直接通过")
                }
                function?.invoke(true)
            } else {
                // The comparison uses the same string that was sent, message.value.toString(). For
                // example, sending "abc" and receiving "abc" passes with the text unchanged.
                if (message.value.toString() == value) {
                    Tracker.track(TrackerEvent.CheckMessage) {
                        put("type", "TextMessageCheck")
                        put("text", value)
                        put("msg", msg)
                        put("result", "检测通过")
                    }
                    function?.invoke(true)
                } else {
                    Tracker.track(TrackerEvent.CheckMessage) {
                        put("type", "TextMessageCheck")
                        put("originText", message.text)
                        put("text", value)
                        put("msg", msg)
                        put("result", "检测不通过")
                    }
                    EventBus.getDefault().post(CheckMessageFailedEvent("TextMessageCheck"))
                    // The returned text overwrites message.text before the callback runs, so code
                    // reacting to the callback sees the replaced text.
                    message.text = value
                    function?.invoke(true)
                }
            }
        }
            ?: function?.invoke(true)
    }
}
