/*
 * Click handler that only forwards to the fragment's clickQuite.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class QuitConfirmCallback(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.clickQuite()
    }
}
