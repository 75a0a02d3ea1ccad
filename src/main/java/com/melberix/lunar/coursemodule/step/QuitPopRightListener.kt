/*
 * Adapts a view click handler to rightCallback and ignores the clicked view.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal class QuitPopRightListener(
    private val rightCallback: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        rightCallback()
    }
}
