/*
 * Click handler that ignores the clicked view and forwards to the fragment's clickQuite().
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal class QuitCancelAction(private val fragment: CSKNFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.clickQuite()
    }
}
