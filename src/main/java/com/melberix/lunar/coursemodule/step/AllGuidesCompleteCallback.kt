/*
 * Calls the fragment's onAllGuidesComplete when invoked with no arguments.
 */
package com.melberix.lunar.coursemodule.step

class AllGuidesCompleteCallback(private val fragment: CSPythonFragment) : () -> Unit {
    override fun invoke() = fragment.onAllGuidesComplete()
}
