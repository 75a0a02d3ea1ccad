/*
 * Plays a queue of VideoItem entries full screen with ExoPlayer on behalf of
 * VideoPlayerController, which drives it through the host interface and gets back notifications
 * that a video started, completed, failed, or that the playlist ended. playlistItems is kept
 * aligned, index for index, with the player's media items, so a player index can be looked up in
 * it directly. A trailing default video (same source as the controller's default, id null) is
 * appended when the last item's showDefault allows it. When playback reaches that default, it is
 * looped after a short pause unless new items arrive first. Host calls from other threads are
 * reposted to the main-thread handler, and each playVideos call opens a numbered play session
 * whose id lets delayed startup checks drop out once a newer session replaces them.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.video

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.melberix.toolssdk.R
import com.melberix.toolssdk.evolving.android.util.DeviceUtils
import com.melberix.toolssdk.utils.ExtLog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.io.IOException

/**
 * 全屏视频播放Activity
 * 使用ExoPlayer进行视频播放
 */
class FullScreenVideoActivity : AppCompatActivity(), IFullScreenVideoHost {

    /**
     * Looked up through getInstance() on every access, so the activity stores no reference of its
     * own.
     */
    private val controller: VideoPlayerController
        get() = VideoPlayerController.getInstance()

    private lateinit var rootLayout: FrameLayout
    private lateinit var playerView: StyledPlayerView
    private lateinit var backButton: ImageView

    /**
     * Created in initPlayer and set to null in releasePlayer; every use goes through a safe call,
     * so host calls arriving after release do nothing to the player.
     */
    private var player: ExoPlayer? = null
    /**
     * Mirrors the player's media item list one to one; each insert or removal below is applied to
     * both lists at the same index so player.currentMediaItemIndex can be used to read this list.
     */
    private val playlistItems = mutableListOf<VideoItem>()
    /**
     * Delay between an automatic transition into the trailing default video and actually playing
     * it, which leaves a window for insertAndPlayNext to cancel the default.
     */
    private val defaultVideoWaitTime = 100L // 默认视频等待时间(毫秒)
    /**
     * Set from startIndex in playVideosInternal, kept in sync by the transition and READY
     * handlers, and reset to -1 on release.
     */
    private var currentPlayingIndex = -1  // 初始化为 -1，表示未开始播放
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Held so insertAndPlayNextInternal can remove the delayed default-video start before it runs.
     */
    private var pendingDefaultPlayRunnable: Runnable? = null  // 延时等待默认视频的任务，有新视频时可以取消
    /**
     * Compared with item.id to suppress duplicate start notifications; reset to marker strings per
     * session and on release, and can hold null after an item with a null id is reported.
     */
    private var lastNotifiedItemId: String? = "idle-activity"     // 记录上一次已通知开始/播放中的 item id，避免入队时的ready与message抢跑导致的多次回调
    /**
     * Cleared at the start of every playVideos session; set by whichever of the READY handler, the
     * posted readiness check or the transition handler reports a start first.
     */
    private var hasNotifiedFirstStart = false  // 是否已通知首次开始播放，防止重复通知
    private var isBackButtonVisible = false  // 返回按钮是否可见
    /**
     * A single stored instance, so removeCallbacks can cancel exactly the pending auto-hide.
     */
    private val hideBackButtonRunnable = Runnable { hideBackButton() }  // 隐藏返回按钮的任务
    private val backButtonHideDelay = 5000L  // 返回按钮自动隐藏延迟（毫秒）
    /**
     * When true, onResume does not restart playback; onDestroy resets it to false.
     */
    private var isPausedByHost: Boolean = false  // 宿主是否主动暂停了播放
    /**
     * Set first thing in onDestroy; every host entry point, listener and posted task checks it, so
     * work queued before destruction turns into a no-op.
     */
    private var isActivityDestroyed = false  // Activity是否已销毁
    /**
     * Set by onRenderedFirstFrame and cleared per session; together with hasNotifiedFirstStart it
     * tells the startup watchdog that playback has begun.
     */
    private var hasRenderedFirstFrame = false
    /**
     * Limits the startup watchdog to one retry per play session.
     */
    private var hasRetriedStartAfterTimeout = false
    /**
     * Each delayed watchdog check captures the id current when it was posted and returns early if
     * a later playVideos call has replaced it.
     */
    private var activePlaySessionId: String = "activity-idle"
    /**
     * Incremented for each session, giving ids activity#1, activity#2 and so on.
     */
    private var playSessionSerial = 0L
    /**
     * Times come from SystemClock.elapsedRealtime; a value of 0 means not recorded, which the
     * formatters print as unknown or none.
     */
    private var activePlaySessionStartedAtMs = 0L
    private var activePlaySessionLoadStartedAtMs = 0L
    private var activePlaySessionLoadCompletedAtMs = 0L
    /**
     * Tag and id of the session's start item, kept only for diagnostic log lines.
     */
    private var activePlaySessionTargetTag: String? = null
    private var activePlaySessionTargetId: String? = null

    // 延迟显示播放器，避免画面闪现的兜底runnable
    private val delayedShowPlayerRunnable = Runnable {
        // Fallback reveal posted 80 ms after each STATE_READY; the guard matters because handler
        // tasks can fire while the activity is finishing, and it only writes when visibility or
        // alpha is not already final.
        if (!isActivityDestroyed && !isFinishing) {
            var changed = false
            if (playerView.visibility != View.VISIBLE) {
                playerView.visibility = View.VISIBLE
                changed = true
            }
            if (playerView.alpha < 1f) {
                playerView.alpha = 1f
                changed = true
            }
            if (changed) {
                ExtLog.dFullEmoji("delayedShowPlayerRunnable: 兜底显示播放器")
            }
        }
    }
    private val delayedShowPlayerDelayMs = 150L
    /**
     * Delay used when STATE_READY schedules delayedShowPlayerRunnable.
     */
    private val STATE_READY_SHOW_DELAY_MS = 80L

