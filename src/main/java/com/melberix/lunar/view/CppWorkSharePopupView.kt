/*
 * Builds a full-screen popup that shows a C++ work card (cover image, a QR code for the shortened
 * share link, author avatar and work name) and shares it to a WeChat friend as a mini program, to
 * WeChat Moments or QQ as an image of the card, or to the gallery. Button taps only pass the view
 * and a type code from 1 to 4 to KnShareCallback.checkPermission; the share itself runs when
 * continueExecute is later called with that code. Card images come from the drawing cache of
 * clShareContent, enabled just around each capture. isSaveToFile and fileUri tie a saved file to
 * the QQ listener, which deletes it. isShareToFg marks a Moments share so that a WeChat success
 * fires festival event 107. WeChat results arrive through WechatManager, which is registered on
 * show and cleared on dismiss.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.share.interfaces.IshareResult
import cn.melberix.cv.popup.impl.FullScreenPopupView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.encode
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.CommonUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.ShortLinkUtil
import com.melberix.lunar.util.UriUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.getMiniProgramName
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.share.NewWxShareUtil
import com.melberix.utils.util.CuAppUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.NetworkHelper
import com.king.zxing.util.CodeUtils
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * C++ 作品分享弹窗
 */
@SuppressLint("ViewConstructor")
class CppWorkSharePopupView(context: Context, var callback: KnShareCallback?) : FullScreenPopupView(context) {

