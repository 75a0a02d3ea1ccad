/*
 * A full-screen popup that shows a work cover, a QR code, an avatar and a nickname, and lets the
 * user send a snapshot of that card to WeChat or QQ, save it to the gallery, or copy a link. Each
 * button checks the network and storage permission as needed, reports a numeric type to the host
 * through BcmShareCallback.checkPermission and, for the share and save buttons, dismisses the
 * popup. continueExecute takes the same type codes and does the work. Sharing and saving capture
 * the drawing cache of the content view, so generateQrCode, updateUserAvatar and updateUserName
 * should fill the card first. WeChat results come through the WechatManager listener, and QQ
 * results through onActivityResult while isShareQq is set.
 */
package com.melberix.lunar.view

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.share.interfaces.IshareResult

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.CommonUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.utils.util.CuScreenUtils
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * The callback may be null, and onDestroy clears it, so every use goes through a safe call.
 */
class BcmSharePopupView(context: Context, var callback: BcmShareCallback?) : FullScreenPopupView(context), View.OnClickListener {
    private var shareContentView: View? = null


    /**
     * Built once and reused for each of the three storage permission requests in onClick.
     */
    val permissions = buildImagePermissions()

    /**
     * The type codes passed to checkPermission are 1 for WeChat, 3 for QQ, 4 for saving to the
     * phone and 5 for copying the link. onCopyLink has an empty default, so hosts may skip it.
     */
    interface BcmShareCallback {
        fun checkPermission(type: Int)
        fun onSuccess()

        fun onFail()

        fun onCancel()

        fun onCopyLink() {

        }
    }


