/*
 * Course H5 screen variant that turns off the status area and adjusts the back button. In
 * landscape it adds 8dp to the start margin, and in portrait it adds 8dp to the top margin. It
 * then sizes the button by device type.
 */
package com.melberix.lunar.activity

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.utils.util.isPadDevice

class CourseH5LandscapeActivity : CourseH5Activity() {

    override fun needShowStatus(): Boolean {
        return false
    }

    override fun handleBackButton(backBtn: View) {
        val lp = backBtn.layoutParams
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (lp is ViewGroup.MarginLayoutParams)
                lp.marginStart += dp2px(this, 8f)
        } else {
            if (lp is ViewGroup.MarginLayoutParams)
                lp.topMargin += dp2px(this, 8f)
        }
        // On pads the start margin is set outright to 24dp, which replaces any landscape offset
        // added above, and the button becomes 36dp square instead of 30dp.
        if (isPadDevice()) {
            lp.width = dp2px(this, 36f)
            lp.height = dp2px(this, 36f)
            if (lp is ViewGroup.MarginLayoutParams)
                lp.marginStart = dp2px(this, 24f)
        } else {
            lp.width = dp2px(this, 30f)
            lp.height = dp2px(this, 30f)
        }
        backBtn.layoutParams = lp
    }
}
