/*
 * Handles a permission result from the top quit menu: if granted, opens photo coding for a result
 * with the lesson info and closes the menu, otherwise toasts a permission failure.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.R
import com.melberix.lunar.photocoding.BcmPhotoCodingActivity
import com.melberix.lunar.util.toastError

class TopQuitPhotoCodingCallback(private val fragment: CSNemoFragment) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            BcmPhotoCodingActivity.startForResult(fragment.requireActivity(), fragment.mLessonInfo)
            fragment.topQuitMenu.dismiss()
        } else {
            toastError(R.string.mc_share_camera_permission_fail)
        }
    }
}
