/*
 * A full-screen popup that finds its LoadView2 once created and shows it with the given text, or
 * with a loading string resource when the text is null; dismissing the popup hides it.
 */
package com.melberix.lunar.homecourse.ui.load

import android.content.Context
import cn.melberix.cv.imview.R
import cn.melberix.cv.popup.impl.FullScreenPopupView
import com.melberix.lunar.view.LoadView2
import com.melberix.utils.util.CuStringUtils

class LoadingPopView(context: Context, val loadingText: String?) : FullScreenPopupView(context) {
    /**
     * Stays null until onCreate runs, so calling showLoading or hideLoading earlier does nothing.
     */
    private var loading: LoadView2? = null

    override fun onCreate() {
        super.onCreate()
        loading = findViewById(R.id.loading)
        showLoading(loadingText)
    }

    override fun onDismiss() {
        super.onDismiss()
        hideLoading()
    }
    
    /**
     * loading显示
     */
    fun showLoading(text: String?) {
        loading?.setText(com.melberix.live.R.id.ftv_tip, text ?: CuStringUtils.getString(R.string.lib_base_btn_loading_ing))
        loading?.showLoading()
    }

    /**
     * 隐藏
     */
    fun hideLoading() {
        loading?.hide()
    }


    override fun getImplLayoutId() = R.layout.pop_loading
}
