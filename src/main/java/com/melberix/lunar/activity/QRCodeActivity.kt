/*
 * Runs a QR code scanning screen: once the camera permission check finishes, a BorderScanFragment
 * is attached, and each code it reads, from the camera or a picked album image, is passed to
 * decodeResult. decodeResult checks the network and the cached user, expands short links, and
 * sends the content by its mode. Depending on the mode it asks QRCodeVM to load the target, opens
 * a web page, or launches a course detail screen. Routed codes close the screen after 500 ms,
 * while rejected codes show a popup and resume scanning after 2 s. Both kinds of delayed task run
 * on mDelayHandler, which onDestroy clears.
 */
package com.melberix.lunar.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.melberix.cvscan.fragment.BorderScanFragment
import com.melberix.lunar.util.NetUtils as NetworkUtils
import com.melberix.lunar.R
import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.bean.QrCodeResult
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.coursemodule.data.CourseMode
import com.melberix.lunar.decode
import com.melberix.lunar.goWeb
import com.melberix.lunar.pop.showContentAndOneBtnPop
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.util.TransformShortLinkUtil
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.color
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.viewmodel.QRCodeVM
import com.melberix.utils.util.CuActivityUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 扫一扫
 */
open class QRCodeActivity : AppCompatActivity() {
    /**
     * Set in onCreate; every use goes through ?. so a missing instance just skips that lookup and
     * its finish callback.
     */
    private var mViewModel: QRCodeVM? = null
    private var rxPermissions: RxPermissions? = null

    /**
     * 延迟执行的任务，页面销毁时统一移除
     */
    val mDelayHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Built once when the activity is constructed, but requested only when the user taps the album
     * entry.
     */
    private val needPermissions: Array<String> = buildImagePermissions()

    /**
     * Built on first access, so the listener and styling are applied once and the same fragment
     * instance is reused by every later replace and continueScanQrCode call.
     */
    val scanFragment by lazy {
        BorderScanFragment().apply {
            // A result that arrives while a health reminder screen is on top is dropped, and the
            // fragment is told to continue 500 ms later, so the code is read again once that
            // screen is gone.
            setAnalyzeListener { result ->
                if (isShowingHealthPop()) {
                    this@QRCodeActivity.mDelayHandler.postDelayed({
                        continueScanQrCode()
                    }, 500)
                    return@setAnalyzeListener
                }
                MLog.d("QRCodeActivity", "qr code scan onScanResultCallback result = $result")
                decodeResult(result)
            }
            albumVisiblity(true)
            setAlbumClickListener { openLocalImg() }
            // The same colour is used for the laser line and the album label.
            val color = color(cn.melberix.cv.imview.R.color.color_FF5B57)
            setLaserColor(color)
            setAlbumTextColor(color)
            setAlbumIconRes(R.drawable.gallery)
        }
    }

    /**
     * The view model is fetched before initData because the permission check there can attach the
     * scanner, whose results reach decodeResult and call into mViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is always hidden, but the navigation bar only where the device has one;
        // init() applies the configured flags.
        val bar = ImmersionBar.with(this)
        hideStatusBar()
        if (hasNavigationBar) {
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        bar.init()
        window.setBackgroundDrawable(null)
        setContentView(getLayoutId())
        mViewModel = ViewModelProvider(this).get(QRCodeVM::class.java)
        initData()
        initListener()
        // Must run after setContentView, because findViewById needs the inflated layout.
        StatusBarUtil.setMarginSmart(this, findViewById(R.id.qrCodeIvBack))
    }

    /**
     * Any layout returned by an override must still contain qrCodeIvBack and flScanView, since
     * onCreate and showScanView look them up.
     */
    open fun getLayoutId(): Int = R.layout.activity_qr_code

