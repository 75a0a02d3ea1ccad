/*
 * Supplier function returning the fragment's current reportParams map each time it is invoked.
 */
package com.melberix.lunar.coursemodule.step

import java.util.HashMap

class TaskFlowReportParams(private val fragment: CSKNNewClassFragment): () -> HashMap<String, String> {
    override fun invoke(): HashMap<String, String> {
        return fragment.reportParams
    }

}
