/*
 * Hosts the live-classroom layer of a course. onInit checks the room and course ids, starts
 * LiveManager and builds the view; onInstall registers the lifecycle observer, step interceptor
 * and LiveManager callbacks, then logs into the room; onUninstall removes those registrations and
 * releases LiveManager. After the login API answers, the course jumps to the server's current
 * step, or else to the first step, and the link quits if neither exists. IM callbacks answer
 * hand-raise and work requests by capturing the activity, uploading the bitmap and sending a
 * message that carries the upload URL. onInit must run before onInstall, because rootView and
 * userWindow are lateinit and are assigned there.
 */
package com.melberix.lunar.coursemodule.component

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.live.LiveStepInterceptor
import com.melberix.lunar.livemodule.config.ScreenOrientationHelper
import com.melberix.lunar.livemodule.config.QiniuUploader
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.IMCommandHandler
import com.melberix.lunar.livemodule.data.IMCommitWork
import com.melberix.lunar.livemodule.data.IMHandsUpMsg
import com.melberix.lunar.livemodule.data.LiveDataCountEnum
import com.melberix.lunar.livemodule.view.LiveIMViewCallbackAdapter
import com.melberix.lunar.livemodule.view.LiveRoomViewCallbackAdapter
import com.melberix.lunar.livemodule.view.LiveUserWindow
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.tarek360.instacapture.Instacapture
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener

/**
 * Lifecycle events reach this object only when context is a LifecycleOwner; the screenshot path
 * casts context to Activity.
 */
class CSLiveView(private val context: Context) : ICourseComponent, LifecycleObserver {
    /**
     * True from ON_STOP until the next ON_START, so each background or foreground switch reaches
     * LiveManager once, even if an event repeats.
     */
    private var activityStop = false

    override var courseLinkAnchor: ICourseLink? = null

    lateinit var rootView: View
    lateinit var userWindow: LiveUserWindow

    override val actions: List<CourseAction>
        get() {
            // The live layer adds no course actions of its own.
            return emptyList()
        }

    override val mLayer: CourseLayers
        get() = CourseLayers.LIVE_LAYER

    override val view: View
        get() = rootView

    override fun onInit() {
        super.onInit()

        val liveParser = courseLinkAnchor?.parser?.liveParser
        val liveRoomId = liveParser?.getLiveRoomId()
        val liveCourseId = liveParser?.getLiveCourseId()

        // The link quits only when both ids are empty; if just one is present, LiveManager gets ""
        // for the other.
        if (TextUtils.isEmpty(liveRoomId) && (liveCourseId == null || liveCourseId.isEmpty())) {
            toastError("直播房间数据错误～")
            courseLinkAnchor?.actionMgr
                ?.dispatcher(CourseAction.QUIT_LINK)
            return
        }

        val liveManager = LiveManager
        liveManager.initSdk(liveRoomId ?: "", liveCourseId ?: "")

        rootView = View.inflate(context, R.layout.view_course_live, null)
        userWindow = rootView.findViewById(R.id.userWindow)
        // LiveManager has been initialised by this point, so its role can decide the window: only
        // role 2 shows it.
        userWindow.visibility = if (liveManager.role == 2) View.VISIBLE else View.GONE

        // empty listener: only consumes the click
        rootView.findViewById<View>(R.id.iv_quit)
            .setOnClickListener { }
    }

    override fun onInstall() {
        super.onInstall()

        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
        rootView.keepScreenOn = true

        val interceptorMgr = courseLinkAnchor?.interceptorMgr
        interceptorMgr?.addInterceptor(liveInterceptor)

        val liveManager = LiveManager
        liveManager.roomService?.addCallback(mRoomViewCallback)
        liveManager.imService?.addCallback(mIMCallback)
        // Inside the callback, step navigation runs first, then the room login, then the
        // punctuality report, and finally the user window check.
        liveManager.roomService?.requestApiLoginRoom(
            liveManager.roomId,
            liveManager.courseId
        ) { bean ->
            log("requestApiLoginRoom->callback")

            val data = bean?.data
            val stepId = data?.current_step_id
            // A current_step_id such as "s3" that stepFinder knows leads straight to that step; a
            // null, empty or unknown id falls back to the first step.
            if (stepId != null && !TextUtils.isEmpty(stepId)) {
                val stepData = courseLinkAnchor?.parser?.stepFinder?.getStepData(stepId)
                if (stepData != null) {
                    goStep(this, stepData)
                } else {
                    findFirstStepThenGo(this)
                }
            } else {
                findFirstStepThenGo(this)
            }

            liveManager.roomService?.loginRoom(
                liveManager.roomId,
                liveManager.userId,
                liveManager.userInfo?.fullname ?: "直播用户${System.currentTimeMillis() / 1000}"
            )

            val time = data?.current_time ?: 0L
            // IS_PUNCTUAL is reported with value 0 only when the server time is positive; a null
            // time counts as 0 and reports nothing.
            if (0L < time) {
                liveManager.statusService?.requestApiSetLiveDataCount(
                    LiveDataCountEnum.IS_PUNCTUAL,
                    0
                )
            }

            // Either of these two response codes hides the user window, even if role 2 showed it
            // in onInit.
            if (bean?.code == 10006 || bean?.code == 10010) {
                userWindow.visibility = View.GONE
            }
        }
        rootView.visibility = View.VISIBLE
    }

