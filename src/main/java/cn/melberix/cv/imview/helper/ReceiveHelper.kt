/*
 * Bridges IMClient message events to UI callbacks: each raw IMMessage is converted with the
 * current imId, logged through Tracker, and handed to the receive or recall callback on the main
 * thread. The listener is registered when the helper is constructed and stays active until release
 * removes it.
 */
package cn.melberix.cv.imview.helper

import android.os.Handler
import android.os.Looper
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent
import cn.melberix.cv.imview.util.convert
import com.melberix.im.IMClient
import com.melberix.im.listener.OnReceiveMessageListener
import com.melberix.im.model.IMMessage

class ReceiveHelper(
    var imId: String?,
    val receiveMessageCallback: (Message) -> Unit,
    val recallMessageCallback: Message.() -> Unit
) {
    private val onReceiveMessageListener = object : OnReceiveMessageListener {
        override fun onReceiveMessage(rawMsg: IMMessage) {
            // imId is read at each event, so reassigning it changes how later messages convert; a
            // null conversion result is still tracked but never delivered.
            rawMsg.convert(imId).apply {
                trackMsg(this, rawMsg)
                this?.run {
                    runOnUiThread(this) {
                        receiveMessageCallback(this)
                    }
                }
            }
        }

        override fun onRecallMessage(msg: IMMessage) {
            val message = msg.convert(imId)
            Tracker.track(TrackerEvent.ReceiveMessage) {
                put("msg", msg)
            }
            message?.run {
                runOnUiThread(this) {
                    recallMessageCallback(this)
                }
            }
        }
    }

    private fun trackMsg(message: Message?, rawMsg: IMMessage) {
        // A null message passes all three checks and is tracked; only converted time, heartbeat
        // and status messages are skipped.
        if (message?.type != MessageType.TIME && message?.type != MessageType.HEARTBEAT && message?.type != MessageType.STATUS)
            Tracker.track(TrackerEvent.ReceiveMessage) {
                put("msg", rawMsg)
            }
    }

    init {
        IMClient.addOnReceiveMessageListener(onReceiveMessageListener)
    }

    fun release() {
        IMClient.removeOnReceiveMessageListener(onReceiveMessageListener)
        handler = null
    }

    private var handler: Handler? = null

    // Runs the block directly on the main thread, otherwise posts it to the main looper.
    private inline fun <T> runOnUiThread(t: T, crossinline function: T.() -> Unit): T {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The handler is created on the first event that arrives off the main thread and
            // reused after that; release clears it, so a later event would build a new one.
            if (handler == null) handler = Handler(Looper.getMainLooper())
            handler?.post {
                t.function()
            }
        } else {
            t.function()
        }
        return t
    }
}
