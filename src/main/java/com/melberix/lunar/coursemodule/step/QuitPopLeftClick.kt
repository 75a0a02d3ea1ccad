/*
 * A click handler that ignores the clicked View and runs leftCallback.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class QuitPopLeftClick(
    private val leftCallback: () -> Unit
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        leftCallback()
    }
}
