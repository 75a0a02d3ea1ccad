package com.melberix.lunar.coursemodule.utils

import android.content.Context
import com.binioter.guideview.Component
import com.melberix.live.R
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.prinetia.xzz.utils.SPUtil

    /**
     * Highlights the VIEW_BACK button. dismiss() writes "cpp_first_guide_view_back", the key
     * Builder.show() checks, so this guide appears only until it has been dismissed once.
     */
    class ViewBackGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.VIEW_BACK

        override val corner: Int
            get() = dimen(R.dimen.dp_50)


        /**
         * On pads the bubble moves 8dp right and 3dp down; on phones it moves 4dp right with no
         * vertical shift.
         */
        override fun getComponent(context: Context): Component = CppGuideComponent(
            guideWidth = dimen(R.dimen.dp_156),
            guideHeight = dimen(R.dimen.dp_80),
            guideXOffset = dp2px(context, if (ScreenUtils.isPad(context)) 8f else 4f),
            guideYOffset = if (ScreenUtils.isPad(context)) dp2px(context, 3f) else 0,
            bgResId = 2131232580,
            contentText = string(com.melberix.lunar.R.string.cs_guide_view_back),
            contentXOffset = dp2px(context, 16f),
            contentYOffset = dp2px(context, 10f)
        )


        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("cpp_first_guide_view_back", false)
        }
    }
