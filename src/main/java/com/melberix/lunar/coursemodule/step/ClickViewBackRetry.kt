/*
 * Turns a view click into a retry of fragment.clickViewBack().
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class ClickViewBackRetry(private val fragment: CSKNFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.clickViewBack()
    }
}
