/*
 * Abstract base fragment that plays a lesson video and reports study progress. initData picks a
 * player: the Ali VOD player when the subclass's media data allows it and a token can be fetched,
 * otherwise the URL-based Exo player, which is also the fallback when the Ali path fails. initView
 * builds the controller, the completion screen and the listeners; playback calls go through
 * nullable references and do nothing until initView has set videoPlayer and controllerView. While
 * playing, a ProgressTask on the main looper ticks every second. From 75% on, each tick marks the
 * lesson watched and posts the study record; for videos over five minutes, it fires hand5Percent
 * once per new multiple of 5%. Subclasses supply mediaData() and may override the empty hooks for
 * their own reporting.
 */
package com.melberix.lunar.fragment

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.ExoMediaPlayerFactory
import cn.melberix.mediaplayer.core.player.ali.AliMediaPlayerFactory
import cn.melberix.mediaplayer.listener.OnVideoPlayControlListener
import cn.melberix.mediaplayer.listener.OnVideoPlayListener
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.InClassErrorView
import cn.melberix.mediaplayer.ui.component.GestureView
import cn.melberix.mediaplayer.ui.component.PrepareView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.melberix.cmlog.CMLog
import com.melberix.interact_video.interact.VideoPlayerStateHelper
import com.melberix.lunar.R
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.MediaData
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.bean.UpdateCourseDetailEV
import com.melberix.lunar.bean.UpdatePackageProgress
import com.melberix.lunar.bean.course.CourseEventCompleteInfo
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.view.ActualTimeControlComonent
import com.melberix.lunar.dialog.pop.LiveCommentDialogKt
import com.melberix.lunar.event.GoBcmEV
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.fragment.video.NormalCompleteView
import com.melberix.lunar.fragment.video.NormalVodControlView
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.OSUtil
import com.melberix.lunar.view.FontTextView
import com.melberix.creativestore.CreativeStoreConstants
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

import java.util.HashMap

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Subclasses must implement mediaData(); onVideoComplete, pauseForDot, resumeForDot,
 * pausePlayByUser and hand5Percent are empty here and exist to be overridden.
 */
abstract class MediaPlayFragment : BaseFragment2() {

    companion object {}

    /**
     * 记录上课是否学习完成
     */
    var hasPostStudyRecord = false

    /**
     * 视频控制View
     */
    var controllerView: NormalVodControlView? = null
        private set

    /**
     * Never assigned in this class. While it is null, the complete-page request is skipped and
     * getLessonParams returns an empty map.
     */
    var lessonInfo: EnterClassBean? = null

    /**
     * 播放进度刷新的Handler
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper())
        private set

    var videoPlayer: CMVideoView? = null
        private set

    /**
     * Created on the first startTimer and reused for every later restart.
     */
    private var mProgressTask: ProgressTask? = null

    /**
     * Play state captured when the app goes to the background. It is read back when the app
     * returns to the foreground.
     */
    private var currentStatus = -1

    /**
     * Lazy, so the component added to the controller is the same instance returned by
     * getActualPlayTime and getEffectTimeComonent.
     */
    val actualTimeControlComonent by lazy {
        ActualTimeControlComonent()
    }

    /**
     * Empty until the first render event that sees a positive duration. While it stays empty, each
     * such event restarts the timer.
     */
    var totalTime = ""

    /**
     * False after hideVideo. onResume only resumes playback while this is true, and the state
     * helper pauses any playback that starts while it is false.
     */
    var isVideoShowing = true
    private var hasRequestLink = false

    /**
     * Filled by getEventCompletePageInfo and read when the completion view is displayed; null
     * means no custom image.
     */
    private var completeInfo: CourseEventCompleteInfo? = null

    var mediaBean: MediaData? = null
        private set

    var studyRecord: StudyRecord? = null
    /**
     * Percents already passed to hand5Percent, so each multiple of 5 fires at most once per
     * fragment. 5 through 100 gives 20 values, matching the initial capacity.
     */
    val reportPercent by lazy {
        ArrayList<Int>(20)
    }

