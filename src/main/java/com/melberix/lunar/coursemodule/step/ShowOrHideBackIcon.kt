/*
 * Shows or hides the host activity's iv_close view, and does nothing when the fragment or view is
 * missing.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class ShowOrHideBackIcon(private val fragment: AiFragment, private val isShow: Boolean) {
    operator fun invoke() {
        fragment.activity?.findViewById<View?>(com.melberix.live.R.id.iv_close)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
