/*
 * Provides a click handler for non-null views that ignores every click.
 */
package com.melberix.lunar.sourceegg

import android.view.View

/** 忽略点击 */
object ClaimDialogIgnoredClick : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
