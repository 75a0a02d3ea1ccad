/*
 * Covers the course screen with a blurred snapshot when a camera-based distance monitor reports
 * the learner's face is too close, then fades the cover out once the distance is safe again.
 * onReceiver turns course actions into three things: starting the monitor, stopping it, or
 * allowing and forbidding the cover. When the face is too close, showView pauses a playing video
 * and grabs its frame. It centres the frame over a drawing of the step container, then compresses
 * and blurs the result into ivFrameVideo before fading in. A repeating timer and the fade-in's end
 * re-check the step, hiding the cover when the step no longer qualifies. isVideoPlayingWhenShow
 * links showing and hiding, so only a video the cover stopped is resumed.
 */
package com.melberix.lunar.coursemodule.component

import android.animation.Animator
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.createBitmap
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.melberix.eye_protect.CMEyeProtectManager
import com.melberix.eye_protect.MLKitDistanceMonitor
import com.melberix.eye_protect.OnEyeDistanceListener
import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.CSVideoControlInfo
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.step.IEyeProtectSupported
import com.melberix.lunar.coursemodule.video.IVideoStep
import com.melberix.lunar.util.EyeProtectPermissionHelper
import com.melberix.lunar.util.IMPlayTipsSoundHelper
import com.melberix.toolssdk.utils.ImageCompressUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.SPUtil

import java.util.Timer
import java.util.TimerTask

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * A full-screen state-layer cover that blocks touches while visible and controls video playback
 * through dispatched course actions.
 */
class CSEyeProtectView(context: Context) : ConstraintLayout(context), ICourseComponent {

    // Braces end the declaration, so the next line's `override` is not read as the companion's name.
    companion object {}

    override val mLayer: CourseLayers by lazy { CourseLayers.STATE_LAYER }

    /**
     * These are the actions handled in onReceiver; any other action reaching it falls into the
     * empty else branch.
     */
    override val actions: List<CourseAction> =
        listOf(CourseAction.OPEN_EYE_PROTECT, CourseAction.CLOSE_EYE_PROTECT, CourseAction.CAN_SHOW_EYE_PROTECT)

    override var courseLinkAnchor: ICourseLink? = null

    private var checkTimer: Timer? = null

    /**
     * Because lazy keeps its first result, even null, the first access must come after the view is
     * attached to a tree that has a lifecycle owner.
     */
    private val lifecycleOwner: LifecycleOwner? by lazy {
        findViewTreeLifecycleOwner()
    }

    private val playTipsSoundHelper by lazy {
        IMPlayTipsSoundHelper()
    }

    //当前是否可以展示视力保护， step中有设定页面，有打开的条件，否则不能打开
    private var canShowEyeProtect: Boolean = true

