package com.melberix.lunar.ui.test

import android.view.View
import android.view.ViewGroup

object Utils {
    /** Takes the view out of its parent, if it has one. */
    @JvmStatic
    fun removeViewFormParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
