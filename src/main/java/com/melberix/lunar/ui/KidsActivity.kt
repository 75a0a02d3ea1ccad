/*
 * Hosts a tool editor inside a fragment. It also manages loading and error overlays, a top menu
 * for quitting, sharing and redoing, and an optional screen-recording mode for course check-ins.
 * Every kidsXxx call is forwarded through interface delegation to the KidsFragment created with
 * the activity. initData reads the extras written by start, registers a tool-event callback that
 * drives the overlays, and commits the fragment into fl_game. In screen-record mode,
 * handleVideoPunch creates the static screenRecordViewManager, which then receives lifecycle,
 * orientation, result and background events, while showLoading and hideLoading become no-ops.
 * Saving always goes through kidsSave: on a SAVE event, on quit, on share and when leaving an
 * active recording.
 */
package com.melberix.lunar.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraManager
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.BaseViewBindingActivity
import com.melberix.lunar.activity.CourseWebViewActivity
import com.melberix.lunar.activity.PadCourseWebViewActivity
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.step.KidsFragment
import com.melberix.lunar.coursemodule.step.KidsSDk
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.databinding.ActivityKidsBinding
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.sdk.screenrecorder.ScreenRecordViewManager
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.constant.ErrorLoadModel
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.melberix.toolssdk.view.pop.LoadingFullScreenView
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import org.greenrobot.eventbus.Subscribe

/**
 * The "by KidsFragment()" clause creates one KidsFragment per activity instance at construction.
 * Every KidsSDk member not overridden here is routed to that fragment.
 */
class KidsActivity : BaseViewBindingActivity(), KidsSDk by KidsFragment() {

    companion object {
        /**
         * This is held statically and keeps references to this activity and its root view.
         * onDestroy clears it if it still belongs to that activity, and starting a second KidsActivity replaces it.
         */
        @SuppressLint("StaticFieldLeak")
        var screenRecordViewManager: ScreenRecordViewManager? = null
        /**
         * This overload writes no course_id, link_id or isScreenRecord extras. initData therefore
         * reads courseId and linkId as 0 and runs in normal, non-recording mode.
         */
        fun start(context: Context?, workName: String? = "", workId: String? = "", bcmUrl: String? = "", materialsUrl: String? = "") {
            if (context == null) return
            val intent = Intent(context, KidsActivity::class.java).apply {
                putExtra("workName", workName)
                putExtra("workId", workId)
                putExtra("bcmUrl", bcmUrl)
                putExtra("materialsUrl", materialsUrl)
            }
            context.startActivity(intent)
        }

        /**
         * loading_config is added only when config is non-null. Otherwise the cast in initData
         * yields null and handleVideoPunch gets no guide URLs.
         */
        fun start(context: Context?, workName: String? = "", workId: String? = "", bcmUrl: String? = "", courseId: Long? = 0L, linkId: Long? = 0L, isFreeCreate: Boolean? = false, isScreenRecord: Boolean = false, config: LoadingConfig? = null, checkInLinkId: Long? = null) {
            if (context == null) return
            val intent = Intent(context, KidsActivity::class.java).apply {
                putExtra("workName", workName)
                putExtra("workId", workId)
                putExtra("bcmUrl", bcmUrl)
                putExtra("isFreeCreate", isFreeCreate)
                putExtra("isScreenRecord", isScreenRecord)
                putExtra("course_id", courseId)
                putExtra("link_id", linkId)
                putExtra("check_in_link_id", checkInLinkId)
                config?.let { putExtra("loading_config", it) }
            }

            context.startActivity(intent)
        }
    }

