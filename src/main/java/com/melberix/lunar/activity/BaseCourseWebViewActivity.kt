/*
 * Hosts a course web page in a MelberixWeb view and connects it to native features. initData reads
 * the launch intent, which carries either a router uri or a parcelled CourseWebBean. It resolves
 * course step data from CourseDataCache, sets up the header and bottom bars, and registers the JS
 * bridge objects and web clients before loading the start URL. The page calls into native code
 * through the DsbridgeApi listener for sensors, the recorder, title styling, sharing, screen
 * recording and uploads. Native code answers through callWebMethod's postMessage handler and
 * EventBus subscribers. Flags set by page callbacks, such as isCloseAll, needShowTips, backUrl,
 * isUploadOldProtocol and isNeedReload, are read later by back navigation, onResume and the upload
 * events, and a timer restarts the screen without X5 if an X5 page never starts loading.
 */
package com.melberix.lunar.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

import cn.melberix.android.account.util.DeviceInformationUtil
import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.MelberixWebConfig
import cn.melberix.ui.web.client.CmWebChromeClient
import cn.melberix.ui.web.client.CmWebViewClient
import cn.melberix.ui.web.client.ICMCustomViewCallback
import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.core.OnReturnValue
import cn.melberix.ui.web.expand.CmFileChooserParams
import cn.melberix.ui.web.expand.CmWebResourceRequest
import cn.melberix.ui.web.expand.ReceiveWebError
import cn.melberix.ui.web.expand.WebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb

import com.callera.cutils.util.LogUtils
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.customview.FrameImageView
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.bean.TiltMsg
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.bean.CourseAtta
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.bean.PythonEntryBean
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.bean.WebTitleConfig
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.data.CREATION_TYPE_SET
import com.melberix.lunar.coursemodule.data.KidsWorkIdCacheHelper
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.coursemodule.data.PythonWorkIdCacheHelper
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.event.InstallPermissionResult
import com.melberix.lunar.event.KNWorkSaveEV
import com.melberix.lunar.event.OpenPhotoWorkEv
import com.melberix.lunar.event.PythonWorkSaveEV
import com.melberix.lunar.event.UpdateVideoPunchStatusEvent
import com.melberix.lunar.event.WebLoginEvent
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.http.DiscoveryNetUtil
import com.melberix.lunar.http.DsbridgeApi
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.KidsActivity
import com.melberix.lunar.util.Accelerometer
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.getReportCourseData
import com.melberix.lunar.util.DebugUploadUtils
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.load
import com.melberix.lunar.util.MicUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.color
import com.melberix.lunar.util.string
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.SDCardUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.removeStatusPadding
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.setDialogWindow
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.DsbrigeViewV22
import com.melberix.lunar.webview.InterceptRequestHelper
import com.melberix.lunar.webview.OldJs
import com.melberix.lunar.webview.WebLifecycleTrack
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.CuThreadUtils
import com.melberix.utils.util.CuUrlUtils
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.HandlerUtil
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.StatusBarUtil
import com.tencent.smtt.sdk.URLUtil
import com.tencent.tauth.Tencent

import java.net.URL
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract base for the phone and pad course web screens; the companion launchers pick
 * PadCourseWebViewActivity or CourseWebViewActivity, and subclasses can react to page padding
 * requests through modifyHorizontalPadding.
 */
abstract class BaseCourseWebViewActivity : BaseActivity2() {

    private var guideLineBottomStatusBar: Guideline? = null
    private var dialog: Dialog? = null
    /**
     * Receives what-coded messages from the mic and accelerometer once they are handed this
     * handler, and turns each into a web call; created in initUtil, and pending messages are
     * dropped in onDestroy.
     */
    var handler: HandlerUtil<Activity>? = null
    private var accelerometer: Accelerometer? = null
    private var id: String? = null
    private var uri: Uri? = null
    private var courseWebContent: MelberixWeb? = null
    private var courseWebHeadBack: ImageView? = null
    private var courseWebHeadContent: TextView? = null
    private var courseWebHeadClose: ImageView? = null
    private var courseWebWrap: ConstraintLayout? = null
    private var courseWebViewWrap: View? = null
    private var courseWebHeadBg: View? = null
    private var courseWebBottomQuit: ImageView? = null
    private var courseWebBottomBg: View? = null
    private var courseWebBottomReplay: ImageView? = null
    private var courseWebBottomEdit: ImageView? = null
    private var courseWebLoadView: LoadView2? = null
    private var webTitle: String? = null
    private var courseWebFullscreen: FrameLayout? = null
    /**
     * Recorder driven by toggleRecorder; it gets the handler above so its volume readings reach
     * the page, and it is shut down in onDestroy.
     */
    val mic = MicUtils()
    private var ivVirtualKeyboard: ImageView? = null
    private var courseWebBean: CourseWebBean? = null
    private var videoWidth: Int = 0
    private var courseDetailLink: CourseDetailLink? = null
    private var currentNormalStep: NormalDetailStep? = null
    private var pageTitle = ""
    /**
     * Last header title taken from the page in onReceivedTitle; stays "" until a title passes the
     * filters there.
     */
    var curPageTitle = ""

    private var mCustomView: View? = null
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until onActivityResult
     * with request 100 answers it, then it is cleared so each chooser request is answered once.
     */
    private var mFilePathCallback: ICmValueCallback<Array<Uri>?>? = null
    /**
     * Non-null while a fullscreen custom view from the page is shown; onShowCustomView uses it to
     * detect a second request while one is already open.
     */
    private var mCustomCallback: ICMCustomViewCallback? = null
    /**
     * Set from the page through JavaScriptLoadingInterface's onLoadFinished.
     */
    private var isLoadFinish = false
    private var isLoadFail = false
    /**
     * When set by the page's closeAll callback, realGoBack finishes the screen at once instead of
     * walking web history.
     */
    private var isCloseAll = false
    /**
     * Makes authorizedDomainName capture only the host of the first request seen by
     * shouldInterceptRequest.
     */
    private var isGetAuthorizedDomainName = false
    /**
     * Becomes true once the page styles the header through modifyNativeTitle; after that
     * onPageFinished no longer hides the header background.
     */
    private var isModifyTitleInvoke = false
    /**
     * When true, initWebView appends " MELBERIX_WEBVIEW" to the user agent.
     */
    private var fromKnPlayer = false
    /**
     * Read by specialLinkNextButtonText; when false that callback returns an empty label.
     */
    private var needContinueStudy = false
    /**
     * Latest Python save event from onBackHeaderPyEV; jumpToScreenRecord uses its workId and
     * workName only when both cache lookups give 0.
     */
    private var pyWorkSaveEV: PythonWorkSaveEV? = null
    /**
     * Latest KN save event from onBackHeaderEV, used the same way as pyWorkSaveEV for the type 17
     * / editor 6 path.
     */
    private var knWorkSaveEV: KNWorkSaveEV? = null
    /**
     * Prompt text from closeAll; when non-empty, back navigation shows a dialog with it before
     * leaving.
     */
    private var needShowTips: String? = null
    /**
     * URL from closeAll that the dialog's exit button loads instead of going back; cleared after
     * one use.
     */
    private var backUrl: String? = null
    /**
     * Created by the page's beginNativeTrack call and fed onResume, onPause and onDestroy; stays
     * null until the page asks for tracking.
     */
    private var webLifecycleTrack: WebLifecycleTrack? = null

    override fun contentViewId(): Int = R.layout.activity_courst_web_view

    /**
     * Falls back to an empty string when the launcher did not put a "viewName" extra (the router
     * launcher does not).
     */
    override fun viewName(): String = intent.getStringExtra("viewName") ?: ""

    /**
     * When non-null, added as "toolUserAgent" to the JSON returned by getAppMobileRequest.
     */
    var currentUA: String? = null

    /**
     * Looks up every view by raw numeric id; initData calls it first, because all later setup
     * works on these fields and a missing view just leaves its field null, so the ?. calls skip
     * it.
     */
    private fun findViews() {
        guideLineBottomStatusBar = findViewById<Guideline>(2131363407)
        courseWebContent = findViewById<MelberixWeb>(2131362773)
        courseWebBottomReplay = findViewById<ImageView>(2131362771)
        courseWebHeadBg = findViewById<View>(2131362776)
        courseWebHeadBack = findViewById<ImageView>(2131362775)
        courseWebHeadContent = findViewById<TextView>(2131362778)
        courseWebWrap = findViewById<ConstraintLayout>(2131362782)
        courseWebViewWrap = findViewById<View>(2131362781)
        courseWebHeadClose = findViewById<ImageView>(2131362777)
        ivVirtualKeyboard = findViewById<ImageView>(2131363683)
        courseWebLoadView = findViewById<LoadView2>(2131362780)
        courseWebBottomQuit = findViewById<ImageView>(2131362770)
        courseWebBottomEdit = findViewById<ImageView>(2131362769)
        courseWebFullscreen = findViewById<FrameLayout>(2131362774)
        courseWebBottomBg = findViewById<View>(2131362768)
    }

