/*
 * Quit-confirmation pop that picks a pad or phone layout and, once attached, wires its two buttons
 * to the callback. Quit only calls quite(view) and leaves the pop open, while upload dismisses
 * first and then calls clickUpload with from = false.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context
import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.utils.util.isPadDevice

class CmActivityQuitePop(context: Context, var callback: QuiteCallBack?) : QuitePopView(context) {

    override fun getLayoutResId(): Int =
        if (context.isPadDevice()) R.layout.cm_dialog_activify_exit_common_confirm_pad
        else R.layout.cm_dialog_activify_exit_common_confirm_layout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<View?>(R.id.btn_quite)?.click { view ->
            callback?.quite(view)
        }
        findViewById<View?>(R.id.btn_upload)?.click { view ->
            dismiss()
            callback?.clickUpload(view, from = false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MLog.d("CmActivityQuitePop", "quit dialog destroy")
        // Cleared on detach so the pop drops its callback reference; any later click calls
        // nothing.
        callback = null
    }

    companion object {}

    interface QuiteCallBack {
        fun quite(view: View)

        fun clickUpload(view: View, from: Boolean)
    }
}
