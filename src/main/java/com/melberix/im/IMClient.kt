/*
 * Fans each call out to a set of messaging engines so the app sees them as one client. init stores
 * the engines once and gives each the same receive and connection callbacks, which relay events to
 * the listeners the app registered here. login throws unless init has run. Send results from all
 * engines are merged into one success or one failure for the caller. destroy logs out, destroys
 * the engines and clears all state so init can run again.
 */
package com.melberix.im

import android.app.Application
import com.melberix.im.engine.IMEngine
import com.melberix.im.listener.IMConnectionListener
import com.melberix.im.listener.IMLoginListener
import com.melberix.im.listener.IMLogoutListener
import com.melberix.im.listener.IMPresenceListener
import com.melberix.im.listener.IMSendMessageListener
import com.melberix.im.listener.MultiChannelReceiveListener
import com.melberix.im.listener.OnReceiveMessageListener
import com.melberix.im.model.IMMessage
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

object IMClient {

    /**
     * A set, so an engine passed twice is kept once.
     */
    private val imEngines = mutableSetOf<IMEngine>()
    /**
     * Copy-on-write, so a listener can remove itself while a message is being dispatched without
     * breaking the loop.
     */
    private val messageListeners = CopyOnWriteArrayList<OnReceiveMessageListener>()
    private val connectionListeners = mutableListOf<IMConnectionListener>()
    private var initialized = false

    fun init(application: Application, vararg engines: IMEngine) {
        // Later calls return here and ignore any new engines until destroy clears the flag.
        if (initialized) {
            return
        }
        imEngines.addAll(engines)
        val listener = MultiChannelReceiveListener(
            { message -> messageListeners.forEach { it.onReceiveMessage(message) } },
            { message -> messageListeners.forEach { it.onRecallMessage(message) } }
        )
        val connectionListener = object : IMConnectionListener {
            @Synchronized
            override fun onConnected(engine: IMEngine) {
                connectionListeners.forEach { it.onConnected(engine) }
            }

            @Synchronized
            override fun onDisconnected(engine: IMEngine, code: Int) {
                // Disconnect is passed on only when no engine reports itself connected at that
                // moment; with two engines, the first to drop stays silent while the other is
                // still up.
                if (!imEngines.any { it.isConnected() }) {
                    connectionListeners.forEach { it.onDisconnected(engine, code) }
                }
            }
        }
        imEngines.forEach { it.init(application, listener, connectionListener) }
        initialized = true
    }

    fun login(userName: String?, password: String?, listener: IMLoginListener? = null) {
        if (!initialized) {
            throw RuntimeException("im sdk not initialized")
        }
        // Null credentials become empty strings, and every engine gets the same listener, so it
        // may be called once per engine.
        imEngines.forEach { it.login(userName ?: "", password ?: "", listener) }
    }

    fun isLogin(): Boolean {
        return imEngines.any { it.isLogin() }
    }

    fun subscribePresences(list: ArrayList<String>?, listener: IMPresenceListener?) {
        imEngines.forEach { engine ->
            engine.subscribePresences(list, listener)
        }
    }

    fun logout(force: Boolean = false, listener: IMLogoutListener? = null) {
        imEngines.forEach { engine -> engine.logout(listener) }
    }

    fun sendMessage(message: IMMessage, listener: IMSendMessageListener? = null) {
        // A fresh wrapper per send, so its counters count only this message.
        val listener = createWrapperSendListener(listener)
        imEngines.forEach { engine -> engine.sendMessage(message, listener) }
    }

    /**
     * Reports the first success and stays silent on later ones; reports failure only when the
     * failure count reaches the engine count. With two engines, success then failure gives one
     * success report, while two failures give one failure report carrying the last engine's code
     * and text.
     */
    private fun createWrapperSendListener(listener: IMSendMessageListener?): IMSendMessageListener {
        val successCount = AtomicInteger(0)
        val failCount = AtomicInteger(0)
        return object : IMSendMessageListener {
            override fun onSendMessageSuccess(message: IMMessage) {
                if (successCount.incrementAndGet() == 1) {
                    listener?.onSendMessageSuccess(message)
                }
            }

            override fun onSendMessageFailed(message: IMMessage, code: Int, msg: String) {
                if (failCount.incrementAndGet() == imEngines.size) {
                    listener?.onSendMessageFailed(message, code, msg)
                }
            }
        }
    }

    fun addOnReceiveMessageListener(listener: OnReceiveMessageListener) {
        messageListeners.add(listener)
    }

    fun removeOnReceiveMessageListener(listener: OnReceiveMessageListener) {
        messageListeners.remove(listener)
    }

    fun addConnectionListener(listener: IMConnectionListener) {
        connectionListeners.add(listener)
    }

    fun removeConnectionListener(listener: IMConnectionListener) {
        connectionListeners.remove(listener)
    }

    fun destroy() {
        // Logout runs first, while the engines still exist.
        logout()
        imEngines.forEach { it.destroy() }
        imEngines.clear()
        messageListeners.clear()
        connectionListeners.clear()
        // Clearing the flag lets init register engines again.
        initialized = false
    }

    fun isInitialized(): Boolean{
        return initialized
    }

    fun isConnected(): Boolean {
        return imEngines.find { it.isConnected() } != null
    }
}
