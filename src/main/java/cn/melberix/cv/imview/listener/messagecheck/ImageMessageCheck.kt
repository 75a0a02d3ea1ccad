/*
 * Runs ApiHelper.checkImage on an image message's URL and format. It records a CheckMessage
 * tracker event with the verdict, then forwards that verdict to the callback.
 */
package cn.melberix.cv.imview.listener.messagecheck

import cn.melberix.cv.imview.entity.msg.ImageMessage
import cn.melberix.cv.imview.http.ApiHelper
import cn.melberix.cv.imview.listener.IMessageCheck
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent

class ImageMessageCheck(val message: ImageMessage) : IMessageCheck {

    override fun check(helper: ApiHelper?, function: ((checkSuccess: Boolean) -> Unit)?) {
        // When helper is null the safe-call chain yields null, and the elvis at its end passes the
        // message without any check.
        helper?.checkImage(message.url, message.format) { checkSuccess, msg ->
            Tracker.track(TrackerEvent.CheckMessage) {
                put("type", "ImageMessageCheck")
                put("url", message.url)
                put("format", message.format)
                put("msg", msg)
                put("result", if (checkSuccess) "检测通过" else "检测失败")
            }
            function?.invoke(checkSuccess)
        } ?: function?.invoke(true)
    }
}
