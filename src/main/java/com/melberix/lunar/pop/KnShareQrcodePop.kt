/*
 * Center popup confirming a successful QR-code share. The layout depends on whether the device is
 * a pad. After the content is inflated, it writes a bold-highlighted message and the work title.
 * It then wires three actions: open the work through the router, stay with a toast, or close.
 * showPop lets it grow to the full window width.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melberix.live.R
import com.melberix.lunar.bean.KnShareRespBean
import com.melberix.lunar.goKnByRouter
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.CuSpanUtils
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.lanreza.commonui.xpopup.util.XPopupUtils

class KnShareQrcodePop(context: Context, val data: KnShareRespBean?) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        // Pad devices get a separate layout; both layouts must provide the ids looked up below.
        return if (context.isPadDevice()) R.layout.pop_kn_share_qrcode_pad else R.layout.pop_kn_share_qrcode_phone
    }

    private var Title : FontTextView ?=null
    private var content : TextView?=null

    override fun initPopupContent() {
        super.initPopupContent()
        Title = findViewById(R.id.tv_name)
        content = findViewById(R.id.tv_content)

        // The chosen layout must contain tv_content, otherwise the !! throws. Only the "personal
        // center - my works" segment is bold.
        CuSpanUtils.with(content!!)
            .append("扫码成功，作品已放在")
            .append("「个人中心-我的作品」").setBold()
            .append("，可以随时查看哦～")
            .create()

        // A null bean or work_name gives empty brackets "《》".
        Title?.text = "《${data?.work_name ?: ""}》"

        findViewById<TextView>(R.id.tv_go_work)?.setOnClickListener {
            // Passes the work id and name, which may be null, to the router, then closes.
            goKnByRouter(it.context, workId = data?.id, workName = data?.work_name)
            dismiss()
        }

        findViewById<View>(R.id.ll_just_scan)?.setOnClickListener {
            // Tells the user where to find the work later, then closes without navigating.
            toastSuccess("可在「个人中心-我的作品」查看作品")
            dismiss()
        }

        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun showPop(context: Context, bean: KnShareRespBean?) {
            XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .maxWidth(XPopupUtils.getWindowWidth(context))
                .asCustom(KnShareQrcodePop(context, bean))
                .show()
        }
    }
}
