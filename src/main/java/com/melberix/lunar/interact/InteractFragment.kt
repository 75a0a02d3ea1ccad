/*
 * Runs one interactive lesson or creation session on top of NewBcmFragment. It reads the course
 * details and video config from the arguments, records attendance, downloads and loads the work
 * file, hosts a video child fragment, and routes quit, save, upload, commit and share flows
 * through a set of popups. In lesson mode, a submission moves through saveWork, then publishWork
 * (upload), then commitWorkAfterUpload, then commitSuccess. The share path moves through saveWork,
 * then publishWorkForMc, then doObtainMcToken. All of these steps share lessonInfo, which several
 * methods change (workState, wasDone), along with the flags isHandleCommitWork and isRefreshing
 * and the download retryCount.
 */
package com.melberix.lunar.interact

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ThreadUtils
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.bean.CreationMode
import com.melberix.creativecenter.utils.CreativeStatusBarUtil
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.MetaVO
import com.melberix.creativestore.bean.WebUserInfo
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.lunar.MainActivityV2
import com.melberix.lunar.MainPadActivity
import com.melberix.lunar.R
import com.melberix.lunar.bean.AttendanceBean
import com.melberix.lunar.bean.CommitWorkResult
import com.melberix.lunar.bean.CourseParams
import com.melberix.lunar.bean.CourseWorkState
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.GetMiaoCodeRequest
import com.melberix.lunar.bean.GetMiaoCodeResponse
import com.melberix.lunar.bean.InteractiveVideoRecord
import com.melberix.lunar.bean.UpdateCourseDetailEV
import com.melberix.lunar.bean.WorkCommitInfo
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.feedback.FeedBackContenBean
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper
import com.melberix.lunar.dialog.pop.CmLessonQuitePop
import com.melberix.lunar.dialog.pop.FullScreenLoadErrorPop
import com.melberix.lunar.dialog.pop.FullScreenReloadBcmPop
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.GoBcmEV
import com.melberix.lunar.event.UploadPorgressEvent
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.http.DiscoveryNetUtil
import com.melberix.lunar.listener.BcmDownloadCallBack
import com.melberix.lunar.listener.UploadCallBack
import com.melberix.lunar.photocoding.CameraPermissionHelper
import com.melberix.lunar.photocoding.PhotoCodingAccessHelper
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.AppConstants
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.NemoBlankTimeTouchListener
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SoundPoolManager
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.BcmSharePopupView
import com.melberix.lunar.view.BcmSubmitSuccessView
import com.melberix.lunar.view.ClassQuitTopItem
import com.melberix.lunar.view.LoadingView
import com.melberix.lunar.view.ReactUploadDialog
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.goToLoginUi
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.FileUtil
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.ThreadPoolUtil
import com.google.gson.Gson
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most lesson-mode methods dereference lessonInfo with !!. They rely on the check in
 * onViewCreated, which finishes the fragment when a lesson starts without lessonInfo or
 * interactConfig.
 */
class InteractFragment : NewBcmFragment() {
    /**
     * Read from the "interact_config" argument. A non-null value makes hasVideo return true, and
     * it is also one of the two conditions in showVideoAfterLoading.
     */
    var interactConfig: InteractConfig? = null
        private set
    /**
     * Read from the "course_detail" argument. cacheRecord, commitSuccess and continueCommit write
     * back to it, so later steps see the updated workState and wasDone.
     */
    var lessonInfo: EnterClassBean? = null
        private set
    /**
     * Built at most once, by getCreateQuitPopup, and then reused by onTopMenuClick in creation
     * mode.
     */
    @JvmField
    var createQuitPopup: BcmQuitTopPopupView? = null
    private var commonService: CommonService? = null
    private var loadingView: LoadingView? = null
    /**
     * Set to true by showVideo and to false by hideVideo. Both set it only when bcmPlayFragment
     * exists.
     */
    var isShowVideo = false

    //分享的那个view
    val bcmShareView: BcmShareView by lazy {
        BcmShareView(
            requireContext(),
            BcmShareViewCallback()
        )
    }

    /**
     * The width is set from the screen height and the height from the screen width. The popup
     * cannot be closed by back press or by an outside tap, so only code dismisses it.
     */
    val sharePopup: BasePopupView by lazy {
        val bcmPopupViewV2 = XPopup.Builder(context)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(SharePopupCallback())
            .asCustom(bcmShareView)
        bcmPopupViewV2
    }
    val discoveryNetUtils: DiscoveryNetUtil by lazy {
        DiscoveryNetUtil()
    }

    /**
     * The quit overlay used in lesson mode. In creation mode the view from getCreateQuitPopup is
     * used instead.
     */
    private val lessonQuitPopup: CmLessonQuitePop by lazy {
        CmLessonQuitePop(requireContext(), LessonQuitCallback(this))
    }

    /**
     * Shown by commitSuccess after a successful commit. Like the other popups here, it ignores
     * back presses and outside taps.
     */
    private val submitSuccessPopup: BasePopupView by lazy {
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .setPopupCallback(SubmitSuccessPopupCallback())
            .asCustom(BcmSubmitSuccessView(requireContext(), SubmitSuccessViewCallback()))
    }

    /**
     * Assigned once, in initVideoView. Until then, hideVideo and showVideo return without doing
     * anything.
     */
    var bcmPlayFragment: MediaPlayInteractFragment? = null
    /**
     * Fragment-scoped ViewModel that times idle periods. It starts in loadBcmDone, restarts on
     * each touch passed to dispatchTouchEvent, and pauses or resumes with onMPause and onMResume.
     */
    private var blankTimeHelper: NemoBlankTimeTouchListener? = null
    /**
     * True when the lesson's source is 1. It keeps the video from showing after loading, even when
     * interactConfig is set.
     */
    var isFromCreateWork = false
        private set
    /**
     * Elapsed-realtime mark set in onViewCreated. onMDestroy uses it to report how long the
     * session lasted.
     */
    private var startTime = 0L
    private var reloadBcmPop: FullScreenReloadBcmPop? = null
    /**
     * Shown while a refresh runs. hideLoadingPop dismisses it on success and onLoadBcmError on
     * failure; both check isRefreshing first.
     */
    val loadingPop by lazy {
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(LoadingPopup(requireContext(), 0))
    }
    /**
     * Set by the refresh menu action. It makes the next load-done or load-error callback show the
     * refresh result toast and close loadingPop.
     */
    var isRefreshing: Boolean = false
    private var flVideo: FrameLayout? = null
    private var loadErrorBcmPop: FullScreenLoadErrorPop? = null
    val TAG = "InteractFragment"