    /**
     * Set after the first successful save and never cleared here. Later QQ shares from this popup
     * therefore reuse the image already saved in fileName instead of saving again.
     */
    private var isSaveToFile = false
    /**
     * Set just before shareToQQ and consumed once in onActivityResult, so only results from a
     * share started here reach qqShareListener.
     */
    private var isShareQq = false
    /**
     * Created lazily on first use, which is onShow or qqShareImage.
     */
    private val tx: Tencent by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.melberix.lunar.qq.fileprovider")
    }
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    }

    //二维码
    private var bcmShareQrCode: ImageView? = null

    //作品封面
    private var bcmShareWorkBg: ImageView? = null

    //用户头像
    private var bcmShareUserAvatar: ImageView? = null

    //用户昵称
    private var bcmShareUserName: TextView? = null


    //复制链接
    private var bcmShareCopyLink: View? = null
    private var bcmShareCopyLinkIcon: ImageView? = null
    private var bcmShareCopyLinkContent: FontTextView? = null

    /**
     * Relays WeChat outcomes to the host callback. It is registered in onShow and again before
     * each send, and it is cleared in onDestroy.
     */
    private val wxShareListener = object : IshareResult {
        override fun onSuccess(resultStr: String?) {
            callback?.onSuccess()
        }

        override fun onFailure(errorStr: String?) {
            callback?.onFail()
        }

        override fun onCancel(cancelStr: String?) {
            callback?.onCancel()
        }
    }
    /**
     * Maps QQ outcomes onto the same three callback methods. Warnings are ignored.
     */
    private val qqShareListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            callback?.onSuccess()

        }

        override fun onError(e: UiError?) {
            callback?.onFail()

        }

        override fun onCancel() {
            callback?.onCancel()
        }

        override fun onWarning(p0: Int) {

        }

    }

    override fun getImplLayoutId(): Int {

        return R.layout.dialog_qr_code
    }

    override fun onCreate() {
        super.onCreate()

        // The close, WeChat, QQ and save buttons all route to onClick on this view.
        findViewById<View>(R.id.bcm_share_close).setOnClickListener(this)
        //微信好友
        findViewById<View>(R.id.bcm_share_friend).setOnClickListener(this)
        //QQ好友
        findViewById<View>(R.id.bcm_share_qq).setOnClickListener(this)

        //存储到手机
        findViewById<View>(R.id.bcm_share_to_phone).setOnClickListener(this)

        bcmShareCopyLink = findViewById<View>(R.id.bcm_share_copy_link)

        bcmShareCopyLinkIcon = findViewById(R.id.bcm_share_copy_link_icon)
        bcmShareCopyLinkContent = findViewById(R.id.bcm_share_copy_link_content)

        // Copy link skips the network and permission checks, reports type 5 at once and leaves the
        // popup open.
        bcmShareCopyLink?.click {
            callback?.checkPermission(5)
        }
        shareContentView = findViewById<View>(R.id.bcm_share_content_view)
        //作品封面
        bcmShareWorkBg = findViewById(R.id.bcm_share_work_bg)
        //二维码
        bcmShareQrCode = findViewById<ImageView>(R.id.bcm_share_qr_code)
        //用户头像
        bcmShareUserAvatar = findViewById(R.id.bcm_share_user_avatar)

        //用户昵称
        bcmShareUserName = findViewById(R.id.bcm_share_user_name)

        // In landscape the close button gets a 20dp start margin. Reassigning layoutParams applies
        // the changed margin.
        if (CuScreenUtils.isLandscape()) {
            findViewById<View>(R.id.bcm_share_close)?.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = dimen(com.melberix.live.R.dimen.dp_20)
                layoutParams = params
            }
        }

    }

    override fun onShow() {
        super.onShow()
        // Refreshed on every show, so the flags reflect apps installed or removed while the popup
        // was hidden.
        isQqInstalled = tx.isQQInstalled(context.applicationContext)
        isWxInstalled = wxApi.isWXAppInstalled
        WechatManager.getInstance().setIshareResult(wxShareListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
        WechatManager.getInstance().setIshareResult(null)
        shareContentView?.isDrawingCacheEnabled = false
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        v ?: return
        when (v.id) {
            //微信好友
            R.id.bcm_share_friend -> {
                //检查存储和网络
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.msg_network_error))
                    return
                }
                // A null result passes the allow != false test and counts as granted. Only after a
                // grant is type 1 reported and the popup dismissed.
                RequestPermissionHelper.checkPermission(context, "需要存储权限", "分享作品需要存储权限", permissions)
                { allow ->
                    if (allow != false) {
                        callback?.checkPermission(1)
                        dismiss()
                    }
                }

            }
            //QQ好友
            R.id.bcm_share_qq -> {
                // Same network and permission gate as WeChat, but it reports type 3.
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.msg_network_error))
                    return
                }
                RequestPermissionHelper.checkPermission(context, "需要存储权限", "分享作品需要存储权限", permissions)
                { allow ->
                    if (allow != false) {
                        callback?.checkPermission(3)
                        dismiss()
                    }
                }
            }
            //存储到手机
            R.id.bcm_share_to_phone -> {
                // Saving locally needs no network, so only storage permission is checked before
                // type 4 is reported.
                RequestPermissionHelper.checkPermission(context, "需要存储权限", "分享作品需要存储权限", permissions)
                { allow ->
                    if (allow != false) {
                        callback?.checkPermission(4)
                        dismiss()
                    }
                }
            }

            R.id.bcm_share_close -> {
                dismiss()
            }

        }
    }

    /**
     * Returns early if onCreate has not yet bound the views. A cover starting with "http" loads
     * through GlideUtils. Any other non-empty string goes through CommonUtil.encodeBase64File
     * before Glide loads it. A null or empty cover shows the empty_img colour. Both Glide paths
     * use 12dp rounded corners and fall back to default_loading on error.
     */
    fun generateQrCode(coverUrl: String?, mcToken: String) {
        val shareWorkBg = bcmShareWorkBg ?: return
        if (coverUrl?.isNotEmpty() == true) {
            if (coverUrl.startsWith("http"))
                GlideUtils.loadShare(coverUrl, shareWorkBg, dimen(com.melberix.live.R.dimen.dp_12))
            else {
                runCatching {
                    Glide.with(context).asBitmap().centerCrop().load(CommonUtil.encodeBase64File(false, coverUrl))
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ScreenUtils.dp2px(12f))))
                        .error(R.drawable.default_loading)
                        .into(shareWorkBg)
                }.onFailure {
                    MLog.d("BcmSharePopupView", "作品封面加载异常")
                }
            }
        } else {
            Glide.with(context).load(R.color.empty_img).centerCrop().apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(ScreenUtils.dp2px(12f))
                )
            ).error(R.drawable.default_loading).into(shareWorkBg)
        }
        // The QR code is 100dp with the share logo in its centre and is delivered to the lambda.
        // Any failure here or in cover decoding is only logged, so the popup still shows.
        runCatching {
            val centerBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.cmp_share_logo)
            QrCodeUtil.generateMcQrCode(mcToken, dimen(com.melberix.live.R.dimen.dp_100), centerBitmap) {
                bcmShareQrCode?.load(it, 0, R.drawable.default_loading)
            }
        }.onFailure {
            MLog.d("BcmSharePopupView", "二维码生成失败")
        }

    }


    private var fileName: String = ""

    /**
     * Type 1 shares to WeChat directly. Type 3 saves the card first unless it has already been
     * saved; in that path saveFile starts the QQ share itself and the callback parameter is not
     * passed on. Type 4 only saves. Type 5 calls onCopyLink on the popup's callback property, not
     * on the parameter. Any other type does nothing.
     */
    fun continueExecute(type: Int, callback: ((isOk: Boolean) -> Unit)? = null) {
        when (type) {
            //微信好友
            1 -> {
                wxShareImage(callback)
            }

            // QQ好友
            3 -> {
                if (!isSaveToFile) {
                    saveFile(type)
                } else {
                    qqShareImage(callback)
                }
            }

            // 存储到手机
            4 -> {
                saveFile(type)
            }

            5 -> {
                this.callback?.onCopyLink()
            }
        }

    }

    /**
     * The snapshot is taken before the install check. The callback gets false when WeChat is
     * missing, and otherwise gets true before the request is sent. The actual outcome arrives
     * later through wxShareListener.
     */
    fun wxShareImage(callback: ((isOk: Boolean) -> Unit)?) {
        shareContentView?.isDrawingCacheEnabled = true
        val b = shareContentView?.drawingCache

        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.share_error))
            callback?.invoke(false)
            return
        }
        callback?.invoke(true)
        val imageObject = WXImageObject(b)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id. WXSceneSession sends the
        // image to a chat rather than to the timeline.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)
        shareContentView?.isDrawingCacheEnabled = false
    }

    fun qqShareImage(callback: ((isOk: Boolean) -> Unit)? = null) {
        if (!tx.isQQInstalled(context.applicationContext)) {
            toastError(string(R.string.share_qq_error))
            callback?.invoke(false)
            return
        }
        // fileName holds the content Uri string written by saveFile. It is resolved to a real file
        // path because the image is passed under the local-URL key.
        val imageUri = Uri.parse(fileName)

        var qqShareUrl = FileHelper.getUriRealPath(context, imageUri)

        val bundle =
            Bundle().apply {
                putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, qqShareUrl)
                // 仅分享图片
                putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            }
        // true only means the share was started. Success, failure or cancel arrive later in
        // qqShareListener, and the share opens from the current activity.
        callback?.invoke(true)
        isShareQq = true
        tx.shareToQQ(ActivityUtils.get().currentActivity, bundle, qqShareListener)
    }

    /**
     * Returns silently when there is no content view or no cached bitmap. The snapshot is written
     * as JPEG at quality 75 to "nemo/<current millis>.jpg". On success fileName is replaced by the
     * returned Uri string, which qqShareImage later reads.
     */
    fun saveFile(type: Int) {
        shareContentView?.isDrawingCacheEnabled = true
        val b = shareContentView?.drawingCache ?: return

        fileName = "nemo/" + System.currentTimeMillis() + ".jpg"
        val uri = FileHelper.saveImage(context, b, fileName, 75)
        shareContentView?.isDrawingCacheEnabled = false

        if (uri != null) {
            isSaveToFile = true
            fileName = uri.toString()
            // For type 3 the QQ share starts right after saving. Otherwise a media-scanner
            // broadcast makes the new image visible in the gallery, followed by a success toast.
            if (type == 3)
                qqShareImage()
            else {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                context.sendBroadcast(intent)
                toastSuccess(string(R.string.save_success))
            }
        } else {
            toastError(string(R.string.save_fail))
        }
        // The snapshot bitmap is recycled after it has been written. QQ sharing reads the saved
        // file, not this bitmap.
        if (!b.isRecycled) b.recycle()
    }


    /**
     * Returns this so the setters can be chained after construction. A null or failing URL shows
     * default_avatar.
     */
    fun updateUserAvatar(url: String?): BcmSharePopupView {
        bcmShareUserAvatar?.load(url, 0, R.mipmap.default_avatar, true, true)
        return this
    }

    /**
     * Returns this for chaining. A null name leaves the nickname view empty.
     */
    fun updateUserName(name: String?): BcmSharePopupView {
        bcmShareUserName?.text = name
        return this
    }

    companion object {}

    /**
     * Results are forwarded to the Tencent SDK only while a QQ share from this popup is pending.
     * The flag is then reset, so later activity results pass through untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isShareQq) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
            isShareQq = false
        }
    }

    /**
     * Both flags default to true until onShow queries the SDKs.
     */
    var isQqInstalled = true
    var isWxInstalled = true
}
