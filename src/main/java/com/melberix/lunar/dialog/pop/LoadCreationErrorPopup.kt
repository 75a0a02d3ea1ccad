/*
 * Full-screen popup showing a load error message with a close icon and a retry button, whose texts
 * callers can set after the content is initialised.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context

import android.view.View
import android.widget.TextView
import cn.melberix.cv.popup.impl.FullScreenPopupView
import com.melberix.lunar.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LoadCreationErrorPopup protected constructor(context: Context) :
    FullScreenPopupView(context), View.OnClickListener {
    var tv: TextView? = null
    var retryButton: TextView? = null

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<View>(R.id.iv_close_error).setOnClickListener(this)
        tv = findViewById(R.id.error_info)
        retryButton = findViewById(R.id.retry)
        // Retry is made visible explicitly rather than relying on the layout's default state.
        retryButton?.setVisibility(VISIBLE)
        retryButton?.setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_load_creation_error_lesson
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.iv_close_error -> {}
            R.id.retry -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * tv is null until initPopupContent runs, so calling this earlier changes nothing.
     */
    fun setErrorText(text: String) {
        tv?.setText(text)
    }

    /**
     * Like setErrorText, this has no effect before initPopupContent assigns retryButton.
     */
    fun setButtonText(text: String) {
        retryButton?.setText(text)
    }
}
