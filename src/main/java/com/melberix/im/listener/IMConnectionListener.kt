/*
 * Callback for connection changes; disconnects carry an integer error code.
 */
package com.melberix.im.listener

import com.melberix.im.engine.IMEngine

interface IMConnectionListener {

    fun onConnected(engine: IMEngine)

    fun onDisconnected(engine: IMEngine, errorCode: Int)

}
