/*
 * Returns a renamed variable to the bridge. Cancel completes with no value, and a variable
 * submission completes with the text, or with no value when the text is null or empty.
 */
package com.melberix.creativecenter

import android.text.TextUtils
import com.melberix.creativecenter.pop.FullScreenEditPop
import com.melberix.creativestore.dsbridge.CompletionHandler

class RenameVariableListener: FullScreenEditPop.InputStatusListener {
    private var completionHandler: CompletionHandler<String?>? = null

    constructor(completionHandler: CompletionHandler<String?>?) : super() {
        this.completionHandler = completionHandler
    }

    override fun onCancel() {
        completionHandler!!.complete()
    }

    /**
     * Plain done produces no reply. Only onDoneVariable answers.
     */
    override fun onDone(text: String) {

    }

    /**
     * tempword is not consulted. Example: "" completes empty, and "score" completes with "score".
     */
    override fun onDoneVariable(text: String, tempword: Boolean) {
        if (TextUtils.isEmpty(text)) {
            completionHandler!!.complete()
        } else {
            completionHandler!!.complete(text)
        }
    }
}