    fun initData() {
        rxPermissions = RxPermissions(this)
        getPermission()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.qrCodeIvBack)
            .setOnClickListener { finish() }

    }

    /**
     * replace keeps a single scanner in flScanView even if this is called again.
     * commitAllowingStateLoss still commits when the permission callback arrives after state has
     * been saved.
     */
    fun showScanView() {
        supportFragmentManager.beginTransaction()
            .apply {
                replace(R.id.flScanView, scanFragment)
                commitAllowingStateLoss()
            }
    }

    /**
     * 拿摄像头权限
     */
    fun getPermission() {
        RequestPermissionHelper.checkPermission(
            activity = this,
            title = "开启摄像头",
            content = "开启相机权限才能使用扫码功能哦",
            permissions = arrayOf(Manifest.permission.CAMERA)
        ) {
            // A refusal only shows a toast; the scanner is attached in both cases.
            if (!it) {
                toastError("请先打开相机权限")
            }
            showScanView()
        }
    }

    @SuppressLint("RestrictedApi")
    fun decodeResult(content: String?, needTransformUrl: Boolean = true) {
        // Without a network the screen stays open and scanning resumes after 2 s.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toastError(R.string.str_net_err_try_agin)
            mDelayHandler.postDelayed({
                scanFragment.continueScanQrCode()
            }, 2000)
            return
        }
        // Without a cached user the screen closes at once and nothing is scheduled.
        if (MelbeRixHelper.getCachedUserInfo() == null) {
            toastError(R.string.token_error)
            finish()
            return
        }
        if (content != null) {
            // A short link is resolved asynchronously and decoded again on the UI thread with
            // needTransformUrl = false, so the resolved URL is never expanded a second time. A
            // null or empty resolution ends handling here.
            if (needTransformUrl && TransformShortLinkUtil.isShortLink(content)) {
                TransformShortLinkUtil.transformShortLink(content) { realUrl ->
                    if (!realUrl.isNullOrEmpty()) runOnUiThread {
                        decodeResult(realUrl, needTransformUrl = false)
                    }
                }
                return
            }
        }
        // The mode is taken from the raw content so that kids links and share links can be sent on
        // before the full decode.
        val mode = QrCodeUtil.decodeQrCodeGetMode(content)
        when {
            content?.contains(QrCodeUtil.KIDS_SHARE_URL_OLD) == true || mode == "KIDS" -> {
                mViewModel?.getKidsInfo(content) {
                    mDelayHandler.postDelayed({
                        finish()
                    }, 500)
                }
                return
            }
            // A share URL is handled here only when its source parameter is Scan and
            // handleScanLunarShare accepts it; otherwise it falls through to the generic decode
            // below.
            content?.contains(QrCodeUtil.LUNAR_SHARE_URL) == true && mode in QrCodeUtil.LUNAR_SHARE_TYPE_SET -> {
                val uri = Uri.parse(content)
                if (uri?.getQueryParameter("source") == "Scan") {
                    if (handleScanLunarShare(
                            uri?.getQueryParameter("action"),
                            uri?.getQueryParameter("data")
                        )
                    ) {
                        return
                    }
                }
            }
        }
        // Content that cannot be decoded, including null content, gets the unsupported-code popup
        // and scanning resumes after 2 s.
        val result = QrCodeUtil.decodeQrCodeResult(content)
        if (result == null) {
            showErrorPop(R.string.unsupported_qrcode)
            mDelayHandler.postDelayed({
                scanFragment.continueScanQrCode()
            }, 2000)
            return
        }
        // Branches that return have already scheduled their own finish. The rest fall through to
        // the 2 s resume at the end.
        when (result.mode) {
            "PYTHON" -> {
                mViewModel?.getPythonInfo(result.data) {
                    mDelayHandler.postDelayed({
                        finish()
                    }, 500)
                }
            }
            "MIAOCODE" -> {
                mViewModel?.getMCodeInfo(result.data) {
                    mDelayHandler.postDelayed({
                        finish()
                    }, 500)
                }
            }
            "CMH5" -> {
                goWeb(this, result.data.decode())
                mDelayHandler.postDelayed({
                    finish()
                }, 500)
                return
            }
            "CMH5_HORIZONTAL" -> {
                goWeb(this, result.data.decode(), share = true, isForceOrientationLands = true)
                mDelayHandler.postDelayed({
                    finish()
                }, 500)
                return
            }
            "LABORATORY" -> {
                goWeb(this, "https://activity.app.example/app/platfrom", false, false, false)
                mDelayHandler.postDelayed({
                    finish()
                }, 500)
                return
            }
            "NEMO", "VIDEO" -> {
                mViewModel?.getVideoInfo(
                    result.data,
                    this
                ) {
                    mDelayHandler.postDelayed({
                        finish()
                    }, 500)
                }
            }
            "KIDS" -> {
                mViewModel?.getKidsInfo(content) {
                    mDelayHandler.postDelayed({
                        finish()
                    }, 500)
                }
            }
            "COURSE" -> {//编程课
                // toLong throws for non-numeric data such as "abc". The error is caught and
                // logged, and the screen still closes after 500 ms.
                try {
                    MLog.d("QRCodeActivity", "跳转到课程详情, courseId = ${result.data}")
                    SensorsCustomReport.courseVisit("扫一扫")
                    BaseCourseDetailActivityV2.launch(
                        this,
                        "扫一扫",
                        arrayListOf(
                            CourseDownloadRelativeBean(
                                result.data.toLong(),
                                mode = CourseMode.TYPE_PRE_VIEW,
                                isAiTutor = result.isKnAiTutor
                            )
                        )
                    )

                } catch (e: Throwable) {
                    MLog.d("QRCodeActivity", "跳转失败")
                }
                mDelayHandler.postDelayed({
                    finish()
                }, 500)
            }
            "LIVEROOM" -> {//直播课
                val parts = if (URLUtil.isNetworkUrl(result.data)) {
                    val uri = Uri.parse(result.data)
                    "${uri.getQueryParameter("roomId")}&${uri.getQueryParameter("courseId")}"
                } else {
                    result.data
                }
                // For URL data this check always passes, since the built string contains "&".
                if (parts.isNotBlank()) {
                    if (MelbeRixHelper.isLogin()) {
                        jumpCourseLiveDetail(this, QrCodeResult(data = parts, mode = result.mode))
                    } else {
                        router(this, Uri.parse("melberix://lunar/course/detail?courseId=$parts"))
                    }

                }
                // Closes at once, so the 2 s resume posted below is removed by onDestroy before it
                // can run.
                finish()
            }
            else -> {
                showErrorPop(R.string.unsupported_qrcode)
                mDelayHandler.postDelayed({
                    scanFragment.continueScanQrCode()
                }, 2000)
                return
            }
        }
        // For branches that close after 500 ms, this 2 s task is usually cleared by onDestroy
        // first. It fires only if the screen is still open by then.
        mDelayHandler.postDelayed({
            scanFragment.continueScanQrCode()
        }, 2000)
    }

    /**
     * Resolves the string resource and delegates to the String overload; the popup can only be
     * closed with its button.
     */
    fun showErrorPop(@StringRes res: Int) {
        showErrorPop(resources.getString(res))
    }

    fun showErrorPop(message: String) {
        showContentAndOneBtnPop(
            context = this,
            content = message,
            btnText = "知道了",
            dismissOnTouchOutside = false
        )
    }

    /**
     * Returns true only when action is knShare or cppShare and data is non-empty. In that case the
     * screen is finished before routing to the business link. For example, action knShare with
     * empty data returns false, so the caller falls back to generic decoding.
     */
    fun handleScanLunarShare(action: String?, data: String?): Boolean {
        return if (action == "knShare") {
            if (TextUtils.isEmpty(data)) false else {
                finish()
                router(this, "melberix://lunar/business?action=knShare&data=${data}")
                true
            }
        } else if (action == "cppShare") {
            if (TextUtils.isEmpty(data)) false else {
                finish()
                router(this, "melberix://lunar/business?action=cppShare&data=${data}")
                true
            }
        } else {
            false
        }
    }

    /**
     * 打开本地图库
     */
    fun openLocalImg() {
        RequestPermissionHelper.checkPermission(
            activity = this,
            title = "需要读写权限",
            content = "打开相册需要读写权限",
            permissions = needPermissions
        ) { result ->
            if (result) {
                // The photo is handed to the scanner fragment only after the read permissions are
                // granted.
                scanFragment.startPhotoCode()
            } else {
                toastError("无访问权限，访问本地图片失败")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending finish and resume task, so none of them runs against a destroyed
        // activity or its fragment.
        mDelayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 判断栈顶页面是否为健康管理的提醒页面
     */
    fun isShowingHealthPop(): Boolean {
        // Compares the top activity's class name with the two reminder screens; any exception
        // counts as not showing.
        return try {
            when (CuActivityUtils.getTopActivity()?.javaClass?.name) {
                "com.melberix.healthmanager.ui.HealthManagerCoverActivity",
                "com.melberix.healthmanager.ui.HealthManagerDialogActivity",
                -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }


    companion object {
        /**
         * The data is expected as "roomId&courseId". For "r1&42" it gives roomId r1 and courseId
         * 42. For "r1&null" or "r1" the courseId falls back to 0, and a missing first part gives a
         * null roomId.
         */
        fun jumpCourseLiveDetail(ctx: Context, qrCodeResult: QrCodeResult) {
            val list = qrCodeResult.data.split("&")
            val roomId = list.getOrNull(0)
            val courseId = list.getOrNull(1)?.toLongOrNull() ?: 0L
            MLog.d("QRCodeActivity", "跳转到直播课程详情, roomId = $roomId courseId = $courseId")
            BaseCourseDetailActivityV2.launch(
                ctx,
                "扫一扫",
                arrayListOf(
                    CourseDownloadRelativeBean(
                        courseId = courseId,
                        roomId = roomId,
                        lessonType = 1,
                        mode = CourseMode.TYPE_SCAN_LIVE
                    )
                )
            )

        }
    }


}
