/*
 * Robolectric test of IMClient over a HuanXinEngine. It covers a sign-in refused for an empty user
 * id, a successful sign-in, and a message sent to the signed-in user that comes back. It also
 * checks presence for one signed-in user and one who never signed in. Listener calls are recorded
 * as strings, and waitFor idles the main looper between checks while engine work completes.
 * IMClient is a shared object, so @After destroys it and idles to keep tests apart.
 */
package com.melberix.im

import android.os.Looper
import com.melberix.im.engine.HuanXinEngine
import com.melberix.im.engine.IMEngine
import com.melberix.im.listener.IMLoginListener
import com.melberix.im.listener.IMPresenceListener
import com.melberix.im.listener.IMSendMessageListener
import com.melberix.im.listener.OnReceiveMessageListener
import com.melberix.im.model.IMMessage
import com.melberix.im.model.IMPresence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The IM job over the chat engine: sign in, send (a message to oneself comes back with its
 * content and extra read from the message's attributes), and presence of the users subscribed.
 */
@RunWith(RobolectricTestRunner::class)
class IMClientTest {
    /**
     * A thread-safe list, because the engine's listeners may be called on threads other than the
     * test's.
     */
    private val events = CopyOnWriteArrayList<String>()

    /**
     * Polls up to 30 000 rounds of idle plus a 10 ms sleep, about five minutes. It returns quietly
     * on timeout, so the assertion after it is what reports a failure.
     */
    private fun waitFor(predicate: () -> Boolean) {
        for (i in 0 until 30000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (predicate()) return
            Thread.sleep(10)
        }
    }

    @After
    fun tearDown() {
        IMClient.destroy()
        // Idling after destroy lets anything it posted to the main looper run before the next test
        // calls init.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signedInUserSendsReceivesAndSeesPresence() {
        IMClient.init(RuntimeEnvironment.getApplication(), HuanXinEngine("demo#app"))
        IMClient.addOnReceiveMessageListener(object : OnReceiveMessageListener {
            override fun onReceiveMessage(message: IMMessage) {
                events += "received:${message.id}:${message.content}:${message.extra}:${message.fromId}"
            }

            override fun onRecallMessage(message: IMMessage) {}
        })

        // An empty user id fails with code -1. The assertion right after does not wait, so the
        // failure is reported before login returns.
        IMClient.login("", "token", object : IMLoginListener {
            override fun onLoginSuccess(engine: IMEngine) {
                events += "login"
            }

            override fun onLoginFailed(engine: IMEngine, code: Int, message: String?) {
                events += "loginFailed:$code"
            }
        })
        assertEquals(listOf("loginFailed:-1"), events)
        assertFalse(IMClient.isLogin())

        IMClient.login("s1", "token", object : IMLoginListener {
            override fun onLoginSuccess(engine: IMEngine) {
                events += "login"
            }

            override fun onLoginFailed(engine: IMEngine, code: Int, message: String?) {
                events += "loginFailed:$code"
            }
        })
        waitFor { events.contains("login") }
        // isLogin turns true only after the success callback for a non-empty id.
        assertTrue(IMClient.isLogin())

        // The target is "s1", the user just signed in, so the message returns. The received string
        // shows the id, content "hi", extra "3" and sender "s1" carried through.
        IMClient.sendMessage(IMMessage(id = "m1", extra = "3", targetId = "s1", sentTime = 1L, content = "hi"),
            object : IMSendMessageListener {
                override fun onSendMessageSuccess(message: IMMessage) {
                    events += "sent:${message.id}"
                }

                override fun onSendMessageFailed(message: IMMessage, code: Int, reason: String) {
                    events += "sendFailed:$code"
                }
            })
        waitFor { events.any { it.startsWith("received:") } }
        // The wait was on the received event; the sent report is checked once that has come.
        assertTrue(events.toString(), events.contains("sent:m1"))
        assertTrue(events.toString(), events.contains("received:m1:hi:3:s1"))

        var presences: List<IMPresence>? = null
        IMClient.subscribePresences(arrayListOf("s1", "t9"), object : IMPresenceListener {
            override fun onPresenceUpdated(updated: List<IMPresence>?) {
                // Updates of any other size are ignored, so the wait ends only on a list covering
                // both requested users.
                if (updated != null && updated.size == 2) presences = updated
            }

            override fun onPresenceFailed(publisherId: String, errorMessage: String) {}
        })
        waitFor { presences != null }
        // "s1" is online as the signed-in user, and "t9", never signed in, is offline. The list
        // keeps the requested order.
        assertEquals(listOf("s1" to true, "t9" to false), presences!!.map { it.publisherId to it.isOnline() })
    }
}
