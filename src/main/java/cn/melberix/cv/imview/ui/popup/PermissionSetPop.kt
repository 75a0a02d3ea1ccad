/*
 * Centered popup that shows a permission title with a settings button and a close button. Each
 * button forwards to a listener set through the setter methods. The popup does not act on either
 * click itself.
 */
package cn.melberix.cv.imview.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.popup.core.CenterPopupView

import com.melberix.utils.util.isPadDevice

@SuppressLint("ViewConstructor")
class PermissionSetPop(
    context: Context,
    val title: String,
) : CenterPopupView(context) {

    /**
     * Read only when a click happens, so a listener can be set before or after initPopupContent
     * runs; while it is null, the click does nothing.
     */
    private var setListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    /**
     * Pad devices get their own layout, and both layouts must contain tv_title, tv_set and
     * iv_close for the bindings below.
     */
    override fun getImplLayoutId() = if (context.isPadDevice()) R.layout.im_dialog_permission_set_pad
    else R.layout.im_dialog_permission_set

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<View>(R.id.tv_set)?.click { setListener?.invoke() }
        findViewById<View>(R.id.iv_close)?.click { closeListener?.invoke() }
    }

    /**
     * Replaces any earlier listener; only the last one set is called.
     */
    fun setClickSetListener(listener: () -> Unit) {
        setListener = listener
    }

    fun setClickCloseListener(listener: () -> Unit) {
        closeListener = listener
    }
}
