/*
 * Help-video popup built on BcmHelpVideoView. It uses its own layout, and tapping the cl_close
 * area dismisses it. On pads the close area grows to dp_80 square and the view_bg background is
 * inset by dp_80 on two sides, matching the banner popup.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.view.View
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.BcmHelpVideoView

class AssistBcmHelpVideoView(context: Context) : BcmHelpVideoView(context) {

  override fun getImplLayoutId(): Int = R.layout.assist_bcm_help_layout_video

  override fun initPopupContent() {
    super.initPopupContent()
    val closeLayout = findViewById<View>(R.id.cl_close)
    val containerLayout = findViewById<View>(com.melberix.live.R.id.view_bg)
    // Phones skip this block, so the close area and background keep their layout-defined sizes.
    if(ScreenUtils.isPad(context)) {
      closeLayout.layoutParams.apply {
        height = com.melberix.live.R.dimen.dp_80.dimen()
        width = com.melberix.live.R.dimen.dp_80.dimen()
      }
      containerLayout.margin(
        com.melberix.live.R.dimen.dp_80.dimen(),
        0,
        com.melberix.live.R.dimen.dp_80.dimen(),
        0
      )
    }
    closeLayout.click { dismiss() }
  }
}
