/*
 * Center popup shown when sharing fails. "Go learn" routes to the given Uri and closes; the close
 * icon only dismisses. showPop shows it without status or navigation bars, and it can be closed
 * with back but not by touching outside.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.melberix.live.R
import com.melberix.lunar.router
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.CenterPopupView

class KnShareFailedPop(context: Context, val data: Uri?) : CenterPopupView(context) {

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<TextView>(R.id.tv_go_learn)?.setOnClickListener {
            // data can be null and is passed to router as it is.
            router(it.context, data)
            dismiss()
        }

        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }
    override fun getImplLayoutId(): Int {
        return R.layout.pop_kn_share_failed
    }

    companion object {
        /**
         * Builds and shows the popup at once; it needs only a context and the target Uri.
         */
        fun showPop(context: Context, uri: Uri?) {
            XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(KnShareFailedPop(context, uri))
                .show()
        }
    }
}
