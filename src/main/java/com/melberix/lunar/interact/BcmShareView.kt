/*
 * The popup binds its buttons in onCreate and hands every click to the optional callback. Skip is
 * the one button that also dismisses the popup. showMCodePop needs the QR ImageView found in
 * onCreate, so it does nothing if called earlier. It renders the QR code asynchronously and shows
 * the image only if a bitmap came back. m_onDismiss clears the image so a later show starts
 * without a QR code.
 */
package com.melberix.lunar.interact

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.melberix.lunar.R
import com.melberix.lunar.util.QrCodeUtil

/**
 * 一个分享渠道
 */
data class ShareItem(val type: Int, val name: String) {
    /**
     * These values travel in ShareItem.type, and the callback tells the channels apart by them.
     * The name field is only the Chinese label.
     */
    companion object {
        const val TYPE_WECHAT = 1
        const val TYPE_MOMENTS = 2
        const val TYPE_QQ = 3
    }
}

/**
 * 互动课作品提交后的分享页：分享渠道、作者、跳过和“妙码”按钮，点击交给回调；
 * 妙码生成后在页上显示二维码
 */
class BcmShareView(context: Context, private val callback: BcmQuitTopPopupCallback?) :
    FullScreenPopupView(context) {

    /**
     * Each handler except shareClick receives the view that was tapped, so the caller can change
     * that view's state.
     */
    abstract class BcmQuitTopPopupCallback {
        abstract fun shareClick(item: ShareItem)
        abstract fun authorClick(button: Button)
        abstract fun skipClick(button: TextView)
        abstract fun miaoCodeClick(button: Button)
    }

    private var qrImage: ImageView? = null
    private var shown = false

    override fun getImplLayoutId(): Int = R.layout.interact_bcm_share_view

    override fun onCreate() {
        super.onCreate()
        qrImage = findViewById(R.id.iv_share_mcode)
        findViewById<View>(R.id.tv_share_wechat).setOnClickListener {
            callback?.shareClick(ShareItem(ShareItem.TYPE_WECHAT, "微信好友"))
        }
        findViewById<View>(R.id.tv_share_moments).setOnClickListener {
            callback?.shareClick(ShareItem(ShareItem.TYPE_MOMENTS, "朋友圈"))
        }
        findViewById<View>(R.id.tv_share_qq).setOnClickListener {
            callback?.shareClick(ShareItem(ShareItem.TYPE_QQ, "QQ"))
        }
        findViewById<Button>(R.id.btn_share_author).let { b -> b.setOnClickListener { callback?.authorClick(b) } }
        findViewById<Button>(R.id.btn_share_mcode).let { b -> b.setOnClickListener { callback?.miaoCodeClick(b) } }
        findViewById<TextView>(R.id.tv_share_skip).let { t ->
            t.setOnClickListener {
                callback?.skipClick(t)
                // The other buttons leave closing the popup to the callback.
                dismiss()
            }
        }
    }

    fun m_onShow() {
        shown = true
    }

    fun m_onDismiss() {
        shown = false
        // Clearing the drawable releases the old QR bitmap, so it cannot reappear on the next
        // show.
        qrImage?.setImageDrawable(null)
        qrImage?.visibility = View.GONE
    }

    /**
     * 显示 / 收起妙码二维码，token 为生成妙码返回的地址
     */
    fun showMCodePop(show: Boolean, token: String?) {
        // qrImage is set only in onCreate. Before that, this call is ignored.
        val image = qrImage ?: return
        if (!show || token.isNullOrEmpty()) {
            image.visibility = View.GONE
            return
        }
        // The size is 160 dp converted to pixels. For example, a density of 3 gives 480 px.
        val size = (160 * resources.displayMetrics.density).toInt()
        QrCodeUtil.generateMcQrCode(token, size, null) { bitmap ->
            image.post {
                image.setImageBitmap(bitmap)
                image.visibility = if (bitmap != null) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
