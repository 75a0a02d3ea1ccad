/*
 * Shows a full-screen preview card for a user's work (cover, QR code, avatar and name) and shares
 * it to WeChat chat, WeChat Moments or QQ, or saves it to the gallery. Callers fill the card
 * through the chainable update methods, which only work once onCreate has looked up the views.
 * Share buttons do not share directly: they pass a type code from 1 to 4 to the host's
 * checkPermission, and continueExecute takes the same codes. The card image is captured from
 * clShareContent's drawing cache, and results return through wxShareListener or qqShareListener to
 * the callback. isShareToFg, isSaveToFile, fileUri and imageFilePath carry state between these
 * steps.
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
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.CommonUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.getMiniProgramName
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.ShortLinkUtil
import com.melberix.lunar.util.UriUtils
import com.melberix.share.NewWxShareUtil
import com.melberix.share.ShareManager
import com.melberix.utils.util.isPadDevice
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.NetworkHelper
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * Built only from code with extra constructor arguments; callback is cleared in onDestroy, so
 * share results that arrive after dismissal are not passed on.
 */
@SuppressLint("ViewConstructor")
class KnWorkSharePopupView(context: Context, val landscape: Boolean, var callback: KnShareCallback?) :
    FullScreenPopupView(context) {

    private var ivShare2dCode: ImageView? = null
    private var ivShareAppIcon: ImageView? = null
    private var ivShareClose: View? = null
    private var ivSharePicture: ImageView? = null
    private var ivShareUserAvator: ImageView? = null
    private var tvShareBottomTips: TextView? = null
    private var vShareQq: View? = null
    private var vShareSaveImg: View? = null
    private var vShareWx: View? = null
    private var vShareWxMoments: View? = null
    private var vShareMiaoCode: View? = null
    private var clShareContent: ConstraintLayout? = null
    /**
     * Kept non-null and only overwritten when updateWorkImgAndQrCode receives a non-null value, so
     * a null argument keeps the earlier URL.
     */
    private var coverUrl: String = ""
    private var shareUrl: String = ""
    /**
     * Set true only by wxFgShareImage; on a successful share wxShareListener reports festival
     * event 107 and resets it, while cancel and failure just reset it.
     */
    var isShareToFg = false
    private var isSaveToFile = false
    /**
     * Content URI of the JPEG last written by saveFile; qqShareListener deletes it on every
     * outcome except onWarning.
     */
    private var fileUri: Uri? = null

    /**
     * Created lazily, so the QQ SDK instance is only built when qqShareImage first checks for the
     * QQ app.
     */
    private val tx: Tencent by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.melberix.lunar.qq.fileprovider")
    }
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
    }
    /**
     * Registered with WechatManager in onShow and again before each WeChat share, so results of
     * shares started here come back to this popup.
     */
    private val wxShareListener: IshareResult = object : IshareResult {
        override fun onSuccess(msg: String) {
            callback?.onSuccess()
            if (isShareToFg) {
                FestivalPopManager.instance.activityEventhappen(context, 107)
                isShareToFg = false
            }
        }

        override fun onCancel(msg: String) {
            isShareToFg = false
            callback?.onCancel()
        }

        override fun onFailure(msg: String) {
            isShareToFg = false
            callback?.onFail()
        }
    }
    /**
     * Each final outcome deletes the saved file and clears isSaveToFile, so the next QQ share
     * writes a fresh image instead of reusing a deleted one.
     */
    private val qqShareListener = object : IUiListener {
        override fun onComplete(o: Any) {
            fileUri?.let { FileHelper.deleteUri(MainApplication.context, it) }
            isSaveToFile = false
            callback?.onSuccess()
        }

        override fun onError(uiError: UiError) {
            fileUri?.let { FileHelper.deleteUri(MainApplication.context, it) }
            isSaveToFile = false
            callback?.onFail()
        }

        override fun onCancel() {
            fileUri?.let { FileHelper.deleteUri(MainApplication.context, it) }
            isSaveToFile = false
            callback?.onCancel()
        }

        override fun onWarning(i: Int) {
        }
    }

    /**
     * File path of the saved JPEG, sent to QQ as imageLocalUrl; null when the URI could not be
     * turned into a path.
     */
    private var imageFilePath: String? = ""

    override fun getImplLayoutId(): Int =
            if (isPadDevice(context)) R.layout.kn_view_share_work_preview_pad else R.layout.kn_view_share_work_preview

    /**
     * initViews must run before initListener, because listeners are attached to the fields it
     * fills; update methods called earlier find null views.
     */
    override fun onCreate() {
        super.onCreate()
        initViews()
        initListener()
    }

    fun initViews() {
        clShareContent = findViewById(R.id.cl_share_content)
        ivShare2dCode = findViewById(R.id.iv_share_2d_code)
        ivShareAppIcon = findViewById(R.id.iv_share_app_icon)
        ivShareClose = findViewById(R.id.iv_share_close)
        ivSharePicture = findViewById(R.id.iv_share_picture)
        ivShareUserAvator = findViewById(R.id.iv_share_user_avator)
        tvShareBottomTips = findViewById(R.id.tv_share_bottom_tips)
        vShareQq = findViewById(R.id.v_share_qq)
        vShareSaveImg = findViewById(R.id.v_share_save_img)
        vShareWx = findViewById(R.id.v_share_wx)
        vShareWxMoments = findViewById(R.id.v_share_wx_moments)
        vShareMiaoCode = findViewById(R.id.v_share_miao_code)
    }

    /**
     * WeChat, Moments, QQ and the miao-code button check connectivity first and stop with an error
     * toast when offline; saving to the gallery skips the check because it needs no network.
     */
    fun initListener() {
        ivShareClose?.click {
            dismiss()
        }
        vShareWx?.click(2000) {
            if (!NetworkHelper.isConnect(context)) {
                toastError(string(R.string.kn_error_net))
                return@click
            }
            callback?.checkPermission(this@KnWorkSharePopupView, 1)
        }
        vShareWxMoments?.click(2000) {
            if (!NetworkHelper.isConnect(context)) {
                toastError(string(R.string.kn_error_net))
                return@click
            }
            callback?.checkPermission(this@KnWorkSharePopupView, 2)
        }
        vShareQq?.click(2000) {
            if (!NetworkHelper.isConnect(context)) {
                toastError(string(R.string.kn_error_net))
                return@click
            }
            callback?.checkPermission(this@KnWorkSharePopupView, 3)
        }
        vShareSaveImg?.click(2000) {
            callback?.checkPermission(this@KnWorkSharePopupView, 4)
        }
        vShareMiaoCode?.click(2000) {
            if (!NetworkHelper.isConnect(context)) {
                toastError(string(R.string.kn_error_net))
                return@click
            }
            callback?.onClickMiaoCode()
        }
    }

    override fun onShow() {
        super.onShow()
        // Puts this popup's listener back in place each time it is shown.
        WechatManager.getInstance().setIshareResult(wxShareListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the callback stops later listener results from calling into the host, and
        // turning off the drawing cache lets the captured card bitmap go.
        callback = null
        clShareContent?.isDrawingCacheEnabled = false
    }
    @SuppressLint("CheckResult")
    fun updateWorkImgAndQrCode(bitmap: Bitmap?, coverUrl: String?, shareUrl: String?): KnWorkSharePopupView {
        // Returns before storing the URLs if views are not yet found, so calling this before
        // onCreate loses them too.
        val ivSharePicture = this.ivSharePicture ?: return this
        shareUrl?.let { this.shareUrl = it }
        coverUrl?.let { this.coverUrl = coverUrl }
        // Corner radius uses a pad-specific dimension, matching the pad layout chosen in
        // getImplLayoutId.
        val corners = dimen(if (isPadDevice(context)) com.melberix.live.R.dimen.pad_dp_16 else com.melberix.live.R.dimen.dp_12)

        // Cover source order: a given bitmap wins; otherwise an empty cover shows the grey
        // default, an http URL goes to GlideUtils, and anything else is treated as a local file
        // encoded by CommonUtil.
        if (bitmap != null) {
            Glide.with(context).load(bitmap)
                    .centerCrop()
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(corners)))
                    .error(R.drawable.icon_default_user_grey)
                    .into(ivSharePicture)
        } else {
            if (coverUrl.isNullOrEmpty()) {
                Glide.with(context).load(R.drawable.icon_default_user_grey)
                    .centerCrop()
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(corners)))
                    .error(R.drawable.icon_default_user_grey)
                    .into(ivSharePicture)
            } else {
                if (coverUrl.startsWith("http")) {
                    GlideUtils.loadShare(coverUrl, ivSharePicture, corners)
                } else {
                    // Only exceptions thrown while building the request are caught and logged;
                    // load errors fall back to the grey default instead.
                    runCatching {
                        Glide.with(context).asBitmap().centerCrop()
                            .load(CommonUtil.encodeBase64File(false, coverUrl))
                            .apply(
                                RequestOptions().transform(
                                    CenterCrop(), RoundedCorners(corners)
                                )
                            )
                            .error(R.drawable.icon_default_user_grey)
                            .into(ivSharePicture)
                    }.onFailure {
                        MLog.d("KnWorkSharePopupView", "作品封面加载异常")
                    }
                }
            }
        }

        // A null shareUrl leaves the QR view unchanged; otherwise the URL is shortened first, and
        // every failure callback falls back to the full URL.
        runCatching {
            shareUrl?.let {
                val shortlink = ShortLinkUtil.convertToShortLink(it, "1")
                shortlink?.subscribe(object : CommonSubcriber<ShortLink>() {
                    override fun onFailure(message: String?, detail: String?) {
                        createQrCode(it)
                    }

                    override fun onSuccess(data: ShortLink?) {
                        // An empty or missing short URL also falls back, so a response with
                        // shortUrl "" still encodes the original shareUrl.
                        val url = data?.shortUrl?.takeIf { s -> s.isNotEmpty() } ?: it
                        createQrCode(url)
                    }

                    override fun onNetError(message: String?, detail: String?) {
                        createQrCode(it)
                    }
                })
            }
        }.onFailure {
            MLog.d("KnWorkSharePopupView", "二维码生成失败")
            // Shown when shortening or subscribing throws before any callback runs.
            ivShare2dCode?.load(R.drawable.icon_default_user_white)
        }
        return this
    }

    fun showMiaoCode(isShow: Boolean): KnWorkSharePopupView {
        if (vShareMiaoCode != null) {
            vShareMiaoCode!!.visibility = if (isShow) View.VISIBLE else View.GONE
        }
        return this
    }

    /**
     * Encodes the URL as a black QR bitmap sized by dp_80, then shows it with a white default
     * image and small rounded corners.
     */
    fun createQrCode(url: String) {
        val bitmap = CodeUtils.createQRCode(url, dimen(com.melberix.live.R.dimen.dp_80), Color.BLACK)
        ivShare2dCode?.load(bitmap, 0, R.drawable.icon_default_user_white, false, false, dimen(com.melberix.live.R.dimen.dp_3))
    }

    // type: 1 WeChat, 2 WeChat moments, 3 QQ, 4 save to gallery
    fun continueExecute(type: Int, bpCallback: (Boolean) -> Unit): KnWorkSharePopupView {
        // For QQ, a set isSaveToFile means a file is already saved, so it shares imageFilePath
        // directly; otherwise saveFile writes one and then calls qqShareImage. Codes other than 1
        // to 4 do nothing and never call bpCallback.
        when (type) {
            1 -> wxShareImage(bpCallback)

            2 -> wxFgShareImage(bpCallback)

            3 -> {
                if (!isSaveToFile) {
                    saveFile(type, bpCallback)
                } else {
                    qqShareImage(bpCallback)
                }
            }

            4 -> saveFile(type, bpCallback)
        }

        return this
    }

    /**
     * Reports true as soon as WeChat is installed, before anything is sent; the share itself is a
     * mini-program card whose page loads the URL-encoded shareUrl and whose title includes the
     * cached user's full name.
     */
    fun wxShareImage(function: (Boolean) -> Unit) {
        clShareContent?.isDrawingCacheEnabled = true
        val bitMap = clShareContent?.getDrawingCache()
        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.cv_wechat_err))
            function(false)
            return
        }
        val wxImageObject = WXImageObject(bitMap)
        function(true)

        val isCoverUrlUri = !TextUtils.isEmpty(coverUrl) && coverUrl.startsWith("http")
        val thumb = if (isCoverUrlUri) "" else ShareManager.encodeBase64File(false, coverUrl)

        NewWxShareUtil.shareMiniProgram(
            getMiniProgramName(),
            "/pages/webview/main?target=${shareUrl.encode()}",
            "点击试玩${MelbeRixHelper.getCachedUserInfo()?.fullname}的编程作品",
            "",
            if (isCoverUrlUri) coverUrl else "",
            thumb
        )
        clShareContent?.isDrawingCacheEnabled = false
    }

    /**
     * Sends the captured card bitmap as a plain image to the Moments timeline, flagging
     * isShareToFg so a successful result triggers the festival event.
     */
    fun wxFgShareImage(function: (Boolean) -> Unit) {
        clShareContent?.isDrawingCacheEnabled = true
        val bitMap = clShareContent?.getDrawingCache()
        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.cv_wechat_err))
            function(false)
            return
        }
        function(true)
        isShareToFg = true
        val wxImageObject = WXImageObject(bitMap)
        val msg = WXMediaMessage()
        msg.mediaObject = wxImageObject
        val req = SendMessageToWX.Req()
        // Current milliseconds give each request its own transaction id.
        req.transaction = "${System.currentTimeMillis()}"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        wxApi.sendReq(req)
        clShareContent?.isDrawingCacheEnabled = false
    }

    /**
     * Needs imageFilePath from saveFile. true means only that shareToQQ returned without throwing
     * from the current activity; the real outcome arrives through qqShareListener.
     */
    fun qqShareImage(function: (Boolean) -> Unit) {
        if (!tx.isQQInstalled(context.applicationContext)) {
            toastError(string(R.string.cv_qq_err))
            function(false)
            return
        }
        val bundle = Bundle()
        bundle.putString("imageLocalUrl", imageFilePath)
        bundle.putInt("req_type", 5)
        runCatching {
            tx.shareToQQ(ActivityUtils.get().currentActivity, bundle, qqShareListener)
            function(true)
        }.onFailure {
            MLog.d("KnWorkSharePopupView", "分享 QQ 失败")
            function(false)
        }
    }

    /**
     * Captures the card and writes it as a JPEG at quality 75 under a kn/ name built from the
     * current milliseconds. If no drawing cache exists it returns without calling function.
     */
    fun saveFile(type: Int, function: (Boolean) -> Unit) {
        clShareContent?.isDrawingCacheEnabled = true
        val bitMap = clShareContent?.getDrawingCache() ?: return

        // Set before the write so a QQ share can tell that a file has been saved; it is cleared
        // again below if the path lookup fails.
        isSaveToFile = true
        fileUri = FileHelper.saveImage(context, bitMap, "kn/${System.currentTimeMillis()}.jpg", 75)
        imageFilePath = UriUtils.getPathFromUri(context, fileUri)
        clShareContent?.isDrawingCacheEnabled = false
        if (imageFilePath == null) {
            isSaveToFile = false
            toastError(string(R.string.cv_save_fail))
            function(false)
        } else {
            // For QQ the flag stays set and the file is kept; qqShareListener deletes it and
            // clears the flag once the share ends.
            if (type == 3) {
                qqShareImage(function)
            } else {
                isSaveToFile = false
                // Asks the media scanner to index the saved file so it appears in the gallery.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = fileUri
                context.sendBroadcast(intent)
                toastSuccess(string(R.string.cv_save_success))
                function(true)
            }
        }
        // Recycles the captured bitmap once it has been saved.
        if (!bitMap.isRecycled) {
            bitMap.recycle()
        }
    }
    fun updateUserAvatar(url: String?): KnWorkSharePopupView {
        ivShareUserAvator?.load(url, 0, R.mipmap.icon_default_user_grey, true, true)
        return this
    }

    /**
     * A null name clears the text rather than keeping the previous one.
     */
    fun updateWorkName(name: String?): KnWorkSharePopupView {
        tvShareBottomTips?.text = name ?: ""
        return this
    }

    /**
     * Hands activity results to the Tencent SDK so a QQ share's outcome reaches qqShareListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
    }

    /**
     * Host side of the popup: checkPermission receives the same 1 to 4 codes that continueExecute
     * takes, onClickMiaoCode handles the miao-code button when online, and the last three report
     * share outcomes.
     */
    interface KnShareCallback {
        fun checkPermission(popupView: KnWorkSharePopupView, type: Int)
        fun onClickMiaoCode()
        fun onSuccess()
        fun onCancel()
        fun onFail()
    }

    companion object {}

}
