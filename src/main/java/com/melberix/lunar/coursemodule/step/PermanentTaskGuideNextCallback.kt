/*
 * Moves the fragment's guide chain on by calling checkGuidesOnNext.
 */
package com.melberix.lunar.coursemodule.step

class PermanentTaskGuideNextCallback(private val fragment: CSPythonFragment) : () -> Unit {
    override fun invoke() = fragment.checkGuidesOnNext()
}
