/*
 * Centered popup that asks the user to turn on a permission in settings: it picks a pad or phone
 * layout, sets the title, and sends the go button and the close icon to listeners registered
 * through the two setters. The click handlers read the listener fields at click time, so a
 * listener set after setup still takes effect.
 */
package cn.melberix.ui.common.permission

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.melberix.cv.popup.core.CenterPopupView
import cn.melberix.ui.common.R
import com.melberix.utils.util.click
import com.melberix.utils.util.isPadDevice

@SuppressLint("ViewConstructor")
class CvPermissionSetPop(context: Context, private val title: String) : CenterPopupView(context) {

    /**
     * Both listeners stay null until set, and a click with no listener does nothing.
     */
    private var setListener: (() -> Unit)? = null

    private var closeListener: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        val layoutId = if (isPadDevice(context)) {
            R.layout.cv_dialog_permission_set_pad
        } else {
            R.layout.cv_dialog_permission_set
        }
        return layoutId
    }

    override fun initPopupContent() {
        super.initPopupContent()
        this.findViewById<TextView>(R.id.cv_tv_dialog_title)?.text = title
        this.findViewById<View>(R.id.cv_tv_go_btn)?.click {
            setListener?.invoke()
        }
        this.findViewById<View>(R.id.cv_iv_dialog_close)?.click {
            closeListener?.invoke()
        }
    }

    fun setClickSetListener(listener: () -> Unit) {
        this.setListener = listener
    }

    fun setClickCloseListener(listener: () -> Unit) {
        this.closeListener = listener
    }

}
