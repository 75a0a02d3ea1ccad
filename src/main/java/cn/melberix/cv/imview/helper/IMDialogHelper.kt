/*
 * Shows one reused IMDialogView full size over parent, with a title and two buttons. Each show
 * first dismisses any shown or queued dialog and then posts the add. dismiss can remove that
 * posted add through pendingAdd, so a show followed quickly by dismiss never leaves the dialog on
 * screen.
 */
package cn.melberix.cv.imview.helper

import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.ui.widget.IMDialogView

class IMDialogHelper(val parent: ViewGroup) {

    private var dialogView: IMDialogView? = null
    private var pendingAdd: Runnable? = null
    /**
     * Asks the resend question, with cancel on the left and confirm on the right.
     */
    fun show(leftClick: (() -> Unit)? = null, rightClick: (() -> Unit)? = null) {
        show(
            getStr(R.string.im_are_you_sure_resend),
            getStr(R.string.im_cancel), leftClick,
            getStr(R.string.im_sure), rightClick
        )
    }

    fun show(title: String, leftStr: String, leftCallback: (() -> Unit)? = null, rightStr: String, rightCallback: (() -> Unit)? = null) {
        if (dialogView == null) {
            dialogView = IMDialogView(parent.context)
        }
        dialogView?.let {
            it.setTitle(title)
            // Each button closes the dialog before running its callback, so the callback may call
            // show again.
            it.setLeftBtn(leftStr) {
                dismiss()
                leftCallback?.invoke()
            }
            it.setRightBtn(rightStr) {
                dismiss()
                rightCallback?.invoke()
            }
        }
        dismiss()
        val add = Runnable {
            pendingAdd = null
            parent.addView(dialogView, -1, -1)
            dialogView?.visibility = View.VISIBLE
        }
        pendingAdd = add
        parent.post(add)
    }

    private fun getStr(@StringRes id: Int): String {
        return parent.context.getString(id)
    }

    fun dismiss() {
        pendingAdd?.let { parent.removeCallbacks(it) }
        pendingAdd = null
        (dialogView?.parent as? ViewGroup)?.removeView(dialogView)
        dialogView?.visibility = View.GONE
    }

}
