/*
 * Bridges a long-text full-screen edit popup to a bridge CompletionHandler. Cancel completes with
 * an empty AnnotateBlockMsg flagged false. Done completes with the typed text flagged true. Both
 * replies are sent as the message's toString form.
 */
package com.melberix.creativecenter

import com.melberix.creativecenter.pop.FullScreenEditPopLongText
import com.melberix.creativestore.bean.AnnotateBlockMsg
import com.melberix.creativestore.dsbridge.CompletionHandler

class AnnotateBlockInputListener(
    private val completionHandler: CompletionHandler<String>
) : FullScreenEditPopLongText.InputStatusListener {
    override fun onCancel() {
        completionHandler.complete(AnnotateBlockMsg("", false).toString())
    }

    override fun onDone(text: String) {
        completionHandler.complete(AnnotateBlockMsg(text, true).toString())
    }

}
