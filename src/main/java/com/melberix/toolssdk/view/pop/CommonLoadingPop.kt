/*
 * Shows a full-screen, blocking loading popup with a message. generateXPop builds it with no
 * animation and with dismissal by back press or outside touch turned off, so only code can close
 * it.
 */
package com.melberix.toolssdk.view.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melberix.toolssdk.R
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class CommonLoadingPop(context: Context, val content: String) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.toolsdk_layout_toast_dialog
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // 拦截背景点击
        findViewById<View>(R.id.background).setOnClickListener {
        }
        findViewById<TextView>(R.id.content).text = content
    }
    companion object {
        fun generateXPop(context: Context, content: String):CommonLoadingPop{
            return CommonLoadingPop(context, content).let {
                XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .moveUpToKeyboard(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(it) as CommonLoadingPop
            }
        }
    }
}
