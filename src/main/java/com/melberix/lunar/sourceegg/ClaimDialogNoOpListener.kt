/*
 * Provides a listener for nullable views that does nothing when invoked.
 */
package com.melberix.lunar.sourceegg

import android.view.View

object ClaimDialogNoOpListener : (View?) -> Unit {
    override fun invoke(view: View?) {

    }
}
