/*
 * Connects a long-text edit popup to a completion handler and returns the edited text on done.
 */
package com.melberix.creativecenter

import com.melberix.creativecenter.pop.FullScreenEditPopLongText
import com.melberix.creativestore.dsbridge.CompletionHandler

class KeyboardInputListener(private val handler: CompletionHandler<String?>, private val text: String?) : FullScreenEditPopLongText.InputStatusListener {
    override fun onCancel() {
        // Cancel returns the text the editor started with, so the caller receives the content
        // unchanged.
        handler.complete(text)
    }

    override fun onDone(newContent: String) {
        handler.complete(newContent)
    }

}
