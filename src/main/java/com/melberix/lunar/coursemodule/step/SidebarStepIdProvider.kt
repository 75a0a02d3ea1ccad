/*
 * Returns the current step's id on each call, or null when no step data is set.
 */
package com.melberix.lunar.coursemodule.step

internal class SidebarStepIdProvider(
    private val fragment: CSKNNewClassFragment,
) : () -> String? {

    override fun invoke(): String? {
        return fragment.currentStepData?.id
    }
}
