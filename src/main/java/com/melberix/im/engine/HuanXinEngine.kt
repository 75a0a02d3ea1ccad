/*
 * Adapts the ChatClient singleton of the io.agora chat SDK to the IMEngine contract, converting
 * between IMMessage and ChatMessage in both directions. init must run first: it builds
 * ChatOptions, initializes the client and registers connection and message listeners, keeping
 * their references so destroy can remove them. Outgoing messages carry their id, extra, content
 * and sent time as message attributes, and transformMessage reads those same keys back when a
 * message arrives. Presence updates flow from one lazily created listener to whichever
 * IMPresenceListener the latest subscribePresences call stored.
 */
package com.melberix.im.engine

import android.app.Application
import com.melberix.im.listener.IMConnectionListener
import com.melberix.im.listener.IMLoginListener
import com.melberix.im.listener.IMLogoutListener
import com.melberix.im.listener.IMPresenceListener
import com.melberix.im.listener.IMReceiveMessageListener
import com.melberix.im.listener.IMSendMessageListener
import com.melberix.im.model.IMMessage
import com.melberix.im.model.convertImPresence
import com.melberix.im.utils.IMLog
import com.melberix.im.utils.IMTimeHelper
import io.agora.CallBack
import io.agora.ConnectionListener
import io.agora.MessageListener
import io.agora.PresenceListener
import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatMessage
import io.agora.chat.ChatOptions
import io.agora.chat.Presence

class HuanXinEngine(private val appId: String, private var restServer: String? = null, private var iMServer: String? = null, private var imPort: Int? = null) : IMEngine {
    /**
     * Defaults that init uses when the matching constructor argument is null.
     */
    private val mIRestServer = "https://im-rest.example"
    private val mIMServer = "im-msync.example"
    private val mImPort = 16717

    /**
     * Both read the SDK singleton's live state, so their answers only mean something after init
     * has initialized ChatClient.
     */
    override fun isConnected() = ChatClient.getInstance().isConnected
    override fun isLogin() = ChatClient.getInstance().isLoggedIn
    private var emConnectionListener: ConnectionListener? = null
    private var messageListener: MessageListener? = null
    /**
     * All options are set before ChatClient.init because the client takes them at initialization,
     * and the listeners are added only afterwards. Auto-login is off, so a session exists only
     * after login is called.
     */
    override fun init(context: Application, receiveListener: IMReceiveMessageListener?, connectionListener: IMConnectionListener?) {
        val options = ChatOptions()
        options.setAcceptInvitationAlways(false)
        options.setRequireDeliveryAck(false)
        options.setRequireAck(false)
        options.setAppKey(appId)
        options.setAutoTransferMessageAttachments(true)
        options.setAutoDownloadThumbnail(true)
        options.setAutoLogin(false)
        // Each null constructor override falls back to the default server, host or port declared
        // above.
        options.setRestServer(restServer ?: mIRestServer)
        options.setIMServer(iMServer ?: mIMServer)
        options.setImPort(imPort ?: mImPort)
        options.enableDNSConfig(false) // 禁用 DNS，让 SDK 直接使用私有化地址
        IMLog.log("restServer ${options.restServer}")
        ChatClient.getInstance().init(context, options)
        ChatClient.getInstance().setDebugMode(false) // 是否打开调试模式
        // Kept in a field so that destroy can remove this same instance.
        emConnectionListener = object : ConnectionListener {
            override fun onConnected() {
                connectionListener?.onConnected(this@HuanXinEngine)
            }

            override fun onDisconnected(errorCode: Int) {
                connectionListener?.onDisconnected(this@HuanXinEngine, errorCode)
            }

        }
        ChatClient.getInstance().addConnectionListener(emConnectionListener) // 连接监听

        messageListener = object : MessageListener {
            // Each message is converted on its own, so one that throws is logged and skipped while
            // the rest of the batch is still delivered.
            override fun onMessageReceived(messages: MutableList<ChatMessage>?) {
                messages?.forEach {
                    try {
                        val imMessage = transformMessage(it)
                        receiveListener?.onReceiveMessage(imMessage)
                    } catch (e: Exception) {
                        IMLog.log("环信 转换消息失败！${e.message}")
                    }
                }
            }

            // Recalled messages go through the same conversion and are reported through
            // onRecallMessage instead.
            override fun onMessageRecalled(messages: MutableList<ChatMessage>?) {
                messages?.forEach {
                    try {
                        val imMessage = transformMessage(it)
                        receiveListener?.onRecallMessage(imMessage)
                    } catch (e: Exception) {
                        IMLog.log("环信 转换消息失败！${e.message}")
                    }
                }
            }

            // Command, change, delivery and read events are ignored.
            override fun onCmdMessageReceived(messages: MutableList<ChatMessage>?) {
            }

            override fun onMessageChanged(message: ChatMessage?, change: Any?) {
            }

            override fun onMessageDelivered(messages: MutableList<ChatMessage>?) {
            }

            override fun onMessageRead(messages: MutableList<ChatMessage>?) {
            }

        }
        ChatClient.getInstance().chatManager().addMessageListener(messageListener) // 添加消息监听
    }

