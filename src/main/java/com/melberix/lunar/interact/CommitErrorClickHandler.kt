/*
 * On a view click, runs the optional callback; a null callback does nothing.
 */
package com.melberix.lunar.interact

import android.view.View

class CommitErrorClickHandler(private val callback: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        callback?.invoke()
    }
}
