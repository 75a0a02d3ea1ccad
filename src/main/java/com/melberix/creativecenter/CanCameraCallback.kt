/*
 * Adapts a (Boolean, Int?) function callback into a bridge reply. invoke turns the camera flag
 * into a CallConflictCanRecord result, serializes it to JSON and completes the stored handler with
 * that string.
 */
package com.melberix.creativecenter

import android.util.Log
import com.melberix.creativestore.bean.CallConflictCanRecord
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.utils.CreativeGsonUtil

class CanCameraCallback: Function2<Boolean, Int?, Unit> {
    private var handler: CompletionHandler<String?>? = null

    constructor(handler: CompletionHandler<String?>?) : super() {
        this.handler = handler
    }

    /**
     * The code argument is not read. With a null handler the result is only logged.
     */
    override fun invoke(canCamera: Boolean, code: Int?) {
        val re = CallConflictCanRecord.getResultFromCalling(canCamera)
        val resultStr: String = CreativeGsonUtil.getInstance().toJsonStr(re)
        Log.d("录音","给web回调是否摄像中:$resultStr")
        handler?.complete(resultStr)
    }
}
