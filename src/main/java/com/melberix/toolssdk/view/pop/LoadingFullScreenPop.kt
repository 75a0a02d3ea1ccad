/*
 * Wraps LoadingFullScreenView in a full-screen popup that switches between a looping loading
 * animation and an error state with back and retry buttons. generateXPop sets the listener before
 * the popup is built, and initPopupContent passes that listener to the inner view. show restarts
 * the animation and dismiss stops it, so the frame loop runs only while the popup is shown.
 */
package com.melberix.toolssdk.view.pop

import android.content.Context
import com.melberix.toolssdk.R
import com.melberix.toolssdk.constant.ErrorLoadModel
import com.melberix.toolssdk.utils.ExtLog
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class LoadingFullScreenPop(context: Context) : FullScreenPopupView(context) {

    private var loadingFullScreenView: LoadingFullScreenView? = null

    var listener: ButtonOnClickListener? = null

    override fun initPopupContent() {
        super.initPopupContent()
        ExtLog.dLeak("初始化LoadingFullScreenPop")
        loadingFullScreenView = findViewById(R.id.view_loading_fullscreen)
        // The listener is copied once at content init, so assigning listener after this point does
        // not reach the inner view.
        loadingFullScreenView?.listener = listener
    }

    override fun show(): BasePopupView {
        // 重新开始播放动画
        loadingFullScreenView?.showLoadingAnim()
        return super.show()
    }

    override fun dismiss() {
        ExtLog.dLeak("触发LoadingFullScreenPop的dismiss")
        // Stops the frame loop so it does not keep posting after the popup is gone.
        loadingFullScreenView?.stopAnim()
        super.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.toolsdk_layout_pop_loading_fullscreen
    }

    fun showError(model: ErrorLoadModel) {
        loadingFullScreenView?.showError(model)
    }

    // 用于监听两个按钮的点击事件
    interface ButtonOnClickListener {
        fun onBack()
        fun onRetry()
    }

    companion object {
        fun generateXPop(context: Context, listener: ButtonOnClickListener):LoadingFullScreenPop{
            return LoadingFullScreenPop(context).let {
                // Set before asCustom so it is already in place when initPopupContent copies it.
                it.listener = listener
                XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .moveUpToKeyboard(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(it) as LoadingFullScreenPop
            }
        }
    }
}
