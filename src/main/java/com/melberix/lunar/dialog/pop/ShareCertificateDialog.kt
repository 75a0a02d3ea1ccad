/*
 * Shows a full-screen popup that loads certificate share materials from the server, picks a
 * certificate layout from the certificate's type and fills it in, then lets the user save or share
 * a snapshot of it. onCreate calls initData, whose success builds a map keyed "type-subType" and
 * passes it to initView. initView inflates the certificate, looks up the matching material, sets
 * title, avatar and QR code, and only then wires the four share buttons through initListener.
 * Every share path renders the clShareContent view through its drawing cache. QQ sharing needs a
 * saved file, so it goes through saveFile first, and fileName carries the saved Uri between the
 * two.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.share.interfaces.IshareResult
import com.melberix.lunar.R
import com.melberix.lunar.bean.CertificateResponse
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.data.CertificateBean
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.databinding.DialogShareCertificateBinding
import com.melberix.lunar.encode
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ShortLinkUtil
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.getMiniProgramName
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextView
import com.melberix.share.NewWxShareUtil
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.FileHelper
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * 分享证书
 */
class ShareCertificateDialog(
    context: Context,
    val mData: CertificateBean?,
    val fromWhere: Int
) : FullScreenPopupView(context) {

    /**
     * Bound lazily from popupImplView, so it must not be read before the popup has inflated its
     * implementation layout; onCreate is the earliest point that reaches it.
     */
    private val binding: DialogShareCertificateBinding by lazy { DialogShareCertificateBinding.bind(popupImplView) }

    /**
     * These lookups are lazy, so each findViewById runs once, on first access, and the result is
     * reused afterwards.
     */
    val title by lazy { findViewById<FontTextView>(com.melberix.im.R.id.title) }
    val container by lazy { findViewById<LinearLayout>(R.id.container) }
    val shareContentView by lazy { findViewById<ConstraintLayout>(R.id.clShareContent) }
    val qrCode by lazy { findViewById<ImageView>(R.id.ivShareQrCode) }
    val back by lazy { findViewById<View>(cn.melberix.cv.imview.R.id.back) }

    /**
     * Holds first the relative path handed to FileHelper.saveImage, then the returned Uri string;
     * while it is empty, qqShareImage saves an image before sharing.
     */
    private var fileName = ""

    // 是否已保存本地
    private var isSaveToFile = false

    // 是否已分享朋友圈
    private var isShareToFg = false

    /**
     * Filled from the matched CertificateResponse in initView before generateQrCode and the WeChat
     * mini-program share read it; it stays empty until then.
     */
    private var shareUrl = ""

    private val savePhoto by lazy { findViewById<ImageView>(R.id.ivSavePhoto) }
    private val weChatShare by lazy { findViewById<ImageView>(R.id.ivWechatShare) }
    private val friendShare by lazy { findViewById<ImageView>(R.id.ivFriendShare) }
    private val qqShare by lazy { findViewById<ImageView>(R.id.ivQqShare) }

    /**
     * Permission list checked by RequestPermissionHelper in saveFile before any snapshot is
     * written to storage.
     */
    private val permissions = buildImagePermissions()

    private val tx by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.melberix.lunar.qq.fileprovider")
    }

    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    }

    /**
     * Installed on WechatManager before each WeChat share; every callback ignores the result.
     */
    private val wxShareListener = object : IshareResult {
        override fun onSuccess(msg: String?) { }

        override fun onCancel(msg: String?) { }

        override fun onFailure(msg: String?) { }
    }

    /**
     * Passed to shareToQQ; all four callbacks are empty, so the QQ outcome is not acted on.
     */
    private val qqShareListener = object : IUiListener {

        override fun onWarning(warning: Int) { }

        override fun onComplete(response: Any?) { }

        override fun onError(uiError: UiError?) { }

        override fun onCancel() { }

    }

    /**
     * Starts loading as soon as the popup is created; "testimonials" is the type string sent to
     * obtainCertificate.
     */
    override fun onCreate() {
        super.onCreate()
        initData("testimonials")
    }

    /**
     * Builds the certificate view from mData and the materials in dataMap. If mData is null,
     * nothing is inflated and no share button gets a listener.
     */
    fun initView(dataMap: HashMap<String, CertificateResponse>) {
        binding.back.click {
            dismiss()
        }

        var contentView: View? = null
        mData?.let {
            // Type 1 uses the student layout, 2 and 5 share the competition layout (5 also fills
            // title, address and date), 3 uses the summer layout with course index and ranking, 4
            // uses the course layout with course index; any other type leaves contentView null.
            when (it.type) {
                1 -> {
                    contentView = LayoutInflater.from(context).inflate(R.layout.certificate_student, null)
                    var certificateType = ""
                    when (it.subType) {
                        1 -> certificateType = "源码训练生"
                        2 -> certificateType = "初级源码训练师"
                        3 -> certificateType = "中级源码训练师"
                        4 -> certificateType = "高级源码训练师"
                    }
                    // Phases 2, 3 and 4 pick their own course titles; every other value, including
                    // 1, falls to the else title.
                    when (it.learningPhase) {
                        2 -> {
                            contentView?.findViewById<FontTextView>(R.id.tv_title)?.text = "星航少儿编程初阶课"
                        }
                        3 -> {
                            contentView?.findViewById<FontTextView>(R.id.tv_title)?.text = "星航少儿编程进阶课"
                        }
                        4 -> {
                            contentView?.findViewById<FontTextView>(R.id.tv_title)?.text = "星航少儿编程高阶课"
                        }
                        else -> {
                            contentView?.findViewById<FontTextView>(R.id.tv_title)?.text = "星航少儿编程体验课"
                        }
                    }
                    // A subType outside 1 to 4 leaves the certificate name empty.
                    contentView?.findViewById<FontTextView>(R.id.tv_certificate_name)?.text = certificateType
                }
                2 -> {
                    contentView = LayoutInflater.from(context).inflate(R.layout.certificate_competition, null)
                }
                3 -> {
                    contentView = LayoutInflater.from(context).inflate(R.layout.certificate_summer, null)
                    contentView?.findViewById<FontTextView>(R.id.tv_number)?.text = it.courseIndex.toString()
                    contentView?.findViewById<FontTextView>(R.id.tv_order)?.text = it.ranking.toString()
                }
                4 -> {
                    contentView = LayoutInflater.from(context).inflate(R.layout.certificate_course, null)
                    contentView?.findViewById<FontTextView>(R.id.tv_number)?.text = it.courseIndex.toString()
                }
                5 -> {
                    contentView = LayoutInflater.from(context).inflate(R.layout.certificate_competition, null)
                    contentView?.findViewById<FontTextView>(R.id.tv_competition_name)?.text = it.ceremonyTitle ?: ""
                    contentView?.findViewById<FontTextView>(R.id.tv_location)?.text = it.ceremonyAddress ?: ""

                    // time is in seconds and Date takes milliseconds, so a time of 1,700,000,000
                    // becomes 1,700,000,000,000 ms. The "H:m" pattern does not pad, so 9:05 prints
                    // as 9:5.
                    val date = Date(it.time * 1000)
                    val format = SimpleDateFormat("yyyy年M月d日 H:m")
                    contentView?.findViewById<FontTextView>(R.id.tv_date)?.text = format.format(date)
                }
                else -> {
                }
            }

            (contentView as? ViewGroup)?.let { itv ->

                val avatar = itv.findViewById<ImageView>(R.id.iv_avatar)
                // Every layout except type 5 gets the cached user's full name and a date with a
                // two-digit day; type 5 shows its date in tv_date instead.
                if (it.type != 5) {
                    itv.findViewById<FontTextView>(R.id.fv_name).text = MelbeRixHelper.getCachedUserInfo()?.fullname
                    itv.findViewById<FontTextView>(com.melberix.im.R.id.time).text = SimpleDateFormat("yyyy年M月dd日").format(Date(it.time * 1000))
                }


                // The key uses the same form as initData builds, e.g. type 3 with subType 2 gives
                // "3-2". With no match, no title, QR code, analytics or button listeners are set,
                // so the buttons do nothing.
                dataMap[it.type.toString() + "-" + it.subType.toString()]?.let { data ->
                    shareUrl = data.shareUrl

                    // 设置素材
                    binding.apply {
                        title.text = data.shareText
                        avatar!!.load(data.shareImageUrl)
                        // Reads shareUrl, so it has to run after shareUrl is assigned above.
                        generateQrCode()
                    }

                    // Types 1 and 4 are reported by type alone, all others as "type-subType";
                    // awardExposed follows the same rule for clicks.
                    if (it.type == 1 || it.type == 4) {
                        CmHelper.viewAward(context, it.type.toString(), fromWhere.toString())
                    } else {
                        CmHelper.viewAward(context, it.type.toString() + "-" + it.subType.toString(), fromWhere.toString())
                    }

                    initListener(data)
                    // Each call shrinks the buttons again, so running initView twice on a tablet
                    // would leave them at 0.75 × 0.75 ≈ 56% size.
                    padConfig()
                }
            }
        }

        // -1, -1 is MATCH_PARENT for both width and height; the view is added even when no
        // material matched.
        contentView?.let { binding.certificateContainer.addView(it, -1, -1) }
    }

    /**
     * Every button callback calls awardExposed whatever Boolean it receives, so a click is
     * recorded even when the target app is missing.
     */
    fun initListener(data: CertificateResponse) {

        savePhoto.click {
            // saveFile treats any type other than 3 as a plain save to the gallery with a toast.
            saveFile(4) {
                awardExposed(data)
            }
        }

        weChatShare.click {
            wxShareImage {
                awardExposed(data)
            }
        }

        friendShare.click {
            wxFgShareImage {
                awardExposed(data)
            }
        }

        qqShare.click {
            qqShareImage {
                awardExposed(data)
            }
        }
    }

    /**
     * On tablets, shrinks the four share icons to 75% of their layout size and scales their labels
     * by 75% visually, without changing the labels' layout size.
     */
    fun padConfig() {
        if (ScreenUtils.isPad(context)) {
            reduceSize(savePhoto, 0.75f)
            reduceSize(weChatShare, 0.75f)
            reduceSize(friendShare, 0.75f)
            reduceSize(qqShare, 0.75f)
            binding.tvSavePhoto.scaleX = 0.75f
            binding.tvSavePhoto.scaleY = 0.75f
            binding.tvWechat.scaleX = 0.75f
            binding.tvWechat.scaleY = 0.75f
            binding.tvFriends.scaleX = 0.75f
            binding.tvFriends.scaleY = 0.75f
            binding.tvQq.scaleX = 0.75f
            binding.tvQq.scaleY = 0.75f
        }
    }

    /**
     * Multiplies and truncates the explicit size, e.g. 120 px becomes 90 px. MATCH_PARENT (-1)
     * becomes -0.75 and then 0, while WRAP_CONTENT (-2) becomes -1.5 and then -1, so the scaling
     * holds only for fixed pixel sizes.
     */
    fun reduceSize(view: View, scale: Float) {
        val params = view.layoutParams
        params.height = (params.height * scale).toInt()
        params.width = (params.width * scale).toInt()
        view.layoutParams = params
    }

    fun awardExposed(data: CertificateResponse) {
        if (data.type == 1 || data.type == 4) {
            CmHelper.clickShareAward(context, data.type.toString(), fromWhere.toString())
        } else {
            CmHelper.clickShareAward(context, data.type.toString() + "-" + data.subType.toString(), fromWhere.toString())
        }
    }

    /**
     * Turns the drawing cache off in case a share left it enabled.
     */
    override fun onDestroy() {
        super.onDestroy()
        shareContentView.isDrawingCacheEnabled = false
    }

    /**
     * The popup inflates this layout into popupImplView, which binding then binds.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share_certificate
    }

    /**
     * The request runs on the io scheduler and results come back on the main thread, so initView
     * can touch views. Failures are only logged and leave the dialog without a certificate.
     * Duplicate type-subType pairs keep the last entry.
     */
    fun initData(type: String) {
        RetrofitManager.get().create(CommonService::class.java)
            .obtainCertificate(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubcriber<List<CertificateResponse>>() {
                override fun onFailure(code: String?, message: String?) {
                    Log.d("ShareCertificateDialog", "onFailure: $message")
                }

                override fun onNetError(code: String?, message: String?) {
                    Log.d("ShareCertificateDialog", "onNetError: $message")
                }

                override fun onSuccess(data: List<CertificateResponse>?) {
                    Log.d("ShareCertificateDialog", "onSuccess: $data")
                    val users = HashMap<String, CertificateResponse>()
                    data?.forEach {
                        users[it.type.toString() + "-" + it.subType.toString()] = it
                    }
                    initView(users)
                }
            })
    }

    /**
     * Shares a WeChat mini-program card whose path embeds the encoded shareUrl and whose thumbnail
     * is the snapshot. The callback gets true before the share is sent, so it reports an attempt,
     * not the outcome.
     */
    fun wxShareImage(function: (Boolean) -> Unit) {
        shareContentView.isDrawingCacheEnabled = true
        WechatManager.getInstance().ishareResult = wxShareListener
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.wechat_not_install))
            function(false)
        } else {
            function(true)
            NewWxShareUtil.shareMiniProgram(
                getMiniProgramName(),
                "/pages/webview/main?target=${shareUrl.encode()}",
                "点击试玩${MelbeRixHelper.getCachedUserInfo()?.fullname}的编程作品",
                "",
                shareContentView.drawingCache,
                ""
            )
            // The cache is enabled only long enough to read the bitmap passed to the share.
            shareContentView.isDrawingCacheEnabled = false
        }
    }

    /**
     * Only sets the flag; wxFgShareImage is the one place in this class that sets it as well.
     */
    fun setShareToFg(isShareToFg: Boolean) {
        this.isShareToFg = isShareToFg
    }

    /**
     * Posts the snapshot to the WeChat timeline. The current time in ms becomes the transaction
     * id, and the bitmap is captured before the install check.
     */
    fun wxFgShareImage(function: (Boolean) -> Unit) {
        shareContentView.isDrawingCacheEnabled = true
        val img = shareContentView.drawingCache
        WechatManager.getInstance().ishareResult = wxShareListener
        if (!wxApi.isWXAppInstalled) {
            toastError(string(R.string.wechat_not_install))
            function(false)
        } else {
            function(true)
            isShareToFg = true

            val imageObject = WXImageObject(img)
            val msg = WXMediaMessage()
            msg.mediaObject = imageObject

            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            wxApi.sendReq(req)

            shareContentView.isDrawingCacheEnabled = false
        }
    }

    /**
     * With no saved image, saveFile(3) saves one and calls back into this method with fileName
     * set. Once fileName is non-empty, later QQ shares reuse that image without saving again.
     */
    fun qqShareImage(function: (Boolean) -> Unit) {
        if (tx.isQQInstalled(context.applicationContext)) {
            if (fileName == "") {
                saveFile(3, function)
                return
            }

            // The QQ image key takes a local file path, so the stored Uri string is resolved to a
            // real path first.
            val imagePath = FileHelper.getUriRealPath(context, Uri.parse(fileName))
            val params = Bundle().apply {
                putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath)
                putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            }

            // An exception from shareToQQ reports false; true only means the request was handed to
            // QQ.
            kotlin.runCatching {
                tx.shareToQQ(ActivityUtils.get().currentActivity, params, qqShareListener)
                function(true)
            }.onFailure {
                MLog.d("ShareCertificateDialog", "分享 QQ 失败")
                function(false)
            }
        } else {
            toastError(string(R.string.qq_not_install))
            function(false)
        }
    }

    /**
     * Checks permissions against the top activity; once granted, it snapshots the view, saves it
     * as JPEG at quality 75 under a timestamped name and keeps the Uri in fileName. If permission
     * is denied or no bitmap exists, the callback is never invoked.
     */
    fun saveFile(type: Int, function: (Boolean) -> Unit) {
        val activity = ActivityUtils.get().topActivity

        RequestPermissionHelper.checkPermission(
            activity,
            "需要读写文件权限",
            "分享图片需要文件读写权限哦",
            permissions
        ) { isGranted ->
            if (isGranted) {
                shareContentView.isDrawingCacheEnabled = true

                val img = shareContentView.drawingCache ?: return@checkPermission
                fileName = "nemo/${System.currentTimeMillis()}.jpg"
                val uri = FileHelper.saveImage(context, img, fileName, 75)
                isSaveToFile = true
                shareContentView.isDrawingCacheEnabled = false
                uri?.let {
                    fileName = it.toString()
                    // The bitmap is recycled once it has been written, on both the success and the
                    // failure branch.
                    if (!img.isRecycled) {
                        img.recycle()
                    }
                    // Type 3 continues into the QQ share; any other type asks the media scanner to
                    // index the new file and reports success.
                    if (type == 3) {
                        qqShareImage(function)
                    } else {
                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply { data = it })
                        toastSuccess(string(R.string.share_img_save_to_file))
                        function(true)
                    }
                } ?: also {
                    toastError(string(R.string.save_image_failure))
                    function(false)
                    if (!img.isRecycled) {
                        img.recycle()
                    }
                }
            }
        }
    }

    /**
     * Encodes with UTF-8, high error correction and zero margin at the dp_100 size. It tries to
     * shorten shareUrl first and uses the short URL only when non-empty; on failure or network
     * error it encodes the full shareUrl. If convertToShortLink returns null, no QR code is drawn.
     */
    fun generateQrCode() {
        kotlin.runCatching {
            val hashMap: MutableMap<EncodeHintType, Any> = mutableMapOf()
            hashMap[EncodeHintType.CHARACTER_SET] = "utf-8"
            hashMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hashMap[EncodeHintType.MARGIN] = 0
            ShortLinkUtil.convertToShortLink(shareUrl)?.subscribe(object : CommonSubcriber<ShortLink>() {
                override fun onFailure(code: String?, message: String?) {
                    val qrcode = CodeUtils.createQRCode(
                        shareUrl,
                        dimen(com.melberix.live.R.dimen.dp_100), null, 0f, hashMap, Color.BLACK
                    )
                    qrCode.load(qrcode)
                }

                override fun onNetError(code: String?, message: String?) {
                    val qrcode = CodeUtils.createQRCode(
                        shareUrl,
                        dimen(com.melberix.live.R.dimen.dp_100), null, 0f, hashMap, Color.BLACK
                    )
                    qrCode.load(qrcode)
                }

                override fun onSuccess(data: ShortLink?) {
                    val path = data?.shortUrl?.takeIf { it.isNotEmpty() } ?: shareUrl
                    val qrcode = CodeUtils.createQRCode(
                        path,
                        dimen(com.melberix.live.R.dimen.dp_100), null, 0f, hashMap, Color.BLACK
                    )
                    qrCode.load(qrcode)
                }
            })
        }.onFailure {
            MLog.d("ShareCertificateDialog", "二维码生成失败")
        }
    }

    /**
     * Declares no members.
     */
    companion object {}
}
