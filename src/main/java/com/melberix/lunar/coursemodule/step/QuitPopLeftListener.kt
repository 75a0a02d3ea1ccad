/*
 * Adapts a view click handler to leftCallback and ignores the clicked view.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal class QuitPopLeftListener(
    private val leftCallback: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        leftCallback()
    }
}
