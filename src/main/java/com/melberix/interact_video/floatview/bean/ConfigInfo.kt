/*
 * Groups the settings for one overlay display: the outside-touch and auto-dismiss flags, an
 * overlay color id, the float views, optional enter and exit animations, and the target regions.
 */
package com.melberix.interact_video.floatview.bean

import android.view.animation.Animation
import com.melberix.interact_video.floatview.component.IFloatView

data class ConfigInfo (
        var mOutsideTouchable: Boolean = false,
        var mAutoDismiss: Boolean = true,
        var overlayColorId: Int,
        var mIFloatViews: ArrayList<IFloatView>,
        var mEnterAnimation: Animation? = null,
        var mExitAnimation: Animation? = null,
        var targetInfos: ArrayList<TargetConfigInfo>,
)
