/*
 * Moves on to the fragment's next guide check by calling checkGuidesOnNext.
 */
package com.melberix.lunar.coursemodule.step

class TaskTipGuideNextCallback(private val fragment: CSPythonFragment) : () -> Unit {
    override fun invoke() = fragment.checkGuidesOnNext()
}
