/*
 * Hosts an ExoPlayer video view with a custom overlay: a back button, a lock toggle, a play/pause
 * button, time labels and a seek bar. The seek bar's primary progress tracks playback and its
 * secondary progress tracks buffering. onViewCreated runs initData, then initView, which finds the
 * views, then initPlayer, which builds the player and attaches a listener, then viewListener,
 * which installs the click and seek handlers. Player callbacks drive the UI: once playing, a
 * main-thread Handler repeatedly runs ProgressRunnable and schedules AutoCleanRunnable to hide the
 * controls after five seconds, and pausing stops the polling. Callers set the back listener before
 * the view is created and call setItemAndPrepare after initPlayer; subclasses hook in through
 * initData, showCompleteTips, playCompleteEnd and destroy.
 */
package com.melberix.toolssdk.fragment.codelab.video

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment

import com.melberix.toolssdk.R
import com.melberix.toolssdk.utils.ExtLog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

open class CTVideoPlayerFragment : Fragment() {

    /**
     * View references stay null until initView runs, and every use goes through a safe call, so
     * calls made before the view exists do nothing.
     */
    private var mediaControl: ImageView? = null
    private var progressCurrent: TextView? = null
    private var progressTotal: TextView? = null
    private var seekBar: AppCompatSeekBar? = null

    private var mediaControlContainer: ViewGroup? = null
    private var playerView: PlayerView? = null
    private var back: View? = null
    private var lock: ImageView? = null

