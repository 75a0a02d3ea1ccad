/*
 * Only tells the fragment that all guides have finished.
 */
package com.melberix.lunar.coursemodule.step

class HandleGuidesCallback(private val receiver: CSKidsFragment) : () -> Unit {
    override fun invoke() {
        receiver.onAllGuidesComplete()
    }
}
