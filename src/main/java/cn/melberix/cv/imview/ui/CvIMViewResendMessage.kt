/*
 * Callback that asks for a resend by posting a ResendMessageEvent for its message on the default
 * EventBus, for its subscribers to handle.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.event.ResendMessageEvent

import kotlin.Unit

import org.greenrobot.eventbus.EventBus

internal class CvIMViewResendMessage(private val message: Message) : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(ResendMessageEvent(message))
    }
}
