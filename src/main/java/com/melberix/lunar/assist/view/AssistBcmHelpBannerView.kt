/*
 * Help-banner popup that swaps in its own layout and makes the cl_close area dismiss the popup. On
 * a pad it also enlarges that area and insets the view_bg background, so the tap target and
 * spacing grow with the screen.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.view.View
import com.melberix.interact_video.utils.click
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.BcmHelpBannerView

class AssistBcmHelpBannerView(
  context: Context,
  defStyleAttr: Int,
) :
  BcmHelpBannerView(context, defStyleAttr) {

  override fun getImplLayoutId(): Int = R.layout.assist_bcm_help_layout_banner

  override fun initPopupContent() {
    super.initPopupContent()
    val closeLayout = findViewById<View>(R.id.cl_close)
    val containerLayout = findViewById<View>(com.melberix.live.R.id.view_bg)
    if(ScreenUtils.isPad(context)) {
      // On pads only, the close area becomes dp_80 by dp_80. view_bg gets dp_80 as its first and
      // third margin values and 0 for the others. On phones both views keep their layout values.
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
    // This listener is set on every device, after any resizing.
    closeLayout.click { dismiss() }
  }
}
