/*
 * When invoked, asks CSPythonFragment to show the left-bottom tip guide and forwards onNext.
 */
package com.melberix.lunar.coursemodule.step

internal class ShowLeftBottomTipGuideAction(
    private val onNext: () -> Unit
) : () -> Unit {
    override fun invoke() {
        CSPythonFragment.showLeftBottomTipGuideOnNext(onNext)
    }
}
