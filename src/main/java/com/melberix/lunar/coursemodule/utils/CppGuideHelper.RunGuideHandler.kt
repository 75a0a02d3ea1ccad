package com.melberix.lunar.coursemodule.utils

import android.content.Context
import com.binioter.guideview.Component
import com.melberix.live.R
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.prinetia.xzz.utils.SPUtil

    /**
     * Highlights the CPP_PLAY button with a 20dp corner, smaller than the 50dp the other steps
     * use. dismiss() writes "cpp_first_guide_run".
     */
    class RunGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.CPP_PLAY

        override val corner: Int
            get() = dimen(R.dimen.dp_20)

        override fun getComponent(context: Context): Component = CppGuideComponent(
            guideWidth = dimen(R.dimen.dp_212),
            guideHeight = dimen(R.dimen.dp_62),
            guideXOffset = 10,
            guideYOffset = -9,
            bgResId = 2131624417,
            contentText = string(com.melberix.lunar.R.string.cs_guide_run),
            contentXOffset = dp2px(context, 27f),
            contentYOffset = dp2px(context, 16f)
        )

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("cpp_first_guide_run", false)
        }
    }