    /**
     * Created on the first load failure and then reused. Retries and later failures show the same
     * view again instead of building a new one.
     */
    private var loadErrorView: LoadingFullScreenView? = null
    /**
     * Set true only by the toolLoadDidFinish event. clickQuite uses it to decide whether to save
     * before finishing, so quitting before the tool has loaded never saves.
     */
    var isSuccess = false
    private var checkInLinkId: Long? = null
    private var courseId: Long? = null
    private var linkId: Long? = null
    private var shouldShowGuide = true
    /**
     * Filled by the QR-code callback in clickShare and copied by onCopyLink. It stays null until a
     * QR code has been generated.
     */
    var shareUrl: String? = null
    /**
     * When true, showLoading and hideLoading return immediately, and checkInLoading is used as the
     * loading overlay instead.
     */
    private var isScreenRecord = false
    /**
     * Cleared by onRequestPermissionsResult so the onResume that follows a permission dialog skips
     * screenRecordViewManager.onResume. onResume then sets it back to true.
     */
    private var needResumeCamera = true
    /**
     * The manager this instance created. onDestroy uses it to tear down only its own manager and
     * to clear the static field only while it still points to that manager.
     */
    private var ownScreenRecordViewManager: ScreenRecordViewManager? = null
    val binding: ActivityKidsBinding by lazy {
        ActivityKidsBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Each action callback runs inside runCatching. If the action throws, the exception is
     * swallowed and the menu stays shown, because dismiss comes after the action. Submit and
     * setting clicks do nothing.
     */
    val topQuitMenu: BcmQuitTopPopupView by lazy {
        BcmQuitTopPopupView(
            this,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            true,
            false,
            false,
            object : BcmQuitTopPopupView.BcmQuitCallback {

                override fun bcmQuit(view: View) {
                    runCatching {
                        clickQuite()
                        topQuitMenu.dismiss()
                    }
                }

                override fun bcmQuitSubmit(view: View) {

                }

                override fun bcmQuitShare(view: View) {
                    runCatching {
                        clickShare()
                        topQuitMenu.dismiss()
                    }.onFailure { it.localizedMessage }
                }

                override fun bcmQuitRedo(view: View) {
                    runCatching {
                        kidsRedo()
                        topQuitMenu.dismiss()
                    }
                }

                override fun onClickSetting(view: View) {

                }
            },
            color(com.melberix.live.R.color.c_22255C)
        )
    }
    var workName: String = ""
        private set
    /**
     * Used as the custom popup in clickShare. checkPermission continues the chosen channel at once
     * with an empty completion.
     */
    val bcmShareView: EditorSharePopupView by lazy {
        EditorSharePopupView(this, object : EditorSharePopupView.ShareCallback {
            override fun onCancel() {
                MLog.d("PythonFragment", "取消分享")
            }

            override fun onSuccess() {
                MLog.d("PythonFragment", "分享成功")
            }

            override fun onFail() {
                toastError(string(R.string.share_failed_tip))
            }

            override fun checkPermission(channel: Int) {
                bcmShareView.continueExecute(channel) {}
            }

            // shareUrl may still be null here if the QR callback has not run yet.
            override fun onCopyLink() {
                putTextIntoClip(this@KidsActivity, shareUrl)
                toastSuccess(R.string.share_link_success)
            }
        })
    }

    override fun getContentView(): ConstraintLayout = binding.root

    /**
     * Every extra is read before kidsUrl and the fragment commit, so the fragment starts with the
     * final mode and URLs.
     */
    override fun initData() {
        handNotchScreen()
        // A missing workName falls back to the localized unnamed-work string. The same string is
        // also passed to kidsUrl as its last argument.
        workName = intent.getStringExtra("workName") ?: getString(R.string.un_named_works)
        val workId = intent.getStringExtra("workId")
        val experimentUrl = intent.getStringExtra("bcmUrl")
        // getLongExtra defaults to 0, so courseId, linkId and checkInLinkId are never null after
        // initData, despite their nullable types.
        courseId = intent.getLongExtra("course_id", 0)
        linkId = intent.getLongExtra("link_id", 0)
        val materialsUrl = intent.getStringExtra("materialsUrl")
        isScreenRecord = intent.getBooleanExtra("isScreenRecord", false)
        checkInLinkId = intent?.getLongExtra("check_in_link_id", 0)
        binding.kidsRoot.addView(
            topQuitMenu,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        topQuitMenu.setQuitText(string(R.string.close_course))
        // Recording mode shows the check-in loader and hides the normal one, because showLoading
        // would ignore the request in this mode anyway.
        if (isScreenRecord) {
            binding.checkInLoading.show()
            binding.loading.visibility = View.GONE
            val config = intent?.getSerializableExtra("loading_config") as? LoadingConfig
            handleVideoPunch(binding.kidsRoot, config)
        } else {
            binding.checkInLoading.hide()
            binding.loading.visibility = View.VISIBLE
        }
        CMToolsHelper.setFromCourse(isScreenRecord)
        kidsUrl(experimentUrl, materialsUrl, workId, getString(R.string.un_named_works))

        // Events are handled on the UI thread. Types other than these three, and a null event
        // (type null), match no branch and are ignored.
        kidsCallBack { toolsEvent ->
            runOnUiThread {
                when (toolsEvent?.type) {
                    "toolLoadDidFinish" -> {
                        isSuccess = true
                        runOnUiThread {
                            binding.vWhiteBg.visibility = View.GONE
                        }
                        hideLoadError()
                        hideLoading()
                        if (isScreenRecord) {
                            screenRecordViewManager?.notifyEditorLoadFinished()
                            binding.checkInLoading.visibility = View.GONE
                        }
                    }

                    "toolLoadDidFail" -> {
                        runOnUiThread {
                            binding.vWhiteBg.visibility = View.GONE
                        }
                        (toolsEvent?.data as? Int)?.let { showLoadError(it) }
                        hideLoading()
                        if (isScreenRecord) {
                            binding.checkInLoading.hide()
                        }
                    }

                    "SAVE" -> {
                        showLoading(R.string.saving)
                        kidsSave(workName) {
                            hideLoading()
                        }
                    }
                }
            }
        }
        binding.ivExpand.setOnClickListener {
            topQuitMenu.show()
        }
        // The backdrop and loader are shown before the fragment is committed. They stay visible
        // until a finish or fail event arrives.
        binding.vWhiteBg.visibility = View.VISIBLE
        showLoading()
        supportFragmentManager.beginTransaction().replace(R.id.fl_game, kidsFragment()).commit()
    }

    /**
     * The link is built from courseId and checkInLinkId. If root is not a ConstraintLayout, or any
     * step throws, runCatching logs the failure and the activity continues without recording. The
     * first callback leaves through jumpOrBack. The second forwards both flags to
     * reportHomeworkVideoRecordComplete and calls CMToolsHelper.stopWork when the second flag is
     * false.
     */
    @SuppressLint("MissingPermission") fun handleVideoPunch(root: ViewGroup?, config: LoadingConfig?) {
        if (root == null) {
            return
        }
        kotlin.runCatching {
            val link = CourseDataCache.createCourseDetailLink(courseId, checkInLinkId)
            screenRecordViewManager = ScreenRecordViewManager(
                root as ConstraintLayout, this, applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager,
                link.hasNextLinkOrSamePeriodCourse(),
                courseId, checkInLinkId, true,
                { jumpOrBack(link) },
                { complete, succeed ->
                    reportHomeworkVideoRecordComplete(complete, succeed)
                    if (!succeed) {
                        CMToolsHelper.stopWork()
                    }
                }, { isCameraOn ->
                    reportRecordModeChange(isCameraOn)
                },
                videoGuideUrl = config?.videoGuideUrl,
                audioGuideUrl = config?.audioGuideUrl,
                picGuideUrl = config?.picGuideUrl
            )
            ownScreenRecordViewManager = screenRecordViewManager
            // The recorder views are placed below the error view if one already exists, otherwise
            // below vWhiteBg. showLoadError moves them under a newly created error view later.
            screenRecordViewManager?.setToBelowView(loadErrorView ?: binding.vWhiteBg)
            shouldShowGuide = false
            // Leaving while a recording is active opens a question popup. Its action shows the
            // saving message, saves through kidsSave without passing workName (unlike clickQuite),
            // hides the loader and finishes. Leaving while not recording finishes at once.
            screenRecordViewManager?.showScreenRecordController {
                if (screenRecordViewManager?.isRecording == true) {
                    CvCommonCenterPopupViewV2.showPopup(
                        this,
                        CvCommonCenterPopupViewV2.defaultPopupOptions,
                        PopupViewParams(
                            PopupViewParams.PopupHeadIconType.TYPE_QUESTION,
                            false,
                            string(R.string.lu_ping_center_pop_title),
                            null,
                            string(R.string.buttom_cancel),
                            {
                                showLoading(R.string.saving)
                                kidsSave(isSuccess = {
                                    hideLoading()
                                    finish()
                                })
                            },
                            string(R.string.lu_ping_center_pop_ensure)
                        )
                    )
                } else {
                    finish()
                }
            }
        }.onFailure {
            MLog.d("PythonFragment", "添加录屏 view 失败")
        }
    }

    /**
     * The view is built once. Retry re-shows the backdrop and loader and reloads the tools through
     * kidsFragment().loadCMTools with true. Back finishes the activity.
     */
    fun showLoadError(msg: Int) {
        if (loadErrorView == null) {
            val view = LoadingFullScreenView(this).apply {
                listener = object : LoadingFullScreenPop.ButtonOnClickListener {
                    override fun onRetry() {
                        binding.vWhiteBg.visibility = View.VISIBLE
                        showLoading()
                        kidsFragment().loadCMTools(this@KidsActivity, true)
                    }

                    override fun onBack() {
                        finish()
                    }
                }
            }
            loadErrorView = view
            screenRecordViewManager?.setToBelowView(view)
        }
        (loadErrorView?.parent as? ViewGroup)?.removeView(loadErrorView)
        // The error view is inserted at vWhiteBg's index, which puts it just beneath the backdrop
        // in drawing order. For example, if vWhiteBg is child 3, the error view becomes child 3
        // and vWhiteBg moves to 4. If vWhiteBg is not found, index stays -1 and addView appends
        // the view on top.
        var index = -1
        binding.kidsRoot.children.forEachIndexed { i, view ->
            if (view == binding.vWhiteBg) {
                index = i
            }
        }
        loadErrorView?.let {
            binding.kidsRoot.addView(
                it, index,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        // 31613: the login session has expired
        loadErrorView?.showError(
            if (msg == 31613) ErrorLoadModel(
                msg,
                "登录态失效，请退出后重新打开编辑器",
                false
            ) else CMTStatus.getLoadErrorStr(msg)
        )
    }

    /**
     * Both branches close the course web view activities (phone and pad) found in the stack
     * record, then this activity. When a next link exists, that closing runs as the transition of
     * jumpToNextLink. A null link takes the plain close path.
     */
    fun jumpOrBack(link: CourseDetailLink?) {
        if (link != null && link.hasNextLinkOrSamePeriodCourse()) {
            jumpToNextLink(link, transitionMethod = {
                MainApplication.findActivityByStackRecord(
                    CourseWebViewActivity::class.java
                )?.finish()
                MainApplication.findActivityByStackRecord(
                    PadCourseWebViewActivity::class.java
                )?.finish()
                finish()
            })
        } else {
            MainApplication.findActivityByStackRecord(CourseWebViewActivity::class.java)
                ?.finish()
            MainApplication.findActivityByStackRecord(
                PadCourseWebViewActivity::class.java
            )?.finish()
            finish()
        }
    }

    /**
     * The event is tagged with "kids" together with courseId and checkInLinkId.
     */
    fun reportHomeworkVideoRecordComplete(isFull: Boolean, isClickClose: Boolean) {
        SensorsCustomReport.reportHomeworkVideoRecordComplete(
            courseId,
            checkInLinkId,
            "kids",
            isFull,
            isClickClose
        )
    }

    /**
     * Only turning the camera off is reported. The reason label depends on whether CAMERA
     * permission is currently granted.
     */
    fun reportRecordModeChange(isCameraOn: Boolean) {
        if (!isCameraOn) {
            SensorsCustomReport.reportHomeworkVideoCamera(
                courseId, checkInLinkId, "kids",
                if (PermissionUtils.hasPermission(
                        this,
                        android.Manifest.permission.CAMERA
                    )
                ) "手动关闭" else "摄像头未授权"
            )
        }
    }

    /**
     * Without a network connection, the method only shows the network toast. Otherwise it saves
     * first, and the share popup opens only when kidsSave returns a non-null result. hideLoading
     * runs in both cases.
     */
    fun clickShare() {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        showLoading()
        kidsSave(workName, isSuccess = {
            if (it != null) {
                XPopup.Builder(this)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .popupWidth(ScreenUtils.getScreenHeight())
                    .popupHeight(ScreenUtils.getScreenWidth())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .setPopupCallback(object : SimpleCallback() {
                        // Filled when the popup appears: work name, cached avatar, then a QR code
                        // built from the saved work's URL and cover with the app logo. Exceptions
                        // inside are swallowed, and a popup of another type returns early.
                        override fun onShow(popupView: BasePopupView?) {
                            kotlin.runCatching {
                                val popup = popupView as? EditorSharePopupView ?: return
                                popup.setWorkName(it.workName)
                                    .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                                val bitmap =
                                    BitmapFactory.decodeResource(
                                        popup.context.resources,
                                        com.melberix.live.R.drawable.logo
                                    )
                                QrCodeUtil.generateKidsQrCode(
                                    bcmUrl = it.url.toString(),
                                    previewUrl = it.cover,
                                    workName = it.workName,
                                    heightPix = dimen(R.dimen.dp_200),
                                    logoBitmap = bitmap,
                                    callback = { bitmap, url ->
                                        popup.setImageQrcode(bitmap)
                                        shareUrl = url
                                    })
                            }
                        }
                    })
                    .asCustom(bcmShareView)
                    .show()
            }
            hideLoading()
        })
    }


    /**
     * A null msg falls back to the generic loading string.
     */
    fun showLoading(@StringRes msg: Int? = null) {
        if (isScreenRecord) {
            return
        }
        binding.loading.setText(R.id.ftv_tip, msg ?: R.string.loading)
        binding.loading.showLoading()
    }

    /**
     * The hide is posted through runOnUiThread, so kidsSave completion callbacks can call this
     * from any thread.
     */
    fun hideLoading() {
        if (isScreenRecord) {
            return
        }
        runOnUiThread {
            binding.loading.hide()
        }
    }

    /**
     * The work is saved before finishing only after the tool has reported a successful load.
     * Otherwise the activity finishes directly.
     */
    fun clickQuite() {
        if (isSuccess) {
            showLoading(R.string.saving)
            kidsSave(workName, isSuccess = {
                hideLoading()
                finish()
            })
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        kidsOnPause()
    }

    override fun onResume() {
        super.onResume()
        kidsOnResume()
        // When needResumeCamera is false, this resume is skipped once and the flag is re-armed. A
        // later resume then resumes the recorder normally.
        if (needResumeCamera) {
            screenRecordViewManager?.onResume()
        } else {
            needResumeCamera = true
        }
    }

    /**
     * The === check leaves the static field alone when a newer KidsActivity has already replaced
     * it with its own manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        kidsOnDestroy()
        ownScreenRecordViewManager?.onDestroy()
        if (screenRecordViewManager === ownScreenRecordViewManager) screenRecordViewManager = null
        ownScreenRecordViewManager = null
    }

    override fun viewName(): String = getString(R.string.qu_cheng_dian_tool)

    /**
     * Landscape shows the recorder's quit and entry controls and portrait hides them. Any other
     * orientation value leaves them as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenRecordViewManager?.updateScreenRecordQuitVisibility(true)
            screenRecordViewManager?.updateSrEnterVisibility(true)
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenRecordViewManager?.updateScreenRecordQuitVisibility(false)
            screenRecordViewManager?.updateSrEnterVisibility(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the recorder first, with 1002 as the last argument, and then to the
        // fragment.
        screenRecordViewManager?.onActivityResult(requestCode, resultCode, data, 1002)
        kidsOnActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null event, or one with an empty fileUrls list, is ignored. Otherwise the activity
     * finishes.
     */
    @Subscribe
    fun onEventArrive(event: ReloadFilePunchEvent?) {
        if (event != null && event.fileUrls.isNotEmpty()) {
            finish()
        }
    }

    override fun needShowStatus(): Boolean = false

    /**
     * Only suppresses the camera resume on the next onResume. The grant results themselves are not
     * inspected here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        needResumeCamera = false
    }

    /**
     * The top guideline is offset by the fixed notch margin before any other view setup.
     */
    fun handNotchScreen() {
        binding.line.setGuidelineBegin(CreativeStoreConstants.NOTCHMARGIN)
    }

    /**
     * The view is removed but kept in loadErrorView, so a later showLoadError can re-add it.
     */
    fun hideLoadError() {
        loadErrorView?.stopAnim()
        binding.kidsRoot.removeView(loadErrorView)
    }

    /**
     * Going to the background cancels an active recording. Returning to the foreground does
     * nothing.
     */
    @Subscribe
    fun onEventArrive(homeEv: HomeEV) {
        // 退到后台的时候停掉录屏
        if (!homeEv.isForeground) {
            MLog.d("KidsActivity", "退到后台，停掉录屏...")
            if (screenRecordViewManager?.isRecording == true) {
                screenRecordViewManager?.cancelRecord()
            }
        }
    }
}
