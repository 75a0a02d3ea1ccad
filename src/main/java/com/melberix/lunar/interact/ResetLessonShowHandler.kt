/*
 * After the reset popup is declined, shows the lesson video again if the fragment has video
 * showing enabled.
 */
package com.melberix.lunar.interact

import android.view.View

class ResetLessonShowHandler(private val f: InteractFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        f.bcmPlayFragment?.apply {
            if (f.isShowVideo) {
                onShow()
            }
        }
    }
}
