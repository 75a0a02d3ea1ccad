/*
 * Passes the outcome of a full-screen edit popup to a bridge completion handler: cancel completes
 * with no value, and done completes with the typed text.
 */
package com.melberix.creativecenter

import com.melberix.creativecenter.pop.FullScreenEditPop
import com.melberix.creativestore.dsbridge.CompletionHandler

class ContentEditInputListener(private val completionHandler: CompletionHandler<String?>?) :
    FullScreenEditPop.InputStatusListener {
    override fun onCancel() {
        completionHandler?.complete()
    }

    override fun onDone(text: String) {
        completionHandler?.complete(text)
    }

    override fun onDoneVariable(text: String, isVariable: Boolean) {
    }
}
