/*
 * Rect callback that shifts the given rect 6dp to the right on non-pad devices before passing it
 * on; on pads the rect passes through unchanged.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect

import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.utils.util.isPadDevice

internal class CSKNFragmentTaskTipViewRect(
    private val result: (Rect) -> Unit,
    private val fragment: CSKNFragment,
) : (Rect) -> Unit {
    override fun invoke(it: Rect) {
        // requireContext throws when the fragment is not attached, so this callback must only run
        // while the fragment is attached.
        if (!isPadDevice()) {
            // On phones the tip rect is shifted right by 6dp
            it.left += dp2px(fragment.requireContext(), 6f)
            it.right += dp2px(fragment.requireContext(), 6f)
        }
        // The rect is changed in place, so the object passed on is the same instance the caller
        // supplied.
        result(it)
    }
}
