/*
 * Shows a full-screen confirm dialog whose title, body and both button labels come from the
 * constructor. Button taps are forwarded to listener. Neither button dismisses the popup, so the
 * listener is responsible for closing it.
 */
package com.melberix.toolssdk.view.pop

import android.content.Context
import android.widget.TextView
import com.melberix.toolssdk.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class CommonConfirmPop(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val cancelStr: String,
    private val confirmStr: String
) : FullScreenPopupView(context) {
    var listener: ButtonClickListener? = null

    private var confirmTextView: TextView? = null
    private var cancelTextView: TextView? = null

    override fun getImplLayoutId(): Int {
        return R.layout.toolsdk_layout_pop_common_confirm
    }

    /**
     * Texts and click handlers are bound when the popup is created, so constructor values are the
     * only way to set them. Taps are ignored while listener is null.
     */
    override fun onCreate() {
        super.onCreate()
        confirmTextView = findViewById(R.id.tv_confirm)
        cancelTextView = findViewById(R.id.tv_cancel)
        val titleTv = findViewById<TextView>(R.id.tv_title)
        val contentTv = findViewById<TextView>(R.id.tv_content)
        confirmTextView?.text = confirmStr
        cancelTextView?.text = cancelStr
        titleTv.text = title
        contentTv.text = content
        confirmTextView?.setOnClickListener {
            listener?.onConfirmClick()
        }
        cancelTextView?.setOnClickListener {
            listener?.onCancelClick()
        }
    }

    interface ButtonClickListener {
        fun onConfirmClick()
        fun onCancelClick()
    }
}