    override fun login(username: String?, password: String?, listener: IMLoginListener?) {
        // Null or empty credentials fail at once with code -1 and no SDK call, e.g. username "a"
        // with password "".
        if (username.isNullOrEmpty() || password.isNullOrEmpty()) {
            listener?.onLoginFailed(this, -1, "用户名或者密码不能为空！")
            return
        }
        // The password argument is passed to the SDK as the login token.
        ChatClient.getInstance().loginWithToken(username, password, object : CallBack {
            override fun onSuccess() {

                // Success is reported to the caller before groups and conversations are loaded
                // through the SDK managers.
                listener?.onLoginSuccess(this@HuanXinEngine)
                ChatClient.getInstance().groupManager().loadAllGroups()
                ChatClient.getInstance().chatManager().loadAllConversations()
                IMLog.log("环信 登录聊天服务器成功！")
            }

            override fun onError(code: Int, message: String) {
                listener?.onLoginFailed(this@HuanXinEngine, code, message)
                IMLog.log("环信 登录聊天服务器失败！")
            }

            override fun onProgress(progress: Int, status: String) {

            }


        })
    }

    override fun sendMessage(message: IMMessage, listener: IMSendMessageListener?) {
        try {
            // Only text messages are built, and the attributes written below use the keys that
            // transformMessage reads on the receiving side.
            val imMessage = ChatMessage.createTxtSendMessage(message.content, message.targetId)
            // A missing sent time is written as 0, which the receiver treats as absent and
            // replaces with the server message time.
            imMessage.setAttribute("sentTime", message.sentTime ?: 0L)
            imMessage.setAttribute("id", message.id)
            imMessage.setAttribute("extra", message.extra)
            imMessage.setAttribute("content", message.content)
            imMessage.deliverOnlineOnly(message.deliverOnlineOnly ?: false)
            imMessage.setMessageStatusCallback(object : CallBack {
                override fun onSuccess() {
                    // Elapsed time is the current real time minus the sent time, e.g. 1250 - 1000
                    // = 250, and it stays unset when sentTime is null. Failure computes it the
                    // same way.
                    message.sentTime?.let {
                        message.elapsed_time = IMTimeHelper.getRealTime() - it
                    }
                    listener?.onSendMessageSuccess(message)
                }

                override fun onError(code: Int, error: String) {
                    message.sentTime?.let {
                        message.elapsed_time = IMTimeHelper.getRealTime() - it
                    }
                    listener?.onSendMessageFailed(message, code, error)
                }

                override fun onProgress(progress: Int, status: String?) {

                }

            })
            ChatClient.getInstance().chatManager().sendMessage(imMessage)
        } catch (e: Exception) {
            listener?.onSendMessageFailed(message, -1, e.toString())
        }
    }


    /**
     * Lazy, so that subscribePresences and logout add and remove the same instance. It converts
     * each presence and forwards the list to the currently stored imPresenceListener.
     */
    private val emPresenceListener by lazy {
        PresenceListener {
            val result = it.map { presence ->
                presence.convertImPresence()
            }
            IMLog.log("环信 状态更新接收！ $it")
            imPresenceListener?.onPresenceUpdated(result)
        }
    }
    private var imPresenceListener: IMPresenceListener? = null
    override fun subscribePresences(list: ArrayList<String>?, imPresenceListener: IMPresenceListener?) {
        ChatClient.getInstance().presenceManager().addListener(emPresenceListener)
        this.imPresenceListener = imPresenceListener
        // The expiry argument is 60 * 60 * 24 = 86,400. The initial result is converted and
        // forwarded like later updates, and a null result is forwarded as null.
        ChatClient.getInstance().presenceManager().subscribePresences(list, 60 * 60 * 24L, object : ValueCallBack<List<Presence>> {
            override fun onSuccess(value: List<Presence>?) {
                val result = value?.map {
                    it.convertImPresence()
                }
                this@HuanXinEngine.imPresenceListener?.onPresenceUpdated(result)
                IMLog.log("环信 订阅状态成功！$value")
            }

            override fun onError(error: Int, errorMsg: String) {
                IMLog.log("环信 订阅状态失败！$error : $errorMsg")
                this@HuanXinEngine.imPresenceListener?.onPresenceFailed(error.toString(), errorMsg)
            }

        })
    }

    override fun logout(listener: IMLogoutListener?) {
        // The presence listener is removed only when logout succeeds, so after a failed logout it
        // stays registered.
        ChatClient.getInstance().logout(true, object : CallBack {
            override fun onSuccess() {
                ChatClient.getInstance().presenceManager().removeListener(emPresenceListener)
                listener?.onLogoutSuccess(this@HuanXinEngine)
            }

            override fun onError(code: Int, error: String) {
                listener?.onLogoutFailed(this@HuanXinEngine, code, error)
            }

            override fun onProgress(progress: Int, status: String) {

            }


        })
    }

    /**
     * Rebuilds an IMMessage from the attributes set in sendMessage, taking the sender from the
     * message's from and the session id from its to.
     */
    private fun transformMessage(hxMessage: ChatMessage): IMMessage {
        val from = hxMessage.from
        val sessionId = hxMessage.to
        val extMap = hxMessage.ext()
        val context = extMap["content"] as? String?
        val extra = extMap["extra"]?.toString()?.toIntOrNull()?:0
        // A missing id becomes empty text.
        val id = extMap["id"] as String? ?: ""
        // 只有正数的发送时间有效，否则使用服务器消息时间
        val sentTime = (extMap["sentTime"] as? Long?)?.takeIf { it > 0 }
        // extra was parsed as an integer and turned back into text, so "7" stays "7" while a
        // missing or non-numeric value such as "abc" becomes "0". A stored sent time of 0 gives
        // the server msgTime.
        return IMMessage(id, extra.toString(),from, sessionId, sentTime ?: hxMessage.msgTime, context)
    }

    /**
     * Removes the listeners registered by init and clears their references, so init must run again
     * before messages and connection events are delivered.
     */
    override fun destroy() {
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener)
        ChatClient.getInstance().removeConnectionListener(emConnectionListener)
        messageListener = null
        emConnectionListener = null
    }
}
