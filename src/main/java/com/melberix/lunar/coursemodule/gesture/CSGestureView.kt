/*
 * Forms a gesture layer over a video player that turns taps and horizontal drags into calls on the
 * bound CSVideoControlViewV2. Until bindControlView is called, every handler does nothing through
 * safe calls. A drag updates the time preview text and stores a pending target in mSeekPosition,
 * and stopSlide performs the seek and clears it. Locked mode blocks double taps and seeking.
 */
package com.melberix.lunar.coursemodule.gesture

import android.content.Context
import android.util.AttributeSet
import cn.melberix.mediaplayer.core.util.PlayerUtils
import com.melberix.lunar.coursemodule.component.CSVideoControlViewV2

class CSGestureView(context: Context, attrs: AttributeSet?) : GestureController(context, attrs) {


    private var mCsView: CSVideoControlViewV2? = null
    /**
     * -1 means no seek is pending.
     */
    private var mSeekPosition = -1
    private val TAG = "CSGestureView"

    fun bindControlView(csView: CSVideoControlViewV2) {
        mCsView = csView
        // The pause indicator is hidden whenever the control view reports status 3.
        mCsView?.addStatusListener {
            if (it == 3) {
                hidePauseView()
            }
        }
    }


    /**
     * Without a video step, the full view is hidden first. The tap then toggles the progress
     * group, and showing it also restarts the countdown.
     */
    override fun onSingleClick() {
        if (mCsView?.getIVideoStep() == null) {
            mCsView?.hideFullView()
        }
        if (mCsView?.isControlShowing() == true) {
            mCsView?.hideProgressGroup()
        } else {
            mCsView?.showProgressGroup()
            mCsView?.reloadCountDown()
        }
    }


    override fun onDoubleClick() {
        if (mCsView?.isLockedModel() == true) {
            return
        }

        // Shows the pause view only when this tap turns playback from playing to paused.
        if (mCsView?.cIVideoControlState?.isPlaying() == true) {
            showPauseView()
        }
        mCsView?.togglePlay()
    }

    /**
     * Nothing happens when totalVideoTime is null, and a null current progress counts as 0. For
     * example, with duration 120000, width 1000 and percent 500, offset is 500*120000/2000 =
     * 30000. At 3 minutes or longer the divisor is width*5, so the same drag covers a smaller
     * share of the video. The result is clamped to 0..duration.
     */
    override fun onHorizontalChanged(percent: Float) {
        if (mCsView?.isLockedModel() == true) {
            return
        }
        val viewWidth = this.measuredWidth
        val progressTotal = mCsView?.totalVideoTime
        val progressCurrent = mCsView?.getCurrentStepProgress()
        progressTotal?.let {
            val duration = progressTotal
            val position = progressCurrent ?: 0
            //滑动过程改变的总时长
            val offset = if (duration < 3 * 60 * 1000) {
                (percent * duration) / (viewWidth * 2)
            } else {
                (percent * duration) / (viewWidth * 5)
            }
            var newPosition = (position + offset).toInt()
            if (newPosition > duration) {
                newPosition = duration
            }
            if (newPosition < 0) {
                newPosition = 0
            }
            onPositionChange(newPosition, position, duration)
            mSeekPosition = newPosition
        }
    }


    override fun startSlide() {
        if (mCsView?.isLockedModel() == true) {
            return
        }
        super.startSlide()
    }

    /**
     * Seeks only when a drag produced a position, then resets it to -1 so that a later slide
     * without movement does not seek.
     */
    override fun stopSlide() {
        super.stopSlide()
        if (mCsView?.isLockedModel() == true) {
            return
        }
        if (mSeekPosition != -1) {
            mCsView?.jump2position(mSeekPosition, 0)
        }
        mSeekPosition = -1
    }


    /**
     * Shows the new position and the total time as "new/total".
     */
    private fun onPositionChange(newPosition: Int, currentPosition: Int, duration: Int) {
        mTextPercent.text = String.format(
            "%s/%s",
            PlayerUtils.stringForTime(newPosition),
            PlayerUtils.stringForTime(duration)
        )
    }


}