    /**
     * Runs setup in a fixed order: views, intent extras, course step data, handler and sensors,
     * web view and bridge, listeners, header style, and only then the first loadUrl, so the bridge
     * and clients are in place before any page code runs.
     */
    override fun initData() {
        findViews()
        StatusBarUtil.setStatusBarDark(this, false, 0)
        SensorsTimerReport.trackPageLoadStart("video_check_in")
        val status = CuBarUtils.getStatusBarHeight()
        // The guideline offset is the status bar height, so the header sits below the status bar;
        // it is left as laid out when the reported height is 0 or less.
        status.takeIf { it > 0 }?.let { guideLineBottomStatusBar?.setGuidelineBegin(it) }
        // A missing extra counts as a router launch; only the two CourseWebBean launchers in the
        // companion put false here.
        from_router = intent.getBooleanExtra("FROM_ROUTER", true)
        needContinueStudy = intent.getBooleanExtra("need_continue_study", false)
        //课程id
        val courseId = intent.getLongExtra("course_id", 0)
        //课程数据
        val courseData = CourseDataCache.getCourseData(courseId)
        // When no cached course data exists for course_id (0 if the extra is absent),
        // courseDetailLink stays null and the edit button and screen recording fall back to the
        // fields of courseWebBean.
        courseDetailLink = courseData?.run {
            CourseDataCache.createCourseDetailLink(courseId, completeCourseLinkId)
        }
        fromKnPlayer = intent.getBooleanExtra("fromKnPlayer", false)

        // Router launch: the page URL is whatever follows "url=" in the uri string, the header is
        // hidden, and the bottom bar is shown without the edit button.
        if (from_router) {
            uri = intent.getParcelableExtra<Uri>("uri")
            id = intent.getStringExtra("id")
            webTitle = intent.getStringExtra("title")
            courseWebBean = CourseWebBean(url = getUrlFormRouter("$uri"), showBottom = true)
            showHead(false, false)
            showBottom(true, false)
        } else {
            // Normal launch: head and bottom visibility come from the parcelled bean, and each
            // flag counts as false when the bean or the flag is missing.
            courseWebBean = intent.getParcelableExtra("courseWebBean")
            showHead(courseWebBean?.showHead ?: false, courseWebBean?.showBack ?: false)
            showBottom(courseWebBean?.showBottom ?: false)
        }
        // initNewCourseData must follow the courseDetailLink lookup above, and initWebView must
        // follow the bean assignment because DsbridgeApi receives courseWebBean when it is built.
        initNewCourseData()
        initUtil()
        initWebView()
        initListener()
        changeUI()
        val startUrl = courseWebBean?.url.orEmpty()
        // isHostNotPassed gives false for a URL it cannot parse, so an empty or malformed start
        // URL still gets cookies and is passed to loadUrl as is; a blocked host loads about:blank
        // instead.
        val startHostNotPassed = isHostNotPassed(startUrl)
        if (!startHostNotPassed) {
            synCookies(startUrl)
        }

        // logBeforeLoad starts the X5 white-screen timer, so it has to run before loadUrl;
        // onPageStarted cancels that timer.
        logBeforeLoad()
        courseWebContent?.loadUrl(if (startHostNotPassed) "about:blank" else startUrl)
        // The loading dialog stays up until hideLoading runs from onPageFinished or
        // onReceivedError.
        showLoading()
        if (from_router) {
            CmHelper.sendPlayerVisitEvent(
                this,
                id.orEmpty(),
                VideoDetailActivity.TITLE.orEmpty(),
                uri?.getQueryParameter("workId").orEmpty()
            )
        }

        // Kids lessons keep the bottom bar but hide the replay button; INVISIBLE keeps its space
        // in the layout.
        if (courseWebBean?.isKids == true) {
            //Kids班级隐藏
            courseWebBottomReplay?.visibility = View.INVISIBLE
        }
        // Homework video (3) and study report (6) pages start a load timer that hideLoading
        // finishes, and attach a lifecycle observer whose lambdas read courseWebBean and
        // courseDetailLink each time they are called, so they see the current values rather than
        // copies taken here.
        if (courseWebBean?.linkType == 3
            || courseWebBean?.linkType == 6
        ) {
            getReportType()?.let { SensorsTimerReport.trackPageLoadStart(it) }
            val courseReportHelper = ClassBoardReportHelper(
                courseDetailCallback = {
                    ClassBoardReportHelper.CourseReportInfo(
                        termId = courseWebBean?.termId,
                        courseId = courseWebBean?.courseId,
                        currentLinkId = courseWebBean?.linkId,
                    )
                },
                heartbeatIntervalCallback = { courseDetailLink?.staticCourse?.heartbeatInterval }
            )
            lifecycle.addObserver(courseReportHelper)
        }
    }

    /**
     * Any parse failure, such as an empty string or a missing scheme, makes runCatching return
     * false, which callers treat as an allowed host.
     */
    private fun isHostNotPassed(url: String): Boolean {
        return runCatching {
            InterceptRequestHelper.checkHostNotPassed(URL(url).host)
        }.getOrDefault(false)
    }

    private fun getUrlFormRouter(url: String): String {
        val tag = "url="
        val urlIndex = url.indexOf(tag)
        if (urlIndex == -1) return ""
        return url.substring(urlIndex + tag.length)
    }

    //根据类型改变标题栏样式
    private fun changeUI() {
        // Types 3 and 6 get a white header with a black back icon and dark title text; only type 6
        // also pushes the web content below the header.
        when (courseWebBean?.linkType) {
            6, 3 -> {
                courseWebHeadBg?.setBackgroundResource(com.melberix.live.R.color.white)
                courseWebHeadBack?.setImageResource(R.mipmap.img_back_black)
                courseWebHeadContent?.setTextColor(color(R.color.color_ff1f1f1f))
                if (courseWebBean?.linkType == 6) {
                    moveDownWebContent()
                }
            }
            else -> {
            }
        }
    }

    //web内容移到标题栏下方
    private fun moveDownWebContent() {
        // Rebuilds the constraints from the current layout, detaches the web wrapper's top and
        // re-anchors it to the bottom of the header background; it does nothing if any of the
        // three views is missing, and it also switches the status bar to dark mode.
        val wrap = courseWebWrap
        val viewWrap = courseWebViewWrap
        val headBg = courseWebHeadBg
        if (wrap == null || viewWrap == null || headBg == null) {
            return
        }
        ConstraintSet().apply {
            clone(wrap)
            clear(viewWrap.id, ConstraintSet.TOP)
            connect(viewWrap.id, ConstraintSet.TOP, headBg.id, ConstraintSet.BOTTOM)
            applyTo(wrap)
        }

        StatusBarUtil.setStatusBarDark(this, true, 0)
    }

    /**web全屏*/
    private fun webContentFillWindow() {
        // Reverses moveDownWebContent by anchoring the web wrapper's top to the parent's top so
        // the page runs under the header; the status bar mode is left unchanged.
        val wrap = courseWebWrap
        val viewWrap = courseWebViewWrap
        if (wrap == null || viewWrap == null) {
            return
        }
        ConstraintSet().apply {
            clone(wrap)
            clear(viewWrap.id, ConstraintSet.TOP)
            connect(viewWrap.id, ConstraintSet.TOP, wrap.id, ConstraintSet.TOP)
            applyTo(wrap)
        }
    }

    override fun onResume() {
        // Web views showing a URL that contains "unit-study-report" are never paused or resumed
        // here, so such pages keep running while the screen is in the background.
        val isStudyReport = courseWebBean?.url?.contains("unit-study-report") == true
        if (!isStudyReport) {
            courseWebContent?.currentWebView?.onResume()
        }
        // Sends RESUME_PLAYER to the page through postMessage before the base class resumes.
        resumePlayerSound()
        super.onResume()
        webLifecycleTrack?.onResume(courseWebContent)
        // The "isShareBack" preference is a one-shot flag: if it is set, a share coin is requested
        // for every link type except 3, and the flag is reset so the next resume does not request
        // again.
        if (SPUtil.getInstance().getBoolean("isShareBack")) {
            courseWebBean?.run {
                if (linkType != 3) {
                    CatCoinManager.instance.requestCatCoin(this@BaseCourseWebViewActivity, "share", courseId)
                }
            }
            SPUtil.getInstance().put("isShareBack", false)
        }
        // Reloads only when the page has not turned refreshing off (isNeedRefreshWhenBack, default
        // true) and this screen opened something that set isNeedReload; the flag is cleared first
        // so one return gives one reload.
        if (isNeedRefreshWhenBack && isNeedReload) {
            isNeedReload = false
            courseWebContent?.reload()
        }
    }

