/*
 * Shows a full-screen popup that shares the rendered certificate view as an image to a WeChat
 * chat, WeChat Moments or QQ, or saves it to the gallery. onClick turns each button into a type
 * code for continueExecute: 1 for chat, 2 for Moments, 3 for QQ and 4 for save. The ll_mc button
 * goes straight to the callback instead. The image is taken from shareContentView's drawing cache,
 * and WeChat receives the bitmap directly. QQ needs a saved file, so type 3 goes through saveFile
 * first, and saveFile records the file's URI before calling qqShareImage. Results from both SDKs
 * are forwarded to ShareCertCallback, which is cleared in onDestroy.
 */
package com.melberix.lunar.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.share.interfaces.IshareResult
import com.melberix.live.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.prinetia.xzz.utils.FileHelper
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class ShareCertDialog(context: Context, var callback: ShareCertCallback?) :
    FullScreenPopupView(context), View.OnClickListener {

    private var shareWorkImg: ImageView? = null
    private var shareQrCode: ImageView? = null
    private var shareUserAvatar: ImageView? = null
    private var shareTitle: TextView? = null
    private var shareTips: TextView? = null
    private var shareContentView: View? = null
    /**
     * Set by the latest saveFile; once true, later QQ shares reuse the file in fileName without
     * saving again.
     */
    private var isSaveToFile: Boolean = false

    /**
     * Lazy, so the WeChat API object is created on first use.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    }
    private val tx: Tencent by lazy {
        // The third argument is the FileProvider authority handed to the QQ SDK.
        Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.melberix.lunar.qq.fileprovider")
    }

    override fun onCreate() {
        super.onCreate()

        val cache = ArrayList<View>()

        for (i in 0 until 6) {
            cache.add(View.inflate(context, R.layout.item_share, null))
        }

        findViewById<View>(R.id.close).setOnClickListener(this)
        findViewById<View>(R.id.ll_face).setOnClickListener(this)
        findViewById<View>(R.id.ll_img).setOnClickListener(this)
        findViewById<View>(R.id.ll_dw).setOnClickListener(this)
        findViewById<View>(R.id.ll_qq).setOnClickListener(this)
        findViewById<View>(R.id.ll_mc).setOnClickListener(this)

        shareContentView = findViewById(R.id.share_content_view)
        shareWorkImg = findViewById(R.id.iv_share_img)
        shareQrCode = findViewById(R.id.iv_qr_code)
        shareUserAvatar = findViewById(R.id.iv_user_avatar)
        shareTitle = findViewById(R.id.tv_user_name)
        shareTips = findViewById(R.id.tv_tips)
    }

    override fun onShow() {
        super.onShow()
        // WechatManager is a shared instance, so registering here routes WeChat results to this
        // dialog's callback.
        WechatManager.getInstance().setIshareResult(wxShareListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, late SDK results reach callback?.… calls and do nothing.
        callback = null
        shareContentView?.isDrawingCacheEnabled = false
    }

    override fun onClick(v: View?) {
        // ll_qq maps to 3 and ll_dw to 4, so the codes do not follow the order of the click wiring
        // above.
        when (v?.id) {
            R.id.close -> {
                dismiss()
            }
            R.id.ll_face -> {
                continueExecute(1)
            }
            R.id.ll_img -> {
                continueExecute(2)
            }
            R.id.ll_dw -> {
                continueExecute(4)
            }
            R.id.ll_qq -> {
                continueExecute(3)
            }
            R.id.ll_mc -> {
                callback?.onShowMc()
            }
        }
    }

    fun continueExecute(type: Int) {
        when (type) {
            1 -> {
                wxShareImage()
            }
            2 -> {
                wxFgShareImage()
            }
            3 -> {
                // Example: on the first QQ tap, isSaveToFile is false, so saveFile(3) runs. On
                // success it stores the URI, sets the flag and calls qqShareImage. A second tap
                // goes straight to qqShareImage with the same file.
                if (isSaveToFile) {
                    qqShareImage()
                } else {
                    saveFile(type)
                }
            }
            4 -> {
                saveFile(type)
            }
            else -> {

            }
        }
    }

    /**
     * Holds the relative save path while saving, then the saved file's URI string, which
     * qqShareImage parses.
     */
    private var fileName: String = ""

    //微信临时会话
    fun wxShareImage() {
        // Enabling the cache lets drawingCache return a bitmap of the view as currently drawn; it
        // is turned off again after the request is sent.
        shareContentView?.isDrawingCacheEnabled = true
        val mBitmap = shareContentView?.drawingCache
        // Registered again here so this dialog's listener is the current one when WeChat replies.
        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.tips_no_wechat_application))
            return
        }
        val imgObj = WXImageObject(mBitmap)
        val msg = WXMediaMessage().apply {
            mediaObject = imgObj
        }

        val req = SendMessageToWX.Req().apply {
            // The transaction is a per-request id taken from the clock.
            transaction = System.currentTimeMillis().toString()
            message = msg
            // WXSceneSession sends the image to a chat, whereas wxFgShareImage uses
            // WXSceneTimeline for Moments.
            scene = SendMessageToWX.Req.WXSceneSession
        }
        wxApi.sendReq(req)
        shareContentView?.isDrawingCacheEnabled = false
    }

    //微信朋友圈
    fun wxFgShareImage() {
        shareContentView?.isDrawingCacheEnabled = true
        val mBitmap = shareContentView?.drawingCache
        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.tips_no_wechat_application))
            return
        }
        val imgObj = WXImageObject(mBitmap)
        val msg = WXMediaMessage().apply {
            mediaObject = imgObj
        }

        val req = SendMessageToWX.Req().apply {
            transaction = System.currentTimeMillis().toString()
            message = msg
            scene = SendMessageToWX.Req.WXSceneTimeline
        }
        wxApi.sendReq(req)
        shareContentView?.isDrawingCacheEnabled = false
    }

    fun qqShareImage() {
        if (!tx.isQQInstalled(context.applicationContext)) {
            toastError(string(R.string.tips_no_QQ_application))
            return
        }
        // fileName is the URI string stored by saveFile and is passed through
        // FileHelper.getUriRealPath before going into the imageLocalUrl field.
        val finalUri = Uri.parse(fileName)
        val resultUri = FileHelper.getUriRealPath(context, finalUri)
        val qqParams = Bundle()
        qqParams.putString("imageLocalUrl", resultUri)
        qqParams.putInt("req_type", 5)
        // runCatching turns any exception from shareToQQ, such as one caused by the current
        // activity lookup, into a log line instead of a crash.
        kotlin.runCatching {
            tx.shareToQQ(ActivityUtils.get().currentActivity, qqParams, qqShareListener)
        }.onFailure {
            MLog.d("SharePortraitPopupView", "分享 QQ 失败")
        }
    }

    fun saveFile(type: Int) {
        shareContentView?.isDrawingCacheEnabled = true
        val mBitmap = shareContentView?.drawingCache
        if (mBitmap == null) {
            return
        }
        // The name comes from the clock, giving for example "nemo/<millis>.jpg", so each save gets
        // a fresh name.
        fileName = "nemo/${System.currentTimeMillis()}.jpg"
        val uri = FileHelper.saveImage(
            context,
            mBitmap,
            fileName,
            75
        )

        // The flag reflects only the outcome of the latest save.
        isSaveToFile = uri != null
        shareContentView?.isDrawingCacheEnabled = false
        if (uri != null) {
            fileName = uri.toString()
            if (!mBitmap.isRecycled) {
                mBitmap.recycle()
            }
            // Type 3 continues to the QQ share. Any other type broadcasts a media scan for the new
            // URI and shows a success toast.
            if (type == 3) qqShareImage() else {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                context.sendBroadcast(intent)
                toastSuccess(string(R.string.save_success))
            }
        } else {
            toastError(string(R.string.fail_save))
            if (!mBitmap.isRecycled) {
                mBitmap.recycle()
            }
        }
    }

    /**
     * Maps WeChat's success, cancel and failure results to the callback and ignores the string
     * argument.
     */
    private val wxShareListener = object : IshareResult {
        override fun onSuccess(p0: String?) {
            callback?.onSuccess()
        }

        override fun onCancel(p0: String?) {
            callback?.onCancel()
        }

        override fun onFailure(p0: String?) {
            callback?.onFail()
        }
    }

    /**
     * Maps QQ's complete, error and cancel results to the callback, and ignores warnings.
     */
    private val qqShareListener = object : IUiListener {
        override fun onComplete(p0: Any?) {
            callback?.onSuccess()
        }

        override fun onError(p0: UiError?) {
            callback?.onFail()
        }

        override fun onCancel() {
            callback?.onCancel()
        }

        override fun onWarning(p0: Int) {
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_share_cert

    /**
     * onShowMc is called only from the ll_mc button; the other three methods report share outcomes
     * from either SDK.
     */
    interface ShareCertCallback {
        fun onSuccess()

        fun onCancel()

        fun onFail()

        fun onShowMc()
    }

    companion object {}

}
