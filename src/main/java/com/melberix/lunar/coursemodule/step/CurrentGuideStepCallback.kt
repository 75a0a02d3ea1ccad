/*
 * Passes result.step to onResult only when success is true; a failed or null result gives null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult

class CurrentGuideStepCallback(private val onResult: (String?) -> Unit) :
    (WorkCurrentGuideResult?) -> Unit {
    override fun invoke(result: WorkCurrentGuideResult?) {
        onResult(if (result?.success == true) result.step else null)
    }
}
