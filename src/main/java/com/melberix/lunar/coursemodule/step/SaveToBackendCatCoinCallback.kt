/*
 * Runs afterSave once the coin check reports back, whatever Boolean it reports.
 */
package com.melberix.lunar.coursemodule.step

internal class SaveToBackendCatCoinCallback(private val afterSave: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        afterSave()
    }
}
