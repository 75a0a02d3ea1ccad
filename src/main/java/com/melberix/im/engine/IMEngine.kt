/*
 * Declares the engine contract that HuanXinEngine implements. init registers the receive and
 * connection callbacks, and login authenticates. sendMessage and subscribePresences report their
 * results through listeners, while logout and destroy tear the engine down. connectionListener
 * defaults to null, so callers may omit it.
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

interface IMEngine {

    fun isConnected(): Boolean
    fun isLogin(): Boolean
    fun init(context: Application, receiveListener: IMReceiveMessageListener?, connectionListener: IMConnectionListener? = null)
    fun login(username: String?, password: String?, listener: IMLoginListener?)

    fun sendMessage(message: IMMessage, listener: IMSendMessageListener?)

    fun subscribePresences(list: ArrayList<String>?, imPresenceListener: IMPresenceListener?)

    fun logout(listener: IMLogoutListener?)

    fun destroy()
}
