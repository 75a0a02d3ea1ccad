/*
 * Wraps a fragment with one full-screen loading popup. The popup shows progress, can switch to an
 * error text chosen by a status code, and offers retry and back buttons. It is built lazily and
 * then reused.
 */
package com.melberix.toolssdk.fragment.base

import androidx.fragment.app.Fragment
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop

/**
 *    Desc : fragment通用加载错误 提示
 */
open class CTCommonLoadingFragment : Fragment() {

    private var basePopupView: LoadingFullScreenPop? = null

    /**
     * Called by the popup's retry button; subclasses override it to decide what gets reloaded.
     */
    open fun loadCreatePage() {
    }

    fun showErrorLoad(loadStatus: Int) {
        basePopupView?.showError(CMTStatus.getLoadErrorStr(loadStatus))
    }

    fun showLoadingDialog() {
        context?.also {
            // The popup is built only once while attached; later calls show the same instance
            // again.
            if (null == basePopupView) {
                basePopupView = LoadingFullScreenPop.generateXPop(it, object : LoadingFullScreenPop.ButtonOnClickListener {
                    override fun onRetry() {
                        loadCreatePage()
                    }

                    override fun onBack() {
                        activity?.finish()
                    }
                })
            }
            basePopupView?.show()
        }

    }

    open fun dismissLoadDialog() {
        basePopupView?.dismiss()
    }

}
