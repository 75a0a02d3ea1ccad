/*
 * Turns a guide-finish result into a Boolean that is true only when the result is non-null and
 * both success and finished are true.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult

internal class ToolGuideFinishedCallback(private val callback: (Boolean) -> Unit) : (WorkGuideFinishResult?) -> Unit {

    override fun invoke(result: WorkGuideFinishResult?) {
        callback(result?.run { success == true && finished == true } == true)
    }
}
