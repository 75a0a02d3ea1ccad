/*
 * Defines three first-run guide steps for the Python course, each a SimpleCourseGuide with its own
 * preference key and a Component built from it. Each step builds a 156dp by 80dp bubble from
 * dimension resources, with margins that depend on whether ScreenUtils.isPad reports a tablet.
 * HelpTipGuide returns a TopAnchorCourseGuideComponent with negative margins. PermanentTaskGuide
 * and TaskTipGuide return CourseGuideComponent with the same layout and differ only in their key
 * and text.
 */
package com.melberix.lunar.coursemodule.utils

import android.view.View
import com.binioter.guideview.Component
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string

object PythonGuides {

    class HelpTipGuide(yourTarget: View?) : SimpleCourseGuide(yourTarget) {
        /**
         * Each guide needs a key distinct from the others here, so renaming one must keep the
         * three keys unique.
         */
        override fun getPreferenceKey() = "pythonGuideHelp"

        override fun getComponent(): Component {
            val context = MainApplication.context
            val width = dimen(R.dimen.dp_156)
            val height = dimen(R.dimen.dp_80)
            val pad = ScreenUtils.isPad(context)
            // Throws NullPointerException here if MainApplication.context is null, after isPad has
            // already been called with that context.
            context!!
            // Both margins are negated. On phones they are -2dp, and on pads the pad_dp_2
            // dimension is used in pixels as resolved by the resources.
            val marginLeft = if (pad) -context.resources.getDimensionPixelSize(R.dimen.pad_dp_2) else -context.dp2px(2f)
            val marginBottom = if (ScreenUtils.isPad(context)) -context.resources.getDimensionPixelSize(R.dimen.pad_dp_2) else -context.dp2px(2f)
            val content = string(com.melberix.lunar.R.string.cs_guide_help_tip)
            val contentPaddingStart = context.dp2px(18f)
            val contentPaddingEnd = context.dp2px(20f)
            // Only this component takes the extra trailing argument of 16. The contentPaddingStart
            // and contentPaddingEnd values are raw pixels from dp2px.
            return TopAnchorCourseGuideComponent(width, height, marginLeft, marginBottom, 2131232578, content, contentPaddingStart, contentPaddingEnd, 16)
        }
    }

    class PermanentTaskGuide(yourTarget: View?) : SimpleCourseGuide(yourTarget) {
        override fun getPreferenceKey() = "pythonGuidePermanentTask"

        override fun getComponent(): Component {
            val context = MainApplication.context
            val width = dimen(R.dimen.dp_156)
            val height = dimen(R.dimen.dp_80)
            val pad = ScreenUtils.isPad(context)
            context!!
            // On a pad this gives an 8dp top margin and a 3dp left margin. On a phone it gives 4dp
            // and 0, so the bubble sits flush left.
            val marginTop = context.dp2px(if (pad) 8f else 4f)
            val marginLeft = if (ScreenUtils.isPad(context)) context.dp2px(3f) else 0
            val content = string(com.melberix.lunar.R.string.cs_guide_permanent_task)
            val contentPaddingStart = context.dp2px(22f)
            val contentPaddingEnd = context.dp2px(19f)
            return CourseGuideComponent(width, height, marginTop, marginLeft, 2131232580, content, contentPaddingStart, contentPaddingEnd)
        }
    }

    class TaskTipGuide(yourTarget: View?) : SimpleCourseGuide(yourTarget) {
        override fun getPreferenceKey() = "pythonGuideTaskTip"

        override fun getComponent(): Component {
            val context = MainApplication.context
            val width = dimen(R.dimen.dp_156)
            val height = dimen(R.dimen.dp_80)
            val pad = ScreenUtils.isPad(context)
            context!!
            val marginTop = context.dp2px(if (pad) 8f else 4f)
            val marginLeft = if (ScreenUtils.isPad(context)) context.dp2px(3f) else 0
            val content = string(com.melberix.lunar.R.string.cs_guide_task_tip)
            val contentPaddingStart = context.dp2px(22f)
            val contentPaddingEnd = context.dp2px(19f)
            // This is the same call as in PermanentTaskGuide, so a layout change must be made in
            // both places to keep them matching.
            return CourseGuideComponent(width, height, marginTop, marginLeft, 2131232580, content, contentPaddingStart, contentPaddingEnd)
        }
    }
}
