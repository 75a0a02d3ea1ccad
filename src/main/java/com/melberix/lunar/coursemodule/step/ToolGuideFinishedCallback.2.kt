package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult

class ToolGuideFinishedCallback(
    private val callback: (Boolean) -> Unit
) : (WorkGuideFinishResult?) -> Unit {
    override fun invoke(result: WorkGuideFinishResult?) {
        // A null result, an unsuccessful call or a null finished flag all count as not finished.
        callback.invoke(
            if (result?.success == true) {
                result.finished == true //是否创作完成
            } else {
                false
            }
        )
    }
}
