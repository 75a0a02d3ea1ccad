/*
 * Builds a full-screen share card (work image, QR code, avatar, title, tips) and shares a snapshot
 * of it to a WeChat chat, WeChat Timeline or QQ, or saves it to the gallery. Callers fill the card
 * through chained update methods that return the popup. A button tap first asks the host through
 * checkPermission with a code; the host then calls continueExecute with that code and a result
 * function. Share outcomes come back through wxShareListener (via the WechatManager singleton) and
 * qqShareListener, and are forwarded to callback. QQ needs a saved file first, so isSaveToFile and
 * fileName carry that state from saveFile to qqShareImage.
 */
package com.melberix.lunar.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.share.interfaces.IshareResult

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melberix.live.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.CommonUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ShortLinkUtil
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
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
 * callback is set to null in onDestroy, so any share result that arrives after the popup is
 * destroyed reaches no one.
 */
class ShareLandscapePopupView(
    context: Context,
    var callback: ShareLandscapeCallback?
) : FullScreenPopupView(context), View.OnClickListener {
    /**
     * continueExecute uses the same codes that onClick passes to checkPermission: 1 WeChat chat, 2
     * WeChat Timeline, 3 QQ, 4 save to album.
     */
    interface ShareLandscapeCallback {
        fun onSuccess()
        fun onCancel()
        fun onFail()
        fun onFinish()
        fun checkPermission(permissionType: Int)
    }

    companion object {}

    /**
     * Lazy, so the WeChat API object is only created the first time a WeChat share checks for the
     * app or sends a request.
     */
    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID") }
    /**
     * Lazy QQ SDK instance; the third argument is the FileProvider authority string the SDK is
     * given for file access.
     */
    private val tx: Tencent by lazy {
        Tencent.createInstance(
            "YOUR_QQ_APP_ID", context,
            "com.melberix.lunar.qq.fileprovider"
        )
    }
    /**
     * The drawing cache of this view is the bitmap that is shared or saved, so the card layout
     * inside it is exactly what the recipient sees.
     */
    private var shareContentView: View? = null
    private var shareWorkImg: ImageView? = null
    private var shareQrCode: ImageView? = null
    private var shareUserAvatar: ImageView? = null
    private var shareTitle: TextView? = null
    private var shareTips: TextView? = null
    /**
     * Stays false until a save succeeds; after that, QQ requests skip saving and share the last
     * saved file.
     */
    private var isSaveToFile = false
    /**
     * Holds a relative path like "nemo/<millis>.jpg" while saving, then the saved content URI
     * string, which qqShareImage parses.
     */
    private var fileName: String = ""

    /**
     * 微信分享操作回调
     */
    private val wxShareListener: IshareResult = object : IshareResult {
        override fun onSuccess(result: String?) {
            callback?.onSuccess()
        }

        override fun onCancel(result: String?) {
            callback?.onCancel()
        }

        override fun onFailure(result: String?) {
            callback?.onFail()
        }
    }

    /**
     * QQ分享操作回调
     */
    private val qqShareListener = object : IUiListener {
        override fun onComplete(o: Any?) {
            callback?.onSuccess()
        }

        override fun onError(e: UiError?) {
            callback?.onFail()
        }

        override fun onCancel() {
            callback?.onCancel()
        }

        // Warnings are ignored and do not reach callback.
        override fun onWarning(warningCode: Int) {}
    }

    /**
     * All five buttons share this popup's onClick; the content views are looked up once here and
     * cached in the nullable fields.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.share_close).setOnClickListener(this)
        findViewById<View>(R.id.share_wechat).setOnClickListener(this)
        findViewById<View>(R.id.share_wechat_fg).setOnClickListener(this)
        findViewById<View>(R.id.share_qq).setOnClickListener(this)
        findViewById<View>(R.id.share_save_album).setOnClickListener(this)
        shareContentView = findViewById(R.id.share_content_view)
        shareWorkImg = findViewById(R.id.share_work_img)
        shareQrCode = findViewById(R.id.share_qr_code)
        shareUserAvatar = findViewById(R.id.share_user_avatar)
        shareTitle = findViewById(R.id.share_title)
        shareTips = findViewById(R.id.share_tips)
    }

    override fun getImplLayoutId() = R.layout.layout_share_landscape_popup_view

    /**
     * Rebinds on every show, because WechatManager holds a single listener that another holder may
     * have replaced.
     */
    override fun onShow() {
        super.onShow()
        //微信分享绑定监听器
        WechatManager.getInstance().ishareResult = wxShareListener
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
        // Clears the singleton only if it still points at this popup's listener, so a listener set
        // by another popup stays in place.
        if (WechatManager.getInstance().ishareResult === wxShareListener) {
            WechatManager.getInstance().ishareResult = null
        }
        // Turns the drawing cache off so the cached snapshot bitmap is not kept after the popup
        // closes.
        shareContentView?.isDrawingCacheEnabled = false
    }

    /**
     * The three share buttons check the network before asking for permission; saving to the album
     * is local and skips that check.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.share_close -> callback?.onFinish()
            R.id.share_wechat -> {
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.module_mine_network_error_tip))
                    return
                }
                //分享到微信聊天会话
                callback?.checkPermission(1)
            }
            R.id.share_wechat_fg -> {
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.module_mine_network_error_tip))
                    return
                }
                //分享到微信朋友圈
                callback?.checkPermission(2)
            }
            R.id.share_qq -> {
                if (!NetworkHelper.isConnect(context)) {
                    toastError(string(R.string.module_mine_network_error_tip))
                    return
                }
                //QQ分享图片需要保存在本地，之后才能分享
                callback?.checkPermission(3)
            }
            R.id.share_save_album -> {
                //保存分享图到相册
                callback?.checkPermission(4)
            }
        }
    }

    /**
     * 更新简单标题
     */
    fun updateSimpleTitle(): ShareLandscapePopupView {
        //设置最大行数
        shareTitle?.maxLines = 2
        // Each span's end index equals its segment's length (3, 5, 12), so every span covers its
        // whole appended piece; append keeps any text already in the view.
        shareTitle?.append(SpannableString("我在 ").apply {
            setSpan(ForegroundColorSpan(color(R.color.colorPrimary)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        shareTitle?.append(SpannableString("星火小课堂").apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        shareTitle?.append(SpannableString(" 创作了一个编程作品哦！").apply {
            setSpan(ForegroundColorSpan(color(R.color.colorPrimary)), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        // The simple title is shown without tips, so this hides them and returns the popup for
        // chaining.
        return setShareTipsGone()
    }

    /**
     * 更新作品和二维码
     */
    fun updateWorkImgAndQrCode(
        bitmap: Bitmap?,
        buzzIcon: String?,
        url: String?
    ): ShareLandscapePopupView {
        // Returns at once when the view is missing, which also skips the QR code step below.
        val wrokImg = shareWorkImg ?: return this
        //加载某个本地Bitmap
        if (bitmap != null) {
            wrokImg.load(
                bitmap,
                placeholder = R.mipmap.lunar_live_module_mine_share_work_banner,
                centerCrop = true,
                radius = ScreenUtils.dp2px(12f)
            )
        } else if (!buzzIcon.isNullOrEmpty()) {
            // Source order: an in-memory bitmap wins, then a path starting with "http" (which also
            // matches https) loads from the network, any other non-empty value is read as a local
            // file, and an empty value shows the default banner.
            if (buzzIcon.startsWith("http")) {
                //网络路径直接加载
                GlideUtils.loadShare(buzzIcon, wrokImg, dimen(R.dimen.dp_12))
            } else {
                //加载本地路径
                try {
                    // The local file is turned into Base64 data by CommonUtil before Glide loads
                    // it; load errors show the default banner, and exceptions thrown while
                    // building the request are only logged.
                    Glide.with(context)
                        .asBitmap()
                        .centerCrop()
                        .load(CommonUtil.encodeBase64File(false, buzzIcon))
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(dimen(R.dimen.dp_12))
                            )
                        )
                        .error(R.mipmap.lunar_live_module_mine_share_work_banner)
                        .into(wrokImg)
                }catch (e:Throwable){
                    MLog.d("ShareLandscapePopupView", "作品封面加载异常")
                }
            }
        } else {
            //加载默认图
            Glide.with(context)
                .load(R.mipmap.lunar_live_module_mine_share_work_banner)
                .centerCrop()
                .apply(
                    RequestOptions().transform(
                        CenterCrop(), RoundedCorners(dimen(R.dimen.dp_12))
                    )
                )
                .error(R.mipmap.lunar_live_module_mine_share_work_banner)
                .into(wrokImg)
        }
        try {
            // A null url leaves the QR view as it is; if convertToShortLink returns null, the safe
            // call skips the request and no QR code is drawn.
            if (url != null) {
                //获取短链并生成二维码
                ShortLinkUtil.convertToShortLink(url)?.subscribe(object : CommonSubcriber<ShortLink>() {
                    override fun onSuccess(data: ShortLink?) {
                        //短链
                        val shortUrl = data?.shortUrl?.takeIf { it.isNotEmpty() } ?: url
                        createQrCode(shortUrl)
                    }

                    override fun onFailure(exceptionCode: String, expMsg: String) {
                        //失败使用原链接
                        createQrCode(url)
                    }

                    override fun onNetError(netCode: String, msg: String) {
                        //失败使用原链接
                        createQrCode(url)
                    }
                })
            }
        }catch (e: Throwable){
            // Only exceptions thrown while starting the short-link request land here; the default
            // QR icon is shown in place of a code.
            MLog.d("ShareLandscapePopupView", "二维码生成失败")
            shareQrCode?.load(R.mipmap.lunar_live_module_mine_default_qr_code_icon)
        }
        return this
    }

    fun createQrCode(url: String) {
        // Encodes the text in black at the pixel size of dp_57 and shows it with dp_6 rounded
        // corners.
        val bitmap = CodeUtils.createQRCode(
            url, dimen(R.dimen.dp_57), Color.BLACK
        )
        shareQrCode?.load(
            bitmap,
            placeholder = R.mipmap.lunar_live_module_mine_default_qr_code_icon,
            radius = dimen(R.dimen.dp_6)
        )
    }

    /**
     * The host calls this after the permission from checkPermission is granted; function receives
     * true when the share or save was started and false when it was not. Unknown codes do nothing.
     */
    fun continueExecute(permissionType: Int, function: (Boolean) -> Unit) {
        when (permissionType) {
            1 -> wxShareImage(function)
            2 -> wxFgShareImage(function)
            3 -> {
                // QQ shares a local file, so the first QQ request goes through saveFile, which
                // then calls qqShareImage itself.
                if(isSaveToFile){
                    //QQ分享图片分享file url
                    qqShareImage(function)
                }else{
                    //保存图片
                    saveFile(permissionType,function)
                }
            }
            4 -> {
                //保存图片
                saveFile(permissionType,function)
            }
        }
    }

    /**
     * 微信分享图片
     */
    fun wxShareImage(function: (Boolean) -> Unit) {
        // Enabling the cache before reading drawingCache makes the view render a bitmap snapshot
        // of the card.
        shareContentView?.isDrawingCacheEnabled = true
        val bmp = shareContentView?.drawingCache
        //微信分享绑定监听器
        WechatManager.getInstance().ishareResult = wxShareListener
        // The listener is bound just above, before this check, so WeChat results reach this popup
        // even when the shareTo request is sent from a later popup state.
        if (!wxApi.isWXAppInstalled) {
            //没有微信
            toastError(string(R.string.module_mine_share_no_wx_hint))
            function(false)
            return
        }
        //微信分享图片
        function(true)
        // The snapshot bitmap is wrapped as an image message; function(true) has already run, so
        // it reports that the request was started, not that the share finished.
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val req = SendMessageToWX.Req()
        // The current time in milliseconds gives each request a distinct transaction id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // WXSceneSession sends to a chat; wxFgShareImage differs only by using WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)
        // The cache is turned off again once the request has been handed to the API.
        shareContentView?.isDrawingCacheEnabled = false
    }

    /**
     * 微信朋友圈分享图片
     */
    fun wxFgShareImage(function: (Boolean) -> Unit) {
        // Same steps as wxShareImage, but the request targets WeChat Timeline.
        shareContentView?.isDrawingCacheEnabled = true
        val bmp = shareContentView?.drawingCache
        //微信分享绑定监听器
        WechatManager.getInstance().ishareResult = wxShareListener

        if (!wxApi.isWXAppInstalled) {
            //没有微信
            toastError(string(R.string.module_mine_share_no_wx_hint))
            function(false)
            return
        }
        //微信分享图片
        function(true)
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Timeline scene posts the image to the user's Moments feed instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        wxApi.sendReq(req)
        shareContentView?.isDrawingCacheEnabled = false
    }

    /**
     * QQ分享图片（分享file uri路径）
     */
    fun qqShareImage(function: (Boolean) -> Unit) {
        // Reports false and returns when QQ is missing.
        if (!tx.isQQInstalled(context.applicationContext)) {
            toastError(string(R.string.module_mine_share_no_qq_hint))
            function(false)
            return
        }
        // A local variable shadowing the view's context is used for resolving the saved URI.
        val context = getContext()
        val uri = Uri.parse(fileName)
        // fileName holds the content URI string from saveFile; FileHelper resolves it to a file
        // path, because the SDK's local image key takes a path.
        val filePath = FileHelper.getUriRealPath(context, uri)
        val params = Bundle()
        //分享本地图片
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath)
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
        // The share runs from the current foreground activity; function(true) only means the SDK
        // call returned without throwing, and the real outcome arrives through qqShareListener.
        try {
            //QQ分享功能
            tx.shareToQQ(
                ActivityUtils.get().currentActivity,
                params,
                qqShareListener
            )
            function(true)
        }catch (e: Throwable){
            MLog.d("ShareLandscapePopupView", "分享 QQ 失败")
            function(false)
        }

    }

    /**
     * 保存图片
     */
    fun saveFile(permissionType:Int,function: (Boolean) -> Unit) {
        // Enables the cache so drawingCache yields the card snapshot to be written to storage.
        shareContentView?.isDrawingCacheEnabled = true
        val bitmap: Bitmap = shareContentView?.drawingCache ?: return
        fileName = "nemo/"+System.currentTimeMillis().toString()+".jpg"
        // FileHelper.saveImage returns a content URI on success and null on failure; the null
        // result drives both branches below.
        val contentUri = FileHelper.saveImage(context, bitmap, fileName, 75)
        // Set only when saving succeeded, so the next QQ request goes straight to
        // qqShareImage.
        isSaveToFile = contentUri != null
        shareContentView?.isDrawingCacheEnabled = false
        if (contentUri != null) {
            fileName = contentUri.toString()
            if (!bitmap.isRecycled) { bitmap.recycle() }
            if(permissionType == 3){
                //保存后直接分享到QQ
                qqShareImage(function)
                return
            }
            //发送一个广播
            val updateIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The media scanner broadcast carries the saved URI so that the gallery can show the
            // new image.
            updateIntent.data = contentUri
            context.sendBroadcast(updateIntent)
            toastSuccess(string(R.string.module_mine_mine_fragment_save_work_success))
            // Code 4 ends here with a success toast and true; code 3 returned earlier into
            // qqShareImage, which reports its own result.
            function(true)
        } else {
            toastError(string(R.string.module_mine_mine_fragment_save_work_failure))
            function(false)
            if (!bitmap.isRecycled) { bitmap.recycle() }
        }
    }

    /**
     * 更新分享者头像
     */
    fun updateUserAvatar(avatar: String?): ShareLandscapePopupView {
        // Loads the avatar as a cropped circle, showing the default avatar drawable as the
        // placeholder.
        shareUserAvatar?.load(avatar, placeholder = R.drawable.livehome_icon_default_user_avatar, circle = true, centerCrop = true)
        return this
    }

    /**
     * 更新Title
     */
    fun updateShareTitle(title: String) :ShareLandscapePopupView{
        // A custom title is limited to one line, unlike the two lines used by updateSimpleTitle,
        // and replaces any existing text.
        shareTitle?.maxLines = 1
        shareTitle?.text = title
        return this
    }

    /**
     * 更新分享的提示语
     */
    fun updateShareTips(tips: String): ShareLandscapePopupView {
        shareTips?.visibility = View.VISIBLE
        // The tips text is inserted into the string resource's format placeholder, and the view is
        // made visible.
        shareTips?.text = String.format(string(R.string.module_mine_share_tips), tips)
        return this
    }

    /**
     * 设置提示语隐藏
     */
    fun setShareTipsGone(): ShareLandscapePopupView {
        shareTips?.visibility = View.GONE
        return this
    }

    /**
     * The QQ SDK returns results through the activity result; passing them to onActivityResultData
     * dispatches them to qqShareListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        /**QQ分享结果回调*/
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
    }
}
