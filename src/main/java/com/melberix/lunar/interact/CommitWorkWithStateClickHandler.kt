/*
 * On a view click, runs the optional next action if one was given.
 */
package com.melberix.lunar.interact

import android.view.View

class CommitWorkWithStateClickHandler(private val nextAction: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        nextAction?.invoke()
    }
}
