/*
 * On a view click, runs the optional next action; a null action does nothing.
 */
package com.melberix.lunar.interact

import android.view.View

class UploadErrorClickHandler(private val nextAction: (() -> Unit)?) : (View) -> Unit {

    override fun invoke(view: View) {
        nextAction?.invoke()
    }
}
