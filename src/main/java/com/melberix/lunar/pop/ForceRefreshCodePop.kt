/*
 * Shows a centred popup whose refresh button dismisses it first and then runs the optional
 * onRefresh callback; without a callback the button only dismisses.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View

import cn.melberix.cv.popup.core.CenterPopupView

import com.melberix.live.R

class ForceRefreshCodePop(context: Context, val onRefresh: (() -> Unit)?) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.view_force_refresh_code
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<View>(R.id.tv_force_refresh).setOnClickListener {
            dismiss()
            onRefresh?.invoke()
        }
    }
}
