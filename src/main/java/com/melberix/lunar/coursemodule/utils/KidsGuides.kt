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
      // MainApplication.context is nullable, and the context!! below throws if it is unset.
      val context = MainApplication.context
      return CourseGuideComponent(
        width = dimen(R.dimen.dp_156),
        height = dimen(R.dimen.dp_80),
        margin = context!!.dp2px(if (ScreenUtils.isPad(context)) 12f else 4f),
        borderDimension = if (ScreenUtils.isPad(context)) context.dp2px(3f) else 0,
        borderColorRes = R.color.color_57E79F,
        tip = string(R.string.guide_step_open_tip),
        tipMarginStart = context.dp2px(22f),
        tipMarginTop = context.dp2px(19f),
      )
    }
  }

}
