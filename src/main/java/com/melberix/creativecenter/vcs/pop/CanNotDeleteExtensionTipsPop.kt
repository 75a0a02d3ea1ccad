/*
 * Full-screen tip popup that shows caller-supplied message text and a caller-supplied
 * confirm-button label. The confirm button only dismisses the popup, and fast repeated taps on it
 * are ignored.
 */
package com.melberix.creativecenter.vcs.pop

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.melberix.android.sketch.utils.UiUtil

import com.melberix.creativecenter.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class CanNotDeleteExtensionTipsPop(val ctx: Context,
                                   val content : String?,
                                   val yesBtnStr: String?) : FullScreenPopupView(ctx) {
    override fun getImplLayoutId(): Int {
        return R.layout.creative_pop_can_not_delete_extension
    }

    override fun initPopupContent() {
        super.initPopupContent()

        // Both strings are nullable and set as given; a null leaves the TextView showing empty
        // text.
        findViewById<TextView>(R.id.content_tv).text = content
        findViewById<TextView>(R.id.tv_confirm).text = yesBtnStr
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            if (UiUtil.isFastClick()) return@setOnClickListener//预防快速点击的
            dismiss()
        }
    }
}