    /**
     * This is null when there is no lifecycle owner, and every caller uses safe calls, so
     * monitoring then silently does nothing.
     */
    private val eyeProtectManager by lazy {
        lifecycleOwner?.run {
            CMEyeProtectManager.Builder(
                this
            ).setMonitor(
                MLKitDistanceMonitor(this, this@CSEyeProtectView.context, )
            ).addOnEyeDistanceListener(object : OnEyeDistanceListener {
                override fun onDistanceTooClose() {
                    // showView suspends and touches views, so it runs in a main-thread coroutine
                    // whose errors go to exceptionHandler.
                    lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main + exceptionHandler) {
                        showView()
                    }
                }

                override fun onDistanceSafe() {
                    // The check already hides the cover when showing is forbidden, so returning
                    // here avoids a second hide.
                    if (!checkCanShowBeforeShowing()) {
                        return
                    }
                    // The video resumes only if it was playing when the cover appeared.
                    hideView(isVideoPlayingWhenShow)
                }
            }).build()
        }
    }

    /**
     * Set in showView before the video is stopped, and cleared only when the hide animation ends.
     */
    private var isVideoPlayingWhenShow = false

    private val ivFrameVideo by lazy { findViewById<ImageView>(R.id.iv_frame_video) }

    /**
     * Picks blur strength from total device memory; a 3 GB device is not under 2 GB but is under 4
     * GB, so it gets radius 15 and sampling 2.
     */
    private val blurTransformationOptions by lazy {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        // 根据设备内存决定模糊参数
        val (radius, sampling) = when {
            // The L on the last factor makes the final multiply a Long, so 2 GB (2147483648) does
            // not overflow Int.
            memoryInfo.totalMem < 2 * 1024 * 1024 * 1024L -> Pair(10, 4) // < 2GB: 大幅模糊，减少消耗
            memoryInfo.totalMem < 4 * 1024 * 1024 * 1024L -> Pair(15, 2) // 2-4GB: 中等模糊，减少消耗
            else -> Pair(22, 1) // >= 4GB: 标准模糊
        }

        RequestOptions.bitmapTransform(
            BlurTransformation(
                radius, sampling
            )
        )
    }

    /**
     * Uncaught exceptions from coroutines launched with this handler are only printed; the timer
     * and open/close launches do not use it.
     */
    private val exceptionHandler by lazy {
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }
    }

    override val view: View
        get() = this

    /**
     * Re-running the hide check means forbidding the cover while it is visible hides it at once.
     */
    private fun setCanShowEyeProtect(canShowEyeProtect: Boolean) {
        this.canShowEyeProtect = canShowEyeProtect
        checkHideViewByCanShowEyeProtect()
    }

    override fun onInit() {
        super.onInit()
        // Chooses between the pad and phone layouts by device type.
        val layoutId = if (isPadDevice(context)) R.layout.layout_eye_protect_pad else R.layout.layout_eye_protect_phone
        inflate(context, layoutId, this)
        // Starting transparent and gone lets showView's fade run from 0 to 1.
        alpha = 0f
        isVisible = false
    }

    override fun onReceiver(action: CourseAction, msg: Any?) {
        super.onReceiver(action, msg)
        when (action) {
            CourseAction.OPEN_EYE_PROTECT -> openEyeProtect()
            CourseAction.CLOSE_EYE_PROTECT -> closeEyeProtect()
            CourseAction.CAN_SHOW_EYE_PROTECT -> {
                // A null or non-Boolean message counts as true.
                setCanShowEyeProtect(msg as? Boolean ?: true)
                if (canShowEyeProtect) {
                    // The manager's monitor state is reset only when showing becomes allowed
                    // again.
                    eyeProtectManager?.resetMonitorState()
                }
            }

            else -> {

            }
        }
    }

    //打开视力保护传感器检测权限，进行检测
    fun openEyeProtect() {
        // Both opening and closing do nothing while the stored switch is off.
        if (!checkEyeProtectSwitchOpened()) {
            return
        }
        if (EyeProtectPermissionHelper.checkCameraPermissionsGranted(context)) {
            // Starts only if the manager does not report active protection; the launch is tied to
            // the owner's lifecycle scope.
            if (eyeProtectManager?.isEyeUnderProtection() != true) {
                lifecycleOwner?.lifecycleScope?.launch {
                    eyeProtectManager?.startEyeProtect()
                }
            }
        }
    }

    //检查练习画面视力保护开关是否打开
    fun checkEyeProtectSwitchOpened(): Boolean {
        return SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keyDistance")
    }

    //关闭视力保护，停止检测
    fun closeEyeProtect() {
        if (!checkEyeProtectSwitchOpened()) {
            return
        }
        // Hides without resuming the video, since protection is ending.
        if (isVisible) {
            hideView(false)
        }
        if (EyeProtectPermissionHelper.checkCameraPermissionsGranted(context)) {
            // Stops unless the manager explicitly reports it is not protecting; with a null
            // manager the launch runs but the safe call does nothing.
            if (eyeProtectManager?.isEyeUnderProtection() != false) {
                lifecycleOwner?.lifecycleScope?.launch {
                    eyeProtectManager?.stopEyeProtect()
                }
            }
        }
    }

    /**
     * Divides both sides by the ratio, so a 1920x1080 frame at ratio 4 becomes 480x270. The source
     * is recycled only after compression succeeds; on any failure the original bitmap is returned.
     */
    suspend fun compressBitmap(bitmap: Bitmap, compressRatio: Short = 4) =
        withContext(Dispatchers.Default) {
            runCatching {

                val compressedBitmap = ImageCompressUtils.compressBitmap(
                    bitmap, ImageCompressUtils.CompressConfig(
                        bitmap.width / compressRatio,
                        bitmap.height / compressRatio,
                    )
                ).bitmap
                bitmap.recycle()

                compressedBitmap
            }.onFailure {
                it.printStackTrace()
            }.getOrNull() ?: bitmap
        }

    //校验是否能展示
    fun checkCanShowBeforeShowing(): Boolean {
        // Has a side effect: it may hide the visible cover before reporting.
        checkHideViewByCanShowEyeProtect()
        return canShowEyeProtect
    }


    //如果当前关闭视力保护进阶 且view是已展示状态，则隐藏
    fun checkHideViewByCanShowEyeProtect() {
        // Passes the stored flag, so a forced hide still resumes a video the cover paused.
        if (!canShowEyeProtect && isVisible) {
            hideView(isVideoPlayingWhenShow)
        }
    }

    //遮虑所有点击事件
    override fun dispatchTouchEvent(event: MotionEvent?) = isVisible


    //开启定时检测
    @Synchronized
    fun startTimerCheck(timeDelay: Long = 1000) {
        // Any earlier timer is cancelled first, so at most one runs; a hidden view gets none.
        stopTimerCheck()
        if (!isVisible) {
            return
        }
        // Ticks run on the Timer's own thread, first with no delay and then every timeDelay
        // milliseconds, 1000 by default.
        val timer = Timer().also { checkTimer = it }
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (!this@CSEyeProtectView.isVisible) {
                    debugLog("检测中view已隐藏，停止检测")
                    // Locks the same monitor as the @Synchronized methods; the identity check
                    // keeps a stale timer from cancelling a newer one.
                    synchronized(this@CSEyeProtectView) {
                        if (checkTimer === timer) stopTimerCheck()
                    }
                    return
                }
                // hideView posts its work to the main thread, so calling it from this background
                // thread is allowed.
                if (checkNotMatchConditionWhenShow()) {
                    hideView(false)
                    debugLog("startTimerCheck: 检测不满足开启条件，隐藏view")
                    return
                }
                debugLog("startTimerCheck: 检测正常")
                // The step's playing state is read on the main thread.
                lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main) {
                    val isVideoPlaying =
                        (this@CSEyeProtectView.courseLinkAnchor?.currentStep as? IVideoStep)?.isPlaying()
                            ?: false
                    if (isVideoPlaying) {
                        debugLog("startTimerCheck: 检测到护眼显示中，视频仍在播放，主动停止视频播放")
                        // If the video restarted while covered, it is stopped again, this time
                        // without control info.
                        dispatchAction(CourseAction.VIDEO_STOP_PLAY)
                    }

                }
            }

        }, 0, timeDelay)

    }

    //展示view
    suspend fun showView() {
        //如果当前不能展示进程条 尝试隐藏再返回
        if (!checkCanShowBeforeShowing()) {
            return
        }

        this@CSEyeProtectView.apply {
            val videoStep = courseLinkAnchor?.currentStep as? IVideoStep
            // Recorded before stopping, so hiding later knows whether to resume.
            isVideoPlayingWhenShow = videoStep?.isPlaying() ?: false
            if (isVideoPlayingWhenShow) {
                dispatchAction(CourseAction.VIDEO_STOP_PLAY, CSVideoControlInfo(ignoreStatus = true))
            }
            // The frame is taken after playback was asked to stop.
            val videoScreenShot = videoStep?.getVideoScreenShot()
            if (videoScreenShot != null) {
                // Waits for the snapshot to be built and handed to Glide before the fade-in; if
                // compositing throws, the compressed frame alone is loaded instead.
                supervisorScope {
                    val compressed = compressBitmap(videoScreenShot)
                    runCatching {
                        handleVideoFrameBitmap(compressed)
                    }.onSuccess { bitmap ->
                        loadBitmapWithGlide(bitmap)
                    }.onFailure {
                        it.printStackTrace()
                        loadBitmapWithGlide(compressed)
                    }
                }
            }
            // Made visible before animating, so touches are blocked for the whole fade-in.
            isVisible = true
            animate().alpha(1f).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    // The view's animator keeps its listener across later animations, so it is
                    // cleared first.
                    animate().setListener(null)
                    if (checkNotMatchConditionWhenShow()) {
                        hideView(false)
                    } else {
                        // The timer starts only when fully shown, so its visibility guard passes.
                        startTimerCheck()
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit

            }).start()
            // Does not restart a tip sound that is already playing.
            playEyeProtectTipAudio()
        }
    }


    //展示view校验条件
    fun checkNotMatchConditionWhenShow(): Boolean {
        val currentStep = this@CSEyeProtectView.courseLinkAnchor?.currentStep
        // True when the step is not IEyeProtectSupported or the manager explicitly reports no
        // protection; a null manager counts as protecting.
        return !(currentStep is IEyeProtectSupported && eyeProtectManager?.isEyeUnderProtection() != false)
    }


    //停止定时检测
    @Synchronized
    fun stopTimerCheck() {
        // Logs only when a timer actually existed.
        if (checkTimer != null) {
            debugLog("stopTimerCheck: 停止检测")
        }
        checkTimer?.cancel()
        checkTimer = null
    }

    /**
     * A cached snapshot of the step container, reused while it is not recycled and not empty; it
     * is recycled on uninstall.
     */
    private var stepContainerBitmap: Bitmap? = null

    suspend fun loadBitmapWithGlide(bitmap: Bitmap) {
        // Runs on the main thread; the input bitmap is recycled in either Glide callback and when
        // validation throws.
        withContext(Dispatchers.Main) {
            runCatching {
                require(!bitmap.isRecycled) { "Bitmap is recycled" }
                // The message lambda runs only when the check fails, so it recycles the bitmap
                // just before the exception.
                require(bitmap.width > 0 && bitmap.height > 0) {
                    bitmap.recycle()
                    "Invalid bitmap size"
                }
                Glide.with(this@CSEyeProtectView).asBitmap().load(bitmap).apply(blurTransformationOptions)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            bitmap.recycle()
                            e?.printStackTrace()
                            // Returning false lets Glide go on with its normal handling of the
                            // target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            bitmap.recycle()
                            return false
                        }
                    }).into(ivFrameVideo)
            }.onFailure {
                it.printStackTrace()
                bitmap.recycle()
            }
        }
    }

    /**
     * Returns the cached snapshot when usable. Otherwise it draws the container, compresses it by
     * 4 and caches it, so a 1200x800 container yields 300x200. Returns null on failure.
     */
    suspend fun getStepContainerBitmap() = supervisorScope {
        val contentBitmap = stepContainerBitmap.takeIf { bmp ->
            bmp != null && !bmp.isRecycled && bmp.width > 0 && bmp.height > 0
        }
        contentBitmap ?: withContext(Dispatchers.Default) {
            runCatching {
                // The stale cache is recycled before it is replaced.
                stepContainerBitmap?.recycle()
                // Uses the parent of the step fragment's root view, so the container is captured
                // rather than the fragment alone.
                val stepContainerView = (courseLinkAnchor?.currentStep as? Fragment)?.view?.parent as? View
                checkNotNull(stepContainerView) { "stepContainerView not found" }
                require(stepContainerView.width > 0 && stepContainerView.height > 0) {
                    "Invalid view size: ${stepContainerView.width}x${stepContainerView.height}"
                }

                val newBitmap = createBitmap(
                    stepContainerView.width, stepContainerView.height, Bitmap.Config.RGB_565
                )
                val canvas = Canvas(newBitmap)
                // Drawing a view must happen on the main thread; allocation and compression stay
                // on Default.
                withContext(Dispatchers.Main) {
                    stepContainerView.draw(canvas)
                }
                compressBitmap(newBitmap)
            }.onSuccess { bitmap ->
                stepContainerBitmap = bitmap
            }.onFailure {
                it.printStackTrace()
                stepContainerBitmap = null
            }.getOrNull()
        }
    }

    /**
     * Validation failures throw out of here to showView's runCatching; the frame is drawn centred
     * on the container snapshot.
     */
    suspend fun handleVideoFrameBitmap(videoBitmap: Bitmap) = supervisorScope {
        require(!videoBitmap.isRecycled) { "Video bitmap is recycled" }
        require(videoBitmap.width > 0 && videoBitmap.height > 0) {
            videoBitmap.recycle()
            "Invalid video bitmap size: ${videoBitmap.width}x${videoBitmap.height}"
        }
        withContext(Dispatchers.Default) {
            runCatching {
                // Without a snapshot the frame is returned unchanged.
                val contentBgBitmap = getStepContainerBitmap() ?: return@withContext videoBitmap

                require(!contentBgBitmap.isRecycled) { "Container bitmap is recycled" }

                val combinedBitmap = createBitmap(contentBgBitmap.width, contentBgBitmap.height, Bitmap.Config.RGB_565)
                val combinedCanvas = Canvas(combinedBitmap)

                combinedCanvas.drawBitmap(contentBgBitmap, 0f, 0f, null)

                val videoX = (contentBgBitmap.width - videoBitmap.width) / 2f
                // A 480x270 frame on a 300x200 snapshot gets offsets -90 and -35, so it overflows
                // both edges and is clipped.
                val videoY = (contentBgBitmap.height - videoBitmap.height) / 2f
                combinedCanvas.drawBitmap(videoBitmap, videoX, videoY, null)
                // The frame is recycled only after it has been drawn; any failure falls back to
                // returning the frame.
                videoBitmap.recycle()

                combinedBitmap
            }.onFailure {
                it.printStackTrace()
            }.getOrNull() ?: videoBitmap
        }
    }


    //隐藏视图
    fun hideView(resumePlay: Boolean) {
        // Launched on main, so it can be called from the timer thread and listener callbacks.
        lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main + exceptionHandler) {
            // The tip sound stops as soon as fading out begins.
            playTipsSoundHelper.stop()
            animate().alpha(0f).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    animate().setListener(null)
                    // Visibility is cleared only at the end, so touches stay blocked and the timer
                    // still sees the cover during the fade.
                    isVisible = false
                    isVideoPlayingWhenShow = false
                    // The video resumes only when the caller asks for it.
                    if (resumePlay) {
                        dispatchAction(CourseAction.VIDEO_RESUME_PLAY, CSVideoControlInfo(ignoreStatus = true))
                    }
                    stopTimerCheck()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            }).start()
        }
    }

    fun playEyeProtectTipAudio() {
        // Does not restart a tip sound that is already playing.
        if (playTipsSoundHelper.isPlaying) {
            return
        }
        playTipsSoundHelper.playTipSound(R.raw.media_voice_tip_background_music)
    }

    override fun onUninstall() {
        super.onUninstall()
        // The listener is removed before cancelling, so a cancelled fade cannot run its end
        // handler, dispatch actions or start the timer.
        animate().setListener(null).cancel()
        playTipsSoundHelper.release()
        // Releases the cached snapshot and stops any running check timer.
        stepContainerBitmap?.recycle()
        stopTimerCheck()
    }

    //调试日志，当前不输出
    fun debugLog(str: String) {
    }
}
