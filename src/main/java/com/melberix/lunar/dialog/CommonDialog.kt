package com.melberix.lunar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.melberix.lunar.R

/**
 * A center dialog with a title and a detail text. Type 2 has one center button (a step-by-step
 * guide); the other types have a left and a right button. Every button closes the dialog after
 * telling the listener.
 */
@SuppressLint("ViewConstructor")
class CommonDialog(
    context: Context,
    private val type: Int,
    private val listener: IControlListener?
) : CenterPopupView(context) {

    private var title: String? = null
    private var detail: String? = null
    private var leftText: String? = null
    private var rightText: String? = null
    private var centerText: String? = null

    interface IControlListener {
        fun onLeftButtonClick(view: View) {}

        fun onCenterButtonClick(view: View) {}

        fun onRightButtonClick(view: View) {}
    }

    override fun getImplLayoutId(): Int = R.layout.common_dialog

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setDetail(detail: String?) {
        this.detail = detail
    }

    /** The left and right buttons' texts. */
    fun setLARButtonText(left: String?, right: String?) {
        leftText = left
        rightText = right
    }

    fun setCenterButtonText(text: String?) {
        centerText = text
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_title).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_detail).apply {
            text = detail
            visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val left = findViewById<TextView>(R.id.btn_left)
        val right = findViewById<TextView>(R.id.btn_right)
        val center = findViewById<TextView>(R.id.btn_center)
        val single = type == 2
        left.visibility = if (single) View.GONE else View.VISIBLE
        right.visibility = if (single) View.GONE else View.VISIBLE
        center.visibility = if (single) View.VISIBLE else View.GONE
        leftText?.let { left.text = it }
        rightText?.let { right.text = it }
        centerText?.let { center.text = it }
        left.setOnClickListener { dismiss(); listener?.onLeftButtonClick(it) }
        right.setOnClickListener { dismiss(); listener?.onRightButtonClick(it) }
        center.setOnClickListener { dismiss(); listener?.onCenterButtonClick(it) }
    }
}
