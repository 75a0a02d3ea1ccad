/*
 * A floating video window that the user can drag within an optional bounding rectangle, switch
 * among small, medium and large modes, and use to play video through an embedded player and
 * separate audio through an AudioPlayer. The init block inflates a layout chosen by device type,
 * wires the buttons to callbacks the host sets later, attaches four control components to the
 * player's controller, and posts a move to the top-right corner once layout has run. Touches
 * inside the main window are first passed to the control view. Outside large mode, onTouchEvent
 * then drags the window, or treats a tap on the player as an enlarge request. changeMode saves and
 * restores the position around large mode and pushes each mode to all four components. The host
 * must call destroy to release both players.
 */
package com.melberix.lunar.assist.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.SimpleVideoController

import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.assist.OnMediaStateCallback
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.scale
import com.melberix.lunar.view.video.component.BusinessVideoErrorView
import com.melberix.lunar.view.video.component.ClickWatchView
import com.melberix.lunar.view.video.component.VideoPlaybackControlView
import com.melberix.lunar.view.video.component.VideoPlaybackLoadingView
import com.melberix.utils.util.isPadDevice

import kotlin.math.sqrt

/**
 * The window is a ConstraintLayout whose children come from the inflated layout. Mode, drag and
 * player state are all held on this instance.
 */