    /**
     * 5min
     */
    val Five_M = 5 * 60 * 1000

    /**
     * Called once, from initData; the result is kept in mediaBean.
     */
    abstract fun mediaData(): MediaData?

    fun playUrlVideo() {
        context.routerErrorToast("使用原生视频播放")
        videoPlayer?.setPlayerFactory(ExoMediaPlayerFactory.create())
        videoPlayer?.setUrl(mediaBean?.video_url)
        hasPostStudyRecord = lessonInfo?.completeCourse ?: false
        controllerView?.setStudyTag(hasPostStudyRecord)
        showVideo()
    }


    /**
     * Play state saved by the first hideVideo after a showVideo. A saved 3 (playing) makes the
     * next showVideo resume playback.
     */
    private var lastVideoStatusWhenChangeTab = -1

    /**
     * True between showVideo and the next hideVideo. It limits hideVideo to saving the play state
     * once per show, and it enables the forced landscape in onConfigurationChanged.
     */
    private var isEnterVideoTab = false

    /**
     * ali播放
     */
    fun playAliVideo() {
        // An empty vid is still sent. Any failure below goes through onFailure, which falls back
        // to the URL player or reports error -1.
        val vid = mediaBean?.vid ?: ""
        RetrofitManager.get()
                .create(CommonService::class.java)
                .getVidToken(vid)
                .compose(ThreadScheduler.compose())
                .compose(bindRxLifeCycle())
                .subscribe(object : CommonSubcriber<String>() {
                    override fun onSuccess(t: String?) {
                        t?.apply {
                            // The response can arrive after the fragment has detached, and the
                            // player must not be touched then.
                            if (isDetached) {
                                return
                            }
                            var token: String? = null
                            try {
                                val tokenObj = JSONObject(this)
                                // getString throws when the key is missing; the catch below sends
                                // that case, and malformed JSON, to the same fallback.
                                token = tokenObj.getString("token")
                                if (token == null || token.isEmpty()) {
                                    onFailure("error", "token = null")
                                    return
                                }
                                // The Ali factory is set only once a non-empty token exists, so a
                                // failed token leaves the player factory unchanged for the
                                // fallback.
                                videoPlayer?.setPlayerFactory(AliMediaPlayerFactory())
                                context.routerErrorToast("使用阿里视频播放")
                                videoPlayer?.setAliUrl(vid, token)
                                hasPostStudyRecord = lessonInfo?.completeCourse ?: false
                                controllerView?.setStudyTag(hasPostStudyRecord)
                                showVideo()
                            } catch (e: Exception) {
                                onFailure("error", e.localizedMessage)
                            }


                        }
                    }

                    override fun onFailure(code: String?, message: String?) {
                        if (isDetached) {
                            return
                        }
                        // Falls back to the plain URL only when one exists; otherwise the player
                        // is given error -1 so its error view shows.
                        if (!TextUtils.isEmpty(mediaBean?.video_url)) {
                            playUrlVideo()
                        } else {
                            videoPlayer?.onError(-1)
                        }
                    }

                    // Network errors take the same fallback path as server failures.
                    override fun onNetError(code: String?, message: String?) {
                        println(code)
                        onFailure(code, message)
                    }
                })
    }


    private var closeRemindView: FrameLayout? = null

    override fun initData() {
        mediaBean = mediaData()
        // The Ali path needs useAliVod, a non-empty vid and a non-x86 ABI; any other combination
        // uses the URL player.
        if (mediaBean?.useAliVod == true && !TextUtils.isEmpty(mediaBean?.vid) && !OSUtil.isX86Abi()) {
            playAliVideo()
        } else {
            playUrlVideo()
        }
    }

    private var constraintlayout: ConstraintLayout? = null

