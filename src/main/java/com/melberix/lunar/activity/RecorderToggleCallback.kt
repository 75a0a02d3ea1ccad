/*
 * On grant, sends the activity's handler a message (what 2, arg1 1), then prepares and starts the
 * mic. If the handler is null, recording still starts. On denial, it tells the web page that
 * record permission is false.
 */
package com.melberix.lunar.activity

import android.os.Handler
import android.os.Message

class RecorderToggleCallback(
    private val activity: BaseCourseWebViewActivity
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            val msg = Message.obtain()
            msg.what = 2
            msg.arg1 = 1
            val handler: Handler? = activity.handler
            handler?.sendMessage(msg)
            activity.mic.prepareRecording()
            activity.mic.startRecording(0.3f)
        } else {
            activity.callWebMethod("SET_RECORD_PERMISSION", obj = false)
        }
    }
}
