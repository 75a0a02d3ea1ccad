/*
 * Stores three replaceable audio-recording callbacks for the JS API chain: start receives a
 * string, cancel receives nothing, and stop receives a function it can call with a file key. Each
 * setter overwrites the stored callback, and passing null clears it.
 */
package com.melberix.toolssdk.python.jsobjects

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView

abstract class PythonJsApiRecord(private val toolsWebView: IToolsWebView?) : PythonJsApiFile(toolsWebView) {

    private var startAudioRecordListener: ((String) -> Unit)? = null

    private var cancelAudioRecordListener: (() -> Unit)? = null

    private var stopAudioRecordListener: (((fileKey: String) -> Unit) -> Unit)? = null

    fun setStartAudioRecordListener(startAudioRecordListener: ((String) -> Unit)?) {
        this.startAudioRecordListener = startAudioRecordListener
    }

    fun setStopAudioRecordListener(stopAudioRecordListener: (((fileKey: String) -> Unit) -> Unit)?) {
        this.stopAudioRecordListener = stopAudioRecordListener
    }

    fun setCancelAudioRecordListener(cancelAudioRecordListener: (() -> Unit)?) {
        this.cancelAudioRecordListener = cancelAudioRecordListener
    }

}
