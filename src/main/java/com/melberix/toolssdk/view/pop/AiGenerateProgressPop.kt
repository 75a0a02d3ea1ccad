/*
 * Shows a full-screen, non-dismissable popup that displays a generation percentage and has a
 * cancel button. Build it with generateXPop, let the caller push values through setProgress, and
 * use btnClickListener to learn about cancellation.
 */
package com.melberix.toolssdk.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.melberix.toolssdk.R
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class AiGenerateProgressPop(context: Context) : FullScreenPopupView(context) {
    private var progressTextView: TextView? = null
    var btnClickListener: BtnClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.toolsdk_layout_pop_ai_generate_progress

    override fun initPopupContent() {
        super.initPopupContent()
        progressTextView = findViewById(R.id.tv_progress)
        // Notifies the listener before dismissing, so the listener runs while the popup is still
        // showing.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            btnClickListener?.onCancel()
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(p: Int) {
        // Example: 42 is shown as "42%". The call does nothing until initPopupContent has found
        // the text view.
        progressTextView?.text = "$p%"
    }

    // 用于监听取消按钮的点击事件
    interface BtnClickListener {
        fun onCancel()
    }

    companion object {
        /**
         * Builds the popup with no animation and turns off dismissal by back press or outside
         * touch, so it closes only through cancel or an explicit dismiss.
         */
        fun generateXPop(context: Context): AiGenerateProgressPop =
            AiGenerateProgressPop(context).let {
                XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .moveUpToKeyboard(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(it) as AiGenerateProgressPop
            }
    }
}