    /**
     * The watchdog fires 6000 ms after playVideos; since both constants are 6000, the final check
     * comes another 6000 ms later whatever the state, about 12 seconds in total.
     */
    private val INITIAL_START_TIMEOUT_MS = 6000L
    private val BUFFERING_GRACE_TIMEOUT_MS = 6000L

    /**
     * Lets the controller close the screen through the host interface.
     */
    override fun dismiss() {
        finish()
    }

    /**
     * setupViews must run before initPlayer because initPlayer attaches the player to playerView,
     * and the controller is bound last so its calls only arrive once the player exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing 0 and 0 turns off the window enter animation; finish does the same for the exit.
        overridePendingTransition(0, 0)
        ExtLog.dFullEmoji("FullScreenVideoActivity: onCreate")

        // 初始化UI
        setupViews()
        // 设置全屏
        setupFullScreen()
        // 初始化播放器
        initPlayer()
        // 绑定Activity到Controller
        controller.bindActivity(this)

        ExtLog.dFullEmoji("FullScreenVideoActivity: onCreate完成")
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Pauses on leaving the foreground; onResume restarts only when a playlist is loaded and the
     * host has not paused.
     */
    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // 如果播放列表不为空，继续播放（但不能覆盖宿主主动暂停）
        if (playlistItems.isNotEmpty() && !isPausedByHost) {
            player?.play()
        }
    }

    /**
     * 设置全屏模式
     */
    private fun setupFullScreen() {
        // 防止屏幕锁定
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }

        // 设置状态栏和导航栏透明
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }


    /**
     * 初始化UI视图
     */
    private fun setupViews() {
        // 创建根布局
        rootLayout = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
        // 创建占位图ImageView
        val placeholderView = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(Color.BLACK)
        }

        // 设置占位图
        val placeholderBase64 = controller.getPlaceholderImg()
        if (!placeholderBase64.isNullOrEmpty()) {
            try {
                // 解码Base64
                val base64String = if (placeholderBase64.contains(",")) {
                    placeholderBase64.split(",")[1]
                } else {
                    placeholderBase64
                }
                val imageBytes = Base64.decode(base64String, Base64.DEFAULT)
                // 使用 BitmapFactory 解码，自由控制裁剪和缩放
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                placeholderView.setImageBitmap(bitmap)
            } catch (e: Exception) {
                ExtLog.dFullEmoji("占位图加载失败: ${e.message}")
            }
        }

        // 初始化播放器视图
        playerView = StyledPlayerView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
            setBackgroundColor(Color.TRANSPARENT)
            // 设置透明的shutter，避免闪现 ExoPlayer 自带的黑色覆盖层
            setShutterBackgroundColor(Color.TRANSPARENT)
        }

        // 创建返回按钮
        val backButtonSize = dpToPx(if (DeviceUtils.isPad(this)) 40 else 34)  // 按钮大小
        val backButtonMargin = dpToPx(16)  // 边距
        backButton = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                backButtonSize,
                backButtonSize
            ).apply {
                // 设置在左上角
                gravity = Gravity.START or Gravity.TOP
                topMargin = backButtonMargin
                leftMargin = backButtonMargin
            }
            setImageResource(R.drawable.full_emoji_back)
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE  // 默认隐藏
            // Stops through the controller and then reports a manual close; the tracking call only
            // records the click.
            setOnClickListener { 
                controller.stop()
                controller.manualClose() 
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // 组装UI
        rootLayout.addView(placeholderView)
        rootLayout.addView(playerView)
        rootLayout.addView(backButton)

        // 设置触摸事件 - 点击屏幕切换返回按钮显示/隐藏
        rootLayout.setOnClickListener {
            toggleBackButton()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        setContentView(rootLayout)
    }

    /**
     * 将dp转换为px
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * 切换返回按钮的显示/隐藏
     */
    private fun toggleBackButton() {
        if (isBackButtonVisible) {
            hideBackButton()
        } else {
            showBackButton()
        }
    }

    /**
     * 显示返回按钮
     */
    private fun showBackButton() {
        // Each show re-arms the 5000 ms auto-hide, so repeated taps extend the time the button
        // stays visible.
        isBackButtonVisible = true
        backButton.visibility = View.VISIBLE

        // 取消之前的隐藏任务
        mainHandler.removeCallbacks(hideBackButtonRunnable)

        // 设置新的隐藏任务
        mainHandler.postDelayed(hideBackButtonRunnable, backButtonHideDelay)
    }

    /**
     * 隐藏返回按钮
     */
    private fun hideBackButton() {
        // Also cancels the pending auto-hide, so a later show starts a fresh 5000 ms countdown.
        isBackButtonVisible = false
        backButton.visibility = View.GONE
        mainHandler.removeCallbacks(hideBackButtonRunnable)
    }

    /**
     * 初始化ExoPlayer
     */
    private fun initPlayer() {
        // Media is read through the data source factory from VideoCache; 0 is passed to
        // DefaultLoadErrorHandlingPolicy as its minimum loadable retry count, and both listeners
        // are registered before the player is handed to the view.
        val cacheDataSourceFactory = VideoCache.createCachedDataSourceFactory(this)
        val mediaSourceFactory = DefaultMediaSourceFactory(cacheDataSourceFactory)
            .setLoadErrorHandlingPolicy(
                DefaultLoadErrorHandlingPolicy(
                    0
                )
            )
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .apply {
                addListener(playerListener)
                addAnalyticsListener(playerAnalyticsListener)
            }

        // The view starts invisible and is revealed by delayedShowPlayerRunnable after READY or by
        // the posted readiness check in playVideosInternal.
        playerView.player = player
        // 初始隐藏播放器，等待第一帧渲染完成
        playerView.visibility = View.INVISIBLE
    }

    /**
     * 根据 item 设置音量
     */
    private fun syncVolumeForCurrentItem() {
        // Uses the player's own current index, falling back to 0 without a player; an index
        // outside playlistItems leaves the volume unchanged, otherwise muted items get 0 and
        // others full volume.
        val currentIndex = player?.currentMediaItemIndex ?: 0
        val currentItem = if (currentIndex in playlistItems.indices) {
            playlistItems[currentIndex]
        } else {
            null
        }
        currentItem?.let {
            player?.volume = if (it.mute) 0f else 1f
        }
    }

    /**
     * 处理 mediaItem 切换事件
     * 职责：数据状态管理、自动播放逻辑、业务回调通知
     * 注意：hasNotifiedFirstStart 由 onPlaybackStateChanged 中的 STATE_READY 事件置位
     */
    private fun handleMediaTransition(reason: Int) {
        // Only an automatic transition (the previous item played to its end) counts as completion;
        // seeks and playlist edits move the index without a completed callback.
        val previousIndex = currentPlayingIndex
        currentPlayingIndex = player?.currentMediaItemIndex ?: 0
        // 处理视频完成
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && previousIndex in playlistItems.indices) {
            // 通知上一个视频已完成
            controller.notifyVideoCompleted(playlistItems[previousIndex])
        }
        val currentIndex = currentPlayingIndex
        val item = if (currentIndex in playlistItems.indices) {
            playlistItems[currentIndex]
        } else {
            null
        }
        syncVolumeForCurrentItem()
        val defaultVideo = controller.getDefaultVideo()
        // A default item is recognised by source equal to the controller's default source and a
        // null id, the same test used throughout this class.
        val isDefaultItem = item != null && defaultVideo != null && item.source == defaultVideo.source && item.id == null
        // 仅处理默认视频倒计时：先暂停，等待可能的新任务，超时后播放默认视频
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && isDefaultItem) {
            ExtLog.dFullEmoji("handleMediaTransition: 准备自动播放默认视频")
            // Pausing first keeps the default from starting during the wait, so a quickly arriving
            // insertAndPlayNext can replace it cleanly.
            player?.pause()
            // Runs only while the controller still reports isPendingShow; it switches to
            // REPEAT_MODE_ONE so the default loops, then reports the default as started and the
            // playlist as ended.
            pendingDefaultPlayRunnable = Runnable {
                if (!isActivityDestroyed && controller.isPendingShow()) {
                    player?.volume = if (item != null && item.mute) 0f else 1f
                    player?.repeatMode = Player.REPEAT_MODE_ONE
                    player?.play()
                    // 通知默认视频已开始播放
                    if (item != null) {
                        controller.notifyVideoStarted(item)
                        controller.notifyPlaylistEnded()
                    } else {
                        ExtLog.dFullEmoji("handleMediaTransition: 默认视频延迟任务执行时 currentItem=null，忽略")
                    }
                }
            }
            mainHandler.postDelayed(pendingDefaultPlayRunnable!!, defaultVideoWaitTime)
        } else {
            // 切换到非默认视频时：仅当播放器已 READY 时立即通知开始
            // 避免未就绪状态下的竞速（例如默认→业务瞬间切换但仍处于 BUFFERING）
            if (item != null) {
                val state = player?.playbackState ?: Player.STATE_IDLE
                // Items with a null id, such as the default, are never reported here, and an id
                // equal to lastNotifiedItemId is skipped, so a READY event for the same item
                // cannot report it twice.
                if (state == Player.STATE_READY && item.id != null && item.id != lastNotifiedItemId) {
                    ExtLog.dFullEmoji("handleMediaTransition: 切换到新业务视频 $item 且已是 READY 状态，立即通知开始")
                    hasNotifiedFirstStart = true
                    lastNotifiedItemId = item.id
                    currentPlayingIndex = currentIndex
                    controller.notifyVideoStarted(item)
                } else {
                    // 未 READY 时不立即通知，交由 onPlaybackStateChanged 的 STATE_READY 通知
                    ExtLog.dFullEmoji("handleMediaTransition: 媒体项已切换到 tag=${item.tag}, reason=$reason, state=${describePlaybackState(state)}, 等待真正 READY 或首帧后再认定开始播放")
                }
            }
        }
    }

    /**
     * 处理播放列表结束
     */
    private fun handlePlaylistEnded() {
        // Called on STATE_ENDED: the item at currentPlayingIndex is reported completed, then the
        // controller is told whether the playlist ended on the default video.
        val size = playlistItems.size
        if (currentPlayingIndex in 0 until size) {
            controller.notifyVideoCompleted(playlistItems[currentPlayingIndex])
        }

        val defaultVideo = controller.getDefaultVideo()
        
        // 检查是否播放完了默认视频
        val size2 = playlistItems.size
        val item = if (currentPlayingIndex in 0 until size2) {
            playlistItems[currentPlayingIndex]
        } else {
            null
        }
        val isDefaultVideo = defaultVideo != null && item != null && item.source == defaultVideo.source && item.id == null
        
        // 通知播放列表结束，并告知是否是默认视频
        controller.notifyPlaylistEnded(isDefaultVideo)
    }

    /**
     * 循环播放当前视频
     * 提供给 Controller 的接口
     */
    override fun loopCurrentVideo() {
        // Work runs on the main thread, posting when called from another thread; exceptions are
        // caught by runSafely.
        if (isActivityDestroyed) return
        
        val action = {
            runSafely("loopCurrentVideo") {
                if (!isActivityDestroyed) {
                    val defaultVideo = controller.getDefaultVideo()
                    
                    // 检查是否是默认视频
                    val size = playlistItems.size
                    val currentIndex = currentPlayingIndex
                    val currentItem = if (currentIndex in 0 until size) {
                        playlistItems[currentIndex]
                    } else {
                        null
                    }
                    
                    // 如果是默认视频，检查URL是否更新
                    if (defaultVideo != null && 
                        currentItem != null && 
                        currentItem.id == null && 
                        currentItem.source != defaultVideo.source) {
                        
                        ExtLog.dFullEmoji("loopCurrentVideo: 检测到默认视频 URL 变更，重新加载")
                        
                        // 更新列表中的 item
                        playlistItems[currentPlayingIndex] = defaultVideo // 使用最新引用
                        
                        // 替换播放器中的 MediaItem
                        player?.apply {
                            removeMediaItem(currentPlayingIndex)
                            addMediaItem(currentPlayingIndex, MediaItem.fromUri(defaultVideo.getUri(this@FullScreenVideoActivity)))
                            prepare()
                        }
                    }

                    // 重新播放
                    player?.seekTo(0)
                    player?.play()
                    
                    // 通知每次循环开始
                    val size2 = playlistItems.size
                    val index2 = currentPlayingIndex
                    if (index2 in 0 until size2) {
                        val item = playlistItems[currentPlayingIndex]
                        controller.notifyVideoStarted(item)
                    }
                }
            }
        }
        
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post {
                action()
            }
        }
    }

    /**
     * 检查是否正在循环播放当前视频
     * 提供给 Controller 的接口
     */
    override fun isLooping(): Boolean {
        // True only while REPEAT_MODE_ONE is set, which this class does only when the delayed
        // default video starts.
        return player?.repeatMode == Player.REPEAT_MODE_ONE
    }

    /**
     * 追加视频到当前队列
     * 提供给 Controller 的接口
     */
    override fun appendVideos(items: List<VideoItem>) {
        // Empty lists and destroyed activities are dropped before any thread hop; the internal
        // method checks both again because the activity can be destroyed while the post is queued.
        if (isActivityDestroyed) return
        if (items.isEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { appendVideosInternal(items) }
        } else {
            appendVideosInternal(items)
        }
    }

    private fun appendVideosInternal(items: List<VideoItem>) {
        if (isActivityDestroyed) return
        if (items.isEmpty()) return

        runSafely("appendVideosInternal", items.firstOrNull()) {
            ExtLog.dFullEmoji("appendVideosInternal: items.size=${items.size}")
            val defaultVideo = controller.getDefaultVideo()

            // 处理末尾的默认视频
            val lastItem = playlistItems.lastOrNull()
            // Example: with [A, B, D] where D is the trailing default at index 2, appending [C, E]
            // inserts at 2 to give [A, B, C, E, D], and a currentPlayingIndex of 2 becomes 4.
            if (lastItem != null && defaultVideo != null && lastItem.source == defaultVideo.source && lastItem.id == null) {
                // 如果当前最后是默认视频，则插入到默认视频之前
                val insertIndex = playlistItems.size - 1
                // The trailing default is already looping: the new items must be played next.
                val wasLooping = isLooping() && player?.currentMediaItemIndex == insertIndex
                playlistItems.addAll(insertIndex, items)

                if (insertIndex <= currentPlayingIndex) {
                    currentPlayingIndex += items.size
                }

                items.forEachIndexed { index, item ->
                    player?.addMediaItem(insertIndex + index, MediaItem.fromUri(item.getUri(this)))
                }

                // 检查最后一个是否需要默认视频
                val lastInputItem = items.last()
                // With the last appended item's showDefault false the old default at the tail is
                // removed, so [A, B, C, E, D] becomes [A, B, C, E].
                if (!lastInputItem.showDefault) {
                    val removeIndex = playlistItems.size - 1
                    if (removeIndex in 0 until playlistItems.size) {
                        playlistItems.removeAt(removeIndex)
                        player?.removeMediaItem(removeIndex)
                        ExtLog.dFullEmoji("appendVideosInternal: 最后一个表情 showDefault=false，移除末尾默认视频")
                    }
                }
                // Leaves repeat mode, re-prepares if the player had ended, then jumps to the first
                // inserted item at insertIndex and plays it.
                if (wasLooping) {
                    player?.repeatMode = Player.REPEAT_MODE_OFF
                    if (player?.playbackState == Player.STATE_ENDED) player?.prepare()
                    player?.seekToDefaultPosition(insertIndex)
                    currentPlayingIndex = insertIndex
                    player?.play()
                }
            } else {
                // 正常追加
                playlistItems.addAll(items)
                items.forEach { player?.addMediaItem(MediaItem.fromUri(it.getUri(this))) }

                // 如果最后一个需要默认视频，追加默认视频
                val lastInputItem = items.last()
                if (lastInputItem.showDefault && defaultVideo != null) {
                    playlistItems.add(defaultVideo)
                    player?.addMediaItem(MediaItem.fromUri(defaultVideo.getUri(this)))
                    ExtLog.dFullEmoji("appendVideosInternal: 追加默认视频到末尾")
                }
            }
            ExtLog.dFullEmoji("appendVideosInternal: 完成，playlistItems.size=${playlistItems.size}")
        }
    }
    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        // Clears every pending handler task (timeouts, default start, reveal, auto-hide) before
        // releasing, so none of them can touch the released player.
        mainHandler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        playerView.player = null
        playlistItems.clear()
        currentPlayingIndex = -1
        lastNotifiedItemId = "activity-released"
    }

    /**
     * 播放视频列表
     */
    override fun playVideos(items: List<VideoItem>, startIndex: Int) {
        ExtLog.dFullEmoji("playVideos: items.size=${items.size}, startIndex=$startIndex, thread=${Thread.currentThread().name}")
        // Empty lists are ignored, so a call with no items leaves the current playlist playing.
        if (isActivityDestroyed || items.isEmpty()) {
            ExtLog.dFullEmoji("playVideos: 跳过，isActivityDestroyed=$isActivityDestroyed, items.isEmpty=${items.isEmpty()}")
            return
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { playVideosInternal(items, startIndex) }
        } else {
            playVideosInternal(items, startIndex)
        }
    }

    private fun playVideosInternal(items: List<VideoItem>, startIndex: Int) {
        if (isActivityDestroyed || items.isEmpty()) return
        // Falls back to the first item when startIndex is out of range; this item is only used for
        // error reporting by runSafely.
        val targetItem = items.getOrNull(startIndex) ?: items.firstOrNull()

        runSafely("playVideosInternal", targetItem) {
            // The new id is made active before anything else, so watchdog checks still queued from
            // an earlier session will see a different id and return.
            val playSessionId = nextPlaySessionId()
            activePlaySessionId = playSessionId
            markPlaySessionStart(playSessionId, items.getOrNull(startIndex))
            ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 开始执行")
            playlistItems.clear()
            playlistItems.addAll(items)

            val mediaItems = items.map {
                MediaItem.fromUri(it.getUri(this))
            }.toMutableList()

            // 在末尾添加默认视频
            val lastItem = items.lastOrNull()
            // items is non-empty here, so lastItem is never null; the default is appended only
            // when the last item allows it and the controller has one.
            val showDefault = lastItem?.showDefault ?: true
            val defaultVideo = controller.getDefaultVideo()

            if (showDefault && defaultVideo != null) {
                val defaultMediaItem = MediaItem.fromUri(defaultVideo.getUri(this))
                mediaItems.add(defaultMediaItem)
                playlistItems.add(defaultVideo)
                ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 在末尾添加默认视频")
            }

            // 在重置索引前，先将播放器淡出，防止闪现旧状态
            if (playerView.alpha < 1f) {
                playerView.alpha = 0f
                ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 播放器初始状态，设置透明等待渲染")
            } else {
                ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 播放器已在显示，保留上一帧进行平滑切换")
            }

            // Resets all per-session start and watchdog flags before the player is reloaded, so
            // events from the new media are judged from a clean state.
            currentPlayingIndex = startIndex
            hasNotifiedFirstStart = false
            lastNotifiedItemId = "new-activity-session"
            hasRenderedFirstFrame = false
            hasRetriedStartAfterTimeout = false

            player?.apply {
                val currentState = playbackState

                // Replaces the whole media list and starts at startIndex from position 0, with
                // repeat off so a previous default loop does not carry over.
                setMediaItems(mediaItems, startIndex, 0)
                repeatMode = Player.REPEAT_MODE_OFF
                prepare()
                playWhenReady = true

                // When the player had ended before the reload, an explicit seek and play are also
                // issued.
                if (currentState == Player.STATE_ENDED) {
                    seekTo(startIndex, 0)
                    play()
                    ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 从ENDED重启，主动seek+play唤醒")
                }
            }
            ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 播放已启动, playerState=${player?.playbackState}")

            // Startup watchdog: if after 6000 ms neither a start was reported nor a frame
            // rendered, it retries once and schedules a final check that reports an error.
            mainHandler.postDelayed({
                if (playSessionId != activePlaySessionId || isActivityDestroyed || isFinishing) return@postDelayed
                if (!hasNotifiedFirstStart && !hasRenderedFirstFrame) {
                    val state = player?.playbackState ?: Player.STATE_IDLE
                    if (!hasRetriedStartAfterTimeout) {
                        hasRetriedStartAfterTimeout = true
                        val retryDelay = if (state == Player.STATE_BUFFERING) {
                            BUFFERING_GRACE_TIMEOUT_MS
                        } else {
                            INITIAL_START_TIMEOUT_MS
                        }
                        ExtLog.dFullEmoji(
                            "playVideosInternal[$playSessionId]: 启动首轮超时，${buildStartupDiagnostic("beforeRetry", state)}, retryDelayMs=$retryDelay"
                        )
                        // From IDLE or ENDED the player is re-sought to startIndex, re-prepared
                        // and played; from BUFFERING or READY only play is issued so an ongoing
                        // load is not interrupted.
                        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                            player?.seekTo(startIndex, 0)
                            player?.prepare()
                            player?.play()
                            ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 启动超时且状态为 ${describePlaybackState(state)}，执行seek+prepare+play重试")
                        } else {
                            player?.play()
                            ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 启动超时仍为 BUFFERING，不打断加载，仅补play并延长等待窗口")
                        }

                        mainHandler.postDelayed({
                            if (playSessionId != activePlaySessionId || isActivityDestroyed || isFinishing) return@postDelayed
                            if (!hasNotifiedFirstStart && !hasRenderedFirstFrame) {
                                val retryState = player?.playbackState ?: Player.STATE_IDLE
                                val targetItem = if (startIndex in playlistItems.indices) {
                                    playlistItems[startIndex]
                                } else {
                                    null
                                }
                                ExtLog.dFullEmoji(
                                    "playVideosInternal[$playSessionId]: 启动最终超时，${buildStartupDiagnostic("finalTimeout", retryState)}"
                                )
                                // Only items with a non-null id are reported as errors, so a
                                // stalled default video is logged but never reported.
                                if (targetItem != null && targetItem.id != null) {
                                    controller.notifyVideoError(
                                        targetItem,
                                        "play start timeout after retry, state=${describePlaybackState(retryState)}, session=$playSessionId"
                                    )
                                }
                            }
                        }, retryDelay)
                    } else {
                        // Taken when the retry flag is already set when the first check runs; it
                        // reports the timeout without another retry.
                        val targetItem = if (startIndex in playlistItems.indices) {
                            playlistItems[startIndex]
                        } else {
                            null
                        }
                        ExtLog.dFullEmoji(
                            "playVideosInternal[$playSessionId]: 重试后再次进入超时分支，${buildStartupDiagnostic("retryTimeout", state)}"
                        )
                        if (targetItem != null && targetItem.id != null) {
                            controller.notifyVideoError(
                                targetItem,
                                "play start timeout final, state=${describePlaybackState(state)}, session=$playSessionId"
                            )
                        }
                    }
                }
            }, INITIAL_START_TIMEOUT_MS)
            
            // 尝试主动通知开始（如果已经就绪）
            mainHandler.post {
                if (playSessionId != activePlaySessionId || isActivityDestroyed || isFinishing) return@post
                if (!hasNotifiedFirstStart && playlistItems.isNotEmpty()) {
                    val state = player?.playbackState ?: Player.STATE_IDLE
                    ExtLog.dFullEmoji("playVideosInternal[$playSessionId] post: playerState=$state, hasNotified=$hasNotifiedFirstStart")
                    if (state == Player.STATE_BUFFERING) {
                        ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 当前仍处于BUFFERING，暂不认定开始播放")
                        return@post
                    }
                    if (state == Player.STATE_READY) {
                        // 已就绪：立即显示播放器并通知开始播放
                        if (state == Player.STATE_READY) {
                            mainHandler.removeCallbacks(delayedShowPlayerRunnable)
                            playerView.visibility = View.VISIBLE
                            playerView.alpha = 1f
                        }
                        hasNotifiedFirstStart = true
                        // Reads the item at startIndex and records its id in lastNotifiedItemId,
                        // so the later READY event for the same item does not report it again.
                        val startedItem = playlistItems[startIndex]
                        lastNotifiedItemId = startedItem.id
                        if (startedItem.mute) {
                            player?.volume = 0f
                        } else {
                            player?.volume = 1f
                        }
                        controller.notifyVideoStarted(startedItem)
                        ExtLog.dFullEmoji("playVideosInternal[$playSessionId]: 手动通知开始播放")
                    }
                }
            }
        }
    }

    /**
     * 在当前播放之后插入视频并立即播放
     * 用于实现发布后立即显示新表情的功能
     */
    override fun insertAndPlayNext(items: List<VideoItem>) {
        ExtLog.dFullEmoji("insertAndPlayNext: items.size=${items.size}")
        // Empty lists and destroyed activities are ignored; the internal method checks again after
        // any thread hop.
        if (isActivityDestroyed || items.isEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { insertAndPlayNextInternal(items) }
        } else {
            insertAndPlayNextInternal(items)
        }
    }

    private fun insertAndPlayNextInternal(items: List<VideoItem>) {
        if (isActivityDestroyed || items.isEmpty()) return
        val targetItem = items.firstOrNull()

        runSafely("insertAndPlayNextInternal", targetItem) {
            // Cancels the delayed default start from handleMediaTransition, so the new items
            // replace the waiting default instead of competing with it.
            pendingDefaultPlayRunnable?.let {
                ExtLog.dFullEmoji("insertAndPlayNextInternal: 取消默认视频播放延时")
                mainHandler.removeCallbacks(it)
                pendingDefaultPlayRunnable = null
            }
            player?.repeatMode = Player.REPEAT_MODE_OFF
            val currentIndex = player?.currentMediaItemIndex ?: 0
            val currentItem = if (currentIndex in playlistItems.indices) playlistItems[currentIndex] else null
            val defaultVideo = controller.getDefaultVideo()
            val isDefaultVideo = defaultVideo != null && 
                currentItem != null && 
                currentItem.source == defaultVideo.source && 
                currentItem.id == null
            // Only an explicit block value of false makes the current item interruptible; any
            // other value waits for it to finish.
            val isNonBlockingVideo = currentItem != null && currentItem.block == false
            
            // Queue mode: everything after the current item is dropped, the new items and an
            // optional default are appended, and the current item plays to its end first.
            if (!isDefaultVideo && !isNonBlockingVideo) {
                ExtLog.dFullEmoji("insertAndPlayNextInternal: 顺次播放，追加到当前视频之后")
                while ((player?.mediaItemCount ?: 0) > currentIndex + 1) {
                    player?.removeMediaItem(currentIndex + 1)
                }
                while (playlistItems.size > currentIndex + 1) {
                    playlistItems.removeAt(currentIndex + 1)
                }
                
                items.forEach { item ->
                    player?.addMediaItem(MediaItem.fromUri(item.getUri(this)))
                    playlistItems.add(item)
                }
                
                val lastItem = items.lastOrNull()
                val showDefault = lastItem?.showDefault ?: true
                if (showDefault && defaultVideo != null) {
                    player?.addMediaItem(MediaItem.fromUri(defaultVideo.getUri(this)))
                    playlistItems.add(defaultVideo)
                }
            } else {
                ExtLog.dFullEmoji("insertAndPlayNextInternal: 打断当前视频 (isDefault=$isDefaultVideo, isNonBlocking=$isNonBlockingVideo)")
                // Interrupt mode, example: playing default D at index 1 in [A, D], the items [X,
                // Y] plus a new default D2 are inserted after it, giving [A, D, X, Y, D2].
                var insertIndex = currentIndex + 1
                while ((player?.mediaItemCount ?: 0) > insertIndex) {
                    player?.removeMediaItem(insertIndex)
                }
                while (playlistItems.size > insertIndex) {
                    playlistItems.removeAt(insertIndex)
                }
                
                items.forEach { item ->
                    player?.addMediaItem(insertIndex, MediaItem.fromUri(item.getUri(this)))
                    playlistItems.add(insertIndex, item)
                    insertIndex++
                }
                
                val lastItem = items.lastOrNull()
                val showDefault = lastItem?.showDefault ?: true
                if (showDefault && defaultVideo != null) {
                    player?.addMediaItem(insertIndex, MediaItem.fromUri(defaultVideo.getUri(this)))
                    playlistItems.add(insertIndex, defaultVideo)
                }
                
                player?.repeatMode = Player.REPEAT_MODE_OFF
                player?.play()

                // Removing the playing item makes the player move to the item now at that index,
                // the first inserted one, so [A, D, X, Y, D2] becomes [A, X, Y, D2] with index 1
                // on X; the transition reason is not automatic, so D is not reported completed.
                if (currentIndex in 0 until playlistItems.size) {
                    playlistItems.removeAt(currentIndex)
                    player?.removeMediaItem(currentIndex)
                } else {
                    ExtLog.dFullEmoji("insertAndPlayNextInternal: 跳过移除旧项，currentIndex越界=$currentIndex, size=${playlistItems.size}")
                }
                currentPlayingIndex = currentIndex
                
                syncVolumeForCurrentItem()
            }
            ExtLog.dFullEmoji("insertAndPlayNextInternal: 完成，mediaItemCount=${player?.mediaItemCount}, playlistItems.size=${playlistItems.size}")
        }
    }

    /**
     * 播放器监听器
     */
    private val playerListener = object : Player.Listener {
        // Every index change, whether from natural end, seek or playlist edit, is routed through
        // handleMediaTransition.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            if (isActivityDestroyed) return
            ExtLog.dFullEmoji("onMediaItemTransition: reason=$reason, index=${player?.currentMediaItemIndex}")
            handleMediaTransition(reason)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            ExtLog.dFullEmoji("onPlaybackStateChanged: state=$playbackState, hasNotified=$hasNotifiedFirstStart")
            if (isActivityDestroyed || isFinishing) return
            when (playbackState) {
                Player.STATE_ENDED -> {
                    // ENDED is reached only with repeat off and no items left, typically after a
                    // default or the last item without a default.
                    handlePlaylistEnded()
                }
                Player.STATE_READY -> {
                    // 数据已就绪，延迟显示播放器作为兜底
                    mainHandler.removeCallbacks(delayedShowPlayerRunnable)
                    mainHandler.postDelayed(delayedShowPlayerRunnable, STATE_READY_SHOW_DELAY_MS)
                    ExtLog.dFullEmoji("STATE_READY: hasNotifiedFirstStart=$hasNotifiedFirstStart, playlistItems.size=${playlistItems.size}")

                    val currentIndex = player?.currentMediaItemIndex ?: 0
                    if (currentIndex in playlistItems.indices) {
                        val item = playlistItems[currentIndex]
                        // 防重复：仅当尚未通知，或者当前已开始播放的 item 与上次通知不同，才通知
                        val shouldNotify = !hasNotifiedFirstStart || (item.id != null && item.id != lastNotifiedItemId)
                        if (shouldNotify) {
                            hasNotifiedFirstStart = true
                            lastNotifiedItemId = item.id
                            // 确保索引同步
                            currentPlayingIndex = currentIndex
                            controller.notifyVideoStarted(item)
                        }
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            if (isActivityDestroyed) return
            // The error is reported for the item at the player's current index, default items
            // included, and the failure's cause chain is logged with the current URI.
            val currentIndex = player?.currentMediaItemIndex ?: 0
            val currentItem = if (currentIndex in playlistItems.indices) {
                playlistItems[currentIndex]
            } else {
                null
            }
            val currentMediaItem = player?.currentMediaItem
            val currentUri = currentMediaItem?.localConfiguration?.uri
            ExtLog.dFullEmoji(
                "onPlayerError: code=${error.errorCode}, codeName=${error.errorCodeName}, message=${error.message}, " +
                    "index=$currentIndex, itemTag=${currentItem?.tag}, itemId=${currentItem?.id}, itemSource=${currentItem?.source}, " +
                    "currentUri=$currentUri, causeChain=${buildCauseChain(error)}"
            )
            if (currentIndex in playlistItems.indices) {
                controller.notifyVideoError(playlistItems[currentIndex], error.message)
            }
        }

        override fun onRenderedFirstFrame() {
            // Only sets the flag that stops the startup watchdog; making the view visible is left
            // to the READY handling.
            hasRenderedFirstFrame = true
            ExtLog.dFullEmoji(
                "onRenderedFirstFrame: session=$activePlaySessionId" +
                    ", elapsed=${formatElapsed(sessionElapsedMs())}" +
                    ", ${describeActiveLoadProgress()}"
            )
        }
    }

    /**
     * Records when loads start and complete for the diagnostics; each new load overwrites the
     * previous timestamp, so the values describe the latest load in the session.
     */
    private val playerAnalyticsListener = object : AnalyticsListener {
        override fun onLoadStarted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            activePlaySessionLoadStartedAtMs = SystemClock.elapsedRealtime()
            ExtLog.dFullEmoji(
                "onLoadStarted: uri=${loadEventInfo.uri}, dataType=${mediaLoadData.dataType}, " +
                    "trackType=${mediaLoadData.trackType}, mediaStartMs=${mediaLoadData.mediaStartTimeMs}, " +
                    "mediaEndMs=${mediaLoadData.mediaEndTimeMs}, session=$activePlaySessionId" +
                    ", elapsed=${formatElapsed(sessionElapsedMs())}" +
                    ", proxy=${describeNetworkProxy()}"
            )
        }

        override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            activePlaySessionLoadCompletedAtMs = SystemClock.elapsedRealtime()
            ExtLog.dFullEmoji(
                "onLoadCompleted: uri=${loadEventInfo.uri}, bytesLoaded=${loadEventInfo.bytesLoaded}, " +
                    "dataType=${mediaLoadData.dataType}, trackType=${mediaLoadData.trackType}, session=$activePlaySessionId" +
                    ", elapsed=${formatElapsed(sessionElapsedMs())}"
            )
        }

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            ExtLog.dFullEmoji(
                "onLoadError: uri=${loadEventInfo.uri}, bytesLoaded=${loadEventInfo.bytesLoaded}, " +
                    "dataType=${mediaLoadData.dataType}, trackType=${mediaLoadData.trackType}, " +
                    "wasCanceled=$wasCanceled, error=${error.javaClass.simpleName}:${error.message}, " +
                    "causeChain=${buildCauseChain(error)}, session=$activePlaySessionId" +
                    ", elapsed=${formatElapsed(sessionElapsedMs())}" +
                    ", proxy=${describeNetworkProxy()}"
            )
        }
    }

    /**
     * 回退键禁用
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // 不调用super.onBackPressed()，禁用返回键退出
    }

    /**
     * Activity 销毁时的清理
     */
    override fun onDestroy() {
        // The flag is set before anything else, so callbacks triggered during unbinding and
        // release see a destroyed activity and return.
        isActivityDestroyed = true
        isPausedByHost = false
        mainHandler.removeCallbacksAndMessages(null)
        controller.unbindActivity(this)
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Walks at most 6 levels of cause, producing for example "IOException:msg <-
     * OtherException:msg", and returns "null" for a null input.
     */
    private fun buildCauseChain(throwable: Throwable?): String {
        if (throwable == null) return "null"
        val chain = mutableListOf<String>()
        var current: Throwable? = throwable
        var depth = 0
        while (current != null && depth < 6) {
            chain.add("${current.javaClass.simpleName}:${current.message}")
            current = current.cause
            depth++
        }
        return chain.joinToString(" <- ")
    }

    /**
     * Must be called on the main thread like the rest of the session bookkeeping, since the
     * counter is a plain field.
     */
    private fun nextPlaySessionId(): String {
        playSessionSerial += 1L
        return "activity#$playSessionSerial"
    }

    /**
     * Resets both load timestamps to 0 so values from the previous session are not shown as
     * offsets in this one.
     */
    private fun markPlaySessionStart(playSessionId: String, item: VideoItem?) {
        activePlaySessionStartedAtMs = SystemClock.elapsedRealtime()
        activePlaySessionLoadStartedAtMs = 0L
        activePlaySessionLoadCompletedAtMs = 0L
        activePlaySessionTargetTag = item?.tag
        activePlaySessionTargetId = item?.id
        ExtLog.dFullEmoji(
            "playSession[$playSessionId]: start, targetTag=${item?.tag}, targetId=${item?.id}, targetUri=${item?.getUri(this)}" +
                ", proxy=${describeNetworkProxy()}"
        )
    }

    private fun sessionElapsedMs(): Long {
        // Returns -1 before any session has started, which formatElapsed prints as unknown.
        if (activePlaySessionStartedAtMs <= 0L) return -1L
        return SystemClock.elapsedRealtime() - activePlaySessionStartedAtMs
    }

    private fun formatElapsed(elapsedMs: Long): String {
        return if (elapsedMs < 0L) "unknown" else "${elapsedMs}ms"
    }

    /**
     * Offsets are relative to session start, so a session started at 1000 ms with a load starting
     * at 1250 ms shows loadStartedAt=250ms.
     */
    private fun describeActiveLoadProgress(): String {
        val loadStart = if (activePlaySessionLoadStartedAtMs > 0L && activePlaySessionStartedAtMs > 0L) {
            "${activePlaySessionLoadStartedAtMs - activePlaySessionStartedAtMs}ms"
        } else {
            "none"
        }
        val loadCompleted = if (activePlaySessionLoadCompletedAtMs > 0L && activePlaySessionStartedAtMs > 0L) {
            "${activePlaySessionLoadCompletedAtMs - activePlaySessionStartedAtMs}ms"
        } else {
            "none"
        }
        return "loadStartedAt=$loadStart, loadCompletedAt=$loadCompleted"
    }

    /**
     * Snapshot of session, timing and player state for timeout and exception logs; it reads a
     * local copy of player so every field comes from the same reference.
     */
    private fun buildStartupDiagnostic(stage: String, state: Int): String {
        val playerRef = player
        return buildString {
            append("stage=")
            append(stage)
            append(", state=")
            append(describePlaybackState(state))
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
            append(playerRef?.playWhenReady)
            append(", isPlaying=")
            append(playerRef?.isPlaying)
            append(", position=")
            append(playerRef?.currentPosition)
            append(", buffered=")
            append(playerRef?.bufferedPosition)
            append(", duration=")
            append(playerRef?.duration)
            append(", mediaIndex=")
            append(playerRef?.currentMediaItemIndex)
            append(", mediaCount=")
            append(playerRef?.mediaItemCount)
            append(", renderedFirstFrame=")
            append(hasRenderedFirstFrame)
            append(", proxy=")
            append(describeNetworkProxy())
        }
    }

    /**
     * Maps the four ExoPlayer state constants to names and prints any other value as its number.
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
     * Reads the standard JVM proxy system properties; with none set it returns "none", otherwise
     * entries such as "http=host:port" joined by commas.
     */
    private fun describeNetworkProxy(): String {
        val proxyParts = mutableListOf<String>()
        appendProxyPart(proxyParts, "http", "http.proxyHost", "http.proxyPort")
        appendProxyPart(proxyParts, "https", "https.proxyHost", "https.proxyPort")
        appendProxyPart(proxyParts, "socks", "socksProxyHost", "socksProxyPort")
        return if (proxyParts.isEmpty()) "none" else proxyParts.joinToString(",")
    }

    private fun appendProxyPart(
        proxyParts: MutableList<String>,
        scheme: String,
        hostKey: String,
        portKey: String
    ) {
        val host = System.getProperty(hostKey)
        if (host.isNullOrBlank()) return
        // A host with a missing or blank port is still listed, with "?" in place of the port.
        val port = System.getProperty(portKey)?.takeIf { it.isNotBlank() } ?: "?"
        proxyParts.add("$scheme=$host:$port")
    }

    /**
     * Catches any Throwable from block, logs it with a startup snapshot and reports an error only
     * for a target item with a non-null id; tasks that block posts to the handler run later and
     * are not covered by this try.
     */
    private fun runSafely(
        stage: String,
        targetItem: VideoItem? = null,
        block: () -> Unit
    ) {
        try {
            block()
        } catch (throwable: Throwable) {
            ExtLog.dFullEmoji(
                "$stage: 捕获异常 ${throwable.javaClass.simpleName}:${throwable.message}" +
                    ", targetTag=${targetItem?.tag}, targetId=${targetItem?.id}" +
                    ", session=$activePlaySessionId" +
                    ", snapshot=${buildStartupDiagnostic(stage, player?.playbackState ?: Player.STATE_IDLE)}"
            )
            if (targetItem != null && targetItem.id != null) {
                controller.notifyVideoError(
                    targetItem,
                    "host guarded failure at $stage: ${throwable.javaClass.simpleName}:${throwable.message}"
                )
            }
        }
    }

}
