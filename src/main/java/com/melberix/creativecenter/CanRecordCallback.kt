/*
 * Adapts a (Boolean, Int?) function callback into a bridge reply about recording. invoke maps the
 * flag through CallConflictCanRecord, serializes the result with CreativeGsonUtil and completes
 * the stored handler with the JSON string.
 */
package com.melberix.creativecenter

import android.util.Log
import com.melberix.creativestore.bean.CallConflictCanRecord
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.utils.CreativeGsonUtil

class CanRecordCallback: Function2<Boolean, Int?, Unit> {
    private var completionHandler: CompletionHandler<String?>? = null

    constructor(completionHandler: CompletionHandler<String?>?) : super() {
        this.completionHandler = completionHandler
    }

    /**
     * The code argument is ignored. A null handler means nothing is sent back, only logged.
     */
    override fun invoke(canRecord: Boolean, code: Int?) {
        val re = CallConflictCanRecord.getResultFromCalling(canRecord)
        val resultStr: String = CreativeGsonUtil.getInstance().toJsonStr(re)
        Log.d("录音","给web回调是否录音中:$resultStr")
        completionHandler?.complete(resultStr)
    }
}