@SuppressLint("ClickableViewAccessibility")
class VideoAssistWindow(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Registered on the player in init and removed in destroy, so errors reach
     * onMediaStateCallback only between those calls.
     */
    private val stateListener = object : CMVideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            // -1 is the player's error state
            if (playState == -1) {
                onMediaStateCallback?.onVideoPlayError()
            }
        }
    }

    /**
     * Read once. It picks the layout, the paddings, the main window heights and the large-mode
     * scale factors.
     */
    private val isPad: Boolean = isPadDevice()


    /**
     * These lookups resolve on first use, which the init block reaches only after inflate, so they
     * find the inflated children.
     */
    private val enlargeButton by lazy { findViewById<View>(R.id.enlargeButton) }
    private val modeChangeButton by lazy { findViewById<ImageView>(R.id.modeChangeButton) }
    private val mainWindow by lazy { findViewById<View>(R.id.mainWindow) }
    private val assistTitle by lazy { findViewById<View>(R.id.assistTitle) }
    private val teacherName by lazy { findViewById<TextView>(R.id.teacherName) }
    private val windowClose by lazy { findViewById<View>(R.id.windowClose) }
    private val largeWindowClose by lazy { findViewById<View>(R.id.largeWindowClose) }
    private val playerContainer by lazy { findViewById<View>(R.id.playerContainer) }
    private val videoPlayer by lazy { findViewById<CMVideoView>(R.id.videoPlayer) }
    /**
     * These components are created eagerly, so they exist before init adds them to the controller.
     * Each receives every mode change through syncPlayerComponentMode.
     */
    private val assistControlView = VideoPlaybackControlView(context)
    private val assistLoadingView = VideoPlaybackLoadingView(context)
    private val assistErrorView = BusinessVideoErrorView(context)
    private val clickWatchView = ClickWatchView(context)

    /**
     * The distance in pixels from the down point beyond which a gesture counts as a drag rather
     * than a tap.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * lastX and lastY hold the previous event in raw coordinates and give the per-move delta.
     * downX and downY keep the ACTION_DOWN point for the slop test.
     */
    private var lastX = 0
    private var lastY = 0
    private var downX = 0
    private var downY = 0
    /**
     * Set once movement passes the slop, and read on ACTION_UP to suppress the tap-to-enlarge
     * action.
     */
    private var isScrolling = false
    /**
     * Holds the previous mode until the end of changeMode, which relies on it to decide whether to
     * save or restore the position.
     */
    private var windowSizeState = AssistWindowMode.SMALL
    /**
     * These hold the small or medium position while the window is in large mode. They are written
     * only when large mode is entered.
     */
    private var savedTranslationX = 0f
    private var savedTranslationY = 0f
    private var savedX = 0f
    private var savedY = 0f

    private var closeCallBack: (() -> Unit)? = null
    private var onMediaStateCallback: OnMediaStateCallback? = null

    /**
     * When null, no clamping happens and positionToTopRight falls back to the origin.
     */
    private var dragConstraintRect: Rect? = null
    private var audioPlayer = AudioPlayer(true)

    /**
     * Calling this with the current mode does nothing. Example: a small window at x 400 is moved
     * to 0 on entering large mode. On leaving large mode it returns to 400, whichever mode comes
     * next.
     */
    fun changeMode(mode: AssistWindowMode) {
        if (mode == windowSizeState) return
        if (mode == AssistWindowMode.LARGE) {
            savedTranslationX = translationX
            savedTranslationY = translationY
            savedX = x
            savedY = y
            translationX = 0f
            translationY = 0f
            x = 0f
            y = 0f
        }
        // This compares against the old state, because windowSizeState is updated only near the
        // end of the method.
        if (windowSizeState == AssistWindowMode.LARGE) {
            translationX = savedTranslationX
            translationY = savedTranslationY
            x = savedX
            y = savedY
        }
        assistTitle?.visibility = if (mode == AssistWindowMode.SMALL) VISIBLE else GONE
        largeWindowClose?.visibility = if (mode == AssistWindowMode.LARGE) VISIBLE else GONE
        windowClose?.visibility = if (mode != AssistWindowMode.LARGE) VISIBLE else GONE
        background = if (mode == AssistWindowMode.LARGE) {
            ColorDrawable(color(R.color.assistLargeModeBackGround))
        } else null

        // The params are assigned back to the view so that the new size is applied.
        val params = layoutParams
        if (mode == AssistWindowMode.LARGE) {
            params.width = LayoutParams.MATCH_PARENT
            params.height = LayoutParams.MATCH_PARENT
        } else {
            params.width = LayoutParams.WRAP_CONTENT
            params.height = LayoutParams.WRAP_CONTENT
        }
        layoutParams = params
        elevation = if (mode == AssistWindowMode.LARGE) 1f else 0f
        // Large mode gets more padding around the player than small and medium modes, with pad and
        // phone values chosen separately.
        val padding = if (mode == AssistWindowMode.LARGE) {
            if (isPad) dimen(com.melberix.live.R.dimen.pad_dp_10) else dimen(com.melberix.live.R.dimen.dp_12)
        } else {
            if (isPad) dimen(com.melberix.live.R.dimen.pad_dp_7) else dimen(com.melberix.live.R.dimen.dp_6)
        }
        playerContainer?.setPadding(padding, padding, padding, padding)

        when (mode) {
            AssistWindowMode.SMALL -> {
                modeChangeButton?.visibility = GONE
                // A width of 0 makes the main window match its constraints, while its height
                // follows the device type.
                mainWindow?.apply {
                    if (!isPad) {
                        layoutParams = layoutParams.apply {
                            width = 0
                            height = dimen(com.melberix.live.R.dimen.dp_100)
                        }
                    } else {
                        layoutParams = layoutParams.apply {
                            width = 0
                            height = dimen(com.melberix.live.R.dimen.pad_dp_140)
                        }
                    }
                }
            }

            AssistWindowMode.MEDIUM -> {
                // Phones have no medium button or player size, so they keep those of the previous
                // mode; the state and the player components still follow below.
                if (isPad) {
                    modeChangeButton?.visibility = VISIBLE
                    modeChangeButton?.setImageResource(R.drawable.enlarge_assist)
                    mainWindow?.apply {
                        layoutParams = layoutParams.apply {
                            width = 0
                            height = dimen(com.melberix.live.R.dimen.pad_dp_350)
                        }
                    }
                }
            }

            AssistWindowMode.LARGE -> {
                // From small the window enlarges without a narrow button. From medium the button
                // stays, now showing the narrow icon, so the user can step back.
                modeChangeButton?.visibility =
                    if (windowSizeState == AssistWindowMode.SMALL) GONE else VISIBLE

                modeChangeButton?.setImageResource(R.drawable.narrow_assist)
                mainWindow?.apply {
                    val xScale = if (isPad) 0.12f else 0.195f
                    val yScale = if (isPad) 0.2f else 0.12f
                    scale(xScale, yScale)
                }
            }
        }

        // Set after all the layout work above, because that work reads the previous mode.
        windowSizeState = mode

        syncPlayerComponentMode(mode)
    }

    init {
        if (isPad) {
            inflate(context, R.layout.layout_field_lesson_assist_video_window_pad, this)
        } else {
            inflate(context, R.layout.layout_field_lesson_assist_video_window, this)
        }

        // Each handler reads its callback field at click time, so the setters may be called at any
        // point after construction.
        enlargeButton.click { enlargeCallback?.invoke() }
        modeChangeButton.click { modeChangeCallback?.invoke() }
        windowClose.click { closeCallBack?.invoke() }
        largeWindowClose.click { closeCallBack?.invoke() }

        // The controller's own loading visibility change does nothing here. The four components
        // are added to this controller.
        videoPlayer.setVideoController(object : SimpleVideoController(context) {
            override fun changeLoadingVisibility(flag: Boolean) {}
        }.apply {
            addControlComponent(
                assistControlView, clickWatchView, assistErrorView, assistLoadingView
            )
        })
        videoPlayer.addOnStateChangeListener(stateListener)
        // Starts every component in the initial SMALL mode.
        syncPlayerComponentMode(windowSizeState)
        // Posted so that width is measured before positionToTopRight uses it.
        post { positionToTopRight() }
    }

    /**
     * Every event inside the main window, whether down, move or up, is handed to the control view
     * first. The result of that call is ignored, so normal dispatch and dragging still follow.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (mainWindow != null && isTouchInView(mainWindow, event)) {
            assistControlView.handlePlaybackAreaTouchEvent(event)
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Compares the view's global visible rect with the event's raw coordinates. It returns false
     * when no part of the view is visible.
     */
    private fun isTouchInView(view: View, event: MotionEvent): Boolean {
        val rect = Rect()
        val isVisible = view.getGlobalVisibleRect(rect)
        val isInView = rect.contains(event.rawX.toInt(), event.rawY.toInt())
        return isVisible && isInView
    }

    /**
     * Example: with a constraint right edge of 1000, a width of 300 and a 25 margin, x becomes
     * 675, and y is the constraint top plus the top margin.
     */
    private fun positionToTopRight() {
        val constraint = dragConstraintRect
        val margin =
            if (isPad) dimen(com.melberix.live.R.dimen.pad_dp_25).toFloat() else dimen(com.melberix.live.R.dimen.dp_25).toFloat()
        val topMargin =
            if (isPad) dimen(com.melberix.live.R.dimen.pad_dp_50).toFloat() else dimen(com.melberix.live.R.dimen.dp_50).toFloat()
        if (constraint != null) {
            x = constraint.right - width - margin
            y = constraint.top + topMargin
        } else {
            x = 0f
            y = 0f
        }
    }

    private var enlargeCallback: (() -> Unit)? = null

    private var modeChangeCallback: (() -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (windowSizeState == AssistWindowMode.LARGE) {
            return true
        }
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                downX = x
                downY = y
                isScrolling = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                // The slop is checked on the distance from the down point, so a slow drag of small
                // steps still counts. Example: 6 across and 8 down gives 10, which exceeds a slop of 8.
                val fromDownX = x - downX
                val fromDownY = y - downY
                if (sqrt((fromDownX * fromDownX + fromDownY * fromDownY).toDouble()).toInt() > touchSlop) {
                    isScrolling = true
                }
                // The window follows each move even before the slop is passed. Only the tap check
                // on release depends on isScrolling.
                translationX += dx
                translationY += dy
                lastX = x
                lastY = y
                // Clamping after each step keeps the window inside the constraint while the finger
                // moves outside it.
                clampDragToConstraint()
                return true
            }

            MotionEvent.ACTION_UP -> {
                // a tap on the player that was not a drag enlarges the window
                if (playerContainer != null && isTouchInView(playerContainer, event) && !isScrolling) {
                    enlargeCallback?.invoke()
                }
                isScrolling = false
                return true
            }
        }
        // Other actions, such as cancel, go to the default handling and leave isScrolling
        // unchanged until the next down or up.
        return super.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // Posted so the clamp uses the new size once layout settles. Without it a grown window
            // could extend past the constraint.
            post { clampDragToConstraint() }
        }
    }


    /**
     * Keeps the Rect object itself, so later changes the caller makes to it affect every following
     * clamp.
     */
    fun setDragConstraintRect(rect: Rect) {
        dragConstraintRect = rect
        clampDragToConstraint()
    }


    /**
     * Skipped in large mode, without a constraint, or before the view has a size. Example: with a
     * rect from 0 to 1000, a width of 300 and x at 800, the right edge would be 1100, so x becomes
     * 700. The left and top checks come first, so they win when the window is larger than the
     * rect.
     */
    private fun clampDragToConstraint() {
        if (windowSizeState == AssistWindowMode.LARGE) return
        val rect = dragConstraintRect ?: return
        if (width <= 0 || height <= 0) return
        if (x < rect.left) {
            x = rect.left.toFloat()
        } else if (x + width > rect.right) {
            x = (rect.right - width).toFloat()
        }
        if (y < rect.top) {
            y = rect.top.toFloat()
        } else if (y + height > rect.bottom) {
            y = (rect.bottom - height).toFloat()
        }
    }

    private fun syncPlayerComponentMode(mode: AssistWindowMode) {
        assistControlView.setWindowMode(mode)
        clickWatchView.setWindowMode(mode)
        assistLoadingView.setWindowMode(mode)
        assistErrorView.setWindowMode(mode)
    }

    fun setUrl(url: String) {
        videoPlayer?.setUrl(url)
    }

    fun playVideo() {
        videoPlayer?.start()
    }

    fun playAudio(audioUrl: String) {
        // Uses the cache proxy URL when one is returned, and otherwise the original URL.
        val proxyUrl = PreloadVideoCacheManager.getProxy(MainApplication.context)
            .getProxyUrl(audioUrl)
        val url = proxyUrl ?: audioUrl
        // Stopping and resetting first means each call replaces any audio already playing.
        audioPlayer.stop()
        audioPlayer.reset()
        audioPlayer.play(url, {
        }, {
            // Audio errors go to the media callback, and the error handler returns false.
            onMediaStateCallback?.onAudioPlayError()
            false
        })
    }

    /**
     * Drives the mode change button, not the enlarge button.
     */
    fun setExpandedCallback(callback: () -> Unit) {
        modeChangeCallback = callback
    }

    /**
     * Fired by the enlarge button and by a non-drag tap on the player outside large mode.
     */
    fun setEnlargeCallback(callback: () -> Unit) {
        enlargeCallback = callback
    }

    fun setCloseCallBack(callback: () -> Unit) {
        closeCallBack = callback
    }

    fun pause() {
        videoPlayer?.pause()
        // Audio is stopped rather than paused, so resume continues only the video.
        audioPlayer.stop()
    }

    fun stopAudio() {
        audioPlayer.stop()
    }

    fun resume() {
        videoPlayer?.resume()
    }

    fun destroy() {
        // Releases the control view, then the player, then detaches the state listener, then
        // releases the audio player.
        assistControlView.release()
        videoPlayer?.release()
        videoPlayer?.removeOnStateChangeListener(stateListener)
        audioPlayer.release()
    }

    fun replay() {
        // Only seeks to the start; it does not call start.
        videoPlayer?.seekTo(0)
    }

    fun setMute(mute: Boolean) {
        videoPlayer?.setMute(mute)
    }

    fun setTeacherName(name: String) {
        teacherName?.text = name
    }

    fun reset() {
        // Releases the video player and clears the controls, then posts the return to the
        // top-right corner. The current mode is kept.
        videoPlayer?.release()
        post { positionToTopRight() }
        assistControlView.reset()
    }

    fun setOnControlClickListener(listener: VideoPlaybackControlView.OnControlClickListener?) {
        assistControlView.setOnControlClickListener(listener)
    }

    fun setOnMediaStateCallback(onMediaStateCallback: OnMediaStateCallback?) {
        this.onMediaStateCallback = onMediaStateCallback
    }

    fun setLooping(isLooping: Boolean) {
        videoPlayer?.setLooping(isLooping)
    }

    val currentPosition: Long
        get() = videoPlayer?.currentPosition ?: 0

    val currentPercent: Float
        get() = videoPlayer?.let {
            if (it.duration == 0L) 0f else it.currentPosition.toFloat() / it.duration
        } ?: 0f

    val isPlaying: Boolean
        get() = videoPlayer?.isPlaying ?: false

    /**
     * Returns null when there is no player. Otherwise it is the player's raw state code, where -1
     * is the error state.
     */
    fun getCurrentPlayState(): Int? {
        return videoPlayer?.currentPlayState
    }

}