    /**
     * Maps the link type to the page-load report key; a null result turns off both the load timer
     * in initData and the finish report in hideLoading.
     */
    private fun getReportType(): String? {
        return when (courseWebBean?.linkType) {
            3 -> {
                "homework_video"
            }
            6 -> {
                "study_report"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Mirrors onResume: study-report pages are not paused, and PAUSE_PLAYER is sent to the page
     * before the base class pauses.
     */
    override fun onPause() {
        val isStudyReport =
            courseWebBean?.url != null && courseWebBean?.url?.contains("unit-study-report") == true
        if (!isStudyReport) {
            courseWebContent?.currentWebView?.onPause()
        }
        pausePlayerSound()
        super.onPause()
        webLifecycleTrack?.onPause(courseWebContent)
    }

    /**
     * Tears down the web view first, then the network helper, mic, sensor and handler queue, so no
     * queued sensor message reaches a destroyed page. It also dismisses the loading dialog and
     * leaves EventBus before super; the shared companion link and the white-screen timer are
     * cleared afterwards.
     */
    override fun onDestroy() {
        courseWebContent?.let { clearWebView(it) }
        discoveryNetUtil.dispose()
        mic.onDestroy()
        mic.stopRecording()
        accelerometer?.stopSensor()
        handler?.removeCallbacksAndMessages(null)
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        detailLink = null
        webLifecycleTrack?.onDestroy()
        stopCheckWhiteScreen()
    }

    /**
     * On API 26 and above, if the web view's client is a DsbrigeViewV22, its destroy runs before
     * the content itself is cleared.
     */
    private fun clearWebView(content: MelberixWeb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (content.currentWebView.getCmWebViewClient() as? DsbrigeViewV22)?.destroy()
        }
        content.clearWebView()
    }

    /**
     * System back goes through goBack, so closeAll flags, the exit prompt and web history are
     * honoured; the base back behaviour runs only from checkBack.
     */
    override fun onBackPressed() {
        goBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 10086 with RESULT_OK is passed on to EventBus subscribers as
        // InstallPermissionResult(1).
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            EventBus.getDefault().post(InstallPermissionResult(1))
        }

        // A successful result whose component is the QQ AssistActivity counts as a finished share
        // and requests a coin, except for link type 3.
        if (resultCode == Activity.RESULT_OK && data?.component?.className == "com.tencent.connect.common.AssistActivity") {
            courseWebBean?.run {
                if (linkType != 3) {
                    CatCoinManager.instance.requestCatCoin(this@BaseCourseWebViewActivity, "share", courseId)
                }
            }
        }

        // Answers the chooser opened by openPhoto: no result Intent gives an empty array, an
        // Intent without a uri gives null, and otherwise a single-element array is returned.
        if (requestCode == 100) {
            if (mFilePathCallback != null) {
                if (data != null) {
                    val result = data.data
                    mFilePathCallback?.onReceiveValue(if (null != result) arrayOf(result) else null)
                } else {
                    mFilePathCallback?.onReceiveValue(arrayOf())
                }
                mFilePathCallback = null
            }
        }
    }

    /**
     * A login made in the web flow reloads the page so it picks up the new session.
     */
    @Subscribe
    fun onEventArrive(event: WebLoginEvent) {
        LogUtils.d("web login")
        courseWebContent?.reload()
    }

    //是否使用旧协议上传
    @Volatile
    private var isUploadOldProtocol = true

    /**
     * Reload address stored by jumpToScreenRecord; the old upload protocol appends the uploaded
     * video path to it.
     */
    private var newReloadUrl = ""

    //接受通知, 视频刷新
    @Subscribe
    fun onEventArrive(event: ReloadFilePunchEvent) {
        // Only video check-in pages (link type 3) react to uploaded files.
        if (courseWebBean?.linkType != 3) {
            return
        }
        if (isUploadOldProtocol) {
            val newUrl = newReloadUrl + "&videoSrc=" + event.fileUrls.getOrNull(0)?.path.orEmpty()
            CMLog.createCustomLog()
                .addIndex("newUrl", newUrl)
                .commitLogAndException("视频打卡上传", "旧视频打卡")
            courseWebContent?.loadUrl(newUrl)
            courseWebContent?.postDelayed({ toastSuccess(R.string.native_upload_success) }, 500)
        } else { //新的协议, 将上传结果通知h5
            // New protocol: every uploaded file becomes an object with "url" and "type", and the
            // whole array is passed as one JSON string to the page handler
            // videoPunchCardDidUploadFile.
            val jsonArray = JSONArray()
            event.fileUrls.forEach {
                val item = JSONObject()
                item.put("url", it.path)
                item.put("type", it.type)
                jsonArray.put(item)
            }
            courseWebContent?.callHandler("videoPunchCardDidUploadFile", arrayOf<Any?>(jsonArray.toString()))
            CMLog.createCustomLog()
                .addIndex("jsonArray", jsonArray.toString())
                .commitLogAndException("视频打卡上传", "新视频打卡")
        }
    }

    /**
     * Overwritten in initData from the "FROM_ROUTER" extra before anything reads it.
     */
    private var from_router = true
    /**
     * Step whose work is shown; filled from showCommentStepId in initNewCourseData and passed on
     * as stepId to the editors.
     */
    private var currentStepId = "" //上传作品的stepId
    /**
     * Picks currentNormalStep from the link's step list. With a showCommentStepId it is the step
     * with that id, which may be null. Without one, editor type 6 first tries a creation step
     * whose kitten detail reports isGuideWork() == 1, and editor type 2 tries the same with the
     * Python detail. Otherwise the first creation-type step is used; without link data nothing is
     * chosen.
     */
    private fun initNewCourseData() {
        val linkData = courseDetailLink ?: return
        currentStepId = linkData.staticLink?.showCommentStepId.orEmpty()
        MLog.d("CourseWebViewActivity", "showCommentId = $currentStepId")
        CMLog.createCustomLog()
            .add("showCommentId", currentStepId)
            .addIndex("studyUrl", courseWebBean?.url.orEmpty())
            .add("type", linkData.linkType.toString())
            .commitLog("进入视频打卡")
        if (currentStepId.isEmpty()) {
            if (linkData.staticCourse?.editorType == 6) {
                val localDetailStep =
                    linkData.staticLink?.normalDetail?.stepList?.find {
                        val isKnGuide = it.kittenNDetail?.isGuideWork() == 1
                        CREATION_TYPE_SET.contains(it.type) && isKnGuide
                    }
                if (localDetailStep != null) {
                    currentNormalStep = localDetailStep
                    return
                }
            }
            if (linkData.staticCourse?.editorType == 2) {
                val localDetailStep =
                    linkData.staticLink?.normalDetail?.stepList?.find {
                        val isPythonGuide = it.pythonDetail?.isGuideWork() == 1
                        CREATION_TYPE_SET.contains(it.type) && isPythonGuide
                    }
                if (localDetailStep != null) {
                    currentNormalStep = localDetailStep
                    return
                }
            }
            val creationStep = linkData.staticLink?.normalDetail?.stepList?.find {
                CREATION_TYPE_SET.contains(it.type)
            }
            if (creationStep != null) {
                currentNormalStep = creationStep
                MLog.d(
                    "CourseWebViewActivity",
                    "match nemo is ${creationStep.type == 6} or match python is ${creationStep.type == 12} or match python is ${creationStep.type == 4} or match python is ${creationStep.type == 17}"
                )
            }
        } else {
            currentNormalStep =
                linkData.staticLink?.normalDetail?.stepList?.find {
                    it.id == currentStepId
                }
        }
    }

    private fun initUtil() {
        // Message codes: 1 must carry a HashMap with "decibel" and becomes SET_VOLUME; 2 becomes
        // SET_RECORD_PERMISSION, true when arg1 is 1; 3 becomes ON_PHONE_SHAKE; 4 must carry a
        // TiltMsg and is sent as JSON in ON_RECIEVE_TILT. Any other code is ignored.
        handler = HandlerUtil(this) { msg ->
            when (msg.what) {
                1 -> {
                    val data = msg.obj as HashMap<*, *>
                    callWebMethod("SET_VOLUME", true, data["decibel"])
                }
                2 -> {
                    val value = msg.arg1 == 1
                    callWebMethod("SET_RECORD_PERMISSION", obj = value)
                }
                3 -> {
                    callWebMethod("ON_PHONE_SHAKE")
                }
                4 -> {
                    val data = msg.obj as TiltMsg
                    callWebMethod("ON_RECIEVE_TILT", obj = GsonUtil.getInstance().toJson(data))
                }
            }
        }

        accelerometer = Accelerometer(this)
    }

    /**
     * Built with this activity when the field is initialised and disposed in onDestroy.
     */
    private val discoveryNetUtil = DiscoveryNetUtil(this)
    private var authorizedDomainName = "https://mobile.example"

    /**
     * Configures the web view and registers three JS bridges: the DsbridgeApi listener without a
     * namespace, JavaScriptLoadingInterface as "androidApi" and JSAPPInterface as "app". Content
     * debugging is turned off, and mixed content is always allowed.
     */
    private fun initWebView() {
        val s = courseWebContent?.settings
        MelberixWebConfig.setWebContentsDebuggingEnabled(false)
        s?.mixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        if (fromKnPlayer) {
            s?.userAgentStringSuffix(" MELBERIX_WEBVIEW")
        }
        courseWebContent?.apply {
            // The bridge gets the courseWebBean set in initData, which is why initWebView must run
            // after the bean is assigned.
            val jsApi = DsbridgeApi(this@BaseCourseWebViewActivity)
            jsApi.setCourseWebBean(courseWebBean)
            jsApi.jsListener = object : DsbridgeApi.JsListener {
                override fun executeShareQq(img: String) {
                    // The lazy tx instance is created on the first share request; without QQ
                    // installed a toast is shown on the UI thread and nothing is shared.
                    if (!tx.isQQInstalled(this@BaseCourseWebViewActivity)) {
                        runOnUiThread { toastError(string(R.string.string_not_install_qq)) }
                        return
                    }
                    OldJs(null).shareQQwithImg(img, this@BaseCourseWebViewActivity)
                }

                @SuppressLint("CheckResult")
                override fun executeSaveImg(msg: String) {
                    // The permission dialog must run on the UI thread; the base64 payload travels
                    // to SaveImgPermissionCallback together with this activity.
                    runOnUiThread {
                        RequestPermissionHelper.checkPermission(
                            this@BaseCourseWebViewActivity,
                            "需要文件读写权限",
                            "保存文件需要文件读写权限",
                            buildImagePermissions(),
                            callback = SaveImgPermissionCallback(this@BaseCourseWebViewActivity, msg)
                        )
                    }
                }

                // The back and close icons swap: each call shows one and makes the other
                // INVISIBLE.
                override fun executeShowBack() {
                    runOnUiThread {
                        courseWebHeadClose?.visibility = View.INVISIBLE
                        courseWebHeadBack?.visibility = View.VISIBLE
                    }
                }

                override fun executeShowClose() {
                    runOnUiThread {
                        courseWebHeadClose?.visibility = View.VISIBLE
                        courseWebHeadBack?.visibility = View.INVISIBLE
                    }
                }

                override fun executeShowNativeShare(atta: CourseAtta?) {
                    if (atta == null) return
                    courseWebBean ?: return
                    // The share page code comes from the link type: 3 gives 1, 6 gives 2, any
                    // other type gives 0. For example link type 5 gives 0, and the check below
                    // returns without opening the share screen; a courseId of 0 does the same.
                    atta.sharePage = when (courseWebBean!!.linkType) {
                        3 -> {
                            1
                        }
                        6 -> {
                            2
                        }
                        else -> {
                            0
                        }
                    }
                    atta.courseId = courseWebBean!!.courseId
                    atta.term_id = courseWebBean!!.termId
                    atta.packageId = courseWebBean!!.packageId
                    atta.packageName = courseWebBean!!.doubleLink?.packageName
                    atta.course_name = courseWebBean!!.courseName
                    if (atta.sharePage == 0 || atta.courseId == 0L) {
                        return
                    }
                    ShareProductActivity.startActivity(this@BaseCourseWebViewActivity, atta, true)
                }

                override fun initH5Success() {
                    // Once the page reports it is ready, the player's reset and virtual keyboard
                    // buttons are turned off.
                    callWebMethod(
                        "SET_PLAYER_UI",
                        obj = hashMapOf("enableResetBtn" to false, "enableVirtualKeyboardBtn" to false)
                    )
                }

                override fun toggleRecorder(isOn: Boolean) {
                    // Turning off only stops recording. Turning on stops any current recording
                    // first, so a repeated "on" starts fresh, gives the mic the handler for volume
                    // messages, and then asks for microphone permission on the UI thread.
                    if (isOn.not()) {
                        mic.stopRecording()
                        return
                    }
                    mic.stopRecording()
                    mic.setHandler(this@BaseCourseWebViewActivity.handler)
                    runOnUiThread {
                        RequestPermissionHelper.checkPermission(
                            this@BaseCourseWebViewActivity,
                            "需要录音权限",
                            "运行语音作品需要录音权限",
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            callback = RecorderToggleCallback(this@BaseCourseWebViewActivity)
                        )
                    }
                }

                override fun toggleTilt(isOn: Boolean) {
                    // Tilt updates use an interval of 30 and report through message 4; turning off
                    // stops them and detaches the handler from the accelerometer.
                    if (isOn) {
                        accelerometer?.setHandler(this@BaseCourseWebViewActivity.handler)
                        accelerometer?.tiltInterval = 30
                        accelerometer?.startTiltUpdates()
                    } else {
                        accelerometer?.stopTiltUpdates()
                        accelerometer?.setHandler(null)
                    }
                }

                override fun toggleVirtualKeyboard(show: Boolean) {
                    // The icon's selected state follows visibility, so it starts selected whenever
                    // it is shown.
                    runOnUiThread {
                        ivVirtualKeyboard?.visibility = if (show) View.VISIBLE else View.GONE
                        ivVirtualKeyboard?.isSelected = show
                    }
                }

                override fun toggleAccelerometer(isOn: Boolean) {
                    // Shake detection uses an interval of 400 and reports through message 3;
                    // turning off stops it and clears the handler.
                    if (isOn) {
                        accelerometer?.setHandler(this@BaseCourseWebViewActivity.handler)
                        accelerometer?.shakeInterval = 400
                        accelerometer?.startShakeUpdates()
                    } else {
                        accelerometer?.stopShakeUpdates()
                        accelerometer?.setHandler(null)
                    }
                }

                override fun getBackPos(): BackPos {
                    return getBackBtnPos()
                }

                // Builds the app info JSON for the page; if building it throws, the listener's
                // default getAppInfo result is returned instead.
                override fun getAppInfo(): String {
                    try {
                        val appInfo = JSONObject()
                        appInfo.put("user_id", MelbeRixHelper.getUserId())
                        appInfo.put("user_code", SettingConfigHelper.getUserCode())
                        appInfo.put("sys", "android")
                        appInfo.put("app_ver", SystemUtil.getAppVersionName())
                        appInfo.put("channel", SystemUtil.getChannel())
                        appInfo.put("status_height", CreativeStoreConstants.NOTCHMARGIN)
                        return appInfo.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return super.getAppInfo()
                }

                override fun getAppMobileRequest(): String {
                    // Starts from the device header JSON, adds the version code as "build", the
                    // fixed origin "lunar" and the current user agent when known; a header that
                    // cannot be parsed as JSON makes this throw a RuntimeException instead of
                    // returning.
                    return DeviceInformationUtil.getHeader().run {
                        try {
                            val appMobileRequest = JSONObject(this)
                            appMobileRequest.put("build", DeviceInformationUtil.getAppVersionCode())
                            appMobileRequest.put("origin", "lunar")
                            currentUA?.let { ua -> appMobileRequest.put("toolUserAgent", ua) }
                            appMobileRequest.toString()
                        } catch (e: JSONException) {
                            throw RuntimeException(e)
                        }
                    }
                }

                override fun executeGoToScreenRecord(
                    termId: Long,
                    unitId: Long,
                    courseId: Long,
                    reloadUrl: String
                ) {
                    // Marks the old upload protocol before launching, so the resulting
                    // ReloadFilePunchEvent reloads the page with videoSrc.
                    isUploadOldProtocol = true
                    jumpToScreenRecord(termId, unitId, courseId, reloadUrl)
                }

                override fun executeGoToUploadPictureVideo(
                    loadingText: ArrayList<String>,
                    originalTaskLabel: String?,
                    maxSelected: Int,
                    punchSrc: Int,
                    imageUrl: String,
                    duration: String?,
                    uuid: String?,
                    coverBackPath: String?
                ) {
                    jumpToUploadPictureVideo(
                        loadingText,
                        originalTaskLabel,
                        maxSelected,
                        punchSrc,
                        imageUrl,
                        duration,
                        uuid,
                        coverBackPath
                    )
                }

                override fun openVideoPunchPage(url: String) {
                    // Opens a new instance as a video check-in page (link type 3) that copies this
                    // bean's course fields and never offers "continue study". isNeedReload is set
                    // so this page reloads when the user returns to it.
                    courseWebBean?.let {
                        isNeedReload = true
                        BaseCourseWebViewActivity.startActivity(
                            this@BaseCourseWebViewActivity,
                            CourseWebBean(
                                url = url,
                                showHead = it.showHead,
                                showBottom = it.showBottom,
                                linkType = 3,
                                linkName = it.linkName,
                                courseName = it.courseName,
                                courseId = it.courseId,
                                packageId = it.packageId,
                                packageName = it.packageName,
                                termId = it.termId,
                                linkId = it.linkId,
                                wasDone = it.wasDone,
                                editorType = it.editorType
                            ),
                            it.courseId,
                            "视频打卡",
                            needContinueLearn = false
                        )
                    }
                }

                override fun onVideoPunchCardUploadSuccess() {
                    // Tells subscribers the check-in status changed and reports festival event 102
                    // for this activity.
                    EventBus.getDefault().post(UpdateVideoPunchStatusEvent())
                    FestivalPopManager.instance.activityEventhappen(
                        this@BaseCourseWebViewActivity,
                        102
                    )
                }

                override fun modifyHorizontalPadding(padding: String?) {
                    // Hands the page's padding request to the open hook on the UI thread.
                    runOnUiThread {
                        this@BaseCourseWebViewActivity.modifyHorizontalPadding(padding)
                    }
                }

                override fun specialLinkNextButtonText(): String {
                    // Returns "" unless the launcher asked for continue-study; otherwise one label
                    // when a next link or same-period course exists and another when it does not.
                    if (!needContinueStudy) {
                        return ""
                    }
                    val isNext = courseDetailLink.hasNextLinkOrSamePeriodCourse(courseWebBean?.linkId)
                    return if (isNext) "继续学习" else "完成"
                }

                override fun specialLinkJump(): String {
                    // Navigates to the next link first, then returns the listener's default value
                    // to the page.
                    jumpToNextLink(
                        this@BaseCourseWebViewActivity,
                        courseDetailLink,
                        courseWebBean?.linkId
                    )
                    return super.specialLinkJump()
                }

                override fun getCourseData(): String {
                    // The page receives "" when no report data can be built from the link.
                    return getReportCourseData(
                        courseDetailLink,
                        courseWebBean?.linkId
                    ) ?: ""
                }

                override fun studyReportOpenPictureWork(url: String?, workId: Long) {
                    // Reloads this page on return and lets EventBus subscribers open the picture
                    // work.
                    isNeedReload = true
                    EventBus.getDefault().post(OpenPhotoWorkEv(url, workId))
                }

                override fun modifyNativeTitle(config: WebTitleConfig?) {
                    // Each non-null field is applied on the UI thread and null fields leave the
                    // header as it is. fullscreen=true hides the header background and title and
                    // lets the page fill the window, while false shows them and moves the page
                    // below the header. Colour strings that Color.parseColor rejects are ignored.
                    if (config == null) return
                    runOnUiThread {
                        isModifyTitleInvoke = true
                        if (config.showback != null) {
                            courseWebHeadBack?.visibility = if (config.showback == true) View.VISIBLE else View.GONE
                        }
                        if (config.title != null) {
                            courseWebHeadContent?.text = config.title
                        }
                        if (config.showclose != null) {
                            courseWebHeadClose?.visibility =
                                if (config.showclose == true) View.VISIBLE else View.GONE
                        }
                        if (config.fullscreen != null) {
                            val fullscreen = config.fullscreen == true
                            courseWebHeadBg?.visibility =
                                if (fullscreen) View.INVISIBLE else View.VISIBLE
                            courseWebHeadContent?.visibility =
                                if (fullscreen) View.INVISIBLE else View.VISIBLE
                            if (fullscreen.not()) {
                                moveDownWebContent()
                            } else {
                                webContentFillWindow()
                            }
                        }
                        if (config.share != null) {
                        }
                        if (config.isblackicon != null) {
                            courseWebHeadBack?.setImageResource(
                                if (config.isblackicon == true) {
                                    R.mipmap.img_back_black
                                } else {
                                    R.mipmap.img_back_white
                                }
                            )
                        }
                        if (config.titleColor != null) {
                            try {
                                courseWebHeadContent?.setTextColor(Color.parseColor(config.titleColor))
                            } catch (e: Exception) {
                            }
                        }
                        if (config.backgroundColor != null) {
                            try {
                                courseWebHeadBg?.setBackgroundColor(Color.parseColor(config.backgroundColor))
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                override fun closeAll(isClosedAll: Boolean?, msg: String?, backUrl: String?) {
                    // Each call replaces all three values: a null isClosedAll becomes false, and a
                    // null msg or backUrl clears the stored one.
                    isCloseAll = isClosedAll ?: false
                    needShowTips = msg
                    this@BaseCourseWebViewActivity.backUrl = backUrl
                }

                override fun executeShowTitleBar(isShow: Boolean) {
                }

                override fun executeUpdateVideoWh(videoWidth: Int, videoHeight: Int) {
                }

                override fun needRefreshWebView(refresh: Boolean) {
                    // Lets the page turn off the reload that onResume would otherwise do after
                    // isNeedReload is set.
                    isNeedRefreshWhenBack = refresh
                }

                override fun beginNativeTrack() {
                    // Replaces any existing lifecycle tracker with a new one.
                    startBeginNativeTrack()
                }
            }
            // A null name registers the listener's methods without a namespace.
            addJavascriptObject(jsApi, null)
        }
        courseWebContent?.addJavascriptObject(JavaScriptLoadingInterface(this), "androidApi")
        courseWebContent?.addJavascriptObject(JSAPPInterface(), "app")
        windowManager.defaultDisplay.getMetrics(DisplayMetrics())
    }

    private fun initListener() {
        // On the load-failure view, back closes the screen; retry does nothing without a network,
        // and otherwise it clears the status padding, restores the white background, hides the
        // failure view, shows the loading dialog and reloads.
        courseWebLoadView?.findViewById<View>(R.id.layout_load_view_failed_back)
            ?.click {
                finish()
            }
        courseWebLoadView?.findViewById<View>(R.id.layout_load_view_failed_retry)
            ?.click {
                if (NetworkHelper.isConnect(this)) {
                    courseWebWrap?.let { layout -> removeStatusPadding(layout) }
                    courseWebWrap?.background = drawable(R.color.color_ffffffff)
                    courseWebLoadView?.hide()
                    showLoading()
                    courseWebContent?.reload()
                }
            }
        // The header back runs the full goBack flow only when a bean exists; 700L is passed to the
        // click helper.
        courseWebHeadBack?.click(700L) {
            if (courseWebBean != null) {
                goBack()
            }
        }
        courseWebHeadClose?.isEnabled = true
        // The close icon only pops web history and does nothing when there is none.
        courseWebHeadClose?.click {
            if (courseWebContent?.canGoBack() == true) {
                courseWebContent?.goBack()
            }
        }
        // Goes through onBackPressed, so it follows the same exit rules as system back.
        courseWebBottomQuit?.click {
            onBackPressed()
        }
        courseWebBottomReplay?.click {
            callWebMethod("RESET_PLAYER")
        }
        // The page answers TOGGLE_VIRTUAL_KEY_BOARD with its new state; only a Boolean reply
        // updates the icon.
        ivVirtualKeyboard?.click {
            callWebMethod("TOGGLE_VIRTUAL_KEY_BOARD", value = OnReturnValue<Any?> { retValue ->
                if (retValue is Boolean) {
                    ivVirtualKeyboard?.isSelected = retValue
                }
            })
        }
        courseWebBottomEdit?.click {
            // With cached link data the step editor opens on the showCommentStepId step. Without
            // it a lesson entry is built from courseWebBean, which must then be non-null or the !!
            // throws. isChallenge is true only for link type 4.
            courseDetailLink?.let { dl ->
                NewCourseStepActivity.start(
                    this,
                    dl.courseInfo?.courseId,
                    dl.staticLink?.id,
                    dl.staticLink?.showCommentStepId,
                    "H5",
                    null,
                    true
                )
            } ?: courseWebBottomEdit?.context?.run {
                CourseNavigationHelper(this).enterLesson(
                    EnterClassBean().apply {
                        courseType = courseWebBean!!.courseType
                        courseName = courseWebBean!!.courseName
                        courseId = courseWebBean!!.courseId
                        packageId = courseWebBean!!.packageId
                        termId = courseWebBean!!.termId
                        linkId = courseWebBean!!.linkId
                        linkName = courseWebBean!!.linkName
                        bcmUrl = courseWebBean!!.bcmUrl
                        taskUrl = courseWebBean!!.taskUrl
                        taskType = courseWebBean!!.taskType
                        workName = courseWebBean!!.workName
                        workState = courseWebBean!!.workState
                        workId = courseWebBean!!.workId
                        workBcmUrl = courseWebBean!!.workBcmUrl
                        workPreview = courseWebBean!!.workPreview
                        toolType = courseWebBean!!.toolType
                        processRecord = courseWebBean!!.processRecord
                        starNum = courseWebBean!!.starNum
                        stepId = courseWebBean!!.stepId
                        stepType = courseWebBean!!.stepType
                        completeCourse = courseWebBean!!.completeCourse
                        wasDone = courseWebBean!!.wasDone
                        resource = courseWebBean!!.resource
                        isChallenge = courseWebBean!!.linkType == 4
                        source = 1
                        isFromDetailPage = false
                        bcmVersion = courseWebBean!!.bcmVersion
                        coursePreviewUrl = courseWebBean!!.coursePreviewUrl
                        shareDescription = courseWebBean!!.shareDescription
                        packageName = courseWebBean?.packageName
                        work_source = "视频打卡"
                    }
                )
            }
        }

        courseWebContent?.setWebChromeClient(object : CmWebChromeClient() {

            override fun onReceivedTitle(view: IMelberixWeb?, title: String?) {
                if (pageTitle.isEmpty() && !URLUtil.isNetworkUrl(title)) {
                    val bean = courseWebBean
                    if (bean == null || bean.linkType != 5) {
                        val isWeb = runCatching {
                            title?.let { Patterns.WEB_URL.matcher("http://$it").matches() }
                        }.getOrNull()
                        if (isWeb != true) {
                            courseWebHeadContent?.text = title
                            curPageTitle = title ?: ""
                        }
                    }
                }
                super.onReceivedTitle(view, title)
            }

            // Keeps the page's callback and opens a video-only chooser; returning true tells the
            // web view the request is handled, and onActivityResult with request 100 answers it.
            override fun onShowFileChooser(
                webView: IMelberixWeb?,
                filePathCallback: ICmValueCallback<Array<Uri>>?,
                fileChooserParams: CmFileChooserParams?
            ): Boolean? {
                @Suppress("UNCHECKED_CAST")
                mFilePathCallback = filePathCallback as ICmValueCallback<Array<Uri>?>?
                openPhoto()
                return true
            }

            override fun onConsoleMessage(consoleMessage: WebConsoleMsg?): Boolean? {
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onShowCustomView(
                view: View?,
                customViewCallback: ICMCustomViewCallback?
            ) {
                super.onShowCustomView(view, customViewCallback)

                // If a custom view is already open, this request closes it and returns without
                // showing the new view.
                if (mCustomCallback != null) {
                    onHideCustomView()
                    return
                }
                this@BaseCourseWebViewActivity.mCustomView = view
                this@BaseCourseWebViewActivity.mCustomCallback = customViewCallback
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()
                // The shown height scales videoWidth by the screen's height-to-width ratio. For
                // example videoWidth 720 on a 1080x2400 screen gives ratio 0.45 and height 1600
                // px, converted to dp. A videoWidth of 0 gives 0, which falls back to
                // MATCH_PARENT.
                val ratio = screenWidth.toFloat() / screenHeight
                val videoHeight = videoWidth / ratio
                MLog.d("CourseWebViewActivity", "videoWidth = $videoWidth, videoHeight = $videoHeight")
                mCustomView?.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (videoHeight > 0F) ScreenUtils.px2dp(videoHeight) else ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                mCustomView?.visibility = View.VISIBLE
                // The fullscreen container is shown and brought to the front so the video covers
                // the page and the bars.
                courseWebFullscreen?.addView(mCustomView)
                courseWebFullscreen?.visibility = View.VISIBLE
                courseWebFullscreen?.bringToFront()
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                // Does nothing when no custom view is shown. Otherwise it removes the view, hides
                // the container and tells the web view the view is gone; any exception from that
                // callback is swallowed.
                if (mCustomView == null) return

                mCustomView?.visibility = View.GONE
                courseWebFullscreen?.removeView(mCustomView)
                mCustomView = null
                courseWebFullscreen?.visibility = View.GONE
                try {
                    mCustomCallback?.onCustomViewHidden()
                    mCustomCallback = null
                } catch (e: Exception) {
                }
            }
        })

        courseWebContent?.setWebViewClient(object : CmWebViewClient() {
            override fun shouldOverrideUrlLoading(webView: IMelberixWeb?, url: String?): Boolean? {
                // Always returns true, so the web view never loads anything itself. A blocked host
                // gets about:blank, http and https load in the same view, and other schemes such
                // as "tel:123" are sent to ACTION_VIEW in a new task, with failures only printed.
                // A URL that cannot be parsed skips the host check and goes on to the scheme
                // checks.
                if (url != null) {
                    CMLog.createCustomLog().addIndex("url", url)
                        .commitLogAndException("CourseWebViewActivity", "shouldOverrideUrlLoading")
                    runCatching {
                        val host = URL(url).host
                        if (InterceptRequestHelper.checkHostNotPassed(host)) {
                            webView?.loadUrl("about:blank")
                            return true
                        }
                    }
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        webView?.loadUrl(url)
                        return true
                    }
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        webView?.getThisView()?.context?.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }

            override fun shouldInterceptRequest(
                webView: IMelberixWeb?,
                request: CmWebResourceRequest?
            ): WebResourceResponse? {
                // Blocked hosts get the helper's error response and nothing else; every other
                // request first re-syncs the login cookie for its own URL.
                val notPassed = InterceptRequestHelper.checkHostNotPassed(request?.url?.host)
                if (notPassed) {
                    return InterceptRequestHelper.getErrorWebResp()
                }
                request?.let {
                    synCookies(it.url.toString())
                }
                if (!isGetAuthorizedDomainName) {
                    authorizedDomainName = "https://" + request?.url?.host
                    isGetAuthorizedDomainName = true
                }
                // Non-X5 views let InterceptRequestHelper answer the request; X5 views get null,
                // which leaves loading to the web view.
                return if (webView?.isX5WebView() != true) {
                    InterceptRequestHelper.handShouldInterceptRequest(request)
                } else {
                    null
                }
            }

            override fun onReceivedError(web: IMelberixWeb?, e: ReceiveWebError?) {
                // A load error hides the loading dialog and reports the finish timing the same way
                // a successful page does, then logs the error code and message.
                hideLoading()
                super.onReceivedError(web, e)
                CMLog.createCustomLog().addIndex("error", e?.code)
                    .addIndex("msg", e?.msg)
                    .commitLogAndException("CourseWebViewActivity", "onReceivedError1")
            }

            override fun onReceivedSslError(view: IMelberixWeb?, url: String?) {
                // Sets the helper's shared sslErrorAppear flag before the default SSL handling
                // runs.
                InterceptRequestHelper.sslErrorAppear = true
                super.onReceivedSslError(view, url)
                kotlin.runCatching {
                    CMLog.createCustomLog().addIndex("url", url)
                        .commitLogAndException("CourseWebViewActivity", "SSL证书校验失败")
                }
            }

            override fun onPageStarted(view: IMelberixWeb?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                CMLog.createCustomLog().addIndex("url", url.toString())
                    .commitLogAndException("CourseWebViewActivity", "onPageStarted")
                // A started page shows the X5 view is not blank, so the white-screen timer is
                // cancelled.
                stopCheckWhiteScreen()
            }

            override fun onPageFinished(view: IMelberixWeb?, url: String?) {
                CMLog.createCustomLog().addIndex("url", url.toString())
                    .commitLogAndException("CourseWebViewActivity", "onPageFinished")
                stopCheckWhiteScreen()
                // After each load the header background is hidden, except on study reports (type
                // 6) or once the page has styled the header itself.
                if (courseWebBean?.linkType != 6 && !isModifyTitleInvoke) {
                    courseWebHeadBg?.visibility = View.INVISIBLE
                }
                hideLoading()
                // Bottom edit and replay are enabled or disabled from the bean's showBottom flag,
                // which defaults to false.
                updateUI(courseWebBean?.showBottom ?: false)
            }

            override fun onRenderProcessGone(webView: IMelberixWeb?): Boolean? {
                CMLog.createCustomLog()
                    .addIndex("url", webView?.getUrl().toString())
                    .addIndex("isX5", webView?.isX5WebView().toString())
                    .commitLogAndException("BaseCourseWebViewActivity", "onRenderProcessGone")
                // After logging, the screen relaunches with its own intent and finishes, and
                // returning true reports the lost renderer as handled.
                startActivity(intent)
                finish()
                return true
            }
        })

        // Registration is guarded so a repeated initListener does not register twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Created on first use with this activity and its file provider authority; the QQ share check
     * is the first user.
     */
    private val tx: Tencent by lazy {
        Tencent.createInstance(
            "YOUR_QQ_APP_ID",
            this,
            "com.melberix.lunar.qq.fileprovider"
        )
    }

    /**
     * Set when this screen opens another page from the bridge; onResume reloads once and then
     * resets it.
     */
    private var isNeedReload = false
    private var isNeedRefreshWhenBack = true //默认刷新

    fun goBack() {
        realGoBack()
    }

    /**
     * Back order: a closeAll flag finishes immediately, with no history pop and no quit report. A
     * pending prompt shows a dialog whose exit button either loads backUrl once or runs checkBack.
     * Without a prompt, checkBack runs directly.
     */
    private fun realGoBack() {
        if (isCloseAll) {
            finish()
            return
        }
        if (!needShowTips.isNullOrEmpty()) {
            // Only the exit button has a callback; the other button gets no confirm callback here
            // and does not leave the page.
            showCommonDialog(msgText = needShowTips, cancelText = "退出", cancelCallback = {
                if (backUrl.isNullOrEmpty()) {
                    checkBack()
                } else {
                    courseWebContent?.loadUrl(backUrl.orEmpty())
                    backUrl = null
                }
            }, confirmText = "继续修改")
        } else {
            checkBack()
        }
    }

    /**
     * Pops web history first. With none left and no bean, the back press is ignored. Otherwise the
     * time since enterTime is reported in whole seconds before the base back runs; for example
     * enterTime 5000 and now 67900 give 62.
     */
    private fun checkBack() {
        if (courseWebContent?.canGoBack() == true) {
            courseWebContent?.goBack()
        } else {
            //关闭页面时需要提交埋点 time = (elapsedRealtime - enterTime) / 1000
            val courseBean = courseWebBean ?: return
            // All three launchers set enterTime; a launch without it reads 0 and skips the quit
            // report.
            val enterTime = intent.getLongExtra("enterTime", 0L)
            if (enterTime != 0L) {
                val duration = (SystemClock.elapsedRealtime() - enterTime) / 1000
                MLog.d("CourseWebViewActivity", "course web page duration = $duration")
                CmHelper.sendQuitLinkEvent(
                    this,
                    courseBean.linkName,
                    courseBean.linkId,
                    duration,
                    courseBean.courseId
                )
            }
            super.onBackPressed()
        }
    }

    /**
     * Offers only video files through GET_CONTENT; the result returns with request code 100.
     */
    private fun openPhoto() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/*"
        startActivityForResult(Intent.createChooser(intent, "video Chooser"), 100)
    }

    /**
     * 展示提示弹窗
     * @param title 标题
     * @param msgText 内容
     * @param cancelText 取消
     * @param cancelCallback 取消点击事件
     * @param confirmText 确定
     * @param confirmCallback 确定点击事件
     * */
    private fun showCommonDialog(
        title: String? = null,
        msgText: String?,
        cancelText: String?,
        cancelCallback: ((View) -> Unit)? = null,
        confirmText: String?,
        confirmCallback: ((View) -> Unit)? = null
    ) {
        // Secondary maps to the cancel text and callback and primary to the confirm ones; each
        // click invokes the matching callback only if it is non-null.
        CvCommonCenterPopupViewV2.showPopup(this,
            CvCommonCenterPopupViewV2.getDefaultPopupOptions().hasStatusBar(true),
            PopupViewParams(
                title = title,
                content = msgText, secondaryText = cancelText, secondaryCallback = { cancelCallback?.invoke(it) },
                primaryText = confirmText, primaryCallback = { confirmCallback?.invoke(it) }
            )
        )
    }

    private fun synCookies(url: String) {
        // Cookies are written only when an account token exists; otherwise the page loads without
        // them.
        if (MelbeRixHelper.getAccountToken().isNullOrEmpty().not()) {
            MelberixWebConfig.synCookies(
                courseWebContent?.currentWebView,
                url, MelbeRixHelper.getAccountToken(), MainApplication.getTokenKey()
            )
        }
    }

    /**
     * A hidden head keeps the back icon and title in the layout as INVISIBLE but removes the
     * background (GONE); showBack forces the back icon visible with the white icon even when the
     * head is hidden.
     */
    private fun showHead(show: Boolean, showBack: Boolean) {
        courseWebHeadBack?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        courseWebHeadContent?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        courseWebHeadBg?.visibility = if (show) View.VISIBLE else View.GONE
        if (showBack) {
            courseWebHeadBack?.visibility = View.VISIBLE
            courseWebHeadBack?.load(R.drawable.ic_path_question_head_back_white)
        }
    }

    /**
     * Edit needs both show and showEdit; the router launch passes false so only background, replay
     * and quit appear.
     */
    private fun showBottom(show: Boolean, showEdit: Boolean = true) {
        courseWebBottomBg?.visibility = if (show) View.VISIBLE else View.GONE
        courseWebBottomEdit?.visibility = if (show && showEdit) View.VISIBLE else View.GONE
        courseWebBottomReplay?.visibility = if (show) View.VISIBLE else View.GONE
        courseWebBottomQuit?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Enables or disables edit and replay together and swaps their icons to match.
     */
    private fun updateUI(editEnable: Boolean) {
        courseWebBottomEdit?.isEnabled = editEnable
        courseWebBottomReplay?.isEnabled = editEnable
        courseWebBottomEdit?.load(if (editEnable) R.drawable.path_question_bottom_edit_enable else R.drawable.path_question_bottom_edit_disable)
        courseWebBottomReplay?.load(if (editEnable) R.drawable.path_question_bottom_reset_enable else R.drawable.path_question_bottom_reset_disable)
    }

    fun saveImg(saveImg: String) {
        // Expects a data URL such as "data:image/png;base64,AAAA"; the part after the first comma
        // is decoded, and input without a comma throws.
        val decodedData = Base64.decode(saveImg.split(",")[1], Base64.DEFAULT)
        // The file name uses the current time in milliseconds under "nemo/"; on success a media
        // scan broadcast is sent for the returned uri.
        val fileName = "nemo/${System.currentTimeMillis()}.jpg"
        val imageUri = FileHelper.saveImage(this, decodedData, fileName)
        if (imageUri != null) {
            this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = imageUri
            })
            runOnUiThread { toastSuccess("保存成功") }
        } else {
            toastError("保存失败")
        }
    }

    /**
     * Builds the loading dialog once and then reuses it; nothing happens after the activity is
     * destroyed.
     */
    private fun showLoading() {
        if (isDestroy()) {
            return
        }
        if (dialog == null) {
            val view = View.inflate(this, R.layout.layout_loading, null)
            val loadingDialog = Dialog(this)
            // 设置Dialog 进入退出动画
            loadingDialog.window?.setWindowAnimations(R.style.AnimBottom)
            loadingDialog.setContentView(view)
            // 设置dialog样式
            loadingDialog.setDialogWindow(this, 0f)
            dialog = loadingDialog
        }
        dialog?.show()
    }

    private fun hideLoading() {
        // For report types, every call sends a load-finish record with status "success", course
        // ids defaulting to "0" and the two preload modes; this runs even when the activity is
        // already destroyed.
        getReportType()?.let {
            val fields = hashMapOf<String, String>()
            fields["course_id"] = courseWebBean?.courseId?.toString() ?: "0"
            fields["term_id"] = courseWebBean?.termId?.toString() ?: "0"
            fields["package_id"] = courseWebBean?.packageId?.toString() ?: "0"
            fields["link_id"] = courseWebBean?.linkId?.toString() ?: "0"
            val custom = hashMapOf<String, String>()
            custom["status"] = "success"
            custom["is_python_preload"] = PreloadEditorHelper.isPythonPreloadMode().toString()
            custom["is_kn_preload"] = PreloadEditorHelper.isKNPreloadMode().toString()
            SensorsTimerReport.trackPageLoadFinish(
                it,
                fields,
                custom
            )
        }
        if (isDestroy()) {
            return
        }
        // A FrameImageView stored as the dialog decor view's tag has its animation stopped before
        // the dialog is dismissed.
        dialog?.let {
            val frameImageView = it.window?.decorView?.tag as? FrameImageView
            frameImageView?.stopAnim()
            it.dismiss()
        }
    }

    @Subscribe
    fun onEventArrived(ev: WorkUplodSuccessEV?) {
        courseWebBean?.let {
            ev?.enterClassBean
        }
    }

    private fun pausePlayerSound() {
        callWebMethod("PAUSE_PLAYER")
    }

    private fun resumePlayerSound() {
        callWebMethod("RESUME_PLAYER")
    }

    /**
     * Sends [type, obj] to the page handler "postMessage", or "postMessageAsyn" when callBack is
     * false; value receives the page's reply. For example callWebMethod("RESET_PLAYER") calls
     * postMessage with ["RESET_PLAYER", null].
     */
    fun callWebMethod(type: String, callBack: Boolean = true, obj: Any? = null, value: OnReturnValue<Any?>? = null) {
        val funKey = if (callBack) {
            "postMessage"
        } else {
            "postMessageAsyn"
        }
        courseWebContent?.callHandler(
            funKey, arrayOf(type, obj),
            value
        )
    }

    //开始录屏
    private fun jumpToScreenRecord(
        termId: Long,
        unitId: Long,
        courseId: Long,
        reloadUrl: String,
        config: LoadingConfig? = null
    ) {
        // Runs entirely on the UI thread. It stops when free storage is at or below 104857600 as
        // reported by SDCardUtils, or when the given course or term differs from the bean's (the
        // bean must be non-null). Otherwise it opens the editor matching the current step or
        // editor type, or fills a lesson entry that is handed to enterLessonFromVideoPunch.
        runOnUiThread {
            CmHelper.sendClickRecordingVideo(this)
            val availableMemorySize = SDCardUtils.getAvailableMemorySize()
            if (availableMemorySize <= 104857600L) {
                toastError(R.string.resource_manager_remain_size_tip)
                return@runOnUiThread
            }
            //视频刷新地址
            newReloadUrl = reloadUrl
            // The upload path passes the bean's own ids, so this check only filters the ids
            // supplied by the page through executeGoToScreenRecord.
            if (courseId != courseWebBean!!.courseId || termId != courseWebBean!!.termId) {
                return@runOnUiThread
            }
            val linkData = courseDetailLink
            val queryData = courseWebBean
            val extra = EnterClassBean()
            val courseNavigationHelper = CourseNavigationHelper(this)
            if (linkData != null) {
                linkData.run {
                    // Type 6 steps are the candidates for the fallback path below; the step
                    // matching currentStepId is preferred.
                    val kNListGuide = staticLink?.normalDetail?.stepList?.filter {
                        it.type == 6
                    }
                    var localDetailStep = kNListGuide?.find {
                        it.id == currentStepId
                    }
                    when {
                        // Branches are checked in order: Python, Kids, KN, a warning toast, then
                        // the no-editor explanation. The first match launches its screen and
                        // returns, so later branches and the lesson entry below never run for it.
                        currentNormalStep?.type == 12 || staticCourse?.editorType == 2 -> {
                            val knInfo = currentNormalStep?.pythonDetail?.pythonContent
                            // The work id is looked up in the course cache, then in
                            // PythonWorkIdCacheHelper by material id, and only then taken from the
                            // last Python save event. For example 0, then 0, then a saved event
                            // with id 55 gives 55 together with that event's name.
                            val workId = CourseDataCache.getWorkId(courseInfo?.courseId, knInfo?.materialId)
                            var originWorkId = workId
                            var workName = staticCourse?.courseName
                            val fileUrl = currentNormalStep?.pythonDetail?.pythonContent?.pythonFileUrl
                            if (workId == 0L) {
                                val materialId = currentNormalStep?.pythonDetail?.pythonContent?.materialId?.toInt() ?: 0
                                originWorkId = PythonWorkIdCacheHelper.getCacheWordId(materialId)
                            }
                            if (originWorkId == 0L && pyWorkSaveEV != null) {
                                originWorkId = pyWorkSaveEV!!.workId
                                workName = pyWorkSaveEV!!.workName
                            }
                            // Without Python content for the current step, the editor opens with
                            // only the screen-record flags.
                            currentNormalStep?.pythonDetail?.pythonContent?.let {
                                val uuid = ResourceDatabase.getInstance().pythonDao().queryPythonByID(it.materialId)?.uuid
                                PythonActivity.start(
                                    this@BaseCourseWebViewActivity,
                                    PythonEntryBean(
                                        uuid = uuid,
                                        workId = originWorkId.toString(),
                                        workUrl = fileUrl,
                                        workName = workName,
                                        termId = courseInfo?.termId?.toString(),
                                        courseId = courseInfo?.courseId?.toString(),
                                        linkId = staticLink?.id?.toString(),
                                        checkInLinkId = courseWebBean?.linkId,
                                        stepId = currentStepId,
                                        work_source = "视频打卡",
                                        isScreenRecord = true,
                                        loadingConfig = config,
                                        materialId = currentNormalStep?.pythonDetail?.pythonContent?.materialId,
                                        materialsUrl = currentNormalStep?.pythonDetail?.pythonContent?.materialsUrl,
                                        materialsUrlTypeName = currentNormalStep?.pythonDetail?.pythonContent?.materialsUrlTypeName
                                    )
                                )
                            } ?: run {
                                PythonActivity.start(
                                    this@BaseCourseWebViewActivity,
                                    PythonEntryBean(
                                        work_source = "视频打卡",
                                        isScreenRecord = true,
                                        loadingConfig = config
                                    )
                                )
                            }
                            return@runOnUiThread
                        }
                        currentNormalStep?.type == 4 || staticCourse?.editorType == 3 -> {
                            // Takes the Kids content work id, else the cloud work id if it parses
                            // as a number, else the work detail id, else 0; a result of 0 is then
                            // looked up in KidsWorkIdCacheHelper by material id.
                            val kidsWorkId = currentNormalStep?.kidsDetail?.kidsContent?.workId ?: (dynamicLink?.cloudWorkDetail?.workId?.toLongOrNull() ?: (dynamicLink?.workDetail?.workId ?: 0L))
                            val materialName = currentNormalStep?.kidsDetail?.kidsContent?.materialName
                            val path = currentNormalStep?.kidsDetail?.kidsContent?.kidsFileUrl
                            KidsActivity.start(
                                this@BaseCourseWebViewActivity, materialName,
                                (if (kidsWorkId == 0L) KidsWorkIdCacheHelper.getCacheWordId(currentNormalStep?.kidsDetail?.kidsContent?.materialId ?: 0) else kidsWorkId).toString(),
                                path, courseInfo?.courseId, staticLink?.id, isScreenRecord = true, config = config, checkInLinkId = courseWebBean?.linkId
                            )
                            return@runOnUiThread
                        }
                        currentNormalStep?.type == 17 || staticCourse?.editorType == 6 -> {
                            val knInfo = currentNormalStep?.kittenNDetail?.bcmContent
                            // Same three-stage lookup as the Python branch, using
                            // KnWorkIdCacheHelper and the last KN save event.
                            var workId = CourseDataCache.getWorkId(courseInfo?.courseId, knInfo?.materialId)
                            var workName = currentNormalStep?.kittenNDetail?.bcmContent?.materialName
                            val bcmUrlPath = currentNormalStep?.kittenNDetail?.bcmContent?.bcmUrl
                            if (workId == 0L) {
                                val materialId = currentNormalStep?.kittenNDetail?.bcmContent?.materialId?.toInt() ?: 0
                                workId = KnWorkIdCacheHelper.getCacheWordId(materialId)
                            }
                            if (workId == 0L && knWorkSaveEV != null) {
                                workId = knWorkSaveEV!!.workId
                                workName = knWorkSaveEV!!.workName
                            }
                            KNActivity.startActivity(
                                this@BaseCourseWebViewActivity,
                                workId = workId.toString(),
                                workName = workName,
                                workUrl = bcmUrlPath,
                                termId = courseInfo?.termId?.toString(),
                                courseId = courseInfo?.courseId?.toString(),
                                linkId = staticLink?.id?.toString(),
                                stepId = currentStepId,
                                isScreenRecord = true,
                                config = config,
                                materialId = currentNormalStep?.kittenNDetail?.bcmContent?.materialId,
                                checkInLinkId = courseWebBean?.linkId
                            )
                            return@runOnUiThread
                        }
                        currentNormalStep?.type == 19 || staticCourse?.editorType == 8 -> {
                            toastWarn(2131888375)
                            return@runOnUiThread
                        }
                        staticCourse?.editorType == 5 -> {
                            NoEditorExplanationActivity.start(this@BaseCourseWebViewActivity, config)
                            return@runOnUiThread
                        }
                    }
                    // 未匹配到当前步骤时取第一个nemo步骤
                    if (localDetailStep == null) {
                        // When no type 6 step matches currentStepId, the first type 6 step is
                        // used. With none at all the failure is logged and the entry is still
                        // filled, leaving its step fields empty or null.
                        if (!kNListGuide.isNullOrEmpty()) {
                            localDetailStep = kNListGuide[0]
                        } else {
                            CMLog.createCustomLog()
                                .add("dl", GsonUtil.parseGson(linkData))
                                .add("currentStepId", currentStepId)
                                .commitLogAndException("视频打卡", "去讲解Nemo视频错误")
                        }
                    }
                    extra.run {
                        courseName = staticCourse?.courseName.orEmpty()
                        // Course type 10 is set for this entry, and checkLinkId keeps the check-in
                        // link so the editor can report back to this page.
                        courseType = 10
                        this.courseId = courseInfo?.courseId ?: 0L
                        packageId = courseInfo?.packageId ?: 0L
                        this.termId = courseInfo?.termId ?: 0L
                        linkId = staticLink?.id ?: 0L
                        linkName = staticLink?.name.orEmpty()
                        bcmUrl = localDetailStep?.nemoDetail?.bcmContent?.bcmUrl.orEmpty()
                        workName =
                            localDetailStep?.nemoDetail?.bcmContent?.materialName.orEmpty()
                        workState = queryWorkStatus(dynamicLink?.workDetail?.workState)
                        workId = dynamicLink?.workDetail?.workId ?: 0L
                        workBcmUrl = dynamicLink?.workDetail?.workBcmUrl.orEmpty()
                        workPreview = dynamicLink?.workDetail?.workPreview.orEmpty()
                        stepId = localDetailStep?.id
                        materialsUrl = localDetailStep?.nemoDetail?.materialsUrl
                        this.stepType = localDetailStep?.type ?: 0
                        wasDone = dynamicLink?.wasDone ?: false
                        source = 1
                        isChallenge = false
                        isFromDetailPage = false
                        bcmVersion = localDetailStep?.nemoDetail?.bcmContent?.bcmVersion
                        checkLinkId = courseWebBean?.linkId ?: 0L
                        val localData = ResourceDatabase.getInstance().sucaiDao()
                            .querySucaiByID(localDetailStep?.nemoDetail?.bcmContent?.materialId)
                        // The cover path is the cached material's bcmPath plus ".cover". When the
                        // material is not in the local database, the failure is logged and a toast
                        // shown, but the entry is still passed on.
                        if (localData != null) {
                            this.coverPath = localData.bcmPath + ".cover"
                            MLog.d(
                                "CourseWebViewActivity",
                                "步骤预加载开始 coverPath = ${this.coverPath}"
                            )
                        } else {
                            CMLog.createCustomLog()
                                .add("dl", GsonUtil.parseGson(linkData))
                                .add("currentStepId", currentStepId)
                                .add("localData", GsonUtil.parseGson(localData))
                                .commitLogAndException("视频打卡", "nemo作品加载失败")
                            routerErrorToast(
                                this@BaseCourseWebViewActivity,
                                "nemo作品加载失败"
                            )
                        }
                        this.coursePreviewUrl = courseInfo?.coursePreviewUrl
                        this.shareDescription = localDetailStep?.nemoDetail?.description ?: ""
                        packageName = courseWebBean?.packageName
                        work_source = "视频打卡"
                    }
                }
            } else {
                when {
                    // Without cached link data the editor comes from the bean's editorType; these
                    // branches return before the lesson entry below.
                    queryData?.editorType == 2 -> {
                        PythonActivity.start(
                            this,
                            PythonEntryBean(work_source = "视频打卡", isScreenRecord = true, loadingConfig = config)
                        )
                        return@runOnUiThread
                    }
                    queryData?.editorType == 3 -> {
                        KidsActivity.start(this, isScreenRecord = true, config = config)
                        return@runOnUiThread
                    }
                    queryData?.editorType == 6 -> {
                        KNActivity.startActivity(this, isScreenRecord = true, config = config)
                        return@runOnUiThread
                    }
                    queryData?.editorType == 5 -> {
                        NoEditorExplanationActivity.start(this, config)
                        return@runOnUiThread
                    }
                }
                // Without a doubleLink, create is called with a blank EnterClassBean; with one,
                // the entry is filled from the doubleLink plus the bean's course fields, and
                // isChallenge marks link type 4.
                if (queryData?.doubleLink == null) {
                    courseNavigationHelper.create(this, EnterClassBean(), loadingConfig = config)
                } else {
                    val doubleLink = queryData.doubleLink!!
                    extra.apply {
                        courseName = queryData.courseName
                        this.courseId = queryData.courseId
                        packageId = queryData.packageId
                        this.termId = queryData.termId
                        linkName = queryData.linkName
                        courseType = doubleLink.courseType
                        linkId = doubleLink.linkId
                        bcmUrl = doubleLink.bcmUrl
                        workName = doubleLink.workName.orEmpty()
                        workState = queryWorkStatus(doubleLink.workState)
                        workId = doubleLink.workId
                        workBcmUrl = doubleLink.workBcmUrl
                        workPreview = doubleLink.workPreview
                        stepId = doubleLink.stepId
                        stepType = doubleLink.stepType ?: 0
                        wasDone = queryData.wasDone
                        this.resource = doubleLink.resource
                        source = 1
                        isChallenge = queryData.linkType == 4
                        isFromDetailPage = false
                        bcmVersion = queryData.bcmVersion
                        coursePreviewUrl = queryData.coursePreviewUrl
                        shareDescription = queryData.shareDescription
                        work_source = "视频打卡"
                    }
                }
            }
            // Reached by the step-based path when no editor branch matched, and by both
            // no-editor-type paths; extra is still blank when neither filled it.
            courseNavigationHelper.enterLessonFromVideoPunch(extra, config)
        }
    }

    //上传图片, 视频协议
    private fun jumpToUploadPictureVideo(
        loadingText: ArrayList<String>,
        originalTaskLabel: String?,
        maxSelected: Int,
        punchSrc: Int,
        imageUrl: String,
        duration: String?,
        uuid: String?,
        coverBackPath: String?
    ) {
        // Marks the new upload protocol so the ReloadFilePunchEvent that follows goes to the page
        // as JSON. punchSrc 2 reuses screen recording with the bean's own ids, an empty reload URL
        // and the page's loading texts. Every other punchSrc opens the picker and upload screen on
        // the UI thread.
        isUploadOldProtocol = false
        if (punchSrc == 2) { //录屏
            val termId = courseWebBean?.termId ?: 0L
            jumpToScreenRecord(
                termId = termId, 0L, courseId = courseWebBean?.courseId ?: 0L, reloadUrl = "",
                config = LoadingConfig(
                    originalTaskLabel,
                    loadingText,
                    duration,
                    uuid,
                    coverBackPath
                )
            )
        } else { //上传图片和视频
            runOnUiThread {
                SelectAndUploadActivity.start(
                    this,
                    loadingText,
                    originalTaskLabel,
                    maxSelected, punchSrc, imageUrl,
                    courseId = courseWebBean?.courseId,
                    linkId = courseWebBean?.linkId
                )
            }
        }
    }

    /**
     * Keeps only the latest KN save event; jumpToScreenRecord uses it when the cached work id is
     * 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackHeaderEV(knWorkSaveEV: KNWorkSaveEV) {
        this.knWorkSaveEV = knWorkSaveEV
    }

    /**
     * Keeps only the latest Python save event for the same fallback in the Python branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackHeaderPyEV(pyWorkSaveEV: PythonWorkSaveEV) {
        this.pyWorkSaveEV = pyWorkSaveEV
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        /**
         * Shared by all instances of this screen; every onDestroy sets it to null.
         */
        private var detailLink: CourseDetailLink? = null
        /**
         * Starts a bean launch without course_id, so initData finds no cached link data and
         * need_continue_study defaults to false; the pad class is chosen on tablets.
         */
        fun startActivity(
            context: Context, courseWebBean: CourseWebBean,
            viewName: String, fromKnPlayer: Boolean = false
        ) {
            val intent = Intent(
                context,
                if (ScreenUtils.isPad(context)) PadCourseWebViewActivity::class.java else CourseWebViewActivity::class.java
            )
            intent.putExtra("fromKnPlayer", fromKnPlayer)
            intent.putExtra("viewName", viewName)
            intent.putExtra("courseWebBean", courseWebBean)
            intent.putExtra("FROM_ROUTER", false)
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
            context.startActivity(intent)
        }

        /**
         * The only launcher that passes course_id and need_continue_study, so cached step data and
         * the continue-study label are available only through this launcher.
         */
        fun startActivity(
            context: Context, courseWebBean: CourseWebBean,
            courseId: Long?, viewName: String, fromKnPlayer: Boolean = false, needContinueLearn: Boolean = true
        ) {
            val intent = Intent(
                context,
                if (ScreenUtils.isPad(context)) PadCourseWebViewActivity::class.java else CourseWebViewActivity::class.java
            )
            intent.putExtra("fromKnPlayer", fromKnPlayer)
            intent.putExtra("viewName", viewName)
            intent.putExtra("courseWebBean", courseWebBean)
            intent.putExtra("course_id", courseId)
            intent.putExtra("FROM_ROUTER", false)
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
            intent.putExtra("need_continue_study", needContinueLearn)
            context.startActivity(intent)
        }

        /**
         * Router launch: FROM_ROUTER true makes initData extract the page URL from uri and use the
         * title and id extras.
         */
        fun startActivity(
            context: Context,
            uri: Uri?,
            id: String?,
            title: String?,
            fromKnPlayer: Boolean = false
        ) {
            val intent = Intent(
                context,
                if (ScreenUtils.isPad(context)) PadCourseWebViewActivity::class.java else CourseWebViewActivity::class.java
            )
            intent.putExtra("id", id)
            intent.putExtra("uri", uri)
            intent.putExtra("title", title)
            intent.putExtra("fromKnPlayer", fromKnPlayer)
            intent.putExtra("FROM_ROUTER", true)
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
            context.startActivity(intent)
        }
    }

    /**
     * Reports the back icon's position in the window and its size in dp; a missing or not yet laid
     * out icon reports zeros.
     */
    private fun getBackBtnPos(): BackPos {
        val arr = IntArray(2)
        courseWebHeadBack?.getLocationInWindow(arr)
        return BackPos(
            x = CuScreenUtils.px2dp(arr[0].toFloat()),
            y = CuScreenUtils.px2dp(arr[1].toFloat()),
            width = CuScreenUtils.px2dp(courseWebHeadBack?.width?.toFloat() ?: 0f),
            height = CuScreenUtils.px2dp(courseWebHeadBack?.height?.toFloat() ?: 0f)
        )
    }

    /**
     * Destroys the previous tracker before creating a new one, so only one tracker is ever fed
     * lifecycle calls.
     */
    private fun startBeginNativeTrack() {
        webLifecycleTrack?.onDestroy()
        webLifecycleTrack = WebLifecycleTrack()
    }

    /**
     * Logs the URL, X5 state and user agent, then starts the white-screen timer that onPageStarted
     * cancels.
     */
    private fun logBeforeLoad() {
        CMLog.createCustomLog().addIndex("url", courseWebBean?.url)
            .addIndex("webContent", if (courseWebContent == null) "content null" else "content not null")
            .addIndex("webX5", courseWebContent?.currentWebView?.isX5WebView().toString())
            .addIndex("webUA", courseWebContent?.currentWebView?.getSettingsUA())
            .commitLogAndException("CourseWebViewActivity", "logBeforeLoad")
        startCheckWhiteScreen()
    }

    private var checkWhiteScreenTimerTask: TimerTask? = null
    private var checkWhiteScreenTimer: Timer? = null

    // X5内核下8秒后仍未开始加载页面视为白屏
    private fun startCheckWhiteScreen() {
        // Cancels any earlier timer, then arms a new one only for X5 views; the task fires after
        // 8000 ms. The identity check makes a task that runs after stopCheckWhiteScreen cleared
        // the field do nothing.
        stopCheckWhiteScreen()
        if (courseWebContent?.currentWebView?.isX5WebView() != true) {
            return
        }
        val timer = Timer()
        checkWhiteScreenTimer = timer
        val task = object : TimerTask() {
            override fun run() {
                if (this == checkWhiteScreenTimerTask) {
                    onX5WhiteScreen()
                    stopCheckWhiteScreen()
                }
            }
        }
        timer.schedule(task, 8000)
        checkWhiteScreenTimerTask = task
    }

    /**
     * Cancel failures are ignored. Nulling the task field is what makes a task that is already
     * running skip the restart.
     */
    private fun stopCheckWhiteScreen() {
        runCatching { checkWhiteScreenTimer?.cancel() }
        checkWhiteScreenTimer = null
        checkWhiteScreenTimerTask = null
    }

    /**
     * Runs on the timer thread: it logs, uploads both X5 log files, then on the UI thread, if the
     * activity is still alive, turns X5 off in MelberixWebConfig and relaunches with the same
     * intent.
     */
    private fun onX5WhiteScreen() {
        CMLog.createCustomLog().addIndex("url", courseWebBean?.url)
            .addIndex("webContent", if (courseWebContent == null) "content null" else "content not null")
            .addIndex("webX5", courseWebContent?.currentWebView?.isX5WebView().toString())
            .addIndex("webUA", courseWebContent?.currentWebView?.getSettingsUA())
            .commitLogAndException("CourseWebViewActivity", "onX5WhiteScreen")
        DebugUploadUtils.run {
            uploadX5LoadLog(application, "CourseWebViewActivity")
            uploadX5RunLog(application, "CourseWebViewActivity")
        }
        CuThreadUtils.runOnUiThread {
            if (CuActivityUtils.isActivityAlive(this)) {
                MelberixWebConfig.enableX5(false)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Registered as "androidApi"; the page calls it from the JS thread to report load success or
     * failure.
     */
    inner class JavaScriptLoadingInterface(private val context: Context) {
        @JavascriptInterface
        fun onLoadFinished() {
            isLoadFinish = true
        }

        @JavascriptInterface
        fun onLoadFailed() {
            isLoadFail = true
        }
    }

    /**
     * Registered as "app". routerNavigateTo expects JSON with a "router" string; a parse error or
     * a routing failure is shown as a toast.
     */
    inner class JSAPPInterface {
        @JavascriptInterface
        fun routerNavigateTo(msg: Any) {
            runOnUiThread {
                try {
                    // Opening a route marks this page for reload on return, except on video
                    // check-in pages (type 3).
                    if (courseWebBean?.linkType != 3) {
                        isNeedReload = true
                    }
                    val routerUrl = JSONObject(msg.toString()).getString("router")
                    router(
                        this@BaseCourseWebViewActivity,
                        if (ScreenUtils.isPad(this@BaseCourseWebViewActivity)) {
                            // On tablets the route gets isForceOrientationLands=true appended
                            // through CuUrlUtils before routing.
                            CuUrlUtils.appendUrl(routerUrl)
                                .addParam("isForceOrientationLands", "true")
                                .get()
                        } else routerUrl,
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    routerErrorToast(this@BaseCourseWebViewActivity, e.localizedMessage)
                }
            }
        }
    }

    /**
     * Subclass hook for the page's padding request, called on the UI thread; the base class
     * ignores it.
     */
    open fun modifyHorizontalPadding(padding: String?) {

    }
}