    /**
     * Created on the first successful photo-coding result. Building it adds the view to the root
     * layout, so it is attached only once.
     */
    private val lottieAnimationView: LottieAnimationView by lazy {
        val lottieView = LottieAnimationView(context)
        val layoutParam = ConstraintLayout.LayoutParams(
            dimen(
                cn.melberix.cv.imview.R.dimen
                    .dp_422
            ), dimen(cn.melberix.cv.imview.R.dimen.dp_225)
        ).apply {
            // Constraining all four edges to the parent centres the fixed-size animation in the
            // root layout.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        lottieView.layoutParams = layoutParam
        lottieView.setAnimation("lottie/photo_coding_success.json")
        lottieView.id = R.id.interact_lottie_view
        getRootView()?.addView(lottieView)
        lottieView.addAnimatorListener(
            object: android.animation.Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: android.animation.Animator?) {
                }
                // When the animation ends, the view is hidden and changeToBlock runs again. The
                // view stays attached and can be replayed.
                override fun onAnimationEnd(animation: android.animation.Animator?) {
                    lottieView.visibility = View.GONE
                    changeToBlock()
                }
                override fun onAnimationCancel(animation: android.animation.Animator?) {
                }
                override fun onAnimationStart(animation: android.animation.Animator?) {
                }
            }
        )
        lottieView
    }

    /**
     * Counts download attempts in downLoadWork. It starts at 1 and goes back to 1 after the error
     * popup is shown.
     */
    private var retryCount = 1
    /**
     * Holds the data of the most recent publishWork call.
     */
    private var createData: CreateData? = null
    /**
     * Created on the first publish and then reused. UploadPorgressEvent updates its progress, and
     * it is dismissed once the commit finishes.
     */
    var dialog: ReactUploadDialog? = null
    val permissions = buildImagePermissions()
    /**
     * Passed to the feedback dialog by showFeedBack. It holds whatever value the field has at the
     * moment that method is called.
     */
    var curMcToken = ""

    /**
     * Copies the lesson's video URL and course id into the works event, marks the event as a
     * lesson, and derives the source path. It then hands over to afterInitMBcm. It does nothing
     * when lessonInfo is null.
     */
    fun getLessonInfoSuccess() {
        if (lessonInfo == null) return
        getWorksEvent()?.video = lessonInfo!!.taskUrl
        getWorksEvent()?.lessonId = lessonInfo!!.courseId
        getWorksEvent()?.isLesson = true
        // The part of coverPath before the ".cover" match is kept, and ".bcm" is appended. For
        // example, "/w/abc.cover" becomes "/w/abc.bcm". coverPath must not be null.
        getWorksEvent()?.srcPath = lessonInfo!!.coverPath!!.split(Regex(".cover")).toTypedArray()[0] + ".bcm"
        afterInitMBcm()
    }

    /**
     * The arguments are read before super runs, so the base fragment's setup already has
     * lessonInfo and interactConfig available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        commonService = RetrofitManager.get().create(CommonService::class.java)
        lessonInfo = arguments?.getParcelable("course_detail")
        interactConfig = arguments?.getSerializable("interact_config") as? InteractConfig
        // An exception from the base setup is printed and swallowed, so validation and the quit
        // popup setup below still run.
        try {
            super.onViewCreated(view, savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A lesson needs both lessonInfo and interactConfig. If either is missing, the problem is
        // logged, a toast is shown, and the fragment finishes before anything else is set up.
        if ((lessonInfo == null || interactConfig == null) && getWorksEvent() != null && getWorksEvent()!!.isLesson) {
            CMLog.createCustomLog()
                .add("lessonInfo", GsonUtil.parseGson(lessonInfo))
                .add("interactConfig", GsonUtil.parseGson(interactConfig))
                .commitLogAndException("老课交互视频异常", "参数错误")
            toastError(R.string.toast_parameter_error)
            finish()
            return
        }
        XPopup.setShadowBgColor(color(R.color.cc_black_10))
        CMLog.createCustomLog()
            .add("lessonInfo", GsonUtil.parseGson(lessonInfo))
            .add("interactConfig", GsonUtil.parseGson(interactConfig))
            .commitLog("进入老课交互视频上课")
        if (lessonInfo != null) {
            // The value 1 for source marks a session opened from a created work. See
            // showVideoAfterLoading.
            isFromCreateWork = lessonInfo!!.source == 1
            // Attendance is posted only when packageId, termId and lessonId are all non-zero. A
            // lesson with termId 0, for example, is not recorded.
            if (getWorksEvent() != null && getWorksEvent()!!.isLesson && lessonInfo!!.packageId != 0L && getWorksEvent()!!.termId != 0L && getWorksEvent()!!.lessonId != 0L) {
                val attendanceBean = AttendanceBean(
                    lessonInfo!!.packageId,
                    getWorksEvent()!!.termId,
                    getWorksEvent()!!.lessonId
                )
                commonService!!.attendanceClass(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        GsonUtil.getInstance().toJson(attendanceBean)
                    )
                )
                    .compose(ThreadScheduler.compose())
                    .subscribe(object : CommonSubcriber<String>() {
                        // The attendance result is ignored on success, on failure and on network
                        // error. The lesson goes on either way.
                        override fun onSuccess(t: String?) {
                        }

                        override fun onFailure(code: String?, msg: String?) {
                        }

                        override fun onNetError(code: String?, msg: String?) {
                        }
                    })
            }
        }
        // Because the ViewModel is scoped to this fragment, the same helper survives configuration
        // changes for as long as the fragment does.
        blankTimeHelper = ViewModelProvider(this)[NemoBlankTimeTouchListener::class.java]
        blankTimeHelper!!.listen { }
        startTime = SystemClock.elapsedRealtime()
        val popup: View?
        popup = when {
            getWorksEvent()?.isLesson == true -> {
                lessonQuitPopup
            }
            else -> {
                getCreateQuitPopup()
            }
        }
        popup?.let {
            // The popup is given a fixed id and added to the root at full size, so it covers the
            // whole screen when shown.
            it.id = R.id.interact_popup
            getRootView()?.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reports how long the lesson link was open. This happens only when lessonInfo exists and a
     * non-zero "enterTime" argument was passed in.
     */
    override fun onDestroy() {
        if (lessonInfo != null) {
            val enterTime = arguments?.getLong("enterTime", 0L) ?: 0L
            if (enterTime != 0L) {
                // enterTime must come from the same elapsed-realtime clock. For example, enterTime
                // 10000 and a current value of 75500 give (65500 / 1000) = 65 seconds, because
                // integer division drops the remainder.
                val duration = (SystemClock.elapsedRealtime() - enterTime) / 1000
                MLog.d(TAG, "interact video duration = $duration")
                CmHelper.sendQuitLinkEvent(
                    requireContext(),
                    lessonInfo!!.linkName ?: "",
                    lessonInfo!!.linkId,
                    duration,
                    lessonInfo!!.courseId
                )
            }
        }
        super.onDestroy()
    }

    /**
     * Builds the creation-mode quit popup the first time a context is available and returns it
     * afterwards. It returns null while the fragment has no context.
     */
    fun getCreateQuitPopup(): BcmQuitTopPopupView? {
        if (createQuitPopup == null) {
            context?.let {
                createQuitPopup = BcmQuitTopPopupView(
                    it, false, false, false, false,
                    true, true, true, false, false, false,
                    PhotoCodingAccessHelper.canAccess,
                    object : BcmQuitTopPopupView.BcmQuitCallback {
                        override fun bcmChangeAssistVisible(classQuitTopItem: ClassQuitTopItem) {
                            super.bcmChangeAssistVisible(classQuitTopItem)
                        }

                        override fun onClickSetting(v: View) {
                            super.onClickSetting(v)
                        }

                        override fun bcmQuit(v: View) {
                            // The saving popup is shown first. Every quit path below ends in
                            // saveDone, or in hideSavintPop when the save fails.
                            showSavingPop()
                            // When the meta type is 2, the review state is checked first through
                            // checkState. That path still saves, through saveEnd, and then leaves
                            // through saveDone.
                            if (getMetaVO() != null && getMetaVO()?.type == 2) {
                                checkState()
                                return
                            }
                            saveWork(true, BcmQuitSaveCallback())
                        }

                        override fun bcmQuitShare(v: View) {
                            createQuitPopup?.dismiss()
                            // Saves the work and then starts the upload that leads to the share
                            // code.
                            saveWorksAndShareMCode()
                        }

                        override fun bcmPhotoCoding(v: View) {
                            createQuitPopup?.dismiss()
                            CmHelper.sendPhotoCodingClick(requireActivity(), SENSOR_PHOTO_CODING_CLICK)
                            // The camera permission result is handled outside this class. The
                            // photo result comes back through onActivityResult with request code
                            // 101.
                            CameraPermissionHelper.checkPermission(requireActivity(), BcmPhotoCodingResultHandler(this@InteractFragment))
                        }

                        override fun bcmFeedback(v: View) {
                            createQuitPopup?.dismiss()
                            // Uses the same save-and-upload path as sharing, but passes the
                            // feedback type to doObtainMcToken.
                            saveWorksAndShareMCode(PublishWorkEnum.SUBMIT_FEEDBACK)
                        }

                        override fun bcmRefresh(v: View) {
                            createQuitPopup?.dismiss()
                            // refresh reloads the work. The flag set here lets hideLoadingPop or
                            // onLoadBcmError report the result and close loadingPop.
                            refresh()
                            loadingPop.show()
                            isRefreshing = true
                        }

                        override fun bcmQuitRedo(view: View) {
                        }

                        override fun bcmQuitSubmit(view: View) {
                        }
                    }
                )
            }
        }
        return createQuitPopup
    }

    /**
     * The share view gets every result first. Only request 101, the photo-coding result, is
     * handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bcmShareView.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 拍照编程结果
            101 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result code of 0 counts as success: the view switches to blocks, a sound
                    // plays, and the success animation runs. The log line runs for any code.
                    sendPhotoData(data.getStringExtra("data")) { code, _ ->
                        if (code == 0) {
                            changeToBlock()
                            SoundPoolManager.getInstance().play(R.raw.photo_coding_success)
                            lottieAnimationView.visibility = View.VISIBLE
                            lottieAnimationView.playAnimation()
                        }
                        Log.e(TAG, "onActivityResult: data:${data.getStringExtra("data")}")
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Builds a CreateData from lessonInfo and downloads the work file. isReset loads the course's
     * original file instead of the saved work and then reloads it. lessonInfo must not be null.
     */
    fun downLoadWork(showProgress: Boolean, isReset: Boolean) {
        val data = CreateData()
        data.worksName = getWorksEvent()?.name
        data.bcm_url = lessonInfo!!.workBcmUrl
        data.template_type = 2
        data.template_id = lessonInfo!!.courseId
        data.term_id = lessonInfo!!.termId
        // work_id is set only for a positive id. For 0 it keeps its default.
        if (lessonInfo!!.workId > 0L) {
            data.work_id = "" + lessonInfo!!.workId
        }
        data.linkId = lessonInfo!!.linkId
        data.stepId = lessonInfo!!.stepId
        data.courseType = lessonInfo!!.courseType
        data.reviewState = lessonInfo!!.workState
        data.bcmVersion = lessonInfo!!.bcmVersion
        // A reset always uses the course's own bcmUrl, even when a saved work URL exists.
        if (isReset) {
            data.coverPath = "${getWorkPath()}.cover"
            data.bcm_url = lessonInfo!!.bcmUrl
        } else {
            // Without a reset, the saved work URL is used when it is not empty. Otherwise the
            // course's bcmUrl is used.
            if (TextUtils.isEmpty(lessonInfo!!.workBcmUrl)) {
                data.bcm_url = lessonInfo!!.bcmUrl
            } else {
                data.bcm_url = lessonInfo!!.workBcmUrl
            }
        }
        BcmHelperV2.download(showProgress, false, data, null, object : BcmDownloadCallBack {
            override fun onSuccess(createData: CreateData) {
                // The global download flag is cleared on both success and error, before the
                // detached check.
                AppConstants.HAS_BCM_DOWNLOAD = false
                if (isDetached) return
                ThreadUtils.runOnUiThread {
                    if (isReset) {
                        reloadBcm()
                    } else {
                        // The download path's ".cover" suffix becomes ".bcm". For example,
                        // "/d/w.cover" becomes "/d/w.bcm".
                        getWorksEvent()?.srcPath = createData.coverPath.replace(".cover", ".bcm")
                        afterInitMBcm()
                    }
                }
            }

            override fun onError(msg: String?) {
                AppConstants.HAS_BCM_DOWNLOAD = false
                if (isDetached) return
                // There are up to four attempts in total. Failures at counts 1, 2 and 3 raise the
                // count and retry without showing progress. A failure at count 4 resets the count
                // to 1 and shows the error popup.
                if (retryCount < 4) {
                    retryCount++
                    downLoadWork(false, isReset)
                } else {
                    retryCount = 1
                    showLoadingError(isReset)
                    MLog.e(TAG, "downLoadWork::onError::msg:$msg")
                }
            }
        })
    }

    override fun afterDoGuideAction(tip: String) {

    }

    override fun onStatusChangeFromRun() {

    }

    /**
     * Shows the full-screen error popup, whose button finishes the fragment. If a refresh was
     * running, it also reports the failure and closes loadingPop.
     */
    override fun onLoadBcmError(e: Exception) {
        showLoadingError(false)
        MLog.e(TAG, "onLoadBcmError")
        if (isRefreshing) {
            toastNormal("刷新失败")
            loadingPop.dismiss()
            isRefreshing = false
        }
    }

    override fun loadBcmDone() {
        super.loadBcmDone()
        // The idle timer starts only after the work file has loaded.
        blankTimeHelper?.launch()
    }

    /**
     * Clears the reload popup and removes the loading view that loadingView points to. If a
     * refresh was running, it reports success.
     */
    override fun hideLoadingPop() {
        super.hideLoadingPop()
        reloadBcmPop?.dismiss()
        reloadBcmPop = null
        loadingView?.let { getRootView()?.removeView(it) }

        if (isRefreshing) {
            toastNormal("刷新成功")
            loadingPop.dismiss()
            isRefreshing = false
        }
    }

    /**
     * Adds a full-size LoadingView on top of the root layout. hideLoadingPop removes the instance
     * this field points to.
     */
    override fun showLoading() {
        val layoutParam = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        loadingView = LoadingView(requireContext(), null)
        loadingView!!.layoutParams = layoutParam
        loadingView!!.id = R.id.interact_loading
        getRootView()?.addView(loadingView)
    }

    /**
     * Quit-save handler for creation mode. On success it goes to saveDone. On failure it only
     * hides the saving popup and shows no error.
     */
    inner class BcmQuitSaveCallback : SaveBcmCallBack {
        override fun onSuccess(uuid: String) {
            MLog.d("bcmuuid: $uuid")
            saveDone()
        }

        override fun onFail(code: String) {
            MLog.d("savebcm errorcode: $code")
            hideSavintPop()
        }

    }

    /**
     * The host activity must pass touches here. Each one restarts the idle timer.
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {
        blankTimeHelper?.restart()
    }

    override fun hasVideo(): Boolean {
        return interactConfig != null
    }

    /**
     * Hides the video container and pauses the child fragment. flVideo is assigned in
     * initVideoView at the same time as bcmPlayFragment.
     */
    override fun hideVideo() {
        if (bcmPlayFragment == null) return
        flVideo!!.visibility = View.GONE
        bcmPlayFragment!!.onHide()
        isShowVideo = false
        bcmPlayFragment!!.hideVideo()
    }

    override fun showVideo() {
        if (bcmPlayFragment == null) return
        flVideo!!.visibility = View.VISIBLE
        bcmPlayFragment!!.onShow()
        isShowVideo = true
        bcmPlayFragment!!.showVideo()
    }

    /**
     * The lesson record is cached on every pause, so progress survives if the process is killed.
     */
    override fun onMPause() {
        //保存录制
        cacheRecord()
        blankTimeHelper?.onPause()
    }

    override fun onMStop() {
    }

    override fun onMResume() {
        blankTimeHelper?.onResume()
    }

    /**
     * Reads the block count from the work's meta file on a background thread and sends it with the
     * session duration in seconds. Any exception, such as a missing file or a block_cnt that is
     * not a Double, is printed and nothing is sent.
     */
    override fun onMDestroy() {
        ThreadPoolUtil.post {
            try {
                val meta = FileUtil.parse(File("${getWorkPath()}.meta"), MetaVO::class.java)
                val blockNum = (meta.getBcm_count()["block_cnt"] as Double).toInt()
                val valueMap = HashMap<String, String>()
                valueMap["total"] = "$blockNum"
                valueMap["duration"] =
                    ((SystemClock.elapsedRealtime() - startTime) / 1000).toString()
                CmHelper.sendNemoEvent(requireContext(), "sum_exit", valueMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getCreationMode(): CreationMode {
        return CreationMode(1)
    }

    /**
     * Returns package, term, course and study-state ids as strings for analytics. The map is empty
     * when lessonInfo is null.
     */
    fun getLessonParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (lessonInfo != null) {
            map["package_id"] = "${lessonInfo!!.packageId}"
            map["term_id"] = "${lessonInfo!!.termId}"
            map["course_id"] = "${lessonInfo!!.courseId}"
            map["study_state"] = "${lessonInfo!!.workState}"
        }
        return map
    }

    /**
     * Saves the lesson's progress record and last link id to per-user preference stores. A
     * challenge that is already done returns early and writes nothing.
     */
    fun cacheRecord() {
        lessonInfo ?: return
        if (lessonInfo!!.isChallenge) {
            if (lessonInfo!!.wasDone) {
                return
            }
        }
        // wasDone only moves from false to true. A challenge counts as done when workState is not
        // 3. Any other lesson counts as done when completeCourse is true or workState is not 3, so
        // workState 3 with completeCourse true still counts as done.
        if (!lessonInfo!!.wasDone) {
            lessonInfo!!.wasDone = if (lessonInfo?.isChallenge == true) {
                lessonInfo!!.workState != 3
            } else {
                lessonInfo!!.completeCourse || lessonInfo!!.workState != 3
            }
        }
        if (lessonInfo!!.wasDone) {
            FestivalPopManager.instance.signNeedCoursePop(requireContext(), lessonInfo!!.courseId)
        }
        // When there is no video fragment, or serialising its progress fails, progressStr stays
        // null and the record is still written.
        var progressStr: String? = null
        try {
            if (bcmPlayFragment != null) {
                val gson = Gson()
                progressStr = gson.toJson(bcmPlayFragment!!.helper?.videoProgressCache)
            }
        } catch (ignore: Exception) {
        }
        val courseParams = CourseParams()
        courseParams.packageId = lessonInfo?.packageId ?: 0
        courseParams.term_id = lessonInfo?.termId ?: 0
        courseParams.course_id = lessonInfo?.courseId ?: 0
        val record = InteractiveVideoRecord(
            lessonInfo?.packageId ?: 0L, lessonInfo?.termId ?: 0L, lessonInfo?.courseId ?: 0L,
            lessonInfo?.linkId ?: 0L, progressStr, lessonInfo!!.wasDone
        )
        // Both stores are named after the cached user id, or after an empty suffix when there is
        // no cached user.
        SPUtil.getInstance("interactive_link_record_" + (MelbeRixHelper.getCachedUserInfo()?.id ?: "")).put(
            keyByLink((lessonInfo?.linkId ?: 0).toString(), courseParams),
            Gson().toJson(record),
            true
        )
        SPUtil.getInstance("course_link_record_" + (MelbeRixHelper.getCachedUserInfo()?.id ?: "")).put(
            keyForLinkId(courseParams),
            lessonInfo?.linkId ?: 0L,
            true
        )
    }

    /**
     * isDone picks which dialog to show. In the finished dialog, the secondary button saves,
     * publishes and exits, while the primary button logs the click and saves and commits. In the
     * unfinished dialog, the primary button saves and exits.
     */
    fun showLeavePopup(isDone: Boolean) {
        context?.let {
            if (isDone) {  //点击了完成上课按钮
                CvCommonCenterPopupViewV2.showPopup(
                    it, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                    PopupViewParams(
                        content = string(R.string.reluctant_leave),
                        secondaryText = string(R.string.think_carefully),
                        secondaryCallback = {
                            saveWork(true, LeaveSaveCallback())
                        },
                        primaryText = string(R.string.right_now_submit_homework),
                        primaryCallback = {
                            val paramstmp = getLessonParams()
                            paramstmp["submit_path"] = "退出时提交"
                            CmHelper.sendClickEventWithParam(it.context, "上课页面", "点击提交作品", paramstmp)
                            saveAndCommitWork(true)
                        }
                    )
                )
            } else {
                CvCommonCenterPopupViewV2.showPopup(
                    it, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                    PopupViewParams(
                        content = string(R.string.class_not_finished),
                        secondaryText = string(R.string.quite_class),
                        primaryText = string(R.string.quit_and_save),
                        primaryCallback = {
                            saveWork(true, LeaveSaveCallbackAlt())
                        }
                    )
                )
            }
        }
    }

    /**
     * After a successful save, the work is published and the fragment finishes when publishing
     * calls back. A failed save shows an error and the fragment stays open.
     */
    internal inner class LeaveSaveCallback : SaveBcmCallBack {
        override fun onSuccess(uuid: String) {
            MLog.d("bcmuuid: $uuid")
            publishWork(uuid, fun() { finish() })
        }

        override fun onFail(code: String) {
            MLog.d("savebcm errorcode: $code")
            hideSavintPop()
            toastError(R.string.toast_save_failed)
        }

    }

    /**
     * Same as LeaveSaveCallback, but a successful save finishes at once without publishing.
     */
    internal inner class LeaveSaveCallbackAlt : SaveBcmCallBack {
        override fun onSuccess(uuid: String) {
            MLog.d("bcmuuid: $uuid")
            finish()
        }

        override fun onFail(code: String) {
            MLog.d("savebcm errorcode: $code")
            hideSavintPop()
            toastError(R.string.toast_save_failed)
        }

    }

    /**
     * Loads the saved work by uuid, fills in the lesson ids, shows the upload dialog and starts
     * the upload. It returns early, without showing the dialog, if the fragment is detached.
     */
    fun publishWork(uuid: String?, callback: (() -> Unit)?) {
        val data = BcmHelperV2.getBcmByUuid(requireContext(), uuid)
        data.resetWorkUrl = true
        createData = data
        data.template_id = lessonInfo?.courseId ?: 0
        data.term_id = lessonInfo?.termId ?: 0
        data.linkId = lessonInfo?.linkId ?: 0
        data.stepId = lessonInfo?.stepId ?: ""
        // Name fallback: a non-empty workName is used. Otherwise a challenge gets the prefixed
        // courseName and other lessons get the plain courseName. If the course name is null, an
        // empty name is used.
        data.worksName = lessonInfo?.workName.takeIf { !it.isNullOrEmpty() } ?: (if (lessonInfo?.isChallenge == true) "挑战-${lessonInfo?.courseName}" else lessonInfo?.courseName)
                ?: ""

        hideSavintPop()
        if (isDetached) return
        if (dialog == null) dialog = ReactUploadDialog(requireContext(), data)
        // The reused dialog has its progress reset, so a new upload does not start from the last
        // upload's values.
        dialog!!.resetProgress()
        ThreadUtils.runOnUiThread {
            dialog!!.show()
        }
        // The upload starts on a pool thread after a half-second pause. The callback receives the
        // finishing lambda and the uuid, so it can retry through uploadError.
        ThreadPoolUtil.post {
            try {
               Thread.sleep(500)
            } catch (ignore: InterruptedException) { }
            BcmHelperV2.uploadBcm(data, PublishWorkUploadCallback(this, data, callback, uuid))
        }
    }

    /**
     * The upload runs on a pool thread. Only SUBMIT_WORK_TYPE marks the work URL for reset; the
     * share and feedback types keep the existing URL.
     */
    fun publishWorkForMc(uuid: String?, cd: CreateData, type: PublishWorkEnum) {
        ThreadPoolUtil.post {
            when (type) {
                PublishWorkEnum.SUBMIT_WORK_TYPE -> {
                    cd.resetWorkUrl = true
                }
                else -> {
                    cd.resetWorkUrl = false
                }
            }
            BcmHelperV2.uploadBcm(cd, PublishMcUploadCallback(cd, type, uuid))
        }
    }

    /**
     * A successful upload goes on to request the share code. Errors and illegal results are only
     * logged.
     */
    internal inner class PublishMcUploadCallback(private val cd: CreateData, private val type: PublishWorkEnum, private val wuid: String?) : UploadCallBack {
        override fun needUpdate(message: String?) {
            toastNormal(message)
        }

        override fun onError(errorMsg: String?) {
            MLog.e(TAG, "onError: $errorMsg")
        }

        override fun onIlleagal() {
            MLog.e(TAG, "onIlleagal")
        }

        override fun onSuccess(workId: String?, authResource: String?, html: String?) {
            doObtainMcToken(cd, type)
        }
    }

    /**
     * Builds the share-code request from the uploaded CreateData and sends it on a pool thread.
     * The result goes to InteractFragmentMcTokenCallback together with the publish type. It does
     * nothing when cd is null.
     */
    fun doObtainMcToken(cd: CreateData?, type: PublishWorkEnum) {
        val pUrl = if (lessonInfo?.workPreview.isNullOrEmpty()) "https://static.assets.example/nemo/ryNZDzhiE.cover" else lessonInfo?.workPreview
        cd?.let {
            val request = GetMiaoCodeRequest()
            request.bcm_version = CreativeStoreUtils.getInstance().bcmVersion
            request.app_version = "4.7.5"
            // A non-empty cd.worksName is used. Otherwise a non-empty lessonInfo.workName is used,
            // and failing that, a fixed default name.
            request.name = if (cd.worksName.isEmpty()) lessonInfo?.workName.takeIf { !it.isNullOrEmpty() } ?: "新的作品" else cd.worksName
            request.os = "android"
            request.work_id = cd.work_id
            request.equipment = Build.BRAND
            request.work_url = cd.bcm_url
            request.preview = if (pUrl.isNullOrEmpty()) "https://static.assets.example/nemo/ryNZDzhiE.cover" else pUrl
            ThreadPoolUtil.post {
                discoveryNetUtils.shareMiaoCode(request, InteractFragmentMcTokenCallback(this, type))
            }
        }
    }

    /**
     * Set by commitWorkAfterUpload. Until a commit has been attempted, checkState skips the server
     * query.
     */
    private var isHandleCommitWork = false

    /**
     * In lesson mode after a commit attempt, it fetches the work state and copies the mapped
     * review state into the meta before saving. Every outcome, including failure, goes on to
     * saveEnd.
     */
    fun checkState() {
        if (getWorksEvent()?.isLesson == true && isHandleCommitWork) {
            // Each request times out after 3 seconds and is retried up to 4 times, so there are at
            // most five attempts before onNetError or onFailure.
            commonService!!.getCourseWorkState(lessonInfo!!.courseId, lessonInfo!!.linkId)
                .compose(ThreadScheduler.compose())
                .timeout(3, TimeUnit.SECONDS)
                .retry(4)
                .subscribe(object : CommonSubcriber<CourseWorkState>() {
                    override fun onSuccess(t: CourseWorkState?) {
                        if (t != null) {
                            val status = queryWorkStatus(t.reviewState)
                            if (getMetaVO() != null) {
                                getMetaVO()?.reviewState = status
                            }
                        }
                        saveEnd()
                    }

                    override fun onFailure(code: String, msg: String) {
                        saveEnd()
                    }

                    override fun onNetError(code: String, msg: String) {
                        saveEnd()
                    }
                })
        } else {
            saveEnd()
        }
    }

    /**
     * Saves the work and leaves through saveDone, which posts the works event and finishes.
     */
    fun saveEnd() {
        // A failed save hides the saving pop and shows an error, and saveDone is not reached.
        saveWork(true, object : SaveBcmCallBack {
            override fun onSuccess(uuid: String) {
                saveDone()
            }

            override fun onFail(code: String) {
                hideSavintPop()
                toastError(R.string.toast_save_failed)
            }

        })
    }

    fun saveDone() {
        if (getWorksEvent()?.isLesson == true) {
            // The update flag is false for workState 3 and for workState 0, and true for any other
            // state. For example, workState 1 gives setUpdate(true).
            if (lessonInfo!!.workState == 3) {
                getWorksEvent()?.setUpdate(false)
                EventBus.getDefault().post(getWorksEvent())
            } else {
                getWorksEvent()?.setUpdate(lessonInfo!!.workState != 0)
                EventBus.getDefault().post(getWorksEvent())
            }
        } else {
            // In creation mode, a meta of type 2 with review state 0 or 3 turns off the update
            // flag before the event is posted.
            if (getMetaVO()?.type == 2 &&
                (getMetaVO()?.reviewState == 0 ||
                        getMetaVO()?.reviewState == 3)
            ) {
                getWorksEvent()?.setUpdate(false)
            }
            EventBus.getDefault().post(getWorksEvent())
            // Creation mode opens the main screen, using the tablet activity on tablets, with
            // template_type 1 before finishing.
            var intent: Intent? = Intent(context, MainActivityV2::class.java)
            if (PadUtil.isPad(requireContext())) {
                intent = Intent(context, MainPadActivity::class.java)
            }
            intent!!.putExtra("template_type", 1)
            startActivity(intent)
        }
        finish()
    }

    /**
     * Saves and then publishes. On a failed save the callback runs straight away, so the caller
     * still gets control back.
     */
    fun saveAndCommitWork(isBackup: Boolean, callback: (() -> Unit)? = null) {
        saveWork(isBackup, object : SaveBcmCallBack {
            override fun onSuccess(uuid: String?) {
                publishWork(uuid, callback)
            }

            override fun onFail(code: String?) {
                callback?.invoke()
            }

        })
    }

    /**
     * workState 0 asks for confirmation before committing, and the back button runs the callback.
     * States 1, 2 and 3 commit straight away. Any other state does nothing and does not run the
     * callback.
     */
    fun commitWorkWithState(callback: (() -> Unit)?) {
        when (lessonInfo!!.workState) {
            0 -> {
                CvCommonCenterPopupViewV2.showPopup(
                    context, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                    PopupViewParams(
                        content = string(R.string.not_corrected_by_teacher),
                        secondaryText = string(R.string.back_right_now),
                        secondaryCallback = {
                            callback?.invoke()
                        },
                        primaryText = string(R.string.know_and_commit),
                        primaryCallback = {
                            saveAndCommitWork(true, callback)
                        }
                    )
                )
            }
            1, 2, 3 -> {
                saveAndCommitWork(true, callback)
            }
        }
    }

    override fun getLeftTopView(ivRight: Int, tvCenter: Int): View? {
        return null
    }

    /**
     * Only lesson mode loads the work through initMBcm.
     */
    override fun needToInitBcm(): Boolean {
        return if (getWorksEvent() != null && getWorksEvent()!!.isLesson) {
            true
        } else {
            false
        }
    }

    override fun initMBcm() {
        getLessonInfoSuccess()
    }

    /**
     * The callback runs when this popup is dismissed. hideLoadingPop dismisses it once loading
     * finishes.
     */
    fun showReloading(callback: (() -> Unit)?) {
        reloadBcmPop = FullScreenReloadBcmPop(requireContext())

        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    callback?.invoke()
                }
            })
            .asCustom(reloadBcmPop)
            .show()
    }

    /**
     * The button on the error popup closes the popup for a reset download, and finishes the
     * fragment otherwise.
     */
    fun showLoadingError(isReset: Boolean) {
        loadErrorBcmPop = FullScreenLoadErrorPop(requireContext(), View.OnClickListener {
            if (isReset) {
                if (loadErrorBcmPop != null) {
                    loadErrorBcmPop!!.dismiss()
                    loadErrorBcmPop = null
                }
            } else {
                finish()
            }
        })

        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(loadErrorBcmPop)
            .show()
    }

    /**
     * Opens the quit menu for the current mode. In creation mode this is the instance built during
     * onViewCreated.
     */
    override fun onTopMenuClick() {
        if (getWorksEvent()?.isLesson == true) {
            lessonQuitPopup.show()
        } else {
            createQuitPopup?.show()
        }
    }

    /**
     * Fetches the latest work state, retrying up to 4 times, before committing. If the request
     * fails, it commits using the cached workState.
     */
    fun continueCommit(callback: (() -> Unit)?) {
        showSavingPop()
        commonService!!.getCourseWorkState(lessonInfo!!.courseId, lessonInfo!!.linkId)
                .compose(ThreadScheduler.compose())
                .retry(4)
                .subscribe(object : CommonSubcriber<CourseWorkState>() {
                    override fun onSuccess(t: CourseWorkState?) {
                        // A null state runs the callback and skips the commit. A non-null state
                        // updates lessonInfo.workState before commitWorkWithState reads it.
                        if (t == null) {
                            hideSavintPop()
                            callback?.invoke()
                            return
                        }
                        hideSavintPop()
                        lessonInfo!!.workState = queryWorkStatus(t.reviewState)
                        commitWorkWithState(callback)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        hideSavintPop()
                        commitWorkWithState(callback)
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        hideSavintPop()
                        commitWorkWithState(callback)
                    }
                })
    }

    /**
     * With no cached user, it opens the login screen and returns a placeholder with all four
     * fields blank.
     */
    override fun initUserInfo(): WebUserInfo {
        val userInstance = MelbeRixHelper
        return if (userInstance.getCachedUserInfo() == null) {
            goToLoginUi(null, null, true)
            WebUserInfo("", "", "", "")
        } else {
            WebUserInfo(
                userInstance.getCachedUserInfo()?.nickname,
                userInstance.getCachedUserInfo()?.id.toString() + "",
                userInstance.getAccountToken(),
                userInstance.getCachedUserInfo()?.avatar_url
            )
        }
    }

    /**
     * Writes the lesson ids and share texts into the current meta's extra data and copies
     * workState as its review state.
     */
    override fun editMetaBeforeSave(vo: MetaVO) {
        if (lessonInfo != null) {
            val map = getMetaVO()?.extraDatas ?: HashMap<String, Any>()
            map["linkId"] = lessonInfo!!.linkId
            map["stepId"] = lessonInfo!!.stepId ?: ""
            map["courseType"] = lessonInfo!!.courseType
            map["packageId"] = lessonInfo!!.packageId
            // With no work name, the share title is the course name, with a prefix for challenges.
            val shareTitle: String = if (lessonInfo!!.workName.isEmpty()) {
                lessonInfo!!.run { if (isChallenge) "挑战-$courseName" else "$courseName" }
            } else {
                lessonInfo!!.workName
            }
            map["shareTitle"] = shareTitle
            map["shareDescription"] = lessonInfo!!.shareDescription
            getMetaVO()?.reviewState = lessonInfo!!.workState
        }
    }

    override fun getLandScreenHeight(): Int {
        val landHeight = CreativeStatusBarUtil.getWindow(requireContext()).decorView.height
        return landHeight
    }

    /**
     * The back action closes the success popup and finishes. The share-code and share actions both
     * start the default share-code flow.
     */
    inner class SubmitSuccessViewCallback internal constructor() : BcmSubmitSuccessView.BcmSubmitSuccessCallback {
        fun onBackClick(v: View) {
            ThreadUtils.runOnUiThread {
                submitSuccessPopup.dismiss()
            }
            finish()
        }

        fun onMiaoCode(v: View) {
            saveWorksAndShareMCode()
        }

        override fun bcmShareWorks(v: View?) {
            //分享作品
            saveWorksAndShareMCode()
        }
    }

    /**
     * Every share action is a no-op in this fragment.
     */
    inner class BcmShareViewCallback : BcmShareView.BcmQuitTopPopupCallback() {
        override fun shareClick(item: ShareItem) {
        }

        override fun authorClick(button: Button) {
        }

        override fun skipClick(button: TextView) {
        }

        override fun miaoCodeClick(button: Button) {
        }
    }

    inner class SharePopupCallback : SimpleCallback() {
        override fun onShow(popupView: BasePopupView) {
            MLog.d("分享页面出现")
            bcmShareView.m_onShow()
        }

        /**
         * Lesson mode moves on to the submit-success popup. Creation mode notifies the share view,
         * closes the popup and finishes.
         */
        override fun onDismiss(popupView: BasePopupView) {
            if (getWorksEvent()!!.isLesson) {
                submitSuccessPopup.show()
            } else {
                bcmShareView.m_onDismiss()
                ThreadUtils.runOnUiThread {
                    sharePopup.dismiss()
                }
                finish()
            }
        }
    }

    inner class SubmitSuccessPopupCallback : SimpleCallback() {
        override fun onShow(popupView: BasePopupView) {
            MLog.d("提交成功,分享页面出现")
            bcmShareView.m_onShow()
        }

        /**
         * Uses the same branch as SharePopupCallback, here applied when the submit-success popup
         * is dismissed.
         */
        override fun onDismiss(popupView: BasePopupView) {
            if (getWorksEvent()!!.isLesson) {
                submitSuccessPopup.show()
            } else {
                bcmShareView.m_onDismiss()
                ThreadUtils.runOnUiThread { sharePopup.dismiss() }
                finish()
            }
        }
    }

    /**
     * Offered when the commit request fails. Confirming retries only the commit with the same
     * info, without a new upload.
     */
    fun commitError(
        workCommitInfo: WorkCommitInfo, callback: (() -> Unit)?
    ) {
        CvCommonCenterPopupViewV2.showPopup(
            context, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
            PopupViewParams(
                content = "网络不太给力哦，\n是否继续提交作业?",
                secondaryText = string(R.string.back_right_now),
                secondaryCallback = {
                    callback?.invoke()
                },
                primaryText = string(R.string.right_now_submit_homework),
                primaryCallback = {
                    commitWorkAfterUpload(workCommitInfo, callback)
                }
            )
        )
    }

    /**
     * Offered when the upload fails. Confirming runs publishWork again with the same uuid, so the
     * saved work is uploaded again.
     */
    fun uploadError(
        wuid: String?, callback: (() -> Unit)?
    ) {
        CvCommonCenterPopupViewV2.showPopup(
            context, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
            PopupViewParams(
                content = "网络不太给力哦，\n是否继续提交作业?",
                secondaryText = string(R.string.back_right_now),
                secondaryCallback = {
                    callback?.invoke()
                },
                primaryText = string(R.string.right_now_submit_homework),
                primaryCallback = {
                    publishWork(wuid, callback)
                }
            )
        )
    }

    fun commitWorkAfterUpload(
        workCommitInfo: WorkCommitInfo, callback: (() -> Unit)?
    ) {
        // Marking the commit as attempted makes later calls to checkState query the server.
        isHandleCommitWork = true
        commonService!!.commitWork(workCommitInfo)
            .compose(ThreadScheduler.compose())
            .retry(4)
            .subscribe(object : CommonSubcriber<CommitWorkResult>() {
                override fun onSuccess(t: CommitWorkResult?) {
                    UploadSensor.submitWorkSuccess()
                    if (isDestroy(context)) {
                        return
                    }
                    dialog?.dismiss()
                    // A null result skips the update event and the success popup. The upload
                    // dialog is still dismissed.
                    t?.let {
                        if (lessonInfo != null && !lessonInfo!!.isChallenge) {
                            // Challenges do not trigger a course-detail refresh.
                            EventBus.getDefault().post(UpdateCourseDetailEV(workCommitInfo.termId, workCommitInfo.courseId))
                        }
                        //最后的弹窗
                        commitSuccess(it, workCommitInfo.termId, workCommitInfo.courseId, workCommitInfo.workPreview, workCommitInfo.workUrl, callback)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    UploadSensor.submitWorkWhenPushWorkIdFailed(msg)
                    if (isDestroy(context)) {
                        return
                    }
                    hideSavintPop()
                    dialog?.dismiss()
                    commitError(workCommitInfo, callback)
                }

                override fun onNetError(code: String?, msg: String?) {
                    UploadSensor.submitWorkWhenPushWorkIdFailed(msg)
                    if (isDestroy(context)) {
                        return
                    }
                    hideSavintPop()
                    dialog?.dismiss()
                    commitError(workCommitInfo, callback)
                }
            })
    }

    /**
     * A lesson in workState 3 moves to state 0 without running the callback. Any other state runs
     * the callback. Either way the success popup is shown and the success event is posted.
     */
    fun commitSuccess(t: CommitWorkResult, termId: Long, courseId: Long, avatar: String, workUrl: String, callback: (() -> Unit)?) {
        lessonInfo!!.run {
            if (workState == 3) workState = 0
            else {
                callback?.invoke()
            }
        }
        submitSuccessPopup.show()
        submitSuccessPopup.dialog?.hideNavigationBar()
        EventBus.getDefault().post(WorkUplodSuccessEV(lessonInfo, t.playerUrl, avatar, workUrl))
    }

    fun showEmpty() {
        toastError(R.string.create_forget_submit_homework)
    }

    /**
     * Switches the view to status 0 when a GoBcmEV arrives, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeToRole(event: GoBcmEV?) {
        changeStatus(0)
    }

    /**
     * Delivered on the posting thread. It sets the upload dialog's maximum and current counts, and
     * is ignored when there is no dialog.
     */
    @Subscribe
    fun onEventArrived(event: UploadPorgressEvent?) {
        if (event == null) return
        dialog?.let {
            it.setMax(event.uploadCount)
            it.setProgress(event.uploadSuccessCount)
        }
    }

    fun showFeedBack() {
        val params = FeedBackContenBean(
            lessonInfo?.courseName, lessonInfo?.courseId?.toString(),
            lessonInfo?.linkName, lessonInfo?.linkId?.toString(), null, null, curMcToken
        )
        FeedbackHelper.showFeedbackDialog(requireContext(), params)
    }

    /**
     * Saves the work, then loads it by uuid and uploads it for the share code. The type defaults
     * to the share-card flow. A failed save is ignored silently.
     */
    fun saveWorksAndShareMCode(type: PublishWorkEnum = PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE) {
        saveWork(true, object : SaveBcmCallBack {
            override fun onSuccess(uuid: String?) {
                MLog.d(TAG, "workUid = $uuid")
                obtainCreateData(uuid, type)
            }

            override fun onFail(code: String?) {
            }

        })
    }

    fun obtainCreateData(uuid: String?, pwe: PublishWorkEnum) {
        val cd = BcmHelperV2.getBcmByUuid(requireContext(), uuid)
        publishWorkForMc(uuid, cd, pwe)
    }

    /**
     * Only the first call creates and attaches the video child fragment. lessonInfo must not be
     * null. The synchronous commit lets the child exist before this method returns.
     */
    override fun initVideoView(video_root: FrameLayout, view_container: Int) {
        video_root?.setBackgroundColor(Color.BLACK)
        if (bcmPlayFragment != null) {
            return
        }
        flVideo = video_root
        bcmPlayFragment = BcmInteractDotFragment()
        bcmPlayFragment!!.lessonInfo = lessonInfo!!
        childFragmentManager.beginTransaction()
            .add(view_container, bcmPlayFragment!!).commitNowAllowingStateLoss()
    }

    /**
     * The video shows after loading only when there is an interactive config and the session did
     * not come from a created work.
     */
    override fun showVideoAfterLoading(): Boolean {
        return interactConfig != null && !isFromCreateWork
    }

    override fun showUploadButton(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onMCreate() {
    }

    override fun cloudClickLogin() {

    }

    companion object {
        /**
         * Analytics event name sent when the photo-coding menu item is clicked.
         */
        const val SENSOR_PHOTO_CODING_CLICK = "photo-programming_click"
    }

    override fun onRecievePluginSyncMsg(msg: PluginJsBridgeBaseBean?) {

    }

    override fun onRecievePluginAsyncMsg(msg: PluginJsBridgeBaseBean?, resultListener: PluginMsgResultListener?) {

    }

    override fun needGuideView(): Boolean = false

    /**
     * Selects what happens after upload. SUBMIT_WORK_TYPE is the only value that marks the work
     * URL for reset. The value is also passed on to doObtainMcToken.
     */
    enum class PublishWorkEnum {
        SUBMIT_WORK_TYPE,

        //喵码卡片
        SHARE_MIAOCODE_CARD_TYPE,

        //反馈
        SUBMIT_FEEDBACK;
    }
}