    override fun onUninstall() {
        super.onUninstall()

        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)

        val interceptorMgr = courseLinkAnchor?.interceptorMgr
        interceptorMgr?.removeInterceptor(liveInterceptor)

        val liveManager = LiveManager
        // Callbacks are removed before logout and release, so no room or IM event arrives after
        // teardown starts.
        liveManager.imService?.removeCallback(mIMCallback)
        liveManager.roomService?.removeCallback(mRoomViewCallback)
        liveManager.roomService?.logoutRoom(liveManager.roomId)

        liveManager.release()

        ScreenOrientationHelper.unRegister()
    }

    /**
     * Lazy, so onInstall and onUninstall add and remove the same interceptor instance.
     */
    val liveInterceptor by lazy {
        LiveStepInterceptor()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStarted() {
        if (activityStop) {
            activityStop = false
            log("onActivityStarted->从后台切到前台")
            LiveManager.fromBack2Front()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStopped() {
        if (!activityStop) {
            activityStop = true
            log("onActivityStopped->从前台切到后台")
            LiveManager.fromFront2Back()
        }
    }

    private val mIMCallback = object : LiveIMViewCallbackAdapter() {

        override fun onRequireScreenshots(callback: (uri: String) -> Unit) {
            super.onRequireScreenshots(callback)
            // The visible activity is captured and the bitmap uploaded; the URL goes to the
            // callback.
            Instacapture.capture(context as Activity, object : SimpleScreenCapturingListener() {
                override fun onCaptureComplete(bitmap: Bitmap) {
                    QiniuUploader.upload(bitmap) { result, url ->
                        if (result) {
                            log("get screenshots qiniu url:$url")
                            callback.invoke(url)
                        } else {
                            log("get screenshots qiniu url failed")
                            // An upload failure still calls back, with an empty URL, so the
                            // waiting message is still sent.
                            callback.invoke("")
                        }
                    }
                }
            })
        }

        override fun handsUp() {
            super.handsUp()
            courseLinkAnchor?.currentStep?.run {
                val handsUpMsg = IMHandsUpMsg()
                handsUpMsg.stepId = currentStepData?.id
                // For type 6 steps, the screenshot URL and the extra info are attached before
                // sending; other steps send only the step id.
                if (currentStepData?.type == 6) {
                    onRequireScreenshots {
                        handsUpMsg.screenShotUrl = it
                        getExtraInfo {
                            handsUpMsg.bcmProtocol = it
                            IMCommandHandler.ClassHandsUpHandler.send(handsUpMsg)
                        }
                    }
                } else {
                    log("hands up->current step is not nemo step")
                    IMCommandHandler.ClassHandsUpHandler.send(handsUpMsg)
                }
            } ?: run {
                log("hands up->current step is null")
                // With no current step, an empty hands-up message is still sent.
                IMCommandHandler.ClassHandsUpHandler.send(IMHandsUpMsg())
            }
        }

        override fun onRequireWork(
            stepId: String,
            uploadWork: Boolean,
            showCompleteAnim: Boolean
        ) {
            super.onRequireWork(stepId, uploadWork, showCompleteAnim)

            courseLinkAnchor?.currentStep?.run {
                // Work is sent only when the current step is type 6 and its id matches the
                // requested stepId; any other request is ignored and nothing is sent.
                if (currentStepData?.type == 6 && currentStepData?.id == stepId) {
                    onRequireScreenshots {
                        val work = IMCommitWork()
                        work.stepId = currentStepData?.id
                        work.screenShotUrl = it
                        // The message goes out only after both the upload and getExtraInfo have
                        // called back, so a callback that never fires means no work is sent.
                        getExtraInfo(uploadWork, showCompleteAnim) {
                            work.bcmProtocol = it
                            IMCommandHandler.ClassWorkHandler.send(work)
                        }
                    }
                }
            }
        }

        override fun onCountDown(time: Long) {
            super.onCountDown(time)
            userWindow.startCountDown(time)
        }
    }

    /**
     * Registered with no overrides, so the room service holds a callback that only takes the
     * adapter's default behaviour.
     */
    private val mRoomViewCallback = object : LiveRoomViewCallbackAdapter() {
    }

    private fun goStep(view: CSLiveView, step: NormalDetailStep) {
        // The enter-classroom event is reported with the step's report params before navigation,
        // on both the server-step and first-step paths.
        CmHelper.sendEnterClassroom(
            context,
            view.courseLinkAnchor?.getReportParams(step),
        )
        view.courseLinkAnchor?.goStep(step)
    }

    private fun findFirstStepThenGo(view: CSLiveView) {
        val firstStepData = view.courseLinkAnchor?.parser?.stepFinder?.getFirstStepData()
        if (firstStepData != null) {
            goStep(view, firstStepData)
        } else {
            // With no first step either, the user is told and the whole link quits.
            toastNormal(R.string.toast_live_load_first_step_fail)
            view.courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
        }
    }
}
