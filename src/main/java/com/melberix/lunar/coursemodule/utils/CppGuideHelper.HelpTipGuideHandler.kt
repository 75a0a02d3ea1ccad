package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.view.Gravity
import com.binioter.guideview.Component
import com.melberix.live.R
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.prinetia.xzz.utils.SPUtil

    /**
     * Highlights the HELP button. dismiss() writes "pythonGuideHelp", the key Builder.show()
     * checks, so this guide appears only until it has been dismissed once.
     */
    class HelpTipGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.HELP

        override val corner: Int
            get() = dimen(R.dimen.dp_50)

        override fun getComponent(context: Context): Component {
            // This step uses TopAnchorCourseGuideComponent with a vertically centred anchor
            // instead of CppGuideComponent. The negative offsets move the bubble left and up.
            // Phones use 2dp; pads use R.dimen.pad_dp_2.
            return TopAnchorCourseGuideComponent(
                guideWidth = dimen(R.dimen.dp_156),
                guideHeight = dimen(R.dimen.dp_80),
                guideXOffset = -(if (ScreenUtils.isPad(context)) dp2px(
                    context,
                    context.resources.getDimension(R.dimen.pad_dp_2)
                ) else dp2px(context, 2f)),
                guideYOffset = -(if (ScreenUtils.isPad(context)) dp2px(
                    context,
                    context.resources.getDimension(R.dimen.pad_dp_2)
                ) else dp2px(context, 2f)),
                bgResId = 2131232578,
                contentText = string(com.melberix.lunar.R.string.cs_guide_help_tip),
                contentXOffset = dp2px(context, 18f),
                contentYOffset = dp2px(context, 20f),
                anchor = Gravity.CENTER_VERTICAL
            )
        }

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("pythonGuideHelp", false)
        }
    }