    /**
     * Shared with ProgressRunnable, which reads its duration and position; initPlayer replaces it
     * and onDestroy sets it to null.
     */
    var player: ExoPlayer? = null
    /**
     * Created on the main looper by createHandler; both runnables are posted to it, and onDestroy
     * clears it.
     */
    var handler: Handler? = null
    /**
     * Mirrors the last onIsPlayingChanged value so the play/pause button knows which action to
     * take.
     */
    private var isPlaying = false
    /**
     * Read in viewListener, so setLeftTopBack has to be called before the view is created to take
     * effect.
     */
    private var backListener: View.OnClickListener? = null
    /**
     * Kept as a single instance so the runnable that is posted is the same one that
     * removeCallbacks later matches.
     */
    private val progressRun by lazy { ProgressRunnable(this) }
    private val autoCleanRun by lazy { AutoCleanRunnable(this) }
    /**
     * When true, changeLockView hides the back button and the control bar, leaving only the lock
     * icon.
     */
    private var isLock = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.toolsdk_fragment_codelab_video, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        // Needs playerView from initView to attach the new player.
        initPlayer()
        // Must follow initView, because the listeners are attached to the views it looks up.
        viewListener()
        changeLockView(isLock)
    }

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 初始化控件
     */
    open fun initView() {
        back = view?.findViewById<View?>(R.id.top_left_bck)
        playerView = view?.findViewById<PlayerView?>(R.id.player_view)
        lock = view?.findViewById<ImageView?>(R.id.screen_operation_lock)

        mediaControlContainer = view?.findViewById<ViewGroup?>(R.id.media_control_container)
        mediaControl = view?.findViewById<ImageView?>(R.id.video_control)
        progressCurrent = view?.findViewById<TextView?>(R.id.progress_tv_current)
        progressTotal = view?.findViewById<TextView?>(R.id.progress_tv_total)
        seekBar = view?.findViewById<AppCompatSeekBar?>(R.id.progress_bar)
        // Subclass hook; the completion tip starts out hidden.
        showCompleteTips(false)
        changeLockView(isLock)
    }

    /**
     * 控件监听
     */
    open fun viewListener() {
        back?.setOnClickListener(backListener)
        // Toggles according to the cached isPlaying flag, then shows the controls and restarts the
        // five-second hide timer.
        mediaControl?.setOnClickListener {
            ExtLog.dPlayer("当前播放器状态:${player?.playbackState}")
            if (isPlaying) {
                pausePlay()
            } else {
                continuePlay()
            }
            displayScreenView(true)
            launchDelayCleanScreen()
        }
        // Seek bar progress is treated as a percentage, out of 100, of the player's duration.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // True only during a drag, so progress set by updateProgress does not rewrite the
            // current-time label.
            var isTouch = false
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                if (isTouch) {
                    val player = player
                    val duration = player?.duration ?: 0
                    // Example: a duration of 200000 ms at progress 25 gives 50000 ms, shown as
                    // 00:50 while dragging.
                    val process = duration * (p0?.progress ?: 0) / 100f
                    setCurrentTime(process.toLong())
                    // Cancels the auto-hide while the user drags so the controls stay visible.
                    removeDelayCleanRun()
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                isTouch = true
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                val progress = p0?.progress ?: 0
                // The actual seek happens only on release, and the hide timer is re-armed
                // afterwards.
                mediaSeekTo(progress.toFloat() / 100f)
                launchDelayCleanScreen()
                isTouch = false
            }

        })
        lock?.setOnClickListener {
            isLock = !isLock
            changeLockView(isLock)
        }
        // Tapping anywhere on the root view brings the controls back and restarts the hide timer.
        this@CTVideoPlayerFragment.view?.setOnClickListener {
            displayScreenView(true)
            launchDelayCleanScreen()
        }
    }

    /**
     * 初始化播放器
     */
    fun initPlayer() {
        // Stops and releases any previous player so that repeated calls replace it with a fresh
        // instance.
        player?.stop()
        player?.release()
        //构建播放实例
        player = ExoPlayer.Builder(requireContext()).build()
        playerView?.player = player
        val player = player
        player?.addListener(object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                super.onPlayWhenReadyChanged(playWhenReady, reason)
                updateBufferProgress(this@CTVideoPlayerFragment.player, null)
                ExtLog.dPlayer("ready:$playWhenReady,reason:$reason")

            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Keeps the cached flag in sync for the play/pause button.
                this@CTVideoPlayerFragment.isPlaying = isPlaying
                changePlayingView(isPlaying)
                if (isPlaying) {
                    // Progress polling runs only while playing; on pause the posted runnable is
                    // removed, which ends its self-reposting loop.
                    fetchDurationProgress()
                    launchDelayCleanScreen()
                } else {
                    stopFetchDuration()
                }
                updateBufferProgress(this@CTVideoPlayerFragment.player, null)
                ExtLog.dPlayer("isPlaying:$isPlaying")
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                ExtLog.dPlayer("播放异常:${error.message}")
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        stopFetchDuration()
                        ExtLog.dPlayer("播放器处于空闲状态，未初始化或已释放")
                    }

                    Player.STATE_BUFFERING -> {
                        updateBufferProgress(this@CTVideoPlayerFragment.player, playbackState)
                        ExtLog.dPlayer("播放器正在缓冲数据")
                    }

                    Player.STATE_READY -> {
                        updateBufferProgress(this@CTVideoPlayerFragment.player, playbackState)
                        // Duration is known once the player is ready, so the total-time label is
                        // set here.
                        setTotalTime(this@CTVideoPlayerFragment.player?.duration ?: 0)
                        showCompleteTips(false)
                        ExtLog.dPlayer("播放器已准备好，可以播放或正在播放")
                    }

                    Player.STATE_ENDED -> {
                        playCompleteEnd()
                        ExtLog.dPlayer("播放结束")
                    }
                }
            }
        })
        // Seeds the flag from the new player before any callback arrives.
        this.isPlaying = this.player?.isPlaying == true
    }

    fun setLeftTopBack(listener: View.OnClickListener) {
        backListener = listener
    }

    /**
     * 设置视频地址并准备播放
     */
    fun setItemAndPrepare(string: String?) {
        // Null or empty addresses are ignored; if initPlayer has not run yet, player is null and
        // nothing happens.
        if (string.isNullOrEmpty()) return
        player?.setMediaItem(MediaItem.fromUri(string))
        // prepare loads the media but does not start it, because playWhenReady is left at its
        // default; playback begins on continuePlay.
        player?.prepare()
    }

    fun pausePlay() {
        player?.pause()
    }

    fun continuePlay() {
        player?.play()

    }

    fun replay() {
        // Jumps to the start before resuming, which also works after STATE_ENDED.
        player?.seekTo(0)
        continuePlay()
    }

    open fun playCompleteEnd() {
        showCompleteTips(true)
    }

    /**
     * progress is a fraction from 0 to 1; for example, 0.5 of a 120000 ms video seeks to 60000 ms.
     */
    fun mediaSeekTo(progress: Float) {
        val duration1 = player?.duration ?: 0
        val playDuration = duration1 * progress
        player?.seekTo(playDuration.toLong())
    }

    fun changePlayingView(playing: Boolean) {
        mediaControl?.setImageResource(if (playing) R.drawable.toolsdk_ic_media_stop_white else R.drawable.toolsdk_ic_media_play_white)
    }

    fun setTotalTime(time: Long) {
        progressTotal?.text = transformTime(time)
    }

    fun setCurrentTime(time: Long) {
        progressCurrent?.text = transformTime(time)
    }

    fun createHandler() {
        // Reuses an existing handler so runnables posted earlier can still be removed from it.
        handler = handler ?: Handler(Looper.getMainLooper())
    }

    fun changeLockView(isLock: Boolean) {
        lock?.setImageResource(if (isLock) R.drawable.toolsdk_ic_lock_white_bg_grey else R.drawable.toolsdk_ic_unlock_white_bg_grey)
        val visible = if (isLock) View.GONE else View.VISIBLE
        back?.visibility = visible
        mediaControlContainer?.visibility = visible
    }

    /**
     * 显示或隐藏界面控件
     */
    fun displayScreenView(display: Boolean) {
        // Hiding also hides the lock icon; showing re-applies the lock state, so a locked screen
        // reveals only the lock icon.
        val visible = if (display) View.VISIBLE else View.GONE
        back?.visibility = visible
        lock?.visibility = visible
        mediaControlContainer?.visibility = visible
        if (display) {
            changeLockView(isLock)
        }
    }

    fun removeDelayCleanRun() {
        handler?.removeCallbacks(autoCleanRun)
    }

    fun launchDelayCleanScreen() {
        createHandler()
        // Removing first keeps at most one pending hide, so each interaction pushes the hide five
        // seconds forward.
        handler?.removeCallbacks(autoCleanRun)
        handler?.postDelayed(autoCleanRun, 5000L)
    }

    fun fetchDurationProgress() {
        createHandler()
        // The first run is immediate; after that, ProgressRunnable re-posts itself every 500 ms.
        handler?.post(progressRun)
    }

    fun stopFetchDuration() {
        handler?.removeCallbacks(progressRun)
    }

    fun updateBufferProgress(player: ExoPlayer?, state: Int?) {
        if (player != null) {
            val bufferedPosition = player.bufferedPosition
            val duration = player.duration
            // Example: 30000 ms buffered of 120000 gives 25 by integer math, and a non-positive
            // duration gives 0.
            val rate = if (duration > 0) {
                (100 * bufferedPosition / duration).toInt()
            } else 0
            ExtLog.dPlayer("总:$duration,当前:$bufferedPosition,百分比:$rate")
            seekBar?.secondaryProgress = rate
        }
    }

    /**
     * Empty hook for subclasses; it is called with false at init and on ready, and with true when
     * playback ends.
     */
    open fun showCompleteTips(show: Boolean) {

    }

    fun updateProgress(duration: Long, mediaCurrentPosition: Long) {
        // Float division avoids integer truncation before scaling; for example, position 45000 of
        // 180000 gives 25.
        val progress = (mediaCurrentPosition / 1f / duration * 100).toInt()
        seekBar?.progress = progress
    }


    fun enableSeekBar(isEnable: Boolean) {
        seekBar?.isEnabled = isEnable
    }

    fun transformTime(time: Long): String {
        // Converts milliseconds to whole seconds, then splits them into h:mm:ss, leaving out the
        // hours below one hour; for example, 3725000 ms gives 01:02:05.
        val sec = (time / 1000f).toLong()
        val second: Long = sec % 60L
        val minute: Long = sec / 60 % 60L
        val hour = if (sec >= 60 * 60) sec / 3600 else 0L // 1hour=3600second
        val builder = StringBuilder()
        if (hour > 0) {
            builder.append(appendNumber(hour.toLong()))
            builder.append(":")
        }
        builder.append(appendNumber(minute))
        builder.append(":")
        builder.append(appendNumber(second))
        return builder.toString()
    }

    fun appendNumber(num: Long): String {
        // Pads to two digits: values below 1, negatives included, become 00, and values of 10 or
        // more are printed as they are.
        return if (num < 1) {
            "00"
        } else if (num < 10) {
            "0$num"
        } else {
            "" + num
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses when the fragment leaves the screen; nothing here resumes playback on return.
        if (player?.isPlaying == true) {
            pausePlay()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subclass hook runs before the handler and the player are torn down, so it can still
        // use them.
        destroy()
        // Clearing all callbacks ends the self-reposting ProgressRunnable and any pending
        // auto-hide.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        player?.stop()
        player?.release()
        player = null
    }

    open fun destroy() {

    }
}
