/*
 * Implements the SDK connection callbacks by only logging them, and adds an onUserException method
 * that logs a given error string.
 */
package com.melberix.im.engine

import com.melberix.im.utils.IMLog
import io.agora.ConnectionListener

class HxConnectionListener : ConnectionListener {
    override fun onConnected() {
        IMLog.log("环信连接成功了")
    }

    override fun onDisconnected(errorCode: Int) {
        IMLog.log("环信异常了：$errorCode")
    }

    fun onUserException(error: String) {
        IMLog.log("环信异常了：$error")
    }
}
