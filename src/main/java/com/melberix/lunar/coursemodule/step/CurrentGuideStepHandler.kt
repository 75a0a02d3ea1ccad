/*
 * Unwraps a guide result into its step string, passing null to the callback unless success is
 * exactly true.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult

/**
 * 当前环节导引结果回调
 */
internal class CurrentGuideStepHandler(private val callback: (String?) -> Unit) : (WorkCurrentGuideResult?) -> Unit {
    override fun invoke(result: WorkCurrentGuideResult?) {
        //只有有结果才取
        callback(if (result?.success == true) result.step else null)
    }
}
