/*
 * Shows a full-screen error page for content that failed to open. It has back, reset and history
 * buttons, and every click goes to one shared onClick that forwards it to the
 * OnErrorActionListener. The setters only touch the views found in initPopupContent, so calls made
 * before that find null fields and do nothing.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melberix.lunar.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

open class FullScreenLoadErrorPopExtra(context: Context, private var listener: OnErrorActionListener?) :
    FullScreenPopupView(context), View.OnClickListener {

    var tv: TextView? = null
    private var resetButton: View? = null
    private var historyButton: View? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_wallpaper_background_load_error

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        tv = findViewById(R.id.tv)
        // The reset button is forced visible on every initialisation, so a hide from
        // setResetVisibility has to come after it. The history button keeps whatever visibility
        // the layout gives it.
        resetButton = findViewById<View?>(R.id.reset_button)?.also { v ->
            v.visibility = View.VISIBLE
            v.setOnClickListener(this)
        }
        historyButton = findViewById<View?>(R.id.history_button)?.also { v ->
            v.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // With a null listener, clicks are silently ignored.
            R.id.iv_back -> listener?.onBackClick()
            R.id.reset_button -> listener?.onResetClick()
            R.id.history_button -> listener?.onGetHistoryClick()
        }
    }

    /**
     * This also switches the message between two fixed texts, so it overwrites anything set
     * earlier by setErrorText. Call setErrorText afterwards to keep a custom message.
     */
    fun setHistoryVisibility(visibility: Boolean) {
        historyButton?.visibility = if (visibility) View.VISIBLE else View.GONE
        tv?.text = if (visibility) {
            "作品打开失败，请重置或恢复历史作品"
        } else {
            "作品打开失败，请重置作品"
        }
    }

    fun setResetVisibility(visibility: Boolean) {
        resetButton?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setErrorText(errorText: String) {
        tv?.text = errorText
    }

    interface OnErrorActionListener {
        fun onResetClick()
        fun onGetHistoryClick()
        fun onBackClick()
    }
}