    override fun initView(view: View?) {
        super.initView(view)
        view?.run {
            val ctx = context
            videoPlayer = findViewById(R.id.video_player_course)
            val uid = MelbeRixHelper.getUserId()
            if (uid != 0L) {
                findViewById<FontTextView>(R.id.video_uid)?.visibility = View.VISIBLE
                findViewById<FontTextView>(R.id.video_uid)?.run {
                    // Masks the user id shown over the video: characters 2 and 3 become "**", so
                    // 12345678 shows as 12**5678. Ids of four digits or fewer are shown unmasked.
                    val uidStr = StringBuilder(uid.toString())
                    //UID脱敏
                    text = if (uidStr.length > 4) {
                        uidStr.replace(2, 4, "**").toString()
                    } else {
                        uidStr.toString()
                    }
                }
            } else {
                findViewById<FontTextView>(R.id.video_uid)?.visibility = View.GONE
            }

            constraintlayout = findViewById(R.id.constraintlayout)
            // The empty listener makes the layout clickable, so it consumes taps on it.
            constraintlayout?.setOnClickListener {

            }

            val errorView = InClassErrorView(requireContext())
            errorView.setIsshowLargeErrorButton(true)
            // When completeInfo has a non-blank imageUrl, the image replaces the icon group;
            // otherwise the icons show. Each display also requests cat coins for the course.
            val completeView = object : NormalCompleteView(requireContext()) {
                override fun displayCompleteInfo(view: View) {
                    val imageView = view.findViewById<ImageView>(R.id.img_background)
                    val icongroup = view.findViewById<View>(androidx.core.R.id.icon_group)
                    val imageUrl = completeInfo?.imageUrl
                    if (!imageUrl.isNullOrBlank()) {
                        imageView?.visibility = View.VISIBLE
                        Glide.with(imageView).load(imageUrl).into(imageView)
                        icongroup?.visibility = View.INVISIBLE
                    } else {
                        imageView?.visibility = View.GONE
                        icongroup?.visibility = View.VISIBLE
                    }
                    lessonInfo?.run {
                        CatCoinManager.instance.requestCatCoin(context, "study", courseId)
                    }
                }
            }
            completeView.setIGoToHomeWorkListener {
                EventBus.getDefault().post(GoBcmEV())
            }

            // Opens the comment popup, with lesson ids defaulting to 0. The padding is posted so
            // it runs after layout: when the visible frame starts at x = 0 in landscape, the
            // content is shifted right by the notch margin.
            completeView.setmIShowCommentListener {
                XPopup.Builder(requireContext())
                        .enableDrag(true)
                        .dismissOnTouchOutside(true)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onCreated(popupView: BasePopupView) {
                                (popupView as? LiveCommentDialogKt)?.apply {
                                    post(Runnable {
                                        val rect = Rect()
                                        getWindowVisibleDisplayFrame(rect)
                                        //横屏时有刘海
                                        val notchMargin = CreativeStoreConstants.NOTCHMARGIN
                                        if (notchMargin > 0 && rect.left == 0) {
                                            setPadding(notchMargin, 0, 0, 0)
                                        }
                                    })
                                }
                            }
                        })
                        .asCustom(LiveCommentDialogKt(requireContext(), lessonInfo?.packageId ?: 0L,
                                lessonInfo?.termId ?: 0L, lessonInfo?.courseId ?: 0L, lessonInfo?.linkId
                                ?: 0L, false))
                        .show()
                reportShowCommentEvent()
            }
            completeView.setIsFirstLink(lessonInfo?.isFirstLink ?: false)
            val prepareView = PrepareView(requireContext())
            val gestureView = GestureView(requireContext())
            controllerView = NormalVodControlView(requireContext())
            closeRemindView = findViewById(R.id.closeRemindView)
            val controller = StandardVideoController(ctx)
            // errorView, completeView, prepareView, gestureView, controllerView and the
            // actual-time component all attach to one controller, which videoPlayer receives
            // below.
            controller.addControlComponent(errorView, completeView, prepareView, gestureView, controllerView,
                    actualTimeControlComonent)
            // If playback starts while the video is hidden, hideVideo pauses it again.
            controller.addControlComponent(VideoPlayerStateHelper(object : VideoPlayerStateHelper.IPlayStateListener {
                override fun isVideoPlaying(isPlaying: Boolean) {
                    if (isPlaying && !isVideoShowing) {
                        hideVideo()
                    }
                }

            }))
            controller.setCanChangePosition(true)
            controller.setEnableInNormal(true)
            controller.setIsShowBackButton(false)
            videoPlayer?.setVideoController(controller)

