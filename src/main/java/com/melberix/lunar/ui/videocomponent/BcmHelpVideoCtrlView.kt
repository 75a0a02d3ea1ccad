/*
 * Provides a player control component: a play button, seek bar and time labels in a bottom
 * container, hidden until playback reaches state 3. The player hands over its ControlWrapper
 * through attach, then drives the view through onPlayStateChanged, onVisibilityChanged,
 * onLockStateChanged and setProgress. While the user drags the seek bar, mIsDragging blocks those
 * progress updates, and releasing the bar becomes a seekTo call. The view also records the
 * furthest position reached by a drag, which getMaxViewPercent reports as a fraction of the last
 * known duration, and it forwards play toggles to iPlayClickListener.
 */
package com.melberix.lunar.ui.videocomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils

import com.melberix.live.R
import com.melberix.lunar.util.string

class BcmHelpVideoCtrlView : FrameLayout, IControlComponent, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private var mControlWrapper: ControlWrapper? = null

    /**
     * Never changed here, so state 3 shows the bottom container exactly when the wrapper's
     * controls are showing.
     */
    private var mIsShowBottomProgress = true
    /**
     * Set while the user holds the seek bar; setProgress returns early then, so player updates do
     * not fight the drag.
     */
    private var mIsDragging = false
    /**
     * Starts at 1 so getMaxViewPercent cannot divide by zero before a positive duration arrives.
     */
    private var mDuration  = 1
    /**
     * Largest position reached by a user drag; it only grows.
     */
    private var mMaxPosition = 0

    private var mBottomContainer: View? = null
    private var mVideoProgress: SeekBar? = null
    private var mCurrentTime: TextView? = null
    private var mDurationTime: TextView? = null
    private var mPlayButton: ImageView? = null

    var iPlayClickListener: IPlayClickListener? = null
    private var isFirstStartPlay = true

    /**
     * Starts GONE and inflates the layout into itself; the seek bar and play button report back to
     * this view as listeners.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.bcm_help_video_controller_view, this)
        mBottomContainer = findViewById(R.id.bottom_container)
        mVideoProgress = findViewById(R.id.seekBar)
        mVideoProgress?.setOnSeekBarChangeListener(this)
        mCurrentTime = findViewById(R.id.curr_time)
        mDurationTime = findViewById(R.id.total_time)
        mPlayButton = findViewById(R.id.iv_play)
        mPlayButton?.setOnClickListener(this)
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View {
        return this
    }

    /**
     * Animates and shows or hides only the bottom container, not the whole view.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        if (mBottomContainer == null) return
        if (isVisible) {
            if (anim != null) {
                mBottomContainer?.startAnimation(anim)
            }
            mBottomContainer?.visibility = VISIBLE
        } else {
            if (anim != null) {
                mBottomContainer?.startAnimation(anim)
            }
            mBottomContainer?.visibility = GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun isShowBackButton(isShow: Boolean) {

    }

    override fun onPlayStateChanged(playState: Int) {
        // States -1, 1, 2 and 8 hide the view; 0 and 5 also reset both bars; 3 shows it and
        // restarts progress updates; 4, 6 and 7 only set the play button's selected state.
        when (playState) {
            -1, 1, 2, 8 -> {
                visibility = GONE
            }
            // hide and reset both progress bars
            0, 5 -> {
                visibility = GONE
                mVideoProgress?.progress = 0
                mVideoProgress?.secondaryProgress = 0
            }
            3 -> {
                mPlayButton?.isSelected = true
                mBottomContainer?.visibility = if (mIsShowBottomProgress) {
                    if(mControlWrapper?.isShowing == true){
                        VISIBLE
                    }else{
                        GONE
                    }
                } else {
                    GONE
                }
                // Only the first state 3 toggles the wrapper's show state; later ones leave it
                // alone.
                if(isFirstStartPlay){
                    mControlWrapper?.toggleShowState()
                    isFirstStartPlay = false
                }
                visibility = VISIBLE
                mControlWrapper?.startProgress()
            }
            4 -> {
                mPlayButton?.isSelected = false
            }
            6, 7 -> {
                mPlayButton?.isSelected = mControlWrapper?.isPlaying ?: false
            }
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the bottom container and unlocking shows it, without animation.
        onVisibilityChanged(!isLocked, null)
    }

    override fun setProgress(duration: Int, position: Int) {
        if (mIsDragging) { return }
        // A zero or negative duration keeps the earlier mDuration and disables the bar below.
        if (duration > 0) { mDuration = duration }
        val bar = mVideoProgress?:return
        if (duration > 0) {
            bar.isEnabled = true
            // Maps position onto the bar's range: duration 200000, position 50000 and max 1000
            // give 250.
            val pos = (position * 1.0f / duration * bar.max).toInt()
            bar.progress = pos
        } else {
            bar.isEnabled = false
        }
        // Without a wrapper the method stops here, so the time labels are not updated either.
        val percent = mControlWrapper?.bufferedPercentage?:return
        // A buffer of 95% or more fills the secondary bar; below that the value is percent times
        // 10, so 40 gives 400.
        if (percent >= 95) {
            bar.secondaryProgress = bar.max
        } else {
            bar.secondaryProgress = percent * 10
        }

        mCurrentTime?.text = PlayerUtils.stringForTime(position.toLong())
        mDurationTime?.text = String.format(string(R.string.take_a_duration), PlayerUtils.stringForTime(duration.toLong()))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mIsDragging = true
        // Stops timed progress and fade-out so the bar and controls stay put during the drag.
        mControlWrapper?.stopProgress()
        mControlWrapper?.stopFadeOut()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val bar = seekBar?:return
        val bar2 = mVideoProgress?:return
        // Converts bar progress back to a position: duration 200000, progress 250 and max 1000
        // give 50000.
        val newPosition = mControlWrapper?.let { it.duration * bar.progress / bar2.max }?:return
        mControlWrapper?.seekTo(newPosition.toLong())
        mIsDragging = false
        mControlWrapper?.startProgress()
        mControlWrapper?.startFadeOut()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags update the label and mMaxPosition; changes made by setProgress are
        // ignored.
        if (!fromUser) { return }
        val bar = mVideoProgress?:return
        val newPosition = mControlWrapper?.let { it.duration * progress / bar.max }?:return
        if(newPosition>mMaxPosition){
            mMaxPosition = newPosition.toInt()
        }
        mCurrentTime?.text = PlayerUtils.stringForTime(newPosition)
    }

    override fun onClick(v: View?) {
        val view = v?:return
        when (view.id) {
            R.id.iv_play -> mControlWrapper?.let {
                // The result of togglePlay is passed to iPlayClickListener and chooses resume when
                // true and pause when false on the wrapper's play-control listener.
                val cp = it.togglePlay()
                iPlayClickListener?.togglePlay(cp)
                if(it.mOnVideoPlayControlListener != null){
                    if(cp){
                        it.mOnVideoPlayControlListener?.onResumePlay(true)
                    }else{
                        it.mOnVideoPlayControlListener?.onPausePlay(true)
                    }
                }
            }
            R.id.fullscreen -> toggleFullScreen()
        }
    }

    fun getMaxViewPercent():Float{
        // mMaxPosition 50000 over mDuration 200000 gives 0.25.
        return (mMaxPosition*1.0f/mDuration)*1f
    }

    fun toggleFullScreen() {
        // Finds the hosting Activity from this view's context, which the wrapper needs to switch
        // to full screen.
        val activity = PlayerUtils.scanForActivity(context)
        mControlWrapper?.toggleFullScreen(activity)
    }

    interface IPlayClickListener { fun togglePlay(playing:Boolean) }

}
