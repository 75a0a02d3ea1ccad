/*
 * Covers its area with the im_color_black_70 background and hosts the common two-button dialog
 * layout, which is inflated into itself. It is focusable and clickable, so touches are consumed
 * here. The setters fill in the title and button texts and attach click handlers that call the
 * given callbacks. The class never hides itself, so callers must do that.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewCommonDialogBinding
import cn.melberix.cv.imview.util.click

class IMDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: ImViewCommonDialogBinding? = null

    init {
        this.setBackgroundResource(R.color.im_color_black_70)
        this.isFocusable = true
        this.isClickable = true
        binding = ImViewCommonDialogBinding.inflate(LayoutInflater.from(context), this)
    }


    fun setTitle(title: String) {
        binding?.tvTitle?.text = title
    }

    fun setLeftBtn(leftStr: String, leftCallback: (() -> Unit)? = null) {
        binding?.tvLeftBtn?.let {
            it.text = leftStr
            // A null callback still installs a handler, which then does nothing on click.
            it.click {
                leftCallback?.invoke()
            }
        }
    }

    fun setRightBtn(rightStr: String, rightCallback: (() -> Unit)? = null) {
        binding?.tvRightBtn?.let {
            it.text = rightStr
            it.click {
                rightCallback?.invoke()
            }
        }
    }

}
