/*
 * Full-screen popup that shows a QR code image loaded from qrCodeUrl, with a close button and an
 * add button. Both buttons dismiss the popup, and only the add button then passes its clicked view
 * to the optional callback.
 */
package com.melberix.lunar.dialog.pop.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView
import com.melberix.live.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class CoursePurchaseContactWxPopupView(
    context: Context,
    private val qrCodeUrl: String?,
    private val callback: ((v: View) -> Unit)? = null,
) : FullScreenPopupView(context) {

    private var ivClose: ImageView? = null

    private var ivQrCode: ImageView? = null

    private var tvAdd: FontTextView? = null

    override fun getImplLayoutId(): Int = 2131558951

    override fun onCreate() {
        super.onCreate()

        ivClose = findViewById(R.id.iv_close)
        ivQrCode = findViewById(R.id.iv_qr_code)
        tvAdd = findViewById(R.id.tv_add)
        ivQrCode?.load(
            qrCodeUrl,
            error = 2131230882
        )
        initListener()
    }

    /**
     * Relies on onCreate having looked up the views first; if called earlier, the safe calls leave
     * every view without a listener.
     */
    fun initListener() {
        ivClose?.click {
            dismiss()
        }
        tvAdd?.click {
            dismiss()
            callback?.invoke(it)
        }
    }
}
