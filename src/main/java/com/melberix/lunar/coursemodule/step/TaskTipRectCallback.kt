/*
 * Passes the located button Rect straight through to the wrapped result callback.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect

internal class TaskTipRectCallback(private val result: (Rect) -> Unit) : (Rect) -> Unit {
    override fun invoke(p1: Rect) {
        result(p1)
    }
}
