/*
 * Full-screen notice with a single button that dismisses it; taps that arrive too soon after a
 * previous one are ignored.
 */
package com.melberix.creativecenter.vcs.pop

import android.content.Context
import android.view.View

import cn.melberix.android.sketch.utils.UiUtil

import com.melberix.creativecenter.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class AssistorSyncCompletedPop(val ctx: Context) : FullScreenPopupView(ctx) {
    override fun getImplLayoutId(): Int {
        // A single layout is used for both pad and phone, unlike the other popups here.
        return R.layout.creative_pop_assistor_sync_completed
    }

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<View>(R.id.tv_btn).setOnClickListener {
            if (UiUtil.isFastClick()) return@setOnClickListener//预防快速点击的
            dismiss()
        }
    }
}
