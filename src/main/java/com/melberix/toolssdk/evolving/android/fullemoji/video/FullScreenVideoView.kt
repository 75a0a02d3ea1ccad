/*
 * Plays a queue of VideoItem entries full screen through one ExoPlayer, layered over a Base64
 * placeholder image and under a back button that a tap toggles. The shared controller pushes
 * playlists in through the host methods (playVideos, appendVideos, insertAndPlayNext,
 * loopCurrentVideo), and the view reports starts, completions, errors and playlist end back to it.
 * playlistItems is kept index-aligned with the player's media items, so every insert or removal is
 * applied to both at the same index. Each playVideos call opens a new session id; the startup
 * timeouts, delayed-show retries and the pending default-video start compare that id and the
 * destroyed/attached flags before acting. The player layer stays at alpha 0 until a first frame
 * renders or a retrying fallback reveals it; the view binds to the controller on attach and tears
 * everything down on detach.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.video

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.melberix.toolssdk.R
import com.melberix.toolssdk.evolving.android.util.DeviceUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.utils.ExtLog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.video.VideoSize
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.IOException

/**
 * The playlist entry points (playVideos, appendVideos, insertAndPlayNext, loopCurrentVideo) hop
 * onto the main thread before touching the player or playlistItems, so all playlist mutation
 * happens on the main looper.
 */
class FullScreenVideoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IFullScreenVideoHost {
    
    // 实例ID，用于日志追踪
    private val instanceId: String = Integer.toHexString(System.identityHashCode(this))
    
    /**
     * Assigned in setupViews; logPlayerSnapshot and releasePlayer test isInitialized before
     * touching it, because they can be reached before or around that assignment.
     */
    private lateinit var playerView: StyledPlayerView
    /**
     * Set by initPlayer and nulled by releasePlayer; every access goes through ?., so calls made
     * after release quietly do nothing.
     */
    private var player: ExoPlayer? = null
    private lateinit var backButton: ImageView


    /**
     * Resolved from getInstance on every access instead of being cached in a field.
     */
    private val controller: VideoPlayerController
        get() = VideoPlayerController.getInstance()
    /**
     * Entry n describes player media item n; code looks items up by player.currentMediaItemIndex,
     * so any change to the player's list must be mirrored here at the same index.
     */
    private val playlistItems = mutableListOf<VideoItem>()
    /**
     * Delay in milliseconds between auto-advancing onto the trailing default video and starting
     * its loop; appendVideosInternal can cancel the start inside this window.
     */
    private val defaultVideoWaitTime = 100L

    /**
     * -1 means nothing is selected; handlePlaylistEnded uses it to find the item that just
     * finished, and inserts shift it when items land before it.
     */
    private var currentPlayingIndex = -1
    /**
     * Carries every delayed task in the view; removeCallbacksAndMessages(null) in
     * onDetachedFromWindow and releasePlayer clears all of them at once, including the back-button
     * hide timer.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Set to true on detach and never reset, so once detached, all later playlist calls and most
     * listener callbacks are ignored.
     */
    private var isHostDestroyed = false
    /**
     * Id of the last item reported through notifyVideoStarted; a later READY or transition
     * re-notifies only when the current item has a non-null id that differs from this. Session
     * start and release overwrite it with fixed marker strings.
     */
    private var lastNotifiedItemId: String? = "idle_no_id"
    /**
     * "idle" before the first playVideos and "destroyed" after detach; delayed tasks capture the
     * id at scheduling time and drop themselves when it no longer matches.
     */
    private var activePlaySessionId: String = "idle"
    /**
     * Incremented on every playVideosInternal call and never reset, so session ids within one
     * instance do not repeat.
     */
    private var playSessionSerial: Long = 0L
    /**
     * elapsedRealtime stamps for the session start and its latest load start/completion; 0 means
     * unset. They feed only log text through sessionElapsedMs and describeActiveLoadProgress.
     */
    private var activePlaySessionStartedAtMs: Long = 0L
    private var activePlaySessionLoadStartedAtMs: Long = 0L
    private var activePlaySessionLoadCompletedAtMs: Long = 0L
    /**
     * Tag and id of the session's start item, kept only so buildStartupDiagnostic can name the
     * target.
     */
    private var activePlaySessionTargetTag: String? = null
    private var activePlaySessionTargetId: String? = null
    /**
     * The first startup check runs this long after playVideos; the second wait uses either this or
     * BUFFERING_GRACE_TIMEOUT_MS, so with both at 6000 ms an unstarted item is reported as an
     * error about 12 s after the session began.
     */
    private val INITIAL_START_TIMEOUT_MS = 6000L
    private val BUFFERING_GRACE_TIMEOUT_MS = 6000L
    
    /**
     * Playback callbacks: transitions and state changes are dropped once the host is destroyed or
     * detached, while errors, first-frame and size callbacks still log first.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // The gate keeps a released or detached view from notifying the controller about a
            // player it no longer owns.
            if (!isHostDestroyed && isAttachedToWindow) {
                CTLog.vFullEmoji("onMediaItemTransition: reason=$reason, index=${player?.currentMediaItemIndex}")
                logPlayerSnapshot("onMediaItemTransition")
                handleMediaTransition(reason)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (!isHostDestroyed && isAttachedToWindow) {
                logPlayerSnapshot("onPlaybackStateChanged:${describePlaybackState(playbackState)}")
                when (playbackState) {
                    // READY drives two things: scheduling the fallback reveal of the player layer,
                    // and the started notification for the item now current.
                    Player.STATE_READY -> {
                        // READY：重置延迟显示状态，首帧未渲染时按当前会话延迟检查并显示播放器层
                        delayedShowSessionId = null
                        // Reset together with the runnable removal below so that only one
                        // delayed-show chain runs, bound to the current session.
                        delayedShowRetryCount = 0
                        mainHandler.removeCallbacks(delayedShowPlayerRunnable)
                        if (!hasRenderedFirstFrame) {
                            delayedShowSessionId = activePlaySessionId
                            // The chain starts 300 ms after READY; onRenderedFirstFrame cancels it
                            // if a real frame arrives first.
                            mainHandler.postDelayed(delayedShowPlayerRunnable, STATE_READY_SHOW_DELAY_MS)
                        }
                        val videoSize = player?.videoSize
                        ExtLog.dFullEmoji("STATE_READY: hasRenderedFirstFrame=$hasRenderedFirstFrame, videoSize=${videoSize?.width}x${videoSize?.height}")
                        // 首帧未渲染、Surface 有效但 videoSize 未知时，100ms 后检查解码器是否卡住
                        if (!hasRenderedFirstFrame && !hasRetriedDecoderReset && isSurfaceValid()) {
                            // A width of 0 means the player has not reported a video size yet;
                            // together with a valid surface and no frame, this is treated as a
                            // possibly stuck decoder.
                            if (videoSize == null || videoSize.width == 0) {
                                // attemptDecoderResetIfStuck re-checks every condition when it
                                // runs 100 ms later, so a frame arriving in between cancels the
                                // reset.
                                mainHandler.postDelayed({ attemptDecoderResetIfStuck("STATE_READY") }, 100L)
                            }
                        }
                        // Falls back to index 0 when the player is null; the range check below
                        // then decides whether anything is reported.
                        val playedIndex = player?.currentMediaItemIndex ?: 0
                        if (playedIndex in playlistItems.indices) {
                            val currentItem = playlistItems[playedIndex]
                            // The first READY of a session always notifies, even for a default
                            // video with a null id; later READYs notify only for a new non-null
                            // id. Example: for [A(id "a"), default(id null)], READY on A notifies,
                            // and READY after moving to the default does not.
                            if (!hasNotifiedFirstStart || (currentItem.id != null && currentItem.id != lastNotifiedItemId)) {
                                hasNotifiedFirstStart = true
                                lastNotifiedItemId = currentItem.id
                                // Keeps currentPlayingIndex in step with the item actually
                                // reported as started.
                                currentPlayingIndex = playedIndex
                                controller.notifyVideoStarted(currentItem)
                            }
                        }
                    }
                    Player.STATE_ENDED -> {
                        // ENDED is reached when the last media item finishes with repeat off, so
                        // the whole queue is done.
                        handlePlaylistEnded()
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Computed before the destroyed/attached gate so the log line below can name the
            // failing item even after detach.
            val errorIndex = player?.currentMediaItemIndex ?: 0
            val errorItem = if (errorIndex in playlistItems.indices) playlistItems[errorIndex] else null
            val currentUri = player?.currentMediaItem?.localConfiguration?.uri
            ExtLog.dFullEmoji(
                "onPlayerError: code=${error.errorCode}, codeName=${error.errorCodeName}, message=${error.message}, " +
                        "index=$errorIndex, itemTag=${errorItem?.tag}, itemId=${errorItem?.id}, " +
                        "itemSource=${errorItem?.source}, currentUri=$currentUri, causeChain=${buildCauseChain(error)}"
            )
            logPlayerSnapshot("onPlayerError")
            // Logging runs unconditionally, but the controller hears about errors only while this
            // view is alive and attached.
            if (isHostDestroyed || !isAttachedToWindow) return
            // The error is passed on only when the player index maps to a playlist entry, so an
            // out-of-range index only logs.
            if (errorIndex in playlistItems.indices) {
                controller.notifyVideoError(playlistItems[errorIndex], error.message)
            }
        }

        override fun onRenderedFirstFrame() {
            // hasRenderedFirstFrame is set even if the view is already detached; only the alpha
            // change below is guarded.
            CTLog.vFullEmoji("onRenderedFirstFrame: 第一帧已渲染，显示播放器层, session=$activePlaySessionId, elapsed=${formatElapsed(sessionElapsedMs())}, ${describeActiveLoadProgress()}")
            logPlayerSnapshot("onRenderedFirstFrame")
            // 第一帧已渲染：显示播放器层
            hasRenderedFirstFrame = true

            // 取消延迟显示回调，避免重复setAlpha
            delayedShowSessionId = null
            // Removing the runnable stops a pending retry chain from seeking and replaying once a
            // real frame has been drawn.
            mainHandler.removeCallbacks(delayedShowPlayerRunnable)
            // 确保alpha已设为1（delayedShowPlayerRunnable可能已执行）
            mainHandler.post {
                if (!isHostDestroyed && isAttachedToWindow) {
                    playerView.alpha = 1f
                }
            }
        }

        // Size changes only log; the delayed-show runnable and decoder reset read player.videoSize
        // directly when they need it.
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            CTLog.vFullEmoji("onVideoSizeChanged: video=${videoSize.width}x${videoSize.height}, ratio=${videoSize.pixelWidthHeightRatio}")
            logPlayerSnapshot("onVideoSizeChanged")
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            CTLog.vFullEmoji("onSurfaceSizeChanged: surface=${width}x$height")
            logPlayerSnapshot("onSurfaceSizeChanged")
            // A surface that gains a non-zero size while no frame has rendered gets one
            // decoder-reset check 200 ms later, the same check READY schedules after 100 ms.
            if (width > 0 && height > 0 && !hasRenderedFirstFrame && !hasRetriedDecoderReset) {
                mainHandler.postDelayed({ attemptDecoderResetIfStuck("onSurfaceSizeChanged") }, 200L)
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            CTLog.vFullEmoji("onIsPlayingChanged: isPlaying=$isPlaying")
            logPlayerSnapshot("onIsPlayingChanged")
        }
    }

    /**
     * Load events only record timestamps and log them; they never change playback or notify the
     * controller.
     */
    private val playerAnalyticsListener = object : AnalyticsListener {
        override fun onLoadStarted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            // Overwritten by every load start of any track or chunk, so it holds the most recent
            // load, not the first of the session.
            activePlaySessionLoadStartedAtMs = SystemClock.elapsedRealtime()
            CTLog.vFullEmoji(
                "onLoadStarted: uri=${loadEventInfo.uri}, dataType=${mediaLoadData.dataType}, " +
                        "trackType=${mediaLoadData.trackType}, mediaStartMs=${mediaLoadData.mediaStartTimeMs}, " +
                        "mediaEndMs=${mediaLoadData.mediaEndTimeMs}, session=$activePlaySessionId, " +
                        "elapsed=${formatElapsed(sessionElapsedMs())}, proxy=${describeNetworkProxy()}"
            )
        }

