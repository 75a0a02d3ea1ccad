/*
 * Shows a full-screen share card for a user's creative work and sends it to WeChat chat, WeChat
 * Moments or QQ, or saves it to the gallery. A caller builds the card through chainable update
 * methods that fill in the cover image, title, author tips, avatar and a QR code for the share
 * link. Most share buttons check the network and then ask the callback to check permission with a
 * type code; continueExecute then runs the chosen share or save and reports through a Boolean
 * function whether it went ahead. Images are captured from the card's drawing cache. saveFile
 * records imageFilePath and isSaveToFile, which the QQ path reads. Results come back through
 * wxShareListener, which is registered with WechatManager while the card is shown, and through
 * qqShareListener, which is fed by onActivityResult.
 */
package com.melberix.lunar.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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
import com.melberix.live.R
import com.melberix.lunar.encode
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.CommonUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ShortLinkUtil
import com.melberix.lunar.util.UriUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.getMiniProgramName
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.share.NewWxShareUtil
import com.melberix.share.ShareManager
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.NetworkHelper
import com.king.zxing.util.CodeUtils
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
 * Popup that owns the card views, the share state and both SDK listeners; every update method
 * returns this so calls can be chained after construction.
 */
@Suppress("LeakingThis")
class SharePortraitPopupView(context: Context, var callback: SharePortraitCallback?) :
    FullScreenPopupView(context),
    View.OnClickListener {
    /**
     * Local path of the last saved card image, taken from the saved Uri; qqShareImage shares this
     * path, so a save has to happen before a QQ share.
     */
    private var imageFilePath: String? = ""
    /**
     * Becomes true after the first successful saveFile and is never reset, so later type 3
     * requests reuse imageFilePath instead of saving again.
     */
    private var isSaveToFile: Boolean = false
    /**
     * Marks that the pending WeChat result belongs to a Moments share; the success listener uses
     * it to fire the festival event once and then clears it.
     */
    var isShareToFg: Boolean = false
    private var coverUrl: String = ""
    private var shareUrl: String = ""
    private var shareQrCode: ImageView? = null
    private var shareWorkImg: ImageView? = null
    private var shareUserAvatar: ImageView? = null
    private var shareTips: TextView? = null
    private var shareTitle: TextView? = null
    private var shareContentView: View? = null
    /**
     * Created on first access, so a popup that never touches QQ never builds the Tencent instance.
     */
    private val tx: Tencent by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.melberix.lunar.qq.fileprovider")
    }
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
    }

    interface SharePortraitCallback {
        fun onFinish()
        fun onShowMc()
        fun checkPermission(type: Int)
        fun onSuccess()
        fun onFail()
        fun onCancel()
    }

    /**
     * Registered with the WechatManager singleton, which holds one result listener at a time; a
     * WeChat result reaches this popup only while this object is the one registered.
     */
    private val wxShareListener = object : IshareResult {
        override fun onSuccess(p0: String?) {
            callback?.onSuccess()
            if (isShareToFg) {
                // Only Moments shares report event 107 to FestivalPopManager. The flag is cleared
                // afterwards so a later chat share does not report it again.
                FestivalPopManager.instance.activityEventhappen(context, 107)
                isShareToFg = false
            }
        }

        override fun onCancel(p0: String?) {
            isShareToFg = false
            callback?.onCancel()
        }

        override fun onFailure(p0: String?) {
            isShareToFg = false
            callback?.onFail()
        }
    }
    /**
     * Receives QQ results through Tencent.onActivityResultData in onActivityResult and forwards
     * them to the callback; warnings are ignored.
     */
    private val qqShareListener = object : IUiListener {
        override fun onComplete(v: Any?) {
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

    override fun getImplLayoutId(): Int = R.layout.cc_share_portrait

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cc_share_wx).setOnClickListener(this)
        findViewById<View>(R.id.cc_share_wx_fg).setOnClickListener(this)
        findViewById<View>(R.id.cc_share_qq).setOnClickListener(this)
        findViewById<View>(R.id.cc_share_file).setOnClickListener(this)
        findViewById<View>(R.id.cc_close).setOnClickListener(this)
        findViewById<View>(R.id.cc_creation_center).setOnClickListener(this)
        // The view found here is the region captured as a bitmap for every share and save.
        shareContentView = findViewById(R.id.cc_share_layout)
        shareWorkImg = findViewById(R.id.cc_share_image)
        shareQrCode = findViewById(R.id.cc_qr_img)
        shareUserAvatar = findViewById(R.id.cc_user_portrait)
        shareTitle = findViewById(R.id.cc_works_name)
        shareTips = findViewById(R.id.cc_works_tips)
        val comicPopImg = findViewById<ImageView>(R.id.cc_comic_pop_img)
        comicPopImg!!.load(R.mipmap.cc_share_comic_pop_contents, radius = dimen(R.dimen.dp_10))
        val qrCodeInfo = findViewById<FontTextView>(R.id.cc_qr_code_info)
        // Posted so the pad resizing runs after layout, when width and height hold measured
        // values; before layout they would be zero and every scaled size would collapse.
        shareContentView?.post {
            if (ScreenUtils.isPad(context)) {
                // 平板
                val shareLayoutAspectRatio =
                    ScreenUtils.getScreenWidth().toFloat() / ScreenUtils.getScreenHeight()
                shareContentView?.let {
                    // The card is set to 80% of its measured width, and its height is derived from
                    // the screen's width-to-height ratio. For example, a 1000 px card on a
                    // 1600x2560 screen gives a ratio of 0.625, so the size becomes 800x1280.
                    val lp = it.layoutParams
                    if (lp is ConstraintLayout.LayoutParams) {
                        lp.width = (it.width * 0.8).toInt()
                        lp.height = (lp.width / shareLayoutAspectRatio).toInt()
                        it.layoutParams = lp
                    }
                }
                // 漫画宣传区域
                comicPopImg?.let { img ->
                    val its = img.layoutParams as ConstraintLayout.LayoutParams
                    its.width = (img.width * 0.8).toInt()
                    img.layoutParams = its
                }
                // 用户头像
                shareUserAvatar?.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).run {
                        leftMargin = dimen(R.dimen.dp_16)
                        it.layoutParams = this
                    }
                }
                // 作品名称
                shareTitle?.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).run {
                        endToEnd = R.id.cc_comic_pop_img
                        rightMargin = dimen(R.dimen.dp_16)
                        it.layoutParams = this
                    }
                }
                // 作者昵称
                shareTips?.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).run {
                        endToEnd = R.id.cc_comic_pop_img
                        rightMargin = dimen(R.dimen.dp_16)
                        it.layoutParams = this
                    }
                }
                // 作品缩略图
                shareWorkImg?.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).run {
                        // Shrinks the cover thumbnail to 70% in both directions; for example,
                        // 300x400 becomes 210x280.
                        width = (it.width * 0.7).toInt()
                        height = (it.height * 0.7).toInt()
                        it.layoutParams = this
                    }
                }
                qrCodeInfo.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).run {
                        marginStart = dimen(R.dimen.dp_35)
                        it.layoutParams = this
                    }
                }
                // qrcode
                shareQrCode?.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).run {
                        marginEnd = dimen(R.dimen.dp_35)
                        it.layoutParams = this
                    }
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Registers the WeChat listener each time the card is shown, so results go to this popup
        // rather than to an earlier holder of the singleton slot.
        WechatManager.getInstance().setIshareResult(wxShareListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
        // Clears the slot only while it still holds this popup's listener, so a listener set by
        // another component is left in place.
        if (WechatManager.getInstance().ishareResult === wxShareListener) {
            WechatManager.getInstance().setIshareResult(null)
        }
        shareContentView?.isDrawingCacheEnabled = false
    }

    override fun onClick(v: View?) {
        // Each share button passes a different type code to checkPermission. The QQ button skips
        // the network check, and close and creation-centre go straight to the callback.
        when (v?.id) {
            R.id.cc_share_wx -> {
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.cc_network_error))
                    return
                }
                callback?.checkPermission(2)
            }
            R.id.cc_share_wx_fg -> {
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.cc_network_error))
                    return
                }
                callback?.checkPermission(1)
            }
            R.id.cc_close -> {
                callback?.onFinish()
            }
            R.id.cc_share_file -> {
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.cc_network_error))
                    return
                }
                callback?.checkPermission(3)
            }
            R.id.cc_share_qq -> callback?.checkPermission(4)
            R.id.cc_creation_center -> callback?.onShowMc()
            else -> {}
        }
    }

    /**
     * Returns early, without storing either URL, if onCreate has not found the views yet. A null
     * argument keeps the previously stored URL. The branch choice uses the coverUrl argument, not
     * the field.
     */
    fun updateWorkImgAndQrCode(bitmap: Bitmap?, coverUrl: String?, shareUrl: String?): SharePortraitPopupView {
        val shareWorkImg = shareWorkImg ?: return this
        this.shareUrl = shareUrl ?: this.shareUrl
        this.coverUrl = coverUrl ?: this.coverUrl
        // A bitmap takes priority. Otherwise an empty cover shows the default image, an http cover
        // is loaded remotely, and anything else is treated as a local file path and base64-encoded
        // before Glide loads it.
        when {
            bitmap != null -> {
                Glide.with(context)
                    .load(bitmap)
                    .centerCrop()
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(dimen(R.dimen.dp_12))
                        )
                    )
                    .error(R.drawable.cc_default_draw_img)
                    .into(shareWorkImg)
            }
            coverUrl.isNullOrEmpty() -> {
                Glide.with(context)
                    .load(R.drawable.cc_default_draw_img)
                    .centerCrop()
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(dimen(R.dimen.dp_12))
                        )
                    )
                    .error(R.drawable.cc_default_draw_img)
                    .into(shareWorkImg)
            }
            coverUrl.startsWith("http") -> {
                GlideUtils.loadShare(coverUrl, shareWorkImg, dimen(R.dimen.dp_12))
            }
            else -> {
                runCatching {
                    Glide.with(context)
                        .asBitmap()
                        .centerCrop()
                        .load(CommonUtil.encodeBase64File(false, coverUrl))
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(dimen(R.dimen.dp_12))
                            )
                        )
                        .error(R.drawable.cc_default_draw_img)
                        .into(shareWorkImg)
                }.onFailure {
                    MLog.d("SharePortraitPopupView", "作品封面加载异常")
                }
            }
        }
        // The QR code is built asynchronously from a short link when the conversion returns a
        // non-empty one. An empty short URL, a failure or a network error falls back to the full
        // URL. A null shareUrl or a null observable leaves the QR image unchanged.
        runCatching {
            shareUrl?.let { url ->
                ShortLinkUtil.convertToShortLink(url)?.subscribe(object : CommonSubcriber<ShortLink>() {
                    override fun onSuccess(data: ShortLink?) {
                        createQrCode(data?.shortUrl?.takeIf { it.isNotEmpty() } ?: url)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        // 短链转换失败用原链接生成二维码
                        createQrCode(url)
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        // 网络异常，用原链接生成二维码
                        createQrCode(url)
                    }
                })
            }
        }.onFailure {
            MLog.d("SharePortraitPopupView", "二维码生成失败")
            shareQrCode?.load(R.drawable.cc_default_draw_img)
        }
        return this
    }

    /**
     * Renders a black QR bitmap of dp_80 size with CodeUtils and shows it with rounded corners.
     */
    fun createQrCode(url: String) {
        val avatar = CodeUtils.createQRCode(url, dimen(R.dimen.dp_80), Color.BLACK)
        shareQrCode?.load(
            avatar,
            placeholder = R.drawable.cc_share_default_qrcode_img,
            radius = dimen(R.dimen.dp_10)
        )
    }

    /**
     * Type 1 starts a WeChat share, type 2 a Moments share, type 3 a save followed by a QQ share,
     * and type 4 a save to the gallery; any other type does nothing and never invokes function.
     */
    fun continueExecute(type: Int, function: (Boolean) -> Unit) {
        when (type) {
            1 -> wxShareImage(function)
            2 -> wxFgShareImage(function)
            // After any successful save (type 3 or 4), isSaveToFile stays true, so type 3 skips saving and
            // shares the last saved imageFilePath.
            3 -> if (!isSaveToFile) {
                saveFile(type, function)
            } else {
                qqShareImage(function)
            }
            4 -> saveFile(type, function)
        }
    }

    /**
     * Reports true to function as soon as WeChat is found installed, before the mini program share
     * is sent. The actual result arrives later through wxShareListener.
     */
    fun wxShareImage(function: (Boolean) -> Unit) {
        var isHttp = false
        shareContentView?.isDrawingCacheEnabled = true
        val bitmap = shareContentView?.drawingCache
        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.cc_wx_not_install))
            function(false)
            return
        }
        WXImageObject(bitmap)
        function(true)
        // An http cover is passed as a web image with an empty local path. Otherwise the cover
        // file is base64-encoded and passed as the local image with an empty web path.
        isHttp = !TextUtils.isEmpty(coverUrl) && coverUrl.startsWith("http")
        val originalId = getMiniProgramName()
        val path = "/pages/webview/main?target=${shareUrl?.encode()}"
        // The description inserts the cached user's full name; if no user info is cached, the
        // string template renders null.
        val desc = "点击试玩${MelbeRixHelper.getCachedUserInfo()?.fullname}的编程作品"
        val imagePath = if (isHttp) "" else ShareManager.encodeBase64File(
            false,
            coverUrl
        ) // 分享的图片路径
        val webImagePath = if (isHttp) coverUrl else ""
        NewWxShareUtil.shareMiniProgram(originalId, path, desc, "", webImagePath, imagePath)
        shareContentView?.isDrawingCacheEnabled = false
    }

    /**
     * Sends the captured card as an image to the Moments scene. isShareToFg is set before sending
     * so the success listener can recognise this share.
     */
    fun wxFgShareImage(function: (Boolean) -> Unit) {
        shareContentView?.isDrawingCacheEnabled = true
        val bitmap = shareContentView?.drawingCache
        WechatManager.getInstance().setIshareResult(wxShareListener)
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.cc_wx_not_install))
            function(false)
            return
        }
        function(true)
        isShareToFg = true

        val img = WXImageObject(bitmap)

        val msg = WXMediaMessage()
        msg.mediaObject = img
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id of the request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // 设置分享去朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        wxApi.sendReq(req)
        shareContentView?.isDrawingCacheEnabled = false
    }

    /**
     * Shares the file at imageFilePath as a QQ image through the current activity. function gets
     * true only if shareToQQ does not throw, and the share result itself arrives later through
     * onActivityResult.
     */
    fun qqShareImage(function: (Boolean) -> Unit) {
        if (!tx.isQQInstalled(context.applicationContext)) {
            toastError(string(R.string.cc_qq_not_install))
            function(false)
            return
        }
        val params = Bundle()
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageFilePath)
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
        runCatching {
            tx.shareToQQ(ActivityUtils.get().currentActivity, params, qqShareListener)
            function(true)
        }.onFailure {
            MLog.d("SharePortraitPopupView", "分享 QQ 失败")
            function(false)
        }
    }

    /**
     * Saves the card as a JPEG at quality 75 under a nemo/ name with a millisecond timestamp. If
     * the view has no drawing cache, it returns without calling function and leaves the cache
     * enabled.
     */
    fun saveFile(type: Int, function: (Boolean) -> Unit) {
        shareContentView?.isDrawingCacheEnabled = true
        val drawingCache = shareContentView?.drawingCache ?: return
        // 保存图片
        val mUri = FileHelper.saveImage(context, drawingCache, "nemo/" + System.currentTimeMillis() + ".jpg", 75)
        imageFilePath = UriUtils.getPathFromUri(context, mUri)
        shareContentView?.isDrawingCacheEnabled = false
        // 保存图片到手机相册
        if (imageFilePath != null) {
            isSaveToFile = true
            if (drawingCache != null && !drawingCache.isRecycled) {
                drawingCache.recycle()
            }
            // Type 3 goes on to the QQ share with the new path. Any other type broadcasts a media
            // scan so the gallery lists the file, then shows a success toast.
            if (type == 3) {
                qqShareImage(function)
            } else {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = mUri
                context.sendBroadcast(intent)
                toastSuccess(string(R.string.cc_save_success))
                function(true)
            }
        } else {
            toastError(string(R.string.cc_save_failed))
            function(false)
            if (drawingCache != null && !drawingCache.isRecycled) {
                drawingCache.recycle()
            }
        }
    }

    /**
     * Appends to the title's current text, so calling this twice repeats the sentence. The three
     * spans cover their pieces exactly: 3 characters in the first colour, 5 in bold, and 12 in the
     * colour again. It also hides the tips line.
     */
    fun updateSimpleTitle(): SharePortraitPopupView {
        shareTitle?.maxLines = 2
        shareTitle?.append(
            SpannableString("我在 ").apply {
                setSpan(
                    ForegroundColorSpan(
                        color(
                            R.color.cc_text_color_h1
                        )
                    ), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        )
        shareTitle?.append(
            SpannableString("星河创作坊").apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        )
        shareTitle?.append(
            SpannableString(" 创作了一个编程作品哦！").apply {
                setSpan(
                    ForegroundColorSpan(
                        color(
                            R.color.cc_text_color_h1
                        )
                    ), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        )
        return setShareTipsGone()
    }

    fun updateUserAvatar(url: String?): SharePortraitPopupView {
        shareUserAvatar?.load(
            url,
            placeholder = R.mipmap.cc_login_default_user_icon,
            circle = true
        )
        return this
    }

    /**
     * Replaces the whole title text and limits it to one line, unlike the two-line sentence built
     * by updateSimpleTitle.
     */
    fun updateShareTitle(title: String): SharePortraitPopupView {
        shareTitle?.maxLines = 1
        shareTitle?.text = title
        return this
    }

    fun updateShareTips(tips: String): SharePortraitPopupView {
        shareTips?.visibility = View.VISIBLE
        // Shows the tips line and inserts tips into the cc_share_nickname format string.
        shareTips?.text = String.format(string(R.string.cc_share_nickname), tips)
        return this
    }

    fun setShareTipsGone(): SharePortraitPopupView {
        shareTips?.visibility = View.GONE
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 拉起QQ分享之后的结果回调
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
    }

    /**
     * Shows or hides the creation-centre entry and two related text views together, based on
     * whether the viewer is the author.
     */
    fun updateMcEntrance(isUserSelf: Boolean): SharePortraitPopupView {
        findViewById<View>(R.id.cc_creation_center).visibility = if (isUserSelf) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_cc_author_name).visibility = if (isUserSelf) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.cc_share_tips).visibility = if (isUserSelf) View.VISIBLE else View.GONE
        return this
    }

    companion object {}
}
