/*
 * A quit popup built on QuitePopView, using the pad layout when isPadDevice() is true and the
 * phone layout otherwise. Its buttons are wired on every attach; each tap first dismisses the
 * popup and then calls the matching KnClickCallback method. The share and feedback buttons are
 * shown or hidden from the constructor flags, and the callback is cleared on detach.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View

import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.dialog.pop.QuitePopView
import com.melberix.utils.util.isPadDevice

class KnQuitTopPopupView(context: Context, var showShare: Boolean, val showFeedback: Boolean, var callback: KnClickCallback?) : QuitePopView(context) {
    companion object {}

    interface KnClickCallback {
        fun knQuit(view: View)

        fun knShare(view: View)
        fun knFeedback(view: View)
    }

    override fun getLayoutResId(): Int {
        return if (context.isPadDevice()) {
            R.layout.dialog_quit_path_pad
        } else {
            R.layout.dialog_quit_path
        }
    }

    /**
     * findViewById may return null, so a layout lacking one of these ids simply skips that button.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The button with id stv_quit_submit calls knQuit, not a submit method.
        findViewById<View>(R.id.stv_quit_submit)?.click(action = {
            dismiss()
            callback?.knQuit(it)
        })
        findViewById<View>(R.id.stv_quit_share)?.run {
            visibility = if (showShare) View.VISIBLE else View.GONE
            click(action = {
                dismiss()
                callback?.knShare(it)
            })
        }

        findViewById<View>(R.id.stv_feedback)?.run {
            visibility = if (showFeedback) View.VISIBLE else View.GONE
            click(action = {
                dismiss()
                callback?.knFeedback(it)
            })
        }
    }

    /**
     * After detach the callback is null, so any later tap reaches no listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MLog.d("KnQuitTopPopupView", "quit dialog destroy")
        callback = null
    }

}
