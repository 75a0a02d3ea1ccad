/*
 * A bottom control bar for on-demand video, with a play/pause button, a seek bar with current and
 * total time, and a fullscreen button. The controller attaches a ControlWrapper and then pushes
 * play-state codes and timed progress into this view, which calls back into the wrapper to toggle
 * play, seek, go fullscreen and start or stop the progress and fade-out timers. A drag is
 * bracketed by onStartTrackingTouch and onStopTrackingTouch, which pause the wrapper's updates,
 * block setProgress and perform a single seek on release. The view also records the furthest
 * position reached, which getMaxViewPercent reports as a fraction of the duration.
 */
package com.melberix.lunar.ui.videocomponent;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.cv.imview.R;
import cn.melberix.mediaplayer.core.controller.ControlWrapper;
import cn.melberix.mediaplayer.core.controller.IControlComponent;
import cn.melberix.mediaplayer.core.util.PlayerUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点播控制器
 */

public class GeneralVodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public ConstraintLayout mBottomContainer;
    public ImageView mPlayButton;

    public TextView mCurrTime;
    public TextView mTotalTime;
    public SeekBar mVideoProgress;

    public ControlWrapper mControlWrapper;

    /**
     * True only between the start and end of a user drag; while it is set, setProgress returns at
     * once so timed updates don't pull the thumb away from the finger.
     */
    public boolean mIsDragging;

    public GeneralVodControlView(Context context) {
        super(context);
        // The bar starts hidden and first becomes visible when play state 3 arrives.
        this.setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mBottomContainer = findViewById(R.id.bottom_container);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        findViewById(R.id.fullscreen).setOnClickListener(this);
    }

    /**
     * Overridable, but it runs from the constructor before subclass fields are set. The layout
     * must provide bottom_container, seekBar, total_time, curr_time, iv_play and fullscreen.
     */
    public int getLayoutId() {
        return R.layout.general_media_ctl;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Only the bottom container is shown or hidden here; the outer view's visibility is left
        // to onPlayStateChanged.
        if (isVisible) {
            mBottomContainer.setVisibility(VISIBLE);
            if (anim != null) {
                mBottomContainer.startAnimation(anim);
            }
        } else {
            mBottomContainer.setVisibility(GONE);
            if (anim != null) {
                mBottomContainer.startAnimation(anim);
            }
        }
    }

    /**
     * isFirstStartPlay makes the first state-3 callback toggle the controller's show state once;
     * when mIsShowBottomProgress is false, the bottom container stays hidden even while the
     * controller is showing.
     */
    public boolean isFirstStartPlay = true;
    public boolean mIsShowBottomProgress = true;

    @Override
    public void onPlayStateChanged(int playState) {
        // Codes -1, 1, 2 and 8 hide the view; 0 and 5 also reset both progress tracks to zero; 4,
        // 6 and 7 only update the play button's selected state; any other code is ignored.
        switch (playState) {
            case -1:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            case 3:
                // Code 3 marks the button selected, matches the container to the controller's
                // showing state, makes the view visible and starts the wrapper's progress updates.
                mPlayButton.setSelected(true);
                if (mIsShowBottomProgress) {
                    if (mControlWrapper.isShowing()) {
                        mBottomContainer.setVisibility(VISIBLE);
                    } else {
                        mBottomContainer.setVisibility(GONE);
                    }
                } else {
                    mBottomContainer.setVisibility(GONE);
                }
                if (isFirstStartPlay) {
                    mControlWrapper.toggleShowState();
                    isFirstStartPlay = false;
                }
                setVisibility(VISIBLE);
                mControlWrapper.startProgress();
                break;
            case 4:
                mPlayButton.setSelected(false);
                break;
            case 6:
            case 7:
                mPlayButton.setSelected(mControlWrapper.isPlaying());
                break;
            case 0:
            case 5:
                setVisibility(GONE);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * mMaxPosition is the furthest position seen, from timed updates and from user drags;
     * mDuration starts at 1, so getMaxViewPercent never divides by zero before a real duration
     * arrives.
     */
    public float mMaxPosition = 0;
    public float mDuration = 1;

    /**
     * 更新进度，外部需要定时更新
     *
     * @param duration 视频总时长
     * @param position 当前进度
     */
    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) {
            return;
        }
        // A zero or negative duration is not stored and disables the seek bar, but the labels
        // below still print it.
        if (duration > 0) {
            this.mDuration = duration;
        }
        if (position > mMaxPosition) {
            this.mMaxPosition = position;
        }
        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // The position is scaled into the seek bar's range: position 30000 of duration
                // 60000, with a max of 1000, gives progress 500.
                int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
            } else {
                mVideoProgress.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            // A buffered percentage of 95 or more fills the secondary track to its max; below that
            // the percentage is multiplied by ten, so 50 becomes 500.
            if (percent >= 95) { //缓冲接近完成时视为已满
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
            }
        }
        if (mTotalTime != null) {
            mTotalTime.setText(PlayerUtils.stringForTime(duration));
        }
        if (mCurrTime != null) {
            mCurrTime.setText(PlayerUtils.stringForTime(position));
        }
    }

    public Float getMaxViewPercent() {
        // For example, a furthest position of 45000 over a duration of 60000 yields 0.75.
        return mMaxPosition / mDuration;
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bottom container and unlocking shows it, both without animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            toggleFullScreen();
        } else if (id == R.id.iv_play) {
            // The result of togglePlay picks the listener call: true reports a resume and false a
            // pause, each passed true.
            boolean status = mControlWrapper.togglePlay();
            //回调播放或暂停
            if (mControlWrapper != null) {
                if (mControlWrapper.mOnVideoPlayControlListener != null) {
                    if (status) {
                        mControlWrapper.mOnVideoPlayControlListener.onResumePlay(true);
                    } else {
                        mControlWrapper.mOnVideoPlayControlListener.onPausePlay(true);
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Stopping the timed progress and the fade-out keeps the bar steady on screen for the
        // whole drag.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mControlWrapper.getDuration();
        // The seek bar's progress is mapped back to time: with a duration of 120000 and a max of
        // 1000, progress 250 seeks to 30000. The product is computed as a long, so large durations
        // don't overflow before the division.
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mControlWrapper.seekTo((int) newPosition);
        // Clearing the flag before startProgress lets the restarted timed updates reach
        // setProgress again.
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress are ignored; during a user drag only the time label and
        // mMaxPosition move, and the seek itself waits until the finger lifts.
        if (!fromUser) {
            return;
        }

        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * progress) / mVideoProgress.getMax();
        if (newPosition > mMaxPosition) {
            this.mMaxPosition = newPosition;
        }
        if (mCurrTime != null) {
            mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
        }
    }

    @Override
    public void isShowBackButton(boolean isShowBackButton) {

    }
}
