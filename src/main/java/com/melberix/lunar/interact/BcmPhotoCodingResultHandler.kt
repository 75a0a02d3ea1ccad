/*
 * Acts on the result of a support check: when supported, it opens the photo coding screen for the
 * fragment's lesson and closes the quit popup; otherwise it shows an error toast.
 */
package com.melberix.lunar.interact

import com.melberix.lunar.R
import com.melberix.lunar.photocoding.BcmPhotoCodingActivity
import com.melberix.lunar.util.toastError

class BcmPhotoCodingResultHandler(
    private val f: InteractFragment,
) : (Boolean) -> Unit {

    override fun invoke(isSupport: Boolean) {
        if (isSupport) {
            BcmPhotoCodingActivity.startForResult(f.requireActivity(), f.lessonInfo)
            f.getCreateQuitPopup()?.dismiss()
        } else {
            toastError(R.string.camera_is_not_supported_tips)
        }
    }
}
