/*
 * Shows a full-screen course-completion overlay when a LINK_OVER action arrives, then chooses one
 * of four outcomes: auto-advance to the next link, auto-jump to the next course, a transition
 * popup, or a button panel with an ending sound. onInit inflates the layout and wires the buttons.
 * The LINK_OVER handler writes btnRight's text, and confirmNextLink later branches on that text,
 * so the handler has to run before the right button or the auto-advance callback reaches
 * confirmNextLink. Every navigation path starts an activity and dispatches QUIT_LINK through the
 * anchor's action manager. onUninstall releases the audio player and the Lottie animation.
 */
package com.melberix.lunar.coursemodule.component

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.melberix.cmadview.CmAdData
import com.melberix.creativecenter.utils.INotchScreen
import com.melberix.creativecenter.utils.NotchScreenManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.CourseH5Activity
import com.melberix.lunar.activity.H5LiveActivity
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.NextLinkStatusBean
import com.melberix.lunar.bean.course.CourseEventCompleteInfo
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.StaticLink
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.showQuitConfirmPopup
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.dialog.pop.LiveCommentDialogKt
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.jumpToNextCourse
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.showTransitionPop
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.CourseCompleteAdView
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.CuUrlUtils
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

import java.util.HashMap

/**  挂断或者直播倒记时结,课 */
class CSShowLinkCompleteView(context: Context) : ConstraintLayout(context),
    ICourseComponent {

    /**
     * Supplies the parser, action manager, call state and report parameters; each use goes through
     * ?., so with no anchor those steps do nothing.
     */
    override var courseLinkAnchor: ICourseLink? = null
    private val handler = Handler(Looper.getMainLooper())

    override val mLayer: CourseLayers
        get() = CourseLayers.STATE_LAYER
    /**
     * Only these actions are routed to onReceiver; any other action ends in the empty else branch.
     */
    override val actions: List<CourseAction> = arrayListOf(
        CourseAction.LINK_OVER,
        CourseAction.ACTIVITY_STOP,
        CourseAction.RECEIVE_CONTINUE_COURSE_AD_DATA,
    )

    private var btnQuit: ImageView? = null
    private var btnEvaluate: LinearLayout? = null
    private var tvGoingNextLink: TextView? = null
    private var ltvLogo: LottieAnimationView? = null
    private var completeView: ImageView? = null
    private var btnLeft: TextView? = null
    private var btnRight: TextView? = null
    /**
     * Stays null until changeUI first runs, and the global layout listener ignores rotations while
     * it is null. On pads changeUI is never called, so the listener never acts.
     */
    private var lastIsLandscape: Boolean? = null
    /**
     * Set when the auto-advance audio starts and cleared in that audio's completion callback;
     * onResume reads it to click btnRight if the callback has not run yet.
     */
    private var pendingNextLink = false

    /** 广告 */
    private var isAdAdView = false
    /**
     * Built on the first addAdView call, so the top margin is fixed at that moment: 60dp if
     * btnEvaluate is visible, otherwise 20dp; later visibility changes do not move it.
     */
    private val adView: CourseCompleteAdView by lazy {
        CourseCompleteAdView(this@CSShowLinkCompleteView.context).apply {
            id = R.id.advertView
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                val hasEvaluateBtn = btnEvaluate?.visibility == View.VISIBLE
                setMargins(
                    0, if (hasEvaluateBtn) {
                        resources.getDimension(com.melberix.live.R.dimen.dp_60).toInt()
                    } else {
                        resources.getDimension(com.melberix.live.R.dimen.dp_20).toInt()
                    },
                    resources.getDimension(com.melberix.live.R.dimen.dp_20).toInt(), 0
                )
            }
        }
    }
    private var mAudioPlayer: AudioPlayer? = null
    /**
     * Fades this whole view's alpha from 0 to 1 over 250 ms; reset sets alpha back to 0 so the
     * next fade starts from transparent.
     */
    private val mAlphaAnim: ObjectAnimator by lazy {
        val holder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ObjectAnimator.ofPropertyValuesHolder(this, holder).apply {
            duration = 250
        }
    }
    /**
     * 是否是Pad
     */
    private var isPad: Boolean = ScreenUtils.isPad(MainApplication.context)

    fun setPad(isPad: Boolean) {
        this.isPad = isPad
    }

    override val view: View
        get() = this

    /**
     * LINK_OVER drives the whole completion flow, ACTIVITY_STOP only pauses the completion audio,
     * and ad data attaches the ad view.
     */
    override fun onReceiver(action: CourseAction, value: Any?) {
        super.onReceiver(action, value)
        when (action) {
            CourseAction.ACTIVITY_STOP -> {
                mAudioPlayer?.pause()
            }
            CourseAction.LINK_OVER -> {
                // Only phones get the logo height adjustment; this first call also fills
                // lastIsLandscape, which turns on the rotation listener.
                if (!context.isPadDevice()) {
                    changeUI()
                }
                // Pauses the shared player so its sound does not overlap the completion audio.
                SingleAudioPlayer.player.apply {
                    if (isPlaying()) {
                        pause()
                    }
                }
                val reportParams = courseLinkAnchor?.getReportParams(null)
                SensorsCustomReport.courseLinkComplete(
                    reportParams,
                    courseLinkAnchor?.courseStayTime
                )
                // Because the text is set to start_again here, btnLeft's listener takes its replay
                // branch unless the text equals reDoCMJy.
                btnLeft?.text = context.getString(R.string.start_again)
                // The value is read as an Array: index 0 a Boolean (default true), index 1 a
                // String or a CourseEventCompleteInfo, index 2 a toast text (default ""). For
                // example, arrayOf(false, null, "msg") gives canJumpNextCouse false, no knowledge
                // card, and nextToast "msg"; a non-array value gives all defaults.
                val args = value as? Array<*>
                val canJumpNextCouse = args?.getOrNull(0) as? Boolean ?: true
                val nextToast = args?.getOrNull(2) as? String ?: ""
                val link = args?.getOrNull(1)
                //知识卡片
                val hasKnowledgeCard = link is String
                //体验课等
                val fromHomework = link is CourseEventCompleteInfo
                // A non-blank imageUrl replaces the Lottie logo with a Glide image. INVISIBLE
                // keeps the logo's space and also stops its animation from playing further down.
                if (fromHomework) {
                    val eventInfo = link as CourseEventCompleteInfo
                    val url = eventInfo.imageUrl
                    if (!url.isNullOrBlank()) {
                        ltvLogo?.visibility = View.INVISIBLE
                        completeView?.apply {
                            visibility = View.VISIBLE
                            Glide.with(this).load(url).into(this)
                        }
                    } else {
                        ltvLogo?.visibility = View.VISIBLE
                        completeView?.visibility = View.GONE
                    }
                }
                //是否有下个环节
                val nextLink = courseLinkAnchor?.parser?.getNextCourseDetailLink(false)
                //是否能跳转下直播
                var canJumpNextLink: Boolean = nextLink != null && canJumpNextCouse
                // Even when the caller allows it, a next link with linkType 10 turns the jump off,
                // and the button then reads go_it.
                if (canJumpNextLink) {
                    // 类型为 10 的环节不能跳转
                    if (nextLink?.linkType == 10) {
                        canJumpNextLink = false
                    }
                }
                //右边可按下一步
                if (canJumpNextLink) {
                    btnRight?.text = context.getString(R.string.go_next_course)
                } else {
                    btnRight?.text = context.getString(R.string.go_it)
                }
                //如果是从作业界面来的,不用播作课结束的音频
                if (courseLinkAnchor?.parser?.courseDetailLink?.isFromHomework == true) {
                    btnRight?.text = context.getString(R.string.go_it)
                    btnRight?.callOnClick()
                    return
                }
                if (mAudioPlayer == null) {
                    mAudioPlayer = AudioPlayer()
                }
                //当前环节为录播环节
                val staticLink = courseLinkAnchor?.parser?.staticLink
                // Only a completed static link requests ad data; the reply comes back as
                // RECEIVE_CONTINUE_COURSE_AD_DATA.
                if (staticLink?.isComplete == true) {
                    //加载广告数据
                    courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.REQUEST_CONTINUE_COURSE_AD_DATA)
                }
                // A next link exists but the caller forbade the jump: a transition popup with
                // nextToast is shown and the overlay stays hidden. A linkType 10 block does not
                // come here, because canJumpNextCouse is still true in that case.
                if (nextLink != null && !canJumpNextCouse) {
                    //不能跳转下个环节时展示过渡弹窗
                    val nextLinkStatusBean =
                        NextLinkStatusBean(false, nextToast)
                    context.showTransitionPop(nextLinkStatusBean, true) {
                    }
                    return
                }
                //作完展示完成窗口
                setViewVisible(true)
                //播放Logo动画
                if (ltvLogo != null && ltvLogo?.visibility != View.INVISIBLE) {
                    ltvLogo?.playAnimation()
                }
                //播放淡入动画
                mAlphaAnim.start()
                //优先跳转下环节
                if (canJumpNextLink && hasKnowledgeCard) {
                    btnLeft?.gone()
                    btnRight?.gone()
                    btnQuit?.gone()
                    btnEvaluate?.gone()
                    tvGoingNextLink?.visible()
                    pendingNextLink = true
                    mAudioPlayer?.startPlay(R.raw.go_next_link, {
                        // With a connected call, the user must confirm. The call is hung up before
                        // switching, and nothing happens unless checkLinkCanFinish accepts the
                        // code.
                        val isConnected = courseLinkAnchor?.currentCallState?.isConnected() == true
                        if (isConnected) {
                            showQuitConfirmPopup(
                                context,
                                title = "退出将自动挂断当前与老师的通话",
                                onConfirm = "退出",
                                type = PopupViewParams.PopupHeadIconType.TYPE_NONE
                            ) { confirmCode ->
                                if (checkLinkCanFinish(confirmCode)) {
                                    courseLinkAnchor?.stopCall() //先挂断电话,然后切换环节
                                    confirmNextLink()
                                }
                            }
                        } else {
                            confirmNextLink()
                        }
                        //重置待跳转标记
                        pendingNextLink = false
                    })
                    return
                }
                // No next link in this course but a next course id exists: after the audio, the
                // link is quit and the next course is opened. A link blocked by linkType 10 is not
                // null, so it skips this branch and reaches the ending sound.
                val nextCourseId = courseLinkAnchor?.parser?.dynamicCourse?.nextCourseId
                if (nextLink == null && nextCourseId != null) {
                    btnLeft?.gone()
                    btnRight?.gone()
                    btnQuit?.gone()
                    btnEvaluate?.gone()
                    tvGoingNextLink?.visible()
                    mAudioPlayer?.startPlay(R.raw.go_next_link, {
                        //先退出控制器，然后跳转过去,
                        courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)//请求退出
                        val packageId = courseLinkAnchor?.parser?.courseDetailLink
                            ?.courseInfo?.packageId
                        jumpToNextCourse(packageId, nextCourseId)
                    })
                    return
                }
                //都没有下个环节, 提示退出
                if (mAudioPlayer == null) {
                    mAudioPlayer = AudioPlayer()
                }
                mAudioPlayer?.startPlay(R.raw.link_over)
            }
            CourseAction.RECEIVE_CONTINUE_COURSE_AD_DATA -> {
                // Values that are not CmAdData are ignored. addAdView may skip adding while
                // detached, but setData still runs on the lazily created view.
                if (value is CmAdData) {
                    //展示广告
                    addAdView()
                    adView.setData(value)
                }
            }
            else -> {
            }
        }
    }

    /** 设置窗口显示状态 */
    private fun setViewVisible(isVisible: Boolean) {
        // The view is GONE when hidden, so it takes no layout space.
        visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Sends the inverse of visibility, so eye protection may show only while this overlay is
        // hidden.
        dispatchAction(CourseAction.CAN_SHOW_EYE_PROTECT, !isVisible)
    }

    /**
     * 做适配
     */
    fun changeUI() {
        // Height 0 lets the constraints size the logo: 60% of the parent height in landscape, and
        // spread between its constraints in portrait.
        val layoutParams = ltvLogo?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.height = 0
        // Records the orientation that the global layout listener compares against.
        lastIsLandscape = CuScreenUtils.isLandscape()
        if (CuScreenUtils.isLandscape()) {
            layoutParams?.matchConstraintPercentHeight = 0.6f
            layoutParams?.matchConstraintDefaultHeight =
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
        } else {
            layoutParams?.matchConstraintPercentHeight = 0f
            layoutParams?.matchConstraintDefaultHeight =
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
        }
        // Assigning layoutParams again makes the view request a new layout with the changed
        // values.
        ltvLogo?.layoutParams = layoutParams
    }

    override fun onInit() {
        super.onInit()
        // Pads inflate their own layout; both layouts must contain the ids looked up below.
        inflate(context, if (context.isPadDevice()) R.layout.cm_course_link_complete_pad
        else R.layout.cm_course_link_complete, this)
        setBackgroundColor(resources.getColor(R.color.cm_course_link_complete_bg_color))

        // An empty click listener makes the overlay consume taps, so they do not reach views
        // underneath it.
        this.setOnClickListener {

        }

        btnQuit = findViewById(R.id.btn_quit)
        btnEvaluate = findViewById(R.id.btn_evaluate)

        tvGoingNextLink = findViewById(R.id.tv_going_next_link)
        //是否展示简易评价入口
        val showEvaluateBtn = courseLinkAnchor?.parser?.isCurrentLinkIsFirstLinkOfCourse() == true
        if (showEvaluateBtn) {
            btnEvaluate?.visibility = View.VISIBLE
        } else {
            btnEvaluate?.visibility = View.GONE
        }
        ltvLogo = findViewById(R.id.ltv_logo)
        completeView = findViewById(R.id.iv_complete_view)
        btnLeft = findViewById(R.id.btn_left)
        btnRight = findViewById(R.id.btn_right)
        // Both branches remove the ad, reset the link's finished state and report before looking
        // up a step. If no step is found, the overlay stays visible although the reset and report
        // already happened.
        btnLeft?.setOnClickListener {
            removeAdView()
            var data: NormalDetailStep?
            if (btnLeft?.text == context.getString(R.string.reDoCMJy)) {
                courseLinkAnchor?.resetLinkFinish()
                report("create")
                data = courseLinkAnchor?.parser?.stepFinder?.getLastNemoStepData()
                if (data != null) {
                    courseLinkAnchor?.goStep(data)
                    setViewVisible(false)
                }
            } else {
                courseLinkAnchor?.resetLinkFinish()
                report("replay")
                data = courseLinkAnchor?.parser?.stepFinder?.getFirstStepData()
                if (data != null) {
                    courseLinkAnchor?.goStep(data)
                    setViewVisible(false)
                }
            }
        }
        // Hangs up after confirmation when a call is connected, then takes the same
        // confirmNextLink path as the auto-advance.
        btnRight?.setOnClickListener {
            val isConnected = courseLinkAnchor?.currentCallState?.isConnected() == true
            if (isConnected) {
                showQuitConfirmPopup(
                    context,
                    title = "退出将自动挂断当前与老师的通话",
                    onConfirm = "退出",
                    onCancel = "留下",
                    type = PopupViewParams.PopupHeadIconType.TYPE_NONE
                ) { confirmCode ->
                    if (checkLinkCanFinish(confirmCode)) {
                        courseLinkAnchor?.stopCall() //先挂断电话,然后切换环节
                        confirmNextLink()
                    }
                }
            } else {
                confirmNextLink()
            }
        }
        // Same confirmation as btnRight, but this always reports leave and quits the link instead
        // of moving forward.
        btnQuit?.setOnClickListener {
            val isConnected = courseLinkAnchor?.currentCallState?.isConnected() == true
            if (isConnected) {
                showQuitConfirmPopup(
                    context,
                    title = "退出将自动挂断当前与老师的通话",
                    onConfirm = "退出",
                    onCancel = "留下",
                    type = PopupViewParams.PopupHeadIconType.TYPE_NONE
                ) { confirmCode ->
                    if (checkLinkCanFinish(confirmCode)) {
                        courseLinkAnchor?.stopCall() //先挂断电话,然后切换环节
                        report("leave")
                        courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
                    }
                }
            } else {
                report("leave")
                courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
            }
        }
        btnEvaluate?.setOnClickListener {
            // Does nothing when the parser has no courseItem; a missing link id is passed as 0.
            val course = courseLinkAnchor?.parser?.courseItem ?: return@setOnClickListener
            XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .enableDrag(true)
                .isViewMode(true)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView?) {
                        val dialog = popupView as? LiveCommentDialogKt ?: return
                        // Posted so the window's visible frame is measured after layout. If the
                        // first notch rect has a positive right edge and the frame starts at x =
                        // 0, the dialog is padded left by that edge; for example, right 80 with
                        // left 0 gives a left padding of 80.
                        dialog.post {
                            val rect = Rect()
                            dialog.getWindowVisibleDisplayFrame(rect)
                            // Any Throwable from the notch lookup is only logged, and the padding
                            // stays unchanged.
                            try {
                                NotchScreenManager.getInstance()
                                    .getNotchInfo(context as? Activity) { notchScreenInfo: INotchScreen.NotchScreenInfo ->
                                        if (notchScreenInfo.hasNotch) {
                                            val rects = notchScreenInfo.notchRects
                                            if (rects != null && rects.size > 0) {
                                                val notchRect: Rect = rects[0]
                                                if (notchRect.right > 0 && rect.left == 0) {
                                                    dialog.setPadding(
                                                        notchRect.right,
                                                        0,
                                                        0,
                                                        0
                                                    )
                                                }
                                            }
                                        }
                                    }
                            } catch (e: Throwable) {
                                log("获取刘海屏高度失败")
                            }
                        }
                    }
                })
                .asCustom(
                    LiveCommentDialogKt(
                        context,
                        course.packageId,
                        course.termId,
                        course.courseId,
                        courseLinkAnchor?.parser?.currentLinkId ?: 0L,
                        false
                    )
                ).show()
            // The click event is sent with an empty map right after show(), whether or not the
            // user then submits.
            val map = HashMap<String, String>()
            CmHelper.sendLiveEvent(
                context,
                "evaluation_click",
                map
            )
        }
        if (!context.isPadDevice()) {
            // Compares the root view's width and height: 1920x1080 counts as landscape. changeUI
            // runs only when this differs from lastIsLandscape, so ordinary relayouts do nothing.
            viewTreeObserver.addOnGlobalLayoutListener {
                lastIsLandscape?.apply {
                    if (rootView.width > rootView.height) {
                        if (!this) {
                            lastIsLandscape = true
                            changeUI()
                        }
                    } else {
                        if (this) {
                            lastIsLandscape = false
                            changeUI()
                        }
                    }
                }
            }
        }
    }

    /** 添加广告 */
    fun addAdView() {
        // Adds the view only when attached and not already present; the flag keeps addView from
        // running twice for the same child.
        if (isAttachedToWindow && !isAdAdView) {
            addView(adView)
            isAdAdView = true
        }
    }

    /** 移除广告 */
    fun removeAdView() {
        // Safe to call repeatedly: once the flag is cleared, later calls do nothing.
        if (isAdAdView) {
            removeView(adView)
            isAdAdView = false
        }
    }

    /** 跳转H5直播 */
    fun goH5LiveLink(link: StaticLink) {
        // Missing course ids fall back to 0. The transition animation is disabled, and the link is
        // quit after the activity starts.
        val data = courseLinkAnchor?.parser?.findCourseDataByLinkId(link.id)
        val courseInfo = data?.courseInfo
        H5LiveActivity.startActivity(
            context,
            courseInfo?.packageId ?: 0L,
            courseInfo?.termId ?: 0L,
            courseInfo?.courseId ?: 0L,
            link.id,
            link.liveDetail
        )
        (context as? Activity)?.overridePendingTransition(0, 0)
        courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
    }

    //跳转下一个环节为作课打卡
    fun goNextLinkForVideoClockIn(link: StaticLink) {
        val url = link.videoDetail?.url
        val data = courseLinkAnchor?.parser?.findCourseDataByLinkId(link.id)
        val courseInfo = data?.courseInfo
        val dynamicCourses = data?.dynamicCourses
        val staticCourse = data?.staticCourse
        val nextDynamicLink = courseLinkAnchor?.parser?.nextDynamicLink
        // Adds course, term, period and package ids to the video URL; get() must return non-null
        // here, since the !! below throws otherwise.
        val newUrl = CuUrlUtils.appendUrl(url)
            .addParam("courseId", courseInfo?.courseId?.toString())
            .addParam("termId", courseInfo?.termId?.toString())
            .addParam("periodId", dynamicCourses?.periodId)
            .addParam("packageId", courseInfo?.packageId?.toString())
            .get()
        log("TYPE_VIDEO_PUNCH_LINK url =$newUrl")
        // Opened as link type 3 under the homework title; wasDone comes from the parser's next
        // dynamic link.
        val bean = CourseWebBean(
            url = newUrl!!,
            linkType = 3,
            linkId = link.id,
            courseName = staticCourse?.courseName ?: "",
            linkName = link.name ?: "",
            courseId = courseInfo?.courseId ?: 0,
            packageId = courseInfo?.packageId ?: 0,
            packageName = dynamicCourses?.packageName,
            termId = courseInfo?.termId ?: 0,
            wasDone = nextDynamicLink?.wasDone == true //下个作课是否做过
        )
        BaseCourseWebViewActivity.startActivity(
            context,
            bean,
            courseInfo?.courseId,
            context.getString(R.string.homework)
        )
        (context as? Activity)?.overridePendingTransition(0, 0)
        courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
    }

    /** 跳转学习报告 */
    fun goStudyReportLink(link: StaticLink) {
        val data = courseLinkAnchor?.parser?.findCourseDataByLinkId(link.id)
        val courseInfo = data?.courseInfo
        val dynamicCourses = data?.dynamicCourses
        val staticCourse = data?.staticCourse
        val nextDynamicLink = courseLinkAnchor?.parser?.nextDynamicLink
        // A missing report URL becomes "", and an empty link name falls back to a fixed report
        // title.
        val url = data?.studyReportUrl
        log("TYPE_VIDEO_PUNCH_LINK url =$url")
        val bean = CourseWebBean(
            url = url ?: "",
            linkType = 6,
            linkId = link.id,
            courseName = staticCourse?.courseName.toString(),
            linkName = if (link.name.isNullOrEmpty()) "学习报告" else link.name,
            courseId = courseInfo?.courseId ?: 0,
            packageId = courseInfo?.packageId ?: 0,
            packageName = dynamicCourses?.packageName,
            termId = courseInfo?.termId ?: 0,
            wasDone = nextDynamicLink?.wasDone == true //下个作课是否做过
        )
        BaseCourseWebViewActivity.startActivity(
            context,
            bean,
            courseInfo?.courseId,
            "学习报告"
        )
        (context as? Activity)?.overridePendingTransition(0, 0)
        courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
    }

    /**
     * Stops the Lottie animation and releases the audio player, then drops any callbacks still
     * queued on the handler.
     */
    override fun onUninstall() {
        super.onUninstall()
        ltvLogo?.cancelAnimation()
        ltvLogo?.clearAnimation()
        mAudioPlayer?.pause()
        mAudioPlayer?.release()
        handler.removeCallbacksAndMessages(null)
    }

    override fun reset() {
        super.reset()
        // Leaves the view transparent until mAlphaAnim runs on the next LINK_OVER.
        alpha = 0f
    }

    fun toast(text: String) {
        text.toastError()
    }

    fun report(type: String) {
        // Sends the button type (create, replay, leave, next, back) with the anchor's report
        // parameters.
        CmHelper.sendCourseLinkComplete(context, type, courseLinkAnchor?.getReportParams(null))
    }

    private fun getWorkDetailLink() {
    }

    /**
     * 恢复时执行待跳转的下一个环节
     */
    fun onResume() {
        // If the activity comes back while auto-advance is still pending, the right button's click
        // performs the navigation at once instead of waiting for the audio.
        if (pendingNextLink) {
            btnRight?.callOnClick()
            pendingNextLink = false
        }
    }

    fun confirmNextLink() {
        removeAdView()
        // The button text set in the LINK_OVER handler selects the branch: go_next_course moves
        // forward, and any other text reports back and quits.
        if (btnRight?.text == context.getString(R.string.go_next_course)) {
            // A key is built from the link view's context hash only when editorType is 6;
            // otherwise null is passed to CMToolsHelper.destroy.
            val isEditorPreloaded =
                courseLinkAnchor?.parser?.courseDetailLink?.courseInfo?.editorType == 6
            val key = if (isEditorPreloaded) {
                courseLinkAnchor?.courseLinkView?.context?.hashCode().toString()
            } else null
            val parser = courseLinkAnchor?.parser
            /*直播结束时跳转的下节课环节，如果是录屏作课，则释放其当前预加载状态*/
            PreloadEditorHelper.destroyPreloadEditorWhenSwitchingToVideoPunch(parser)
            /*释放当前章节对应的预加载数据信息*/
            CMToolsHelper.destroy(key)
            report("next")
            //查询下一个环节为作课还是课 ,然后跳转上去
            val nextLink = parser?.getNextStaticLink(false)
            // Types 9, 2, 3 and 12 each open their own screen and quit the link. Any other type
            // opens NewCourseStepActivity from getNextCourseDetailLink(true), or shows a toast
            // when that returns null.
            when (nextLink?.type) {
                9 -> {
                    goH5LiveLink(nextLink)
                }
                2 -> {
                    goStudyReportLink(nextLink)
                }
                3 -> {
                    goNextLinkForVideoClockIn(nextLink)
                }
                12 -> {
                    val courseDetailLink =
                        parser.getNextCourseDetailLink(false)
                    CourseH5Activity.start(context, courseDetailLink)
                    (context as? Activity)?.overridePendingTransition(0, 0)
                    courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
                }
                else -> {
                    val courseDetailLink = parser?.getNextCourseDetailLink(true)
                    courseDetailLink?.let {
                        NewCourseStepActivity.start(
                            context,
                            it.courseInfo?.courseId,
                            it.staticLink?.id)
                        (context as? Activity)?.overridePendingTransition(0, 0)
                    } ?: toast("解析下一个环节数据异常～")
                }
            }
        } else {
            // No forward navigation is possible, so the click is reported as back and the current
            // link is quit.
            report("back")
            courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
        }
    }
}
