/*
 * Shows a centered popup confirming that a scanned work was saved. It shows the work name in 《》
 * brackets and a tip with one bold segment. The right button opens the work through goCppByRouter
 * and then closes the popup. The left button shows a toast and closes it, and the close icon just
 * closes it. showPop creates the popup at full window width: the back button closes it, but
 * touching outside does not.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.goCppByRouter
import com.melberix.lunar.bean.SaveCppResponse
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.CuSpanUtils
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.lanreza.commonui.xpopup.util.XPopupUtils

class CppShareQrcodePop(context: Context, val data: SaveCppResponse?) : CenterPopupView(context) {
    var Title: FontTextView? = null
    var content: TextView? = null


    companion object {
        /**
         * response may be null; the popup still shows, with an empty name.
         */
        fun showPop(context: Context, response: SaveCppResponse?) {

            XPopup.Builder(context).hasNavigationBar(false)
                .hasStatusBar(false).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                .maxWidth(XPopupUtils.getWindowWidth(context))
                .asCustom(CppShareQrcodePop(context, response))
                .show()

        }
    }


    override fun getImplLayoutId() = R.layout.cpp_share_qrcode

    override fun initPopupContent() {
        super.initPopupContent()
        Title = findViewById<FontTextView>(R.id.tv_name)
        content = findViewById<TextView>(R.id.tv_tips)

        // content!! throws if the layout has no tv_tips view.
        CuSpanUtils.with(content!!)
            .append("扫码成功，作品已放在")
            .append("「作品」").setBold()
            .append("，可以随时查看哦～")
            .create()
        Title?.let {
            // A null data or work_name gives the title "《》".
            val text = data?.work_name ?: ""
            it.text = "《$text》"
        }
        findViewById<TextView>(R.id.btn_right)?.setOnClickListener {
            // With null data, both workId and workName are passed to the router as null.
            goCppByRouter(it.context, workId = data?.id?.toString(), workName = data?.work_name)
            dismiss()
        }
        findViewById<View>(R.id.btn_left)?.setOnClickListener {
            toastSuccess("可在「作品」查看作品")
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }
}
