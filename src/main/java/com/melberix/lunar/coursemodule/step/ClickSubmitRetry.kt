/*
 * Turns a view click into a retry of fragment.clickSubmit().
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class ClickSubmitRetry(private val fragment: CSKNFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.clickSubmit()
    }
}
