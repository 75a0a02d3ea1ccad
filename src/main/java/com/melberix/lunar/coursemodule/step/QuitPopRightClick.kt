/*
 * A click handler that ignores the clicked View and runs rightCallback.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class QuitPopRightClick(
    private val rightCallback: () -> Unit
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        rightCallback()
    }
}
