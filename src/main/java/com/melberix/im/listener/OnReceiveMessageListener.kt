/*
 * Callback pair for received messages and recalled messages.
 */
package com.melberix.im.listener

import com.melberix.im.model.IMMessage

interface OnReceiveMessageListener {

    fun onReceiveMessage(message: IMMessage)

    fun onRecallMessage(message: IMMessage)
}
