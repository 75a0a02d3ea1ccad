/*
 * Holds the kids course guides. TaskTipGuide identifies itself by the preference key
 * kidsGuideTaskTip and builds a CourseGuideComponent with the open-tip text on a colored
 * background.
 */
package com.melberix.lunar.coursemodule.utils

import android.view.View

import com.binioter.guideview.Component
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string

class KidsGuides {


  class TaskTipGuide(view: View) : SimpleCourseGuide(view) {

    override fun getPreferenceKey(): String = "kidsGuideTaskTip"

    override fun getComponent(): Component {
      val context = MainApplication.context
      // MainApplication.context must be set or the !! throws. On tablets the guide shifts to x
      // 12dp, y 3dp, and on phones to x 4dp, y 0; the sizes come from dimen resources.
      return CourseGuideComponent(
        guideWidth = dimen(R.dimen.dp_156),
        guideHeight = dimen(R.dimen.dp_80),
        guideXOffset = context!!.dp2px(if (ScreenUtils.isPad(context)) 12f else 4f),
        guideYOffset = if (ScreenUtils.isPad(context)) context.dp2px(3f) else 0,
        bgResId = R.color.color_57E79F,
        contentText = string(R.string.guide_step_open_tip),
        contentXOffset = context.dp2px(22f),
        contentYOffset = context.dp2px(19f),
      )
    }
  }

}