        override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            // Same overwrite rule as the start stamp; describeActiveLoadProgress reports both
            // relative to the session start.
            activePlaySessionLoadCompletedAtMs = SystemClock.elapsedRealtime()
            CTLog.vFullEmoji(
                "onLoadCompleted: uri=${loadEventInfo.uri}, bytesLoaded=${loadEventInfo.bytesLoaded}, " +
                        "dataType=${mediaLoadData.dataType}, trackType=${mediaLoadData.trackType}, " +
                        "session=$activePlaySessionId, elapsed=${formatElapsed(sessionElapsedMs())}"
            )
        }

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            // Only logs: a failing load changes no state here, and controller notification happens
            // in onPlayerError.
            ExtLog.dFullEmoji(
                "onLoadError: uri=${loadEventInfo.uri}, bytesLoaded=${loadEventInfo.bytesLoaded}, " +
                        "dataType=${mediaLoadData.dataType}, trackType=${mediaLoadData.trackType}, " +
                        "wasCanceled=$wasCanceled, error=${error::class.java.simpleName}:${error.message}, " +
                        "causeChain=${buildCauseChain(error)}, session=$activePlaySessionId, " +
                        "elapsed=${formatElapsed(sessionElapsedMs())}, proxy=${describeNetworkProxy()}"
            )
        }
    }

    // 标记播放器是否已绑定当前宿主，避免重复绑定
    private var hasBoundHost = false
    // 标记播放器是否因宿主生命周期被暂停
    private var isPausedByHost = false
    // 标记当前会话是否已通知开始播放
    private var hasNotifiedFirstStart = false
    // 标记播放器首帧是否已渲染，用于控制播放器视图的延迟显示
    private var hasRenderedFirstFrame = false
    // 标记当前会话是否已执行过 start 启动后的超时确认重试
    private var hasRetriedStartAfterTimeout = false
    // 标记是否已尝试过解码器重置（避免反复重置）
    private var hasRetriedDecoderReset = false
    
    // 重试机制：最大重试次数与逐次递增的计数器
    private val DELAYED_SHOW_MAX_RETRIES = 30
    /**
     * Counts runs of delayedShowPlayerRunnable in the current chain, reset whenever a new chain is
     * scheduled. With a 300 ms first delay, 100 ms retries and a cap of 30, runs fall at 300, 400,
     * ... 3200 ms after READY, and the run numbered 30 stops reposting.
     */
    private var delayedShowRetryCount = 0

    /**
     * Fallback that reveals the player layer when the first-frame callback is late, retrying every
     * FALLBACK_RETRY_MS until the video size appears or the retry cap is hit.
     */
    private val delayedShowPlayerRunnable = object : Runnable {
        override fun run() {
            // 防御性校验：会话一致、未销毁、已附着、仍未见首帧
            val scheduledSessionId = delayedShowSessionId ?: return
            // A run scheduled for an earlier session exits here; delayedShowSessionId being null,
            // checked just above, means the chain was cancelled.
            if (scheduledSessionId != activePlaySessionId) return
            if (isHostDestroyed || !isAttachedToWindow) return
            if (hasRenderedFirstFrame) return

            // Incremented before the branches so the cap checks below count this run as well.
            delayedShowRetryCount++

            val currentState = player?.playbackState ?: Player.STATE_IDLE

            // A null player reads as IDLE, which ends the chain without revealing anything.
            when (currentState) {
                Player.STATE_READY -> {
                    val videoSize = player?.videoSize
                    val isVideoSizeReady = videoSize != null && videoSize.width > 0 && videoSize.height > 0

                    // READY without a video size keeps the placeholder visible and retries instead
                    // of revealing an empty player layer.
                    if (!isVideoSizeReady && !hasRenderedFirstFrame) {
                        // 状态为 READY 但尚未获取到 videoSize 且首帧未渲染：seek+play 唤醒解码器并延迟重试
                        if (delayedShowRetryCount < DELAYED_SHOW_MAX_RETRIES) {
                            ExtLog.dFullEmoji("delayedShowPlayerRunnable: READY但videoSize=${videoSize?.width}x${videoSize?.height}且首帧未渲染(retry=$delayedShowRetryCount/$DELAYED_SHOW_MAX_RETRIES)，解码器可能静默失败，执行震荡唤醒并延迟重试")
                            try {
                                // Seeking to the current position and calling play again nudges
                                // the decoder; any exception is swallowed so the retry still gets
                                // posted.
                                player?.seekTo(player?.currentPosition ?: 0L)
                                player?.play()
                            } catch (_: Exception) { }
                            // Reposts the same runnable object, so
                            // removeCallbacks(delayedShowPlayerRunnable) cancels whichever retry
                            // is pending.
                            mainHandler.postDelayed(this, FALLBACK_RETRY_MS)
                        } else {
                            ExtLog.dFullEmoji("delayedShowPlayerRunnable: READY但videoSize=${videoSize?.width}x${videoSize?.height}，已达最大重试次数($DELAYED_SHOW_MAX_RETRIES)，保持占位层等待超时恢复")
                        }
                        // Returning here skips the reveal below in both the retry and the
                        // exhausted case.
                        return
                    }

                    // videoSize有效或首帧已渲染：兜底显示播放器层
                    if (playerView.visibility != View.VISIBLE) {
                        // Reached only with a usable video size in READY; the visibility check
                        // avoids redundant layout work.
                        playerView.visibility = View.VISIBLE
                    }
                    if (playerView.alpha < 1f) {
                        playerView.alpha = 1f
                        ExtLog.dFullEmoji("delayedShowPlayerRunnable: 兜底显示(state=READY, videoSize=${videoSize?.width}x${videoSize?.height}, renderedFirst=$hasRenderedFirstFrame, retries=$delayedShowRetryCount)")
                    }
                }
                Player.STATE_BUFFERING -> {
                    // BUFFERING 时若播放位置已超过500ms且有视频帧，直接显示播放器层
                    val position = player?.currentPosition ?: 0L
                    // BUFFERING reveals the layer only when playback has clearly progressed: for
                    // example position 800 ms with size 1080x1920 reveals, while position 300 ms
                    // keeps retrying.
                    val videoSize = player?.videoSize
                    val isVideoSizeReady = videoSize != null && videoSize.width > 0 && videoSize.height > 0

                    // The 500 ms position threshold filters out a buffering stall at the very
                    // start, before anything meaningful has been shown.
                    if (position > 500 && (isVideoSizeReady || hasRenderedFirstFrame)) {
                        if (playerView.visibility != View.VISIBLE) {
                            playerView.visibility = View.VISIBLE
                        }
                        playerView.alpha = 1f
                        ExtLog.dFullEmoji("delayedShowPlayerRunnable: BUFFERING但已播放${position}ms且有视频帧(videoSize=${videoSize?.width}x${videoSize?.height})，强制显示")
                    } else if (delayedShowRetryCount < DELAYED_SHOW_MAX_RETRIES) {
                        // 位置未过500ms或未拿到视频帧，继续重试
                        ExtLog.dFullEmoji("delayedShowPlayerRunnable: BUFFERING, position=${position}ms, videoSize=${videoSize?.width}x${videoSize?.height}，retry=$delayedShowRetryCount/$DELAYED_SHOW_MAX_RETRIES，延迟重试")
                        // Retries follow the same cap as in READY, so a long stall ends with the
                        // placeholder still showing and the startup timeout taking over.
                        mainHandler.postDelayed(this, FALLBACK_RETRY_MS)
                    } else {
                        // 重试耗尽，保持占位层等待超时处理
                        ExtLog.dFullEmoji("delayedShowPlayerRunnable: BUFFERING, position=${position}ms, videoSize=${videoSize?.width}x${videoSize?.height}，已达最大重试次数($DELAYED_SHOW_MAX_RETRIES)，保持占位层等待超时恢复")
                    }
                    return
                }
                // IDLE and ENDED end the chain without reposting; a later READY starts a new
                // chain.
                Player.STATE_IDLE, Player.STATE_ENDED -> {
                    // IDLE/ENDED 状态不强制显示播放器层，保持占位层
                    ExtLog.dFullEmoji("delayedShowPlayerRunnable: state=${describePlaybackState(currentState)}，保持占位层，不强制显示播放器层")
                }
                else -> {
                    // Any other state value reveals the layer, first nudging playback when no
                    // frame has rendered yet.
                    if (playerView.visibility != View.VISIBLE) {
                        playerView.visibility = View.VISIBLE
                    }
                    if (playerView.alpha < 1f) {
                        if (!hasRenderedFirstFrame) {
                            CTLog.vFullEmoji("delayedShowPlayerRunnable: 首帧回调(onRenderedFirstFrame)未按时到达，执行【震荡唤醒】策略")
                            try {
                                player?.seekTo(player?.currentPosition ?: 0L)
                                player?.play()
                            } catch (_: Exception) { }
                        }
                        playerView.alpha = 1f
                    }
                }
            }
        }
    }

    // Player.STATE_READY 触发后延迟显示播放器层的时间（毫秒）
    private val STATE_READY_SHOW_DELAY_MS = 300L
    // 延迟显示的重试间隔（毫秒）
    private val FALLBACK_RETRY_MS = 100L
    // 当前延迟显示重试绑定的会话，避免跨新会话误显示
    private var delayedShowSessionId: String? = null

    init {
        // Kotlin runs this block in textual order with the property initializers, so fields
        // declared further down (the back-button fields, pendingDefaultPlay fields,
        // delayedShowPlayerDelayMs) still hold JVM defaults here; setupViews and initPlayer must
        // not depend on them.
        CTLog.iFullEmoji("FullScreenVideoView[$instanceId]: 开始 init")
        // setupViews has to run first because initPlayer attaches the new player to playerView,
        // which setupViews inflates.
        setupViews()
        initPlayer()
        logPlayerSnapshot("init: player初始化完成，等待onAttachedToWindow绑定")
        CTLog.vFullEmoji("FullScreenVideoView[$instanceId]: init 流程完成")
    }


    /**
     * Binding to the controller happens here instead of in init, so the controller sees the host
     * only once it is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logPlayerSnapshot("onAttachedToWindow: 绑定前")
        // hasBoundHost stops repeated attach events from binding twice; onDetachedFromWindow
        // clears it.
        if (!hasBoundHost) {
            hasBoundHost = true
            controller.bindHost(this)
            CTLog.vFullEmoji("FullScreenVideoView[$instanceId]: onAttachedToWindow 完成宿主绑定")
        } else {
            CTLog.vFullEmoji("FullScreenVideoView[$instanceId]: onAttachedToWindow 跳过重复绑定")
        }
        // 诊断日志：View挂载后记录关键状态
        playerView.post {
            logPlayerSnapshot("onAttachedToWindow.post: View已附着")
        }
    }

    /**
     * Teardown order matters: flags and session ids change first so callbacks already queued bail
     * out, then pending tasks are cleared, the controller is unbound, and the player is released
     * last.
     */
    override fun onDetachedFromWindow() {
        CTLog.iFullEmoji("FullScreenVideoView[$instanceId]: onDetachedFromWindow, playlistSize=${playlistItems.size}, currentIndex=$currentPlayingIndex, playerState=${player?.playbackState}")
        // 标记宿主已销毁，停止所有后续回调处理
        isHostDestroyed = true
        isPausedByHost = false
        hasBoundHost = false
        // Setting the session to "destroyed" makes every captured session id stale, even for a
        // task that survives the handler clear.
        activePlaySessionId = "destroyed"
        delayedShowSessionId = null
        pendingDefaultPlaySessionId = null
        // 清除所有待执行的 Runnable，防止 View 销毁后的回调
        mainHandler.removeCallbacksAndMessages(null)
        controller.unbindHost(this)
        // releasePlayer also empties playlistItems and resets currentPlayingIndex to -1.
        releasePlayer()
        super.onDetachedFromWindow()
    }

    /** 从父容器移除自身 */
    override fun dismiss() {
        CTLog.dFullEmoji("FullScreenVideoView[$instanceId]: dismiss, isAttached=${isAttachedToWindow}")
        // Removing the view from its parent detaches it, which runs onDetachedFromWindow and the
        // full teardown; a view with no ViewGroup parent is left as it is.
        try {
            (this.parent as? ViewGroup)?.removeView(this)
        } catch (e: Exception) {
            CTLog.iFullEmoji("FullScreenVideoView[$instanceId]: dismiss failed: ${e.message}")
        }
    }

    private fun setupViews() {
        CTLog.dFullEmoji("FullScreenVideoView[$instanceId]: setupViews 开始")
        val context = context
        
        setBackgroundColor(0x00000000) // 透明背景

        // 占位图（Base64 图片，可带 data URI 前缀）
        val placeholder = ImageView(context).apply {
            // Fills the whole frame and sits at the bottom of the stack, so it shows wherever the
            // player layer is transparent.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(0x00000000) // 透明背景
            // The controller supplies the image as Base64 text; null or empty leaves the ImageView
            // blank.
            val base64 = controller.getPlaceholderImg()
            if (!base64.isNullOrEmpty()) {
                try {
                    // Takes the text after the first comma when there is one, so
                    // "data:image/png;base64,XXXX" yields "XXXX"; text without a comma is decoded
                    // whole.
                    val value = base64.split(",").getOrNull(1) ?: base64
                    val bytes = Base64.decode(value, Base64.DEFAULT)
                    // BitmapFactory returns null for undecodable bytes, which leaves the view
                    // without an image; Base64 decode failures are caught and logged.
                    setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                } catch (e: Exception) {
                    ExtLog.dFullEmoji("占位图加载失败: ${e.message}")
                }
            }
        }

        // 播放器视图
        val playerContainer = LayoutInflater.from(context)
            .inflate(R.layout.item_full_player_view, this, false) as StyledPlayerView

        // Alpha 0 hides the player until onRenderedFirstFrame or the delayed-show fallback sets it
        // to 1, so the placeholder shows through meanwhile.
        playerView = playerContainer.apply {
            setBackgroundColor(0x00000000)
            // 初始alpha=0：播放器视图在第一帧渲染后才显示
            alpha = 0f
            // 自定义错误提示为空，避免显示默认的错误提示文字
            setCustomErrorMessage(null)
            // 快门背景透明
            setShutterBackgroundColor(0x00000000)
            // 播放器重置时保留最后一帧画面
            setKeepContentOnPlayerReset(true)
            // 隐藏加载动画
            setShowBuffering(StyledPlayerView.SHOW_BUFFERING_NEVER)
        }

        // 返回按钮
        val isPad = DeviceUtils.isPad(context)
        // Tablets get a 40 dp square button and other devices 34 dp, as reported by
        // DeviceUtils.isPad.
        val buttonWidth = if (isPad) 40 else 34
        val buttonHeight = if (isPad) 40 else 34
        // The same 16 dp value is used for both the top and the left margin.
        val right = 16
        backButton = ImageView(context).apply {
            layoutParams = LayoutParams(dpToPx(buttonWidth), dpToPx(buttonHeight)).apply {
                gravity = Gravity.TOP or Gravity.START
                topMargin = dpToPx(right)
                leftMargin = dpToPx(right)
            }
            setImageResource(R.drawable.full_emoji_back)
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.INVISIBLE
        }
        // stop runs before manualClose, so playback is halted before the controller handles the
        // close.
        backButton.setOnClickListener{ controller.stop(); controller.manualClose()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 添加视图：占位图 -> 播放器 -> 返回按钮
        addView(placeholder)
        // Child order sets drawing order: placeholder at the bottom, player in the middle, back
        // button on top.
        addView(playerView)
        addView(backButton)
        // A tap anywhere on the frame toggles the back button; taps on the button itself go to its
        // own listener.
        setOnClickListener {
            toggleBackButton()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Raises the frame above sibling views that have lower elevation in the same parent.
        translationZ = 100f

        CTLog.iFullEmoji("FullScreenVideoView[$instanceId]: setupViews 结束")
    }

    /**
     * Truncates toward zero: 34 dp at density 2.75 gives 93.5, returned as 93 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    private fun toggleBackButton() {
        // isBackButtonVisible, not the view's visibility, decides which way the toggle goes.
        if (isBackButtonVisible) hideBackButton() else showBackButton()
    }

    /**
     * Tracks the back button's intended state; only showBackButton and hideBackButton change it.
     */
    private var isBackButtonVisible = false
    private val hideBackButtonRunnable = Runnable { hideBackButton() }
    /**
     * The back button auto-hides this many milliseconds after it was last shown.
     */
    private val backButtonHideDelay = 5000L

    private fun showBackButton() {
        // Does nothing while detached, so no hide timer is posted for a view that is gone.
        if (!isAttachedToWindow) return
        isBackButtonVisible = true
        backButton.apply {
            visibility = View.VISIBLE
            bringToFront()
            requestFocus()
        }
        // Removing first restarts the 5 s timer, so repeated taps keep the button up for 5 s from
        // the latest tap.
        mainHandler.removeCallbacks(hideBackButtonRunnable)
        mainHandler.postDelayed(hideBackButtonRunnable, backButtonHideDelay)
    }

    private fun hideBackButton() {
        // The attach check also keeps the state flag unchanged while detached.
        if (!isAttachedToWindow) return
        isBackButtonVisible = false
        backButton.visibility = View.INVISIBLE
        mainHandler.removeCallbacks(hideBackButtonRunnable)
    }

    private fun initPlayer() {
        // Releasing first means a second call never leaves an old player running; it also empties
        // playlistItems.
        releasePlayer()

        val context = context
        // 使用VideoCache创建带缓存的DataSourceFactory
        val cachedDataSourceFactory = VideoCache.createCachedDataSourceFactory(context)
        // An anonymous subclass with no overrides, so it keeps DefaultLoadErrorHandlingPolicy's
        // behaviour.
        val customLoadPolicy = object : DefaultLoadErrorHandlingPolicy() {}
        // Every media item built with MediaItem.fromUri goes through this factory, so all loads
        // use the VideoCache data source.
        val mediaSourceFactory = DefaultMediaSourceFactory(cachedDataSourceFactory).setLoadErrorHandlingPolicy(customLoadPolicy)
        player = ExoPlayer.Builder(context).also {
            it.setMediaSourceFactory(mediaSourceFactory)
        }.build().also { player ->
            player.addListener(playerListener)
            // Both listeners are removed again in releasePlayer before release, matching this
            // registration.
            player.addAnalyticsListener(playerAnalyticsListener)
        }
        // 重新绑定playerView
        playerView.player = null
        // Clearing first makes StyledPlayerView drop any previous player before attaching the new
        // one.
        playerView.player = player
        // 保持playerView的alpha=0，待第一帧渲染后再显示
        playerView.alpha = 0f
        // Visible but fully transparent: the surface exists and can receive frames while the
        // placeholder stays what the user sees.
        playerView.visibility = View.VISIBLE
        logPlayerSnapshot("initPlayer")
    }
    /**
     * Mute maps to volume 0 and anything else to 1; when the player index has no playlist entry
     * the volume is left unchanged.
     */
    private fun syncVolumeForCurrentItem() {
        val playedIndex = player?.currentMediaItemIndex ?: 0
        val playedItem = if (playedIndex in playlistItems.indices) playlistItems[playedIndex] else null
        playedItem?.let { player?.volume = if (it.mute) 0f else 1f }
    }

    private fun handleMediaTransition(reason: Int) {
        // Captured so the pending default-play task can later tell whether a new session started
        // in the meantime.
        val transitionSessionId = activePlaySessionId
        val previousIndex = currentPlayingIndex
        val newIndex = player?.currentMediaItemIndex ?: 0
        val reasonName = when(reason) {
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> "AUTO"
            Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> "SEEK"
            Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> "REPEAT"
            Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED -> "PLAYLIST_CHANGED"
            else -> "UNKNOWN($reason)"
        }
        CTLog.vFullEmoji(
            "handleMediaTransition: reason=$reasonName, previousIndex=$previousIndex, newIndex=$newIndex, " +
                    "playlistSize=${playlistItems.size}, mediaItemCount=${player?.mediaItemCount}, " +
                    "hasPendingDefault=${pendingDefaultPlayRunnable != null}, " +
                    "prevItem=${if(previousIndex in playlistItems.indices) "${playlistItems[previousIndex].tag}(${playlistItems[previousIndex].id})" else "OOB"}, " +
                    "newItem=${if(newIndex in playlistItems.indices) "${playlistItems[newIndex].tag}(${playlistItems[newIndex].id})" else "OOB"}"
        )

        // Updated before the completion check below, which relies on previousIndex captured
        // earlier.
        currentPlayingIndex = newIndex

        // 自动顺播原视频完成
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && previousIndex in playlistItems.indices) {
            // Only automatic advances count as a completion; seeks, repeats and playlist edits do
            // not report the previous item as completed.
            controller.notifyVideoCompleted(playlistItems[previousIndex])
        }

        val currentItem = if (newIndex in playlistItems.indices) playlistItems[newIndex] else null

        // 同步音量
        syncVolumeForCurrentItem()

        // The default video is recognised as an entry with the controller default's source and a
        // null id; the same test appears in handlePlaylistEnded, appendVideosInternal and
        // insertAndPlayNextInternal.
        val defaultVideo = controller.getDefaultVideo()
        val isPlayingDefaultVideo = currentItem != null && defaultVideo?.let {
            currentItem.source == it.source && currentItem.id == null
        } == true

        // Auto-advancing onto the default video holds it paused for defaultVideoWaitTime, giving
        // appendVideos a window to replace it with new items.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && isPlayingDefaultVideo) {
            CTLog.vFullEmoji("handleMediaTransition: 自动切换到默认视频，准备循环, playlistSize=${playlistItems.size}, repeatMode=${player?.repeatMode}")
            // Paused so the default does not play audibly while the controller may still be
            // queueing more items.
            player?.pause()

            // The runnable and its session id are stored together so appendVideosInternal,
            // playVideosInternal and insertAndPlayNextInternal can cancel it by both.
            pendingDefaultPlaySessionId = transitionSessionId
            pendingDefaultPlayRunnable = Runnable {
                // Runs only if this is still the stored pending task and no new session has
                // started; otherwise it only logs as stale.
                if (pendingDefaultPlaySessionId == transitionSessionId && transitionSessionId == activePlaySessionId) {
                    // Besides being alive and attached, the start also waits for
                    // controller.isPendingShow to return true; when it is false the fields stay
                    // set and nothing plays.
                    val canExecute = !isHostDestroyed && isAttachedToWindow && controller.isPendingShow()
                    CTLog.vFullEmoji("pendingDefaultPlayRunnable: 触发, canExecute=$canExecute, isHostDestroyed=$isHostDestroyed, isAttachedToWindow=$isAttachedToWindow")
                    if (canExecute) {
                        pendingDefaultPlayRunnable = null
                        pendingDefaultPlaySessionId = null
                        player?.volume = if (currentItem?.mute == true) 0f else 1f
                        // REPEAT_MODE_ONE loops the default video, which is what isLooping reports
                        // and what appendVideosInternal turns off before moving on.
                        player?.repeatMode = Player.REPEAT_MODE_ONE
                        player?.play()
                        if (currentItem != null) {
                            // The default video is reported as started and then the playlist as
                            // ended, in that order.
                            controller.notifyVideoStarted(currentItem)
                            controller.notifyPlaylistEnded()
                        } else {
                            CTLog.vFullEmoji("pendingDefaultPlayRunnable: currentItem=null，忽略默认视频启动通知")
                        }
                    }
                    return@Runnable
                }
                CTLog.vFullEmoji("pendingDefaultPlayRunnable: 忽略过期任务, session=$transitionSessionId, active=$activePlaySessionId")
            }
            // defaultVideoWaitTime is 100 ms; the non-null assertion holds because the field was
            // assigned just above on the main thread.
            mainHandler.postDelayed(pendingDefaultPlayRunnable!!, defaultVideoWaitTime)
        } else {
            if (currentItem != null) {
                // If the player is already READY on a new item with an id, report the start now;
                // otherwise the READY callback reports it later.
                if (player?.playbackState == Player.STATE_READY && currentItem.id != null && currentItem.id != lastNotifiedItemId) {
                    CTLog.vFullEmoji("handleMediaTransition: 切换到新业务视频 $currentItem 且已是 READY 状态，立即通知开始")
                    hasNotifiedFirstStart = true
                    lastNotifiedItemId = currentItem.id
                    currentPlayingIndex = newIndex
                    controller.notifyVideoStarted(currentItem)
                } else {
                    CTLog.vFullEmoji("handleMediaTransition: 媒体项已切换到 tag=${currentItem.tag}, reason=$reason, state=${describePlaybackState(player?.playbackState ?: Player.STATE_IDLE)}, 等待真正 READY 或首帧后再认定开始播放")
                }
            }
        }
    }
    private fun handlePlaylistEnded() {
        // 诊断日志：检查 ENDED 时是否有未播放的业务视频
        val unplayedBusiness = playlistItems.filterIndexed { idx, item ->
            idx > currentPlayingIndex && item.id != null
        }
        // Items after the current index that carry an id were never played; finding any when the
        // playlist ends is only logged.
        if (unplayedBusiness.isNotEmpty()) {
            ExtLog.dFullEmoji("⚠ handlePlaylistEnded: 检测到 ${unplayedBusiness.size} 个未播放的业务表情被跳过! skipped=${unplayedBusiness.map { "${it.tag}(${it.id})" }}, currentPlayingIndex=$currentPlayingIndex, playlistSize=${playlistItems.size}, playerIndex=${player?.currentMediaItemIndex}, mediaItemCount=${player?.mediaItemCount}")
        }
        ExtLog.dFullEmoji("handlePlaylistEnded: currentPlayingIndex=$currentPlayingIndex, currentItem=${if(currentPlayingIndex in playlistItems.indices) "${playlistItems[currentPlayingIndex].tag}(${playlistItems[currentPlayingIndex].id})" else "OOB"}, playlistSize=${playlistItems.size}")
        if (currentPlayingIndex in playlistItems.indices) {
            // Reports the last played item as completed before reporting the playlist end.
            controller.notifyVideoCompleted(playlistItems[currentPlayingIndex])
        }

        val defaultVideo = controller.getDefaultVideo()
        val currentItem = if (currentPlayingIndex in playlistItems.indices) playlistItems[currentPlayingIndex] else null
        // Tells the controller whether the queue ended on the default video rather than on an item
        // with an id.
        val wasDefaultVideoPlaying = defaultVideo != null && currentItem != null &&
                currentItem.source == defaultVideo.source && currentItem.id == null

        controller.notifyPlaylistEnded(wasDefaultVideoPlaying)
    }

    override fun loopCurrentVideo() {
        CTLog.vFullEmoji("loopCurrentVideo: isHostDestroyed=$isHostDestroyed, isAttachedToWindow=$isAttachedToWindow, currentIndex=$currentPlayingIndex, playlistSize=${playlistItems.size}")
        // Returns before any work when the view is destroyed or detached, whatever thread called
        // it.
        if (isHostDestroyed || !isAttachedToWindow) return
        val action = {
            runSafely("loopCurrentVideo") {
                // Reads the player index at run time, so a posted action uses the item current
                // when it runs, not when it was queued.
                val index = player?.currentMediaItemIndex ?: 0
                val currentItem = if (index in playlistItems.indices) playlistItems[index] else null
                ExtLog.dFullEmoji("loopCurrentVideo: index=$index, currentItem=${currentItem?.tag}(id=${currentItem?.id}), mute=${currentItem?.mute}")
                val oldItems = playlistItems.toList()
                // Every item takes the current item's mute flag: with the current item muted,
                // [A(mute=false), B(mute=true)] becomes both muted. With no current item each
                // keeps its own flag.
                val newItems = oldItems.map { oldItem -> oldItem.copy(mute = currentItem?.mute ?: oldItem.mute) }
                // The rebuilt list is handed back to controller.playVideos with the current index
                // and true; a failure there is logged, not rethrown.
                runCatching { controller.playVideos(newItems, index, true) }.onFailure {
                    CTLog.dFullEmoji("Fail to refresh items for loop: ${it.message}")
                }
            }
        }
        // Runs inline when already on the main looper and posts otherwise, so callers on any
        // thread get the same ordering.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    /**
     * True only while the player repeats a single item, as set when the default video starts
     * looping; false when the player is null.
     */
    override fun isLooping(): Boolean = player?.repeatMode == Player.REPEAT_MODE_ONE

    override fun appendVideos(items: List<VideoItem>) {
        // Checked before the thread hop and again inside, since the view can be destroyed while
        // the post is pending.
        if (isHostDestroyed || items.isEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { appendVideosInternal(items) }
        } else {
            appendVideosInternal(items)
        }
    }

    private fun appendVideosInternal(items: List<VideoItem>) {
        if (isHostDestroyed || items.isEmpty()) return
        // Failures are caught by runSafely and reported against the first appended item.
        runSafely("appendVideosInternal", items.firstOrNull()) {
            var wasWaitingForDefault = false
            // A pending default-video start is cancelled and remembered, so the new items start at
            // once instead of the default looping.
            pendingDefaultPlayRunnable?.let {
                mainHandler.removeCallbacks(it)
                pendingDefaultPlayRunnable = null 
                pendingDefaultPlaySessionId = null
                wasWaitingForDefault = true
                ExtLog.dFullEmoji("appendVideosInternal: 掐断即将触发的默认视频播放炸弹")
            }

            ExtLog.dFullEmoji("appendVideosInternal: items.size=${items.size}, wasWaitingForDefault=$wasWaitingForDefault, playerIndex=${player?.currentMediaItemIndex}, currentPlayingIndex=$currentPlayingIndex, mediaItemCount=${player?.mediaItemCount}, playlistSize=${playlistItems.size}")

            // Without a context nothing is appended to either list, keeping playlistItems and the
            // player aligned.
            val context = getPlaybackContextOrLog("appendVideosInternal") ?: return@runSafely
            
            val defaultVideo = controller.getDefaultVideo()
            val lastItem = playlistItems.lastOrNull()
            // True when the list ends with the default video; new items then go in front of it.
            val isLastDefault = lastItem != null && defaultVideo != null && 
                                lastItem.source == defaultVideo.source && lastItem.id == null

            // Index where the first new item lands, used to seek there when playback was waiting
            // on the default.
            var firstNewItemIndex = -1

            // The trailing default video is already playing: move on to the new items the same way.
            if (!wasWaitingForDefault && isLastDefault && player?.currentMediaItemIndex == playlistItems.lastIndex) {
                // A default video already playing as the last item is handled like an interrupted
                // wait: repeat is switched off and playback jumps to the new items below.
                wasWaitingForDefault = true
                player?.repeatMode = Player.REPEAT_MODE_OFF
            }

            if (isLastDefault) {
                // Example: [A, B, D] gives insertIndex 2; appending [C1, C2] yields [A, B, C1, C2,
                // D] with firstNewItemIndex 2, and a currentPlayingIndex of 2 (on D) moves to 4.
                val insertIndex = playlistItems.size - 1
                firstNewItemIndex = insertIndex
                
                playlistItems.addAll(insertIndex, items)
                // Keeps currentPlayingIndex pointing at the same item after the insertion shifted
                // it.
                if (insertIndex <= currentPlayingIndex) currentPlayingIndex += items.size

                // Inserted into the player at the same indices as in playlistItems to keep them
                // aligned.
                items.forEachIndexed { offset, self ->
                    player?.addMediaItem(insertIndex + offset, MediaItem.fromUri(self.getUri(context)))
                }
                
                // showDefault on the last new item decides whether the trailing default stays;
                // false removes it from both lists at the same index.
                if (!items.last().showDefault) {
                    val lastDefaultIndex = playlistItems.size - 1
                    if (lastDefaultIndex in playlistItems.indices) {
                        playlistItems.removeAt(lastDefaultIndex)
                        player?.removeMediaItem(lastDefaultIndex)
                        ExtLog.dFullEmoji("appendVideosInternal: 最后一个表情 showDefault=false，移除末尾默认视频")
                    }
                }
            } else {
                // Without a trailing default the new items simply go to the end, starting at the
                // old size.
                firstNewItemIndex = playlistItems.size
                playlistItems.addAll(items)
                items.forEach { player?.addMediaItem(MediaItem.fromUri(it.getUri(context))) }

                // A default is added after the new items only when the last one asks for it and
                // the controller has a default video.
                if (items.last().showDefault && defaultVideo != null) {
                    playlistItems.add(defaultVideo)
                    player?.addMediaItem(MediaItem.fromUri(defaultVideo.getUri(context)))
                    ExtLog.dFullEmoji("appendVideosInternal: 追加默认视频到末尾")
                }
            }

            // 被打断的默认视频播放任务：立即跳到第一个新追加的视频开始播放
            if (wasWaitingForDefault) {
                // Snapshot of the player taken after the lists changed, used to decide how to
                // restart.
                val pState = player?.playbackState ?: Player.STATE_IDLE
                val pMediaIndex = player?.currentMediaItemIndex ?: -1
                ExtLog.dFullEmoji("appendVideosInternal[wasWaitingForDefault]: playerState=${describePlaybackState(pState)}, playerMediaIndex=$pMediaIndex, currentPlayingIndex=$currentPlayingIndex, firstNewItemIndex=$firstNewItemIndex, isLastDefault=$isLastDefault, playlistSize=${playlistItems.size}, mediaItemCount=${player?.mediaItemCount}, playlistItems=${playlistItems.mapIndexed { i, item -> "$i:${item.tag ?: "default"}(${item.id ?: "null"})" }}")

                // Jumps straight to the first new item: from ENDED the player needs prepare first,
                // otherwise a seek plus play is enough.
                if (firstNewItemIndex >= 0) {
                    if (pState == Player.STATE_ENDED) {
                        player?.prepare()
                    }
                    ExtLog.dFullEmoji("appendVideosInternal: 100ms打断逻辑，执行 seekTo($firstNewItemIndex)")
                    // The player sits on the default video, paused or looping, so jump straight to
                    // the first appended item instead of waiting.
                    player?.seekToDefaultPosition(firstNewItemIndex)
                    // Set here because the seek may not raise a transition with AUTO reason, which
                    // is the case that reports completion.
                    currentPlayingIndex = firstNewItemIndex
                    player?.play()
                } else if (firstNewItemIndex < 0) {
                    if (pState == Player.STATE_ENDED) {
                        ExtLog.dFullEmoji("appendVideosInternal: 播放器因等待默认视频已处于 STATE_ENDED，强制重置并唤醒")
                        player?.seekToDefaultPosition(currentPlayingIndex)
                        player?.prepare()
                    }
                    player?.play()
                }
            }

            ExtLog.dFullEmoji("appendVideosInternal: 完成，playlistItems.size=${playlistItems.size}, playerIndex=${player?.currentMediaItemIndex}, currentPlayingIndex=$currentPlayingIndex")
        }
    }

    private fun releasePlayer() {
        // 释放播放器前，清除所有待执行的回调
        mainHandler.removeCallbacksAndMessages(null)
        // stop runs before the surface and listeners are detached and release is called, so no
        // callback reaches this view during teardown.
        player?.apply {
            // 在 release 前断开 surface 和各种 listener
            stop()
            setVideoSurface(null)
            removeListener(playerListener)
            removeAnalyticsListener(playerAnalyticsListener)
            release()
        }
        // Later ?. calls on the player become no-ops until initPlayer runs again.
        player = null
        // 取消播放器视图与播放器的绑定
        if (::playerView.isInitialized) {
            // Guarded because playerView is lateinit.
            playerView.player = null
        }
        // The playlist is cleared with the player so the two stay aligned; lastNotifiedItemId gets
        // a marker that matches no real session start.
        playlistItems.clear()
        currentPlayingIndex = -1
        lastNotifiedItemId = "released"
    }

    override fun playVideos(items: List<VideoItem>, startIndex: Int) {
        // Empty lists are ignored before any session is opened, so the current playback continues.
        if (isHostDestroyed || items.isEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { playVideosInternal(items, startIndex) }
        } else {
            playVideosInternal(items, startIndex)
        }
    }

    private fun playVideosInternal(items: List<VideoItem>, startIndex: Int) {
        if (isHostDestroyed || items.isEmpty()) return
        // Used only for error reporting: an out-of-range startIndex falls back to the first item.
        val targetItem = items.getOrNull(startIndex) ?: items.firstOrNull()
        runSafely("playVideosInternal", targetItem) {
            // A new session id makes every timeout, retry and pending default task from the
            // previous session stale.
            val playSessionId = nextPlaySessionId()
            activePlaySessionId = playSessionId
            // getOrNull passes null for an out-of-range startIndex, and the session then logs no
            // target.
            markPlaySessionStart(playSessionId, items.getOrNull(startIndex))
            // Any pending default-video start belongs to the old queue and is dropped.
            pendingDefaultPlayRunnable?.let {
                mainHandler.removeCallbacks(it)
                pendingDefaultPlayRunnable = null
                pendingDefaultPlaySessionId = null
            }

            // 新的播放会话开始时，重置延迟显示状态，防止旧的delayedShowPlayerRunnable影响新播放
            delayedShowSessionId = null
            // The retry counter and session binding are cleared together with the runnable so an
            // old chain cannot reveal the layer for this session.
            delayedShowRetryCount = 0
            mainHandler.removeCallbacks(delayedShowPlayerRunnable)

            // The new queue replaces the old one entirely in the playlist, and setMediaItems below
            // does the same in the player.
            playlistItems.clear()
            playlistItems.addAll(items)

            // Returns after the playlist has already been replaced; the player keeps its previous
            // media in that case.
            val context = getPlaybackContextOrLog("playVideosInternal") ?: return@runSafely
            val mediaItems = items.map { item ->
                val uri = item.getUri(context).toString()
                // Each non-empty URI is also handed to VideoCache.preloadVideo; MediaItem.fromUri
                // is built for every item either way.
                if (uri.isNotEmpty()) {
                    VideoCache.preloadVideo(context, uri)
                }
                MediaItem.fromUri(uri)
            }.toMutableList()

            CTLog.vFullEmoji("playVideosInternal[$playSessionId]: 播放列表=${playlistItems.map { "${it.tag ?: "default"}(id=${it.id ?: "null"})" }}")

            // 初始化播放器视图透明状态：等待第一帧回调后显示
            val pStateBeforeSet = player?.playbackState ?: Player.STATE_IDLE
            // Only an idle or ended player is hidden again; a READY or buffering player keeps its
            // current alpha.
            if (pStateBeforeSet == Player.STATE_IDLE || pStateBeforeSet == Player.STATE_ENDED) {
                // hasNotifiedFirstStart is read before it is reset below, so here it still
                // reflects the previous session.
                if (playerView.alpha < 1f && !hasNotifiedFirstStart) {
                    playerView.alpha = 0f
                    CTLog.iFullEmoji("playVideosInternal[$playSessionId]: 播放器初始状态，设置透明等待渲染")
                }
            }

            // Per-session flags are reset only after the playlist is in place, and before
            // setMediaItems, whose callbacks read them.
            currentPlayingIndex = startIndex
            hasNotifiedFirstStart = false
            lastNotifiedItemId = "new_session"
            hasRenderedFirstFrame = false
            hasRetriedStartAfterTimeout = false
            // 新的播放会话开始时重置解码器重置标记
            hasRetriedDecoderReset = false

            // Captured before setMediaItems, since that call changes the player state.
            val stateBeforeSetItems = player?.playbackState ?: Player.STATE_IDLE
            player?.let {
                // Replaces all media items, starting at startIndex from position 0, with repeat
                // off and playWhenReady set so playback starts once ready.
                it.setMediaItems(mediaItems, startIndex, 0L)
                it.repeatMode = Player.REPEAT_MODE_OFF
                it.prepare()
                it.playWhenReady = true
                // 从 ENDED 重启时主动 seek+play
                if (stateBeforeSetItems == Player.STATE_ENDED) {
                    // A player that had ENDED gets an explicit seek and play so the new queue
                    // starts from the start item.
                    it.seekTo(startIndex, 0L)
                    it.play()
                    ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 从ENDED重启，主动seek+play唤醒")
                }
            }
            
            CTLog.dFullEmoji("playVideosInternal[$playSessionId]: 播放已启动, playerState=${player?.playbackState}, alpha=${playerView.alpha}, mediaItemCount=${player?.mediaItemCount}")

            // First startup timeout, 6000 ms after start; it and its follow-up both exit once a
            // frame has rendered or a start was notified.
            mainHandler.postDelayed({
                // A newer session makes this task stale; it logs and exits without touching the
                // player.
                if (playSessionId != activePlaySessionId) {
                    ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 启动超时任务忽略，当前活跃session=$activePlaySessionId")
                    return@postDelayed
                }
                if (isHostDestroyed || !isAttachedToWindow || hasRenderedFirstFrame || hasNotifiedFirstStart) return@postDelayed
                val state = player?.playbackState ?: Player.STATE_IDLE

                // The first timeout only retries; an error is reported only if the second wait
                // also ends without a start.
                if (!hasRetriedStartAfterTimeout) {
                    hasRetriedStartAfterTimeout = true
                    // The second wait is BUFFERING_GRACE_TIMEOUT_MS while buffering and
                    // INITIAL_START_TIMEOUT_MS otherwise, both 6000 ms.
                    val waitMs = if (state == Player.STATE_BUFFERING) BUFFERING_GRACE_TIMEOUT_MS else INITIAL_START_TIMEOUT_MS
                    CTLog.dFullEmoji("playVideosInternal[$playSessionId]: 启动首轮超时，${buildStartupDiagnostic("beforeRetry", state)}, retryDelayMs=$waitMs")
                    // IDLE/ENDED 状态：seek + prepare + play 重试
                    if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                        // An idle or ended player is re-prepared at the start item from position
                        // 0.
                        player?.let {
                            it.seekTo(startIndex, 0L)
                            it.prepare()
                            it.play()
                        }
                        ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 启动超时且状态为 ${describePlaybackState(state)}，执行seek+prepare+play重试")
                    } else {
                        // BUFFERING/READY 状态：仅补一次 play，不打断加载
                        player?.play()
                        // BUFFERING or READY only gets an extra play call, so a load in progress
                        // is not restarted.
                        ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 启动超时仍为 BUFFERING，不打断加载，仅补play并延长等待窗口")
                    }
                    // Second check after waitMs, guarded by the same session and flag checks.
                    mainHandler.postDelayed({
                        if (playSessionId != activePlaySessionId) {
                            return@postDelayed
                        }
                        if (isHostDestroyed || !isAttachedToWindow || hasRenderedFirstFrame || hasNotifiedFirstStart) return@postDelayed
                        val afterRetryState = player?.playbackState ?: Player.STATE_IDLE
                        // Looked up by startIndex, not the player's current index, since the error
                        // concerns the item the session was asked to start.
                        val item = if (startIndex in playlistItems.indices) playlistItems[startIndex] else null
                        logPlayerSnapshot("playVideosInternal[$playSessionId]: 二次确认仍未进入可播状态")
                        ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 启动最终超时，${buildStartupDiagnostic("finalTimeout", afterRetryState)}")
                        // Only items with an id are reported; a default video with a null id that
                        // fails to start only logs.
                        if (item != null && item.id != null) {
                            controller.notifyVideoError(item, "play start timeout after retry, state=${describePlaybackState(afterRetryState)}, session=$playSessionId")
                        }
                    }, waitMs)
                    // Returning here means the final branch below runs only when this task finds
                    // the retry flag already set.
                    return@postDelayed
                }

                // Reports the failure at once without another wait.
                val item = if (startIndex in playlistItems.indices) playlistItems[startIndex] else null
                logPlayerSnapshot("playVideosInternal[$playSessionId]: 最终确认启动失败")
                CTLog.vFullEmoji("playVideosInternal[$playSessionId]: 重试后再次进入超时分支，${buildStartupDiagnostic("retryTimeout", state)}")
                if (item != null && item.id != null) {
                    controller.notifyVideoError(item, "play start timeout final, state=${describePlaybackState(state)}, session=$playSessionId")
                }
            }, INITIAL_START_TIMEOUT_MS)

            // Posted right after the setup so it sees the player state once this call returns; an
            // item that is READY immediately gets its start reported here.
            mainHandler.post {
                // 如果 session 已变化，忽略此回调
                if (playSessionId != activePlaySessionId) {
                    // A newer session arrived before this ran, so this check is skipped.
                    CTLog.vFullEmoji("playVideosInternal[$playSessionId]: 启动检查忽略，当前活跃session=$activePlaySessionId")
                    return@post
                }
                // Does nothing if a start was already reported, for example by the READY callback
                // running first.
                if (isHostDestroyed || !isAttachedToWindow || hasNotifiedFirstStart || playlistItems.isEmpty()) return@post
                val state = player?.playbackState ?: Player.STATE_IDLE
                when (state) {
                    Player.STATE_BUFFERING -> {
                        // Buffering is left to onPlaybackStateChanged, which reports the start
                        // when READY arrives.
                        CTLog.dFullEmoji("playVideosInternal[$playSessionId]: 当前仍处于BUFFERING，暂不认定开始播放")
                    }
                    Player.STATE_READY -> {
                        // An out-of-range startIndex reports nothing here.
                        if (startIndex !in playlistItems.indices) return@post
                        playerView.visibility = View.VISIBLE
                        // Without a rendered frame, the delayed-show chain is restarted and bound
                        // to this session.
                        if (!hasRenderedFirstFrame) {
                            delayedShowSessionId = null
                            delayedShowRetryCount = 0
                            mainHandler.removeCallbacks(delayedShowPlayerRunnable)
                            // 按当前会话延迟检查并显示播放器层
                            val showDelay = if (state == Player.STATE_READY) STATE_READY_SHOW_DELAY_MS else delayedShowPlayerDelayMs
                            delayedShowSessionId = playSessionId
                            mainHandler.postDelayed(delayedShowPlayerRunnable, showDelay)
                        }
                        hasNotifiedFirstStart = true
                        val firstItem = playlistItems[startIndex]
                        lastNotifiedItemId = firstItem.id
                        // Volume follows the start item's mute flag before the start is reported.
                        player?.volume = if (firstItem.mute) 0f else 1f
                        controller.notifyVideoStarted(firstItem)
                    }
                }
            }
        }
    }

    override fun insertAndPlayNext(items: List<VideoItem>) {
        // Same guard-then-hop pattern as playVideos; the internal method checks again after the
        // post.
        if (isHostDestroyed || items.isEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { insertAndPlayNextInternal(items) }
        } else {
            insertAndPlayNextInternal(items)
        }
    }

    private fun insertAndPlayNextInternal(items: List<VideoItem>) {
        if (isHostDestroyed || items.isEmpty()) return
        // Failures are caught by runSafely and reported against the first new item.
        runSafely("insertAndPlayNextInternal", items.firstOrNull()) {
            // A pending default start would fight the new items, so it is cancelled first.
            pendingDefaultPlayRunnable?.let {
                mainHandler.removeCallbacks(it)
                pendingDefaultPlayRunnable = null
                pendingDefaultPlaySessionId = null
            }

            // Turned off so a looping default video can be left for the inserted items.
            player?.repeatMode = Player.REPEAT_MODE_OFF 
            
            // The player's index, not currentPlayingIndex, decides where the new items go.
            val rawIndex = player?.currentMediaItemIndex ?: 0
            val currentItem = if (rawIndex in playlistItems.indices) playlistItems[rawIndex] else null
            val defaultVideo = controller.getDefaultVideo()
            // The default video is detected by source plus null id, as in the other playlist
            // methods.
            val isCurrentDefaultVideo = defaultVideo != null && currentItem != null &&
                                        currentItem.source == defaultVideo.source && currentItem.id == null

            // An item whose block flag is false may be cut short by new items; a blocking item is
            // allowed to finish.
            val isCurrentNonBlocking = currentItem != null && !currentItem.block
            
            val context = getPlaybackContextOrLog("insertAndPlayNextInternal") ?: return@runSafely

            // Interrupting path: drop everything after the current item, insert the new items
            // right after it, then remove the current item so the player moves on to the first new
            // one.
            if (isCurrentDefaultVideo || isCurrentNonBlocking) {
                ExtLog.dFullEmoji("insertAndPlayNextInternal: 打断当前视频 (isDefault=$isCurrentDefaultVideo, isNonBlocking=$isCurrentNonBlocking)")
                // Example: [A, B, C] on A (non-blocking) with new [X, Y] and a default: truncate
                // to [A], insert to [A, X, Y, D], remove A to get [X, Y, D], and the player lands
                // on X at index 0.
                var nextIndex = rawIndex + 1
                
                // Player and playlist are truncated separately to the same length so the indices
                // line up again before inserting.
                while (player?.mediaItemCount ?: 0 > nextIndex) {
                    player?.removeMediaItem(nextIndex)
                }
                while (playlistItems.size > nextIndex) {
                    playlistItems.removeAt(nextIndex)
                }
                
                items.forEach { item ->
                    player?.addMediaItem(nextIndex, MediaItem.fromUri(item.getUri(context)))
                    // Each item goes in at nextIndex in both lists, which then advances, keeping
                    // the new items in their given order.
                    playlistItems.add(nextIndex, item)
                    nextIndex++
                }
                
                val lastItem = items.lastOrNull()
                // items is non-empty here, so this reads the last item's showDefault.
                val shouldAppendDefault = lastItem?.showDefault ?: true

                // A default video follows the new items when asked for and available.
                if (shouldAppendDefault && defaultVideo != null) {
                    player?.addMediaItem(nextIndex, MediaItem.fromUri(defaultVideo.getUri(context)))
                    playlistItems.add(nextIndex, defaultVideo)
                }

                // 立即播放
                player?.repeatMode = Player.REPEAT_MODE_OFF

                // 诊断日志：play 前状态
                ExtLog.dFullEmoji("insertAndPlayNextInternal: play前状态, playerIndex=${player?.currentMediaItemIndex}, mediaItemCount=${player?.mediaItemCount}, playlistSize=${playlistItems.size}, currentIndex=$rawIndex, playlistItems=${playlistItems.mapIndexed { i, item -> "$i:${item.tag ?: "default"}(${item.id ?: "null"})" }}")

                // play is called before removing the current item so the player keeps playing
                // through the switch.
                player?.play()

                // 移除当前旧项，播放器随之切换到其后插入的新项
                if (rawIndex >= 0 && rawIndex < playlistItems.size) {
                    // The removed entry is logged by tag and id, with "default" or "null" standing
                    // in when those are null.
                    val oldIndexTag = playlistItems[rawIndex].tag ?: "default"
                    val oldIndexId = playlistItems[rawIndex].id ?: "null"
                    // Removing at rawIndex from both lists moves the first new item to rawIndex in
                    // the player as well as in playlistItems.
                    playlistItems.removeAt(rawIndex)
                    player?.removeMediaItem(rawIndex)
                    ExtLog.dFullEmoji("insertAndPlayNextInternal: 已移除旧项 $oldIndexTag($oldIndexId) at $rawIndex, remove后playerIndex=${player?.currentMediaItemIndex}, mediaItemCount=${player?.mediaItemCount}, playlistSize=${playlistItems.size}")
                } else {
                    ExtLog.dFullEmoji("insertAndPlayNextInternal: 跳过移除旧项，currentIndex越界=$rawIndex, size=${playlistItems.size}")
                }
                // After the removal the first new item sits at rawIndex, which becomes the current
                // index.
                currentPlayingIndex = rawIndex
                // Reads the player's current index after the removal, so the volume follows the
                // first new item's mute flag.
                syncVolumeForCurrentItem()
            } else {
                // Blocking path: the current item keeps playing, queued items after it are
                // dropped, and the new items follow it.
                ExtLog.dFullEmoji("insertAndPlayNextInternal: 顺次播放，追加到当前视频之后")
                // Example: [A(blocking), B, D] on A with new [X] and showDefault false becomes [A,
                // X]; A plays to its end, then X.
                val nextIndex = rawIndex + 1
                
                while (player?.mediaItemCount ?: 0 > nextIndex) {
                    player?.removeMediaItem(nextIndex)
                }
                while (playlistItems.size > nextIndex) {
                    playlistItems.removeAt(nextIndex)
                }
                
                items.forEach { item ->
                    player?.addMediaItem(MediaItem.fromUri(item.getUri(context)))
                    // Appended to the end of both lists; after the truncation above the end is
                    // right after the current item.
                    playlistItems.add(item)
                }
                
                val lastItem = items.lastOrNull()
                // Same showDefault rule as the interrupting path.
                val shouldAppendDefault = lastItem?.showDefault ?: true

                // Adds the default video after the new items when the last item requests it and
                // the controller has one.
                if (shouldAppendDefault && defaultVideo != null) {
                    player?.addMediaItem(MediaItem.fromUri(defaultVideo.getUri(context)))
                    playlistItems.add(defaultVideo)
                    ExtLog.dFullEmoji("insertAndPlayNextInternal: 追加默认视频")
                } else if (!shouldAppendDefault) {
                    ExtLog.dFullEmoji("insertAndPlayNextInternal: showDefault=false，不追加默认视频")
                }
            }
            
            ExtLog.dFullEmoji("insertAndPlayNextInternal: 完成，mediaItemCount=${player?.mediaItemCount}, playlistItems.size=${playlistItems.size}")
        }
    }

    /**
     * Read-only views of the playlist size and currentPlayingIndex for code in the same module.
     */
    internal fun getPlaylistSize() = playlistItems.size
    internal fun getCurrentIndex() = currentPlayingIndex

    /** 待执行的默认视频播放任务 */
    private var pendingDefaultPlayRunnable: Runnable? = null
    /** 待播放的默认视频绑定会话，用于跨解绑后防误发 */
    private var pendingDefaultPlaySessionId: String? = null

    /** 播放器延迟显示的时间（毫秒） */
    private val delayedShowPlayerDelayMs = 200L

    private fun logPlayerSnapshot(tag: String) {
        // Returns early with a short log line before setupViews has assigned playerView.
        if (!::playerView.isInitialized) {
            ExtLog.dFullEmoji("$tag: playerView未初始化")
            return
        }
        val currentPlayer = player
        // A null player is described as IDLE, and its other fields print as null.
        val playbackState = currentPlayer?.playbackState ?: Player.STATE_IDLE
        val videoSize = currentPlayer?.videoSize
        // Prints width x height / unapplied rotation / pixel ratio, or "null" without a player.
        val videoSizeText = if (videoSize == null) {
            "null"
        } else {
            "${videoSize.width}x${videoSize.height}/${videoSize.unappliedRotationDegrees}/${videoSize.pixelWidthHeightRatio}"
        }
        val surfaceText = describeVideoSurface()
        CTLog.vFullEmoji(
            "FullScreenVideoView[$instanceId] $tag: isAttachedToWindow=$isAttachedToWindow, " +
                    "hostDestroyed=$isHostDestroyed, hasBoundHost=$hasBoundHost, " +
                    "viewAttached=${playerView.isAttachedToWindow}, laidOut=${playerView.isLaidOut}, " +
                    "shown=${playerView.isShown}, visibility=${playerView.visibility}, " +
                    "alpha=${playerView.alpha}, size=${playerView.width}x${playerView.height}, " +
                    "session=$activePlaySessionId, delayedShowSession=$delayedShowSessionId, pendingDefaultSession=$pendingDefaultPlaySessionId, " +
                    "playerState=${describePlaybackState(playbackState)}, playWhenReady=${currentPlayer?.playWhenReady}, " +
                    "isPlaying=${currentPlayer?.isPlaying}, position=${currentPlayer?.currentPosition}, " +
                    "duration=${currentPlayer?.duration}, mediaIndex=${currentPlayer?.currentMediaItemIndex}, " +
                    "mediaCount=${currentPlayer?.mediaItemCount}, videoSize=$videoSizeText, " +
                    "renderedFirstFrame=$hasRenderedFirstFrame, surface=$surfaceText"
        )
    }

    private fun describeVideoSurface(): String {
        // Describes whatever surface view StyledPlayerView created, or "null" when it has none.
        val videoSurface = playerView.videoSurfaceView ?: return "null"
        return when (videoSurface) {
            is SurfaceView -> "SurfaceView(attached=${videoSurface.isAttachedToWindow}, shown=${videoSurface.isShown}, size=${videoSurface.width}x${videoSurface.height}, valid=${videoSurface.holder?.surface?.isValid})"
            is TextureView -> "TextureView(attached=${videoSurface.isAttachedToWindow}, shown=${videoSurface.isShown}, size=${videoSurface.width}x${videoSurface.height}, available=${videoSurface.isAvailable})"
            else -> "${videoSurface.javaClass.simpleName}(attached=${videoSurface.isAttachedToWindow}, shown=${videoSurface.isShown}, size=${videoSurface.width}x${videoSurface.height})"
        }
    }

    /**
     * 检测 Surface 是否有效，用于解码器静默假死检测
     */
    private fun isSurfaceValid(): Boolean {
        // A SurfaceView counts as valid when its surface is valid and it has width; a TextureView
        // when it is available and has width; anything else, or no surface view, is false.
        val surfaceView = playerView.videoSurfaceView ?: return false
        return when (surfaceView) {
            is SurfaceView -> {
                val surface = surfaceView.holder?.surface
                surface != null && surface.isValid && surfaceView.width > 0
            }
            is TextureView -> {
                surfaceView.isAvailable && surfaceView.width > 0
            }
            else -> false
        }
    }

    /**
     * 首帧未渲染且 videoSize 无效时，视为解码器卡住，
     * 通过 stop + seekTo + prepare + play 重建解码管线（每个会话仅一次）。
     */
    private fun attemptDecoderResetIfStuck(caller: String) {
        // 每个会话仅触发一次，避免无限重试
        if (hasRetriedDecoderReset || hasRenderedFirstFrame || isHostDestroyed || !isAttachedToWindow) return
        // Runs at most once per session: the flag is reset only in playVideosInternal, and the
        // early checks leave it untouched when no reset is needed.
        val currentPlayer = player ?: return
        val videoSize = currentPlayer.videoSize
        // Only BUFFERING or READY with a zero-width video size counts as stuck; any decoded size
        // means the decoder is producing output.
        val playbackState = currentPlayer.playbackState

        // 解码器已输出有效视频帧（宽度>0）说明没有卡死，不需要重置
        if (videoSize.width > 0) return
        // 仅在 BUFFERING/READY 状态下才判定为解码器假死
        if (playbackState != Player.STATE_BUFFERING && playbackState != Player.STATE_READY) return

        // Set before the attempt, so an exception still counts as the one reset for this session.
        hasRetriedDecoderReset = true
        val sessionId = activePlaySessionId
        ExtLog.dFullEmoji("attemptDecoderResetIfStuck[$caller]: videoSize=${videoSize.width}x${videoSize.height}, state=${describePlaybackState(playbackState)}, session=$sessionId, surface=${describeVideoSurface()}，强制重建解码管线")

        // Index and position are read before stop, which resets the player, so the seek can bring
        // playback back to the same point.
        try {
            val currentIndex = currentPlayer.currentMediaItemIndex
            val currentPos = currentPlayer.currentPosition

            currentPlayer.stop()
            currentPlayer.seekTo(currentIndex, currentPos)
            // prepare rebuilds the media pipeline after stop; playWhenReady resumes playback once
            // it is ready again.
            currentPlayer.prepare()
            currentPlayer.playWhenReady = true

            ExtLog.dFullEmoji("attemptDecoderResetIfStuck[$caller]: 已执行 stop→seekTo($currentIndex,$currentPos)→prepare→play, 等待解码器重新初始化")
        } catch (e: Exception) {
            ExtLog.dFullEmoji("attemptDecoderResetIfStuck[$caller]: 异常 ${e.javaClass.simpleName}:${e.message}")
        }
    }

    /**
     * Maps the four player states to names for logs; any other value prints as its number.
     */
    private fun describePlaybackState(state: Int): String {
        return when (state) {
            Player.STATE_IDLE -> "IDLE"
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_READY -> "READY"
            Player.STATE_ENDED -> "ENDED"
            else -> state.toString()
        }
    }

    /**
     * Walks at most 6 levels of causes and joins class:message pairs with " <- ", e.g.
     * "IOException:x <- SocketException:y".
     */
    private fun buildCauseChain(throwable: Throwable?): String {
        if (throwable == null) return "null"
        val messages = mutableListOf<String>()
        var current: Throwable? = throwable
        var depth = 0
        while (current != null && depth < 6) {
            messages.add("${current::class.java.simpleName}:${current.message}")
            current = current.cause
            depth++
        }
        return messages.joinToString(" <- ")
    }

    private fun nextPlaySessionId(): String {
        // Pre-increment, so ids start at 1: the third session of instance "1a2b3c" gets
        // "1a2b3c#3".
        playSessionSerial++
        return "$instanceId#$playSessionSerial"
    }

    private fun markPlaySessionStart(sessionId: String, target: VideoItem?) {
        // Load stamps from the previous session are zeroed so describeActiveLoadProgress reports
        // "none" until this session loads.
        activePlaySessionStartedAtMs = SystemClock.elapsedRealtime()
        activePlaySessionLoadStartedAtMs = 0L
        activePlaySessionLoadCompletedAtMs = 0L
        activePlaySessionTargetTag = target?.tag
        activePlaySessionTargetId = target?.id
        val context = getPlaybackContextOrLog("markPlaySessionStart")
        // Missing context, a null target and a null URI all end up as "context_unavailable"
        // through the trailing elvis; a throwing getUri is logged as "uri_error:" with the
        // exception.
        val targetUri = when {
            context == null -> "context_unavailable"
            target == null -> null
            else -> try {
                target.getUri(context)?.toString()
            } catch (e: Exception) {
                "uri_error:${e::class.java.simpleName}:${e.message}"
            }
        } ?: "context_unavailable"
        CTLog.vFullEmoji(
            "playSession[$sessionId]: start, targetTag=${target?.tag}, targetId=${target?.id}, targetUri=$targetUri, proxy=${describeNetworkProxy()}"
        )
    }

    /**
     * Returns the view's context, or logs the caller with the attach and destroyed flags and
     * returns null.
     */
    private fun getPlaybackContextOrLog(caller: String): Context? {
        return context ?: run {
            ExtLog.dFullEmoji("$caller: context unavailable, isAttachedToWindow=$isAttachedToWindow, hostDestroyed=$isHostDestroyed")
            null
        }
    }

    /**
     * Catches every Throwable from the block so none escapes to callers on the main thread; the
     * failure is logged with a startup diagnostic.
     */
    private fun runSafely(caller: String, targetItem: VideoItem? = null, block: () -> Unit) {
        try {
            block()
        } catch (throwable: Throwable) {
            ExtLog.dFullEmoji(
                "$caller: 捕获异常 ${throwable::class.java.simpleName}:${throwable.message}, " +
                    "targetTag=${targetItem?.tag}, targetId=${targetItem?.id}, session=$activePlaySessionId, " +
                    "snapshot=${buildStartupDiagnostic(caller, player?.playbackState ?: Player.STATE_IDLE)}"
            )
            // Only items with a non-null id are reported to the controller; failures on the
            // default video or with no target only log.
            if (targetItem?.id != null) {
                controller.notifyVideoError(targetItem, "host guarded failure at $caller: ${throwable::class.java.simpleName}:${throwable.message}")
            }
        }
    }

    private fun sessionElapsedMs(): Long {
        // Returns -1 before any session has started, which formatElapsed prints as "unknown".
        if (activePlaySessionStartedAtMs <= 0L) return -1L
        return SystemClock.elapsedRealtime() - activePlaySessionStartedAtMs
    }

    /**
     * Negative means unknown; otherwise milliseconds with an "ms" suffix.
     */
    private fun formatElapsed(elapsedMs: Long): String = if (elapsedMs < 0L) "unknown" else "${elapsedMs}ms"

    /**
     * Offsets are relative to the session start: a start at 10000 ms and a load start at 10120 ms
     * give "loadStartedAt=120ms"; a stamp of 0 prints "none".
     */
    private fun describeActiveLoadProgress(): String {
        val loadStartedAt = if (activePlaySessionLoadStartedAtMs > 0L && activePlaySessionStartedAtMs > 0L) {
            "${activePlaySessionLoadStartedAtMs - activePlaySessionStartedAtMs}ms"
        } else {
            "none"
        }
        val loadCompletedAt = if (activePlaySessionLoadCompletedAtMs > 0L && activePlaySessionStartedAtMs > 0L) {
            "${activePlaySessionLoadCompletedAtMs - activePlaySessionStartedAtMs}ms"
        } else {
            "none"
        }
        return "loadStartedAt=$loadStartedAt, loadCompletedAt=$loadCompletedAt"
    }

    /**
     * Builds one comma-separated line of session, target, timing and player fields; a null player
     * prints "null" for each player value.
     */
    private fun buildStartupDiagnostic(stage: String, playbackState: Int): String {
        val currentPlayer = player
        return buildString {
            append("stage=")
            append(stage)
            append(", state=")
            append(describePlaybackState(playbackState))
            append(", session=")
            append(activePlaySessionId)
            append(", targetTag=")
            append(activePlaySessionTargetTag)
            append(", targetId=")
            append(activePlaySessionTargetId)
            append(", elapsed=")
            append(formatElapsed(sessionElapsedMs()))
            append(", ")
            append(describeActiveLoadProgress())
            append(", playWhenReady=")
            append(currentPlayer?.playWhenReady)
            append(", isPlaying=")
            append(currentPlayer?.isPlaying)
            append(", position=")
            append(currentPlayer?.currentPosition)
            append(", buffered=")
            append(currentPlayer?.bufferedPosition)
            append(", duration=")
            append(currentPlayer?.duration)
            append(", mediaIndex=")
            append(currentPlayer?.currentMediaItemIndex)
            append(", mediaCount=")
            append(currentPlayer?.mediaItemCount)
            append(", renderedFirstFrame=")
            append(hasRenderedFirstFrame)
            append(", proxy=")
            append(describeNetworkProxy())
        }
    }

    /**
     * Reads the JVM proxy system properties for http, https and socks; returns "none" when none
     * has a host set.
     */
    private fun describeNetworkProxy(): String {
        val parts = mutableListOf<String>()
        appendProxyPart(parts, "http", "http.proxyHost", "http.proxyPort")
        appendProxyPart(parts, "https", "https.proxyHost", "https.proxyPort")
        appendProxyPart(parts, "socks", "socksProxyHost", "socksProxyPort")
        return if (parts.isEmpty()) "none" else parts.joinToString(",")
    }

    private fun appendProxyPart(
        parts: MutableList<String>,
        label: String,
        hostKey: String,
        portKey: String
    ) {
        // A missing or blank host skips that scheme; a host with no port prints "?" for the port,
        // e.g. "http=proxy:?".
        val host = System.getProperty(hostKey)?.takeIf { it.isNotBlank() } ?: return
        val port = System.getProperty(portKey)?.takeIf { it.isNotBlank() } ?: "?"
        parts.add("$label=$host:$port")
    }
}