            controller.setOnVideoPlayControlListener(object : OnVideoPlayControlListener {

                // Seeking past 75% runs the same completion handling as a progress tick.
                override fun slideTo75Percent() {
                    handle75Percent()
                }

                // Sends the play-click stat with the lesson params, then runs the resume hooks and
                // restarts the timer.
                override fun onResumePlay(isSeek: Boolean) {
                    if (ctx != null) {
                        CmHelper.sendClickEventWithParam(ctx, "上课页面", "点击播放视频", getLessonParams())
                    }
                    resume()
                }

                override fun onPausePlay(isSeek: Boolean) {
                    pause(isSeek)
                }
            })

            videoPlayer?.setOnVideoPlayerListener(object : OnVideoPlayListener {
                override fun onInfo(what: Int, extra: Int) {
                    // 3: 开始渲染视频
                    if (what == 3 && TextUtils.isEmpty(totalTime)) {
                        videoPlayer?.run {
                            if (duration > 0) {
                                totalTime = DateUtil.stringForTime(duration)
                            }
                        }
                        startTimer()
                    }
                }

                override fun onPlayError(url: String?, what: Int) {
                    // 重新请求阿里播放凭证
                    if (what == 80001) {
                        playAliVideo()
                    }
                }

                override fun onVideoSizeChanged(width: Int, height: Int) {
                }

                override fun onComplete() {
                    this@MediaPlayFragment.onVideoComplete()
                }
            })

