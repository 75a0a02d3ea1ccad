/*
 * Zero-argument callback that calls exeXBStrategy on the fragment's tipReportStrategyHelper when
 * present.
 */
package com.melberix.lunar.coursemodule.step

class TaskFlowExeXbStrategy(private val fragment: CSKNNewClassFragment): () -> Unit  {
    override fun invoke() {
        fragment.tipReportStrategyHelper?.exeXBStrategy()
    }

}