    /**
     * Created lazily on the first QQ share. onActivityResult uses the static Tencent call, so it
     * does not create this instance.
     */
    private val tx: Tencent by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.melberix.lunarb2c.qq.fileprovider")
    }

    /**
     * Created lazily and used only for the install check and for sending the Moments request.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
    }

    /**
     * Each getter runs findViewById again on every access. It yields null before popupImplView
     * exists or when the inflated phone or pad layout lacks the id, so every use is null-safe.
     */
    private val clShareContent: ConstraintLayout? get() = popupImplView?.findViewById(R.id.cl_share_content)
    private val ivShare2dCode: ImageView? get() = popupImplView?.findViewById(R.id.iv_share_2d_code)
    /**
     * Tries iv_share_modeling_mark first and falls back to iv_share_brand_image, so whichever id
     * the inflated layout has is found.
     */
    private val ivShareBrandImage: ImageView? get() = popupImplView?.findViewById(R.id.iv_share_modeling_mark) ?: popupImplView?.findViewById(R.id.iv_share_brand_image)
    private val ivShareClose: ImageView? get() = popupImplView?.findViewById(R.id.iv_share_close)
    private val ivSharePicture: ImageView? get() = popupImplView?.findViewById(R.id.iv_share_picture)
    private val ivShareUserAvatar: ImageView? get() = popupImplView?.findViewById(R.id.iv_share_user_avatar) ?: popupImplView?.findViewById(R.id.iv_share_avatar)
    private val tvShareAppName: TextView? get() = popupImplView?.findViewById(R.id.tv_app_name)
    private val tvShareBottomTips: TextView? get() = popupImplView?.findViewById(R.id.tv_bottom_tips)
    private val vShareWx: View? get() = popupImplView?.findViewById(R.id.v_share_wx)
    private val vShareWxMoments: View? get() = popupImplView?.findViewById(R.id.v_share_wx_moments)
    private val vShareQq: View? get() = popupImplView?.findViewById(R.id.v_share_qq)
    private val vShareSaveImg: View? get() = popupImplView?.findViewById(R.id.v_share_save_img)

    /**
     * True from the moment saveFile writes an image until the QQ listener reports a result. While
     * it is set, a repeated QQ request in continueExecute reuses imageFilePath instead of writing
     * a new file.
     */
    private var isSaveToFile = false
    var isShareToFg = false
    private var coverUrl: String = ""
    private var shareUrl: String = ""
    private var fileUri: Uri? = null

    /**
     * Starts as an empty string rather than null. It is filled only by saveFile, from the resolved
     * fileUri.
     */
    private var imageFilePath: String? = ""

    /**
     * The same isPadDevice check also picks the pad or phone dimensions used for radii and the QR
     * code size.
     */
    override fun getImplLayoutId(): Int = if (isPadDevice(context)) R.layout.layout_cpp_share_pad else R.layout.layout_cpp_share_pop

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate because the view getters need the inflated popupImplView.
        initListener()
        tvShareAppName?.text = CuAppUtils.getAppName()
    }

    /**
     * 初始化监听
     */
    fun initListener() {
        ivShareClose?.click { dismiss() }
        vShareWx?.click {
            // The three share targets check the network before asking for permission. Saving to
            // the gallery (type 4) is local and skips the check.
            if (!NetworkHelper.isConnect(context)) return@click toastError(string(R.string.common_net_error))
            callback?.checkPermission(this, 1)
        }
        vShareWxMoments?.click {
            if (!NetworkHelper.isConnect(context)) return@click toastError(string(R.string.common_net_error))
            callback?.checkPermission(this, 2)
        }
        vShareQq?.click {
            if (!NetworkHelper.isConnect(context)) return@click toastError(string(R.string.common_net_error))
            callback?.checkPermission(this, 3)
        }
        vShareSaveImg?.click { callback?.checkPermission(this, 4) }
    }

    override fun onShow() {
        super.onShow()
        // Registered again before each WeChat share because onDismiss clears the manager.
        WechatManager.getInstance().setIshareResult(wxShareListener)
    }

    override fun onDismiss() {
        super.onDismiss()
        WechatManager.getInstance().clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the callback turns any late QQ or WeChat result after destruction into a no-op,
        // since every listener calls callback?.
        callback = null
        clShareContent?.isDrawingCacheEnabled = false // 主动关闭缓存
    }

    /**
     * 更新图片及二维码
     *
     * @param bitmap   作品内容相关图（复刻图、视频封面...）
     * @param coverUrl 作品内容相关图地址或全地址
     * @param shareUrl 完整分享地址或全地址
     */
    fun updateWorkImgAndQrCode(bitmap: Bitmap?, coverUrl: String?, shareUrl: String?): CppWorkSharePopupView = apply {
        // If the picture view is missing, the method returns at once, so neither URL is stored and
        // no QR code is drawn.
        ivSharePicture ?: return this
        // A null argument keeps the previously stored value, so a partial update does not erase
        // the other URL.
        shareUrl?.let { this.shareUrl = it }
        coverUrl?.let { this.coverUrl = it }
        val ivSharePictureRadius = dimen(if (isPadDevice(context)) com.melberix.live.R.dimen.pad_dp_16 else com.melberix.live.R.dimen.dp_12)
        // Source priority: a given bitmap, then an http cover URL through GlideUtils.loadShare,
        // then any other non-empty cover treated as a local file and Base64-encoded, and finally
        // the bg_logo placeholder.
        if (bitmap != null) {
            Glide.with(context)
                    .load(bitmap)
                    .centerCrop()
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ivSharePictureRadius)))
                    .error(R.drawable.bg_logo)
                    .into(ivSharePicture!!)
        } else {
            if (!coverUrl.isNullOrEmpty() && coverUrl.startsWith("http")) {
                GlideUtils.loadShare(coverUrl, ivSharePicture!!, ivSharePictureRadius)
            } else if (!coverUrl.isNullOrEmpty()) {
                // Catches only exceptions thrown while encoding the file or building the request.
                // It does not catch errors Glide reports later.
                runCatching {
                    Glide.with(context)
                            .asBitmap()
                            .centerCrop()
                            .load(CommonUtil.encodeBase64File(false, coverUrl))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ivSharePictureRadius)))
                            .error(R.drawable.bg_logo)
                            .into(ivSharePicture!!)
                }.onFailure { MLog.d(this.javaClass.simpleName, "作品封面加载异常") }
            } else {
                Glide.with(context)
                        .load(R.drawable.bg_logo)
                        .centerCrop()
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ivSharePictureRadius)))
                        .error(R.drawable.bg_logo)
                        .into(ivSharePicture!!)
            }
        }
        runCatching {
            shareUrl?.let {
                // Every outcome draws a QR code. A successful but empty shortUrl, a failure and a
                // network error all fall back to the full shareUrl. A null shareUrl draws nothing,
                // and the QR view stays as it was.
                ShortLinkUtil.convertToShortLink(it, "1")?.subscribe(object : CommonSubcriber<ShortLink>() {
                    override fun onSuccess(sl: ShortLink?) {
                        val shortUrl = sl?.shortUrl?.takeIf { it.isNotEmpty() } ?: shareUrl
                        createQrCode(shortUrl)
                    }

                    override fun onFailure(s: String?, s1: String?) = createQrCode(shareUrl)
                    override fun onNetError(s: String?, s1: String?) = createQrCode(shareUrl)
                })
            }
        }.onFailure {
            // Reached only if converting or subscribing throws directly. The default icon then
            // stands in for the QR code.
            MLog.d(this.javaClass.simpleName, "二维码生成失败")
            ivShare2dCode?.load(R.drawable.icon_default)
        }
        return this
    }

    /** 绘制二维码 */
    fun createQrCode(shortUrl: String?) {
        val qrCodeWidth = dimen(if (isPadDevice(context)) com.melberix.live.R.dimen.pad_dp_80 else com.melberix.live.R.dimen.dp_80)
        val qrCodeRadius = dimen(if (isPadDevice(context)) com.melberix.live.R.dimen.pad_dp_3 else com.melberix.live.R.dimen.dp_3)
        // Square black QR code whose side is 80dp (pad-scaled on tablets), with the image corners
        // rounded by 3dp.
        val qrCode = CodeUtils.createQRCode(shortUrl, qrCodeWidth, Color.BLACK)
        ivShare2dCode?.load(qrCode, placeholder = R.drawable.icon_default, radius = qrCodeRadius)
    }

    /**
     * 继续执行分享动作
     *
     * @param type       分享类型：1, 微信好友; 2, 微信朋友圈; 3, QQ好友; 4, 保存至相册
     * @param bpCallback 分享结果返回: false 失败 / true 已发起
     */
    fun continueExecute(type: Int, bpCallback: (Boolean) -> Unit) = apply {
        // Any type outside 1 to 4 does nothing and never calls bpCallback. For type 3, the first
        // call goes through saveFile(3), which writes the image and then calls qqShareImage. A
        // second call before the QQ listener resets isSaveToFile goes straight to qqShareImage
        // with the same file.
        when (type) {
            1 -> wxShareImage(bpCallback)
            2 -> wxFgShareImage(bpCallback)
            3 -> if (!isSaveToFile) saveFile(type, bpCallback) else qqShareImage(bpCallback)
            4 -> saveFile(type, bpCallback)
        }
    }

    /**
     * 微信好友分享
     *
     * @param bpCallback 分享结果返回: false 失败 / true 已发起
     */
    fun wxShareImage(bpCallback: (Boolean) -> Unit) {
        clShareContent?.isDrawingCacheEnabled = true
        clShareContent?.drawingCache
        WechatManager.getInstance().setIshareResult(wxShareListener)
        // When WeChat is missing, a toast is shown and bpCallback(false) is called.
        // bpCallback(true) below only means the share was started, not that it succeeded.
        if (!wxApi.isWXAppInstalled) return toastError(string(R.string.common_wechat_error)).also { bpCallback(false) }
        bpCallback(true)
        // An http cover goes in the fifth argument with an empty sixth. Any other cover, empty
        // included, goes in the sixth argument instead.
        val isCoverValid = !TextUtils.isEmpty(coverUrl) && coverUrl.startsWith("http")
        // The mini program opens its webview page with the encoded shareUrl as the target
        // parameter.
        val path = "/pages/webview/main?target=" + shareUrl.encode()
        val title = "点击试玩${MelbeRixHelper.getCachedUserInfo()?.fullname}的编程作品"
        NewWxShareUtil.shareMiniProgram(getMiniProgramName(), path, title, "", if (isCoverValid) coverUrl else "", if (isCoverValid) "" else coverUrl)
        clShareContent?.isDrawingCacheEnabled = false // 主动关闭缓存
    }

    /**
     * 微信朋友圈分享
     *
     * @param bpCallback 分享结果返回: false 失败 / true 已发起
     */
    fun wxFgShareImage(bpCallback: (Boolean) -> Unit) {
        clShareContent?.isDrawingCacheEnabled = true
        // This bitmap is the card as currently drawn, and it is sent as the Moments image.
        val drawingCache = clShareContent?.drawingCache
        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) return toastError(string(R.string.common_wechat_error)).also { bpCallback(false) }
        bpCallback(true)
        // Set only after the install check passes, so wxShareListener fires event 107 only for a
        // Moments share that was actually sent.
        isShareToFg = true

        val imageObject = WXImageObject(drawingCache)
        val message = com.tencent.mm.opensdk.modelmsg.WXMediaMessage()
        message.mediaObject = imageObject
        val req = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req()
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        // WXSceneTimeline sends the image to Moments rather than to a chat.
        req.scene = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline
        wxApi.sendReq(req)
        clShareContent?.isDrawingCacheEnabled = false // 主动关闭缓存
    }

    /**
     * QQ 好友分享
     *
     * @param bpCallback 分享结果返回: false 失败 / true 已发起
     */
    fun qqShareImage(bpCallback: (Boolean) -> Unit) {
        // The image is shared from the local path that saveFile wrote, so this method relies on
        // imageFilePath being set first.
        if (!tx.isQQInstalled(context.applicationContext)) return toastError(string(R.string.common_qq_not_support)).also { bpCallback(false) }
        val params = Bundle()
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageFilePath)
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
        runCatching {
            // The result comes back through onActivityResult to qqShareListener. bpCallback(true)
            // runs only if this call does not throw.
            tx.shareToQQ(ActivityUtils.get().currentActivity, params, qqShareListener)
            bpCallback(true)
        }.onFailure {
            MLog.d(this.javaClass.simpleName, "分享 QQ 失败");
            bpCallback(false)
        }
    }

    /**
     * 保存内容为文件
     *
     * @param type       分享类型：1, 微信好友; 2, 微信朋友圈; 3, QQ好友; 4, 保存至相册
     * @param bpCallback 分享结果返回: false 失败 / true 已发起
     */
    fun saveFile(type: Int, bpCallback: (Boolean) -> Unit) {
        clShareContent?.isDrawingCacheEnabled = true
        // Without a drawing cache the method returns here, before any file is written.
        val drawingCache = clShareContent?.drawingCache ?: return
        isSaveToFile = true
        // Written as cpp/<current millis>.jpg at JPEG quality 75. The path resolved from the Uri
        // decides between the success and error branches.
        fileUri = FileHelper.saveImage(context, drawingCache, "cpp/${System.currentTimeMillis()}.jpg", 75)
        imageFilePath = UriUtils.getPathFromUri(context, fileUri)
        clShareContent?.isDrawingCacheEnabled = false // 主动关闭缓存
        imageFilePath?.let {
            // For QQ, isSaveToFile stays true so retries reuse this file until the QQ listener
            // deletes it.
            if (type == 3) qqShareImage(bpCallback) else {
                // A gallery image is not reused for QQ, whose listener deletes its file.
                isSaveToFile = false
                // The media scanner broadcast makes the saved image appear in the gallery.
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                    data = fileUri
                    context.sendBroadcast(this)
                }
                toastSuccess(string(R.string.common_cache_success))
                bpCallback(true)
            }
        } ?: kotlin.run {
            isSaveToFile = false
            toastError(string(R.string.common_cache_error))
            bpCallback(false)
        }
        // Recycled after the file is written. The QQ share uses only the file path, so the bitmap
        // is no longer needed.
        drawingCache?.run { if (!this.isRecycled) this.recycle() }
    }

    /**
     * 更新头像
     *
     * @param userAvatar 作者头像地址
     */
    fun updateUserAvatar(userAvatar: String?) = apply {
        // Drawn as a circle, with the default avatar shown until it loads or if it fails.
        ivShareUserAvatar?.load(userAvatar, placeholder = R.mipmap.ic_default_avatar, circle = true)
    }

    /**
     * 更新底部文案
     *
     * @param workName 作品名称
     */
    fun updateWorkName(workName: String?) = apply {
        // A null name clears the text instead of showing "null".
        tvShareBottomTips?.text = workName ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ results reach qqShareListener only when the host forwards its activity results to
        // this method.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
    }

    /** 分享回调 */
    interface KnShareCallback {
        fun onSuccess()
        fun onCancel()
        fun onFail()
        fun checkPermission(view: CppWorkSharePopupView, type: Int)
    }

    /** QQ 分享回调 */
    private val qqShareListener = object : IUiListener {
        override fun onComplete(obj: Any?) {
            // Completion, error and cancel all delete the saved image and clear isSaveToFile, so
            // the next QQ share writes a fresh file.
            fileUri?.let { FileHelper.deleteUri(MainApplication.context, it) }
            isSaveToFile = false
            callback?.onSuccess()
        }

        // Warnings leave the saved file and isSaveToFile unchanged.
        override fun onWarning(type: Int) {}
        override fun onError(uiError: UiError?) {
            fileUri?.let { FileHelper.deleteUri(MainApplication.context, it) }
            isSaveToFile = false
            callback?.onFail()
        }

        override fun onCancel() {
            fileUri?.let { FileHelper.deleteUri(MainApplication.context, it) }
            isSaveToFile = false
            callback?.onCancel()
        }
    }

    /** 微信分享回调 */
    private val wxShareListener: IshareResult = object : IshareResult {
        override fun onSuccess(message: String) {
            callback?.onSuccess()
            // The festival event fires only when the successful share was a Moments share, and the
            // flag is then cleared.
            if (isShareToFg) {
                FestivalPopManager.instance.activityEventhappen(context, 107)
                isShareToFg = false
            }
        }

        // A cancelled or failed share clears the Moments flag too, so a later friend share does
        // not fire event 107.
        override fun onCancel(message: String) {
            isShareToFg = false
            callback?.onCancel()
        }

        override fun onFailure(message: String) {
            isShareToFg = false
            callback?.onFail()
        }

    }

    companion object {}
}