            //首次播放引导页
            val hasPlayGuide = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("sp_is_guide_played", false)
            val layout = constraintlayout
            if (!hasPlayGuide && layout != null) {
                val msgView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_guide_play, null)
                msgView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                msgView.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                msgView.findViewById<LottieAnimationView>(R.id.lottieViewClick).playAnimation()
                layout.addView(msgView)
                msgView.setOnClickListener {
                    layout.removeView(msgView)
                    SPUtil.getInstance(SPUtil.NAME_COURSE).put("sp_is_guide_played", true)
                }
            }

        }
    }

    fun reportShowCommentEvent() {
        val paraMap = HashMap<String, String>()
        CmHelper.sendLiveEvent(requireContext(), "evaluation_click", paraMap)
    }

    /**
     * Runs on every tick at 75% or more and on a seek past 75%. The guards keep each effect to
     * one: hasLook for the star animation, hasRequestLink for the page info and hasPostStudyRecord
     * for the record.
     */
    open fun handle75Percent() {
        // Only an explicit false triggers the animation; a null hasLook does not.
        if (mediaBean?.hasLook == false) {
            mediaBean?.hasLook = true
            doStarAnim()
        }

        // Uses the course id from studyRecord, or 0 when there is no record.
        getEventCompletePageInfo(studyRecord?.course_id ?: 0L)
        //提交学习记录
        if (!hasPostStudyRecord) {
            postStudyRecord(studyRecord)
        }

    }

    @SuppressLint("CheckResult")
    fun getEventCompletePageInfo(courseId: Long) {
        // Requested only for lessons marked complete, and once per fragment instance unless it
        // fails: a failure clears the flag, so a later tick asks again.
        if (lessonInfo?.isComplete == true && !hasRequestLink) {
            hasRequestLink = true
            MLog.d("PythonFragment", "getEventCompletePageInfo courseId=$courseId")
            RetrofitManager.get().create(CommonService::class.java)
                    .getEventCompletePageInfo(courseId)
                    .compose(ThreadScheduler.compose()).compose(bindRxLifeCycle())
                    .subscribe({ t ->
                        completeInfo = t.body()
                        GlideUtils.preLoadImage(context, completeInfo?.imageUrl)
                        MLog.i("PythonFragment", "getEventCompletePageInfo = $completeInfo")
                    }, { e ->
                        hasRequestLink = false
                        MLog.i("PythonFragment", "getEventCompletePageInfo error = ${e.localizedMessage}")
                    })
        }
    }

    /**
     * The flag is raised before the request so ticks during the request do not send duplicates.
     * With a null record nothing is sent and the flag stays true.
     */
    open fun postStudyRecord(student_record: StudyRecord?) {
        hasPostStudyRecord = true
        student_record?.apply {
            RetrofitManager.get()
                    .create(CommonService::class.java)
                    .postStudyRecord(this)
                    .compose(ThreadScheduler.compose()).compose(bindRxLifeCycle())
                    .subscribe(object : CommonSubcriber<ResponseBody>() {
                        // On success: post package progress, mark the lesson complete, post the
                        // course-detail update, then request cat coins.
                        override fun onSuccess(t: ResponseBody?) {
                            EventBus.getDefault().post(UpdatePackageProgress(studyRecord?.package_id
                                    ?: 0L))
                            hasPostStudyRecord = true
                            lessonInfo?.apply {
                                completeCourse = true
                            }
                            EventBus.getDefault().post(UpdateCourseDetailEV(studyRecord?.term_id
                                    ?: 0L, studyRecord?.course_id ?: 0L))
                            lessonInfo?.run {
                                CatCoinManager.instance.requestCatCoin(
                                        context!!, "study", courseId)
                            }
                        }

                        // Clearing the flag lets the next 75% tick send the record again.
                        override fun onFailure(code: String?, message: String?) {
                            hasPostStudyRecord = false
                        }

                        override fun onNetError(code: String?, message: String?) {
                            hasPostStudyRecord = false
                        }
                    })
        }
    }

    open fun onVideoComplete() {

    }

    fun doStarAnim() {
        controllerView?.doStarAnim()
    }

    /**
     * stopTimer first clears any pending tick, so only one loop runs. A new handler is needed
     * because stopTimer sets mHandler to null.
     */
    fun startTimer() {
        stopTimer()
        if (mProgressTask == null) {
            mProgressTask = ProgressTask()
        }
        mHandler = Handler(Looper.getMainLooper())
        mHandler?.post(mProgressTask!!)
    }

    fun stopTimer() {
        // Removes the pending ProgressTask. A task already running then finds mHandler null and
        // does not reschedule.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }


    @SuppressLint("CheckResult")
    fun initCloseReminder() {
        if (SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keyDistance", false)) {
            return
        }

    }

    /**
     * A hidden video stays paused when the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        initCloseReminder()
        if (isVideoShowing) {
            resumePlay()
        }
    }


    override fun onPause() {
        super.onPause()
        // onPause and onStop both call pausePlay, so the pause hooks can run twice in a row.
        pausePlay()
    }

    override fun onStop() {
        super.onStop()
        pausePlay()
    }

    /**
     * The resume hooks run before the timer restarts.
     */
    open fun resume() {
        resumeForDot()
        startTimer()
    }

    /**
     * 子类需要在不同的情况下对暂停进行不同的打点
     */
    open fun pause(isSeek: Boolean = false) {
        pauseForDot()
        if (isSeek) {
            pausePlayByUser(2)
        }
        stopTimer()
    }

    open fun pauseForDot() {

    }

    open fun resumeForDot() {

    }

    open fun pausePlayByUser(type: Int) {

    }

    fun pausePlay() {
        videoPlayer?.pause()
        pause()
    }

    /**
     * Shows the controller and restarts the timer along with playback.
     */
    fun resumePlay() {
        videoPlayer?.resume()
        controllerView?.showController()
        resume()
    }

    /**
     * currentStatus keeps its last value, starting at -1. A foreground event therefore resumes
     * only if the player was playing at the last background event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onHomeEV(ev: HomeEV) {
        // 3 为播放中状态
        if (!ev.isForeground) {
            currentStatus = videoPlayer?.currentPlayState ?: -1

            if (currentStatus == 3) {
                pausePlay()
            }
        } else {
            if (currentStatus == 3) {
                resumePlay()
            }
        }
    }

    /**
     * The player and the progress loop are released before the view hierarchy is torn down.
     */
    override fun onDestroyView() {
        release()
        super.onDestroyView()
    }

    fun release() {
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        // Stops the tick loop, then releases the player.
        videoPlayer?.release()
    }

    /**
     * package_id is added only when it is positive; the other three keys are added whenever
     * lessonInfo exists.
     */
    fun getLessonParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        lessonInfo?.run {
            if (packageId > 0) {
                params["package_id"] = packageId.toString()
            }
            params["term_id"] = termId.toString()
            params["course_id"] = courseId.toString()
            params["study_state"] = workState.toString()
        }
        return params
    }

    /**
     * Resumes playback if the video was playing when it was last hidden. Otherwise it starts the
     * player only in state 0 and leaves other states alone. Both play paths call this after
     * setting the source.
     */
    open fun showVideo() {
        isEnterVideoTab = true
        isVideoShowing = true
        if (lastVideoStatusWhenChangeTab == 3) {
            resumePlay()
        } else {
            if (videoPlayer?.currentPlayState == 0) {
                videoPlayer?.start()
            }
        }

    }

    /**
     * Runs on the main looper and reschedules itself every 1000 ms while mHandler is non-null.
     */
    inner class ProgressTask : Runnable {

        override fun run() {

            //更新进度
            val position = videoPlayer?.currentPosition ?: 0L
            val duration = videoPlayer?.duration ?: 0L
            // A zero duration is divided as 1 so the tick cannot crash. Example: position 45000
            // ms, duration 60000 ms gives 75, which triggers handle75Percent.
            val percent = position * 100 / if (duration == 0L) 1L else duration

            if (percent >= 75L) {
                handle75Percent()
            }

            /**
             * 视频时长大于5min才需要打点
             */
            if (duration > Five_M) {
                val intPercent = percent.toInt()
                if (intPercent % 5 == 0) {
                    if (intPercent != 0 && !reportPercent.contains(intPercent)) {
                        reportPercent.add(intPercent)
                        hand5Percent()
                    }

                    CMLog.createCustomLog().add("dur", duration.toString()).add("进度回调2", percent.toString()).commitLog("MediaPlayFragment")
                }
            }

            //更新下一次更新
            mHandler?.postDelayed(this, 1000)
        }

    }

    open fun hand5Percent() {

    }

    open fun hideVideo() {
        // The play state is saved only on the first hide after a show, so repeated hides do not
        // overwrite it with the paused state.
        if (isEnterVideoTab) {
            lastVideoStatusWhenChangeTab = videoPlayer?.currentPlayState ?: -1
            isEnterVideoTab = false
        }
        isVideoShowing = false
        pausePlay()
    }


    // 强制横屏
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = resources.configuration.orientation
        val activity = activity
        // Forces landscape while the video has been shown and not hidden since.
        if (isEnterVideoTab && orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    fun getCurrentTime(): String {
        val time = videoPlayer?.currentPosition ?: 0L
        return DateUtil.stringForTime(time)
    }

    /**
     * State 5 counts as 100 and a zero duration as 0. Otherwise it rounds: 333 ms of 1000 gives
     * 33.3 + 0.5, which truncates to 33.
     */
    fun getPlayPercent(): Int {
        val videoPlayer = videoPlayer ?: return 0

        if (videoPlayer.currentPlayState == 5) {
            return 100
        }

        val duration = videoPlayer.duration
        return if (duration == 0L) {
            0
        } else {
            (videoPlayer.currentPosition * 100f / duration + 0.5f).toInt()
        }
    }

    /**
     * 获取累计实际播放时长
     */
    fun getActualPlayTime(): String {
        return actualTimeControlComonent.getActualTimeLength()
    }

    /**
     * The same instance the controller uses, so its totals match getActualPlayTime.
     */
    fun getEffectTimeComonent(): ActualTimeControlComonent {
        return actualTimeControlComonent
    }
}
