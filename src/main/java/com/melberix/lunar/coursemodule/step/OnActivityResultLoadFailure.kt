/*
 * Hides the loading view if there is one, then shows the given string resource as an error toast.
 */
package com.melberix.lunar.coursemodule.step

import androidx.annotation.StringRes
import com.melberix.lunar.util.toastError

internal fun AiFragment.showLoadFailure(
        @StringRes strResId: Int
) {
    loadView?.hide()
    toastError(strResId)
}
