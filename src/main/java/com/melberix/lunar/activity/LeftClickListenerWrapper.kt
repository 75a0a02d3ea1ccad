/*
 * Forwards each click to the wrapped listener, doing nothing when it is null.
 */
package com.melberix.lunar.activity

import android.view.View

class LeftClickListenerWrapper(
    private val listener: ((View) -> Unit)?
) : (View) -> Unit {
    override fun invoke(v: View) {
        listener?.invoke(v)
    }
}
