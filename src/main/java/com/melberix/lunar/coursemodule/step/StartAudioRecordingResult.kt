/*
 * Passes a Boolean recording-start result back to the page's CompletionHandler unchanged.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.ui.web.core.CompletionHandler

class StartAudioRecordingResult(private val handler: CompletionHandler<Any>) : (Boolean) -> Unit {
    override fun invoke(res: Boolean) {
        handler.complete(res)
    }
}
