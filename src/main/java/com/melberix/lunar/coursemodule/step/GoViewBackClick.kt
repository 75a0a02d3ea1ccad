/*
 * Turns a view click into fragment.goViewBack(); the View is unused.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class GoViewBackClick(private val fragment: CSKNFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.goViewBack()
    }
}
