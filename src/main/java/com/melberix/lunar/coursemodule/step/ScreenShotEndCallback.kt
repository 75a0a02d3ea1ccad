/*
 * Hides the loading indicator when a screenshot ends, whatever its outcome.
 */
package com.melberix.lunar.coursemodule.step

import kotlin.Unit

class ScreenShotEndCallback(private val fragment: CSKidsFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        fragment.hideLoading()
    }
}
