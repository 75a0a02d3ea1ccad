/*
 * Stores the texts given through the setters and applies them only when the popup builds its
 * content, so a setter called after that does not change the views. Building hides an empty title
 * or detail, switches between the single-button and two-button layouts by type, and wires every
 * button.
 */
package com.melberix.lunar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.melberix.lunar.R
import com.melberix.lunar.databinding.CommonDialogBinding

/**
 * A center dialog with a title and a detail text. Type 2 has one center button under a
 * step-by-step guide; the other types have a left and a right button. Every button closes the dialog after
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

    /**
     * Each method has an empty default, so a listener implements only the buttons it uses.
     */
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
        val binding = CommonDialogBinding.bind(popupImplView)
        binding.tvPopTitle.text = title
        binding.tvPopTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvPopDetail.text = detail
        binding.tvPopDetail.visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Example: type 2 shows the center button, its label and the video container and hides
        // both side buttons. Any other value, such as 0 or 1, does the reverse.
        val single = type == 2
        val pair = if (single) View.GONE else View.VISIBLE
        listOf(binding.btLeft, binding.btTextLeft, binding.btRight, binding.btTextRight).forEach { it.visibility = pair }
        listOf(binding.btBgCenter, binding.tvBtCenter, binding.cvVideoCotainer).forEach {
            it.visibility = if (single) View.VISIBLE else View.GONE
        }
        // A null text keeps the label the layout already has. An empty string replaces it with
        // empty text.
        leftText?.let { binding.btTextLeft.text = it }
        rightText?.let { binding.btTextRight.text = it }
        centerText?.let { binding.tvBtCenter.text = it }
        // Closing from this button does not tell the listener.
        binding.btClose.setOnClickListener { dismiss() }
        // The dialog starts dismissing before the listener runs.
        binding.btLeft.setOnClickListener { dismiss(); listener?.onLeftButtonClick(it) }
        binding.btRight.setOnClickListener { dismiss(); listener?.onRightButtonClick(it) }
        binding.btBgCenter.setOnClickListener { dismiss(); listener?.onCenterButtonClick(it) }
    }
}
