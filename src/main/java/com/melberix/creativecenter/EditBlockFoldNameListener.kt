/*
 * Relays a FullScreenEditPop result to a bridge completion handler as an AnnotateBlockMsg string.
 * Cancel sends empty text flagged false, and done sends the entered text flagged true. A null
 * handler sends nothing.
 */
package com.melberix.creativecenter

import com.melberix.creativecenter.pop.FullScreenEditPop
import com.melberix.creativestore.bean.AnnotateBlockMsg
import com.melberix.creativestore.dsbridge.CompletionHandler

class EditBlockFoldNameListener: FullScreenEditPop.InputStatusListener {
    private var completionHandler: CompletionHandler<String>? = null

    constructor(completionHandler: CompletionHandler<String>?) : super() {
        this.completionHandler = completionHandler
    }

    override fun onCancel() {
        if (completionHandler != null) {
            completionHandler!!.complete(AnnotateBlockMsg("", false).toString())
        }
    }

    override fun onDone(text: String) {
        if (completionHandler != null) {
            completionHandler!!.complete(AnnotateBlockMsg(text, true).toString())
        }
    }
    /**
     * Variable-name submissions produce no reply through this listener.
     */
    override fun onDoneVariable(text: String, tempword: Boolean) {

    }

}
