package com.melberix.creativecenter.vcs.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.melberix.android.sketch.utils.UiUtil
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.melberix.creativecenter.R
import com.melberix.creativecenter.vcs.listener.IBcmProgressPopListener

/**
 * Progress notice of a help-mode transfer (upload, sync, recover): a text and one button whose
 * text says what it does ("取消", "重试" ...). The listener gets the button's text on a tap of it
 * or of the close icon.
 */
class BcmProgressPop(
    val ctx: Context,
    private val isPad: Boolean,
    private val mListener: IBcmProgressPopListener?
) : FullScreenPopupView(ctx) {

    private var remindStr: String = ""
    private var btnStr: String = ""

    override fun getImplLayoutId(): Int {
        return if (isPad) R.layout.creative_pop_bcm_progress_pad else R.layout.creative_pop_bcm_progress
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_btn).setOnClickListener {
            if (UiUtil.isFastClick()) return@setOnClickListener
            mListener?.onClick(this, btnStr)
        }
        findViewById<View>(R.id.iv_close).setOnClickListener {
            if (UiUtil.isFastClick()) return@setOnClickListener
            mListener?.onClose(btnStr)
        }
        showTxt()
    }

    /** Sets the text and the button; shown at once when the pop is already laid out. */
    fun setupTxt(remind: String, btn: String) {
        remindStr = remind
        btnStr = btn
        showTxt()
    }

    private fun showTxt() {
        findViewById<TextView>(R.id.tv_content)?.text = remindStr
        findViewById<TextView>(R.id.tv_btn)?.text = btnStr
    }
}
