/*
 * Adapts two lambdas into a receive listener that forwards each message id at most once per kind,
 * so repeated deliveries of the same id are dropped.
 */
package com.melberix.im.listener

import com.melberix.im.model.IMMessage

class MultiChannelReceiveListener(
    private val receiveMessage: (msg: IMMessage) -> Unit,
    private val recallMessage: (msg: IMMessage) -> Unit,
) : IMReceiveMessageListener {

    private val msgIds = mutableSetOf<String>()
    private val recallIds = mutableSetOf<String>()

    /**
     * Both methods lock this instance, so the set check and the callback run together.
     */
    @Synchronized
    override fun onReceiveMessage(message: IMMessage) {
        if (msgIds.add(message.id)) {
            receiveMessage(message)
        }
    }

    @Synchronized
    override fun onRecallMessage(message: IMMessage) {
        // Recall ids are kept apart from msgIds, so a recall of a received id still forwards once.
        if (recallIds.add(message.id)) {
            recallMessage(message)
        }
    }

}
