/*
 * Reports a sent message's outcome; failures add an integer code and reason.
 */
package com.melberix.im.listener

import com.melberix.im.model.IMMessage

interface IMSendMessageListener {

    fun onSendMessageSuccess(message: IMMessage)

    fun onSendMessageFailed(message: IMMessage, code: Int, reason: String)

}
