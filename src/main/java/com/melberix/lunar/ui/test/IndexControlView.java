/*
 * Implements a player control component that shows a bottom progress bar, the total time and a
 * mobile-network message shown at most once. The player calls attach to supply the ControlWrapper,
 * then pushes play-state changes and progress. setProgress scales the position into bar units and
 * keeps the duration, and getCurrentProgress turns the bar value back into a time.
 * mIsShowBottomProgress, set through setProgressVisibility, decides whether the bar may be shown.
 */
package com.melberix.lunar.ui.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.melberix.mediaplayer.core.controller.ControlWrapper;
import cn.melberix.mediaplayer.core.controller.IControlComponent;
import cn.melberix.mediaplayer.core.player.VideoViewManager;
import cn.melberix.mediaplayer.core.util.PlayerUtils;
import cn.melberix.mediaplayer.view.FontTextView;

import cn.melberix.cv.imview.R;

public class IndexControlView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach. onPlayStateChanged dereferences it for state 3, so attach must run before
     * that state arrives.
     */
    public ControlWrapper mControlWrapper;

    /**
     * Cleared after the first state-3 event, so muting, toggleShowState and the network check
     * happen only once per view.
     */
    public boolean isFirstStartPlay = true; //是否第一次开始播放

    //底部进度条
    public ProgressBar mBottomProgress;
    public FontTextView mTotalTime;

    /**
     * 是否显示底部进度条，默认显示
     */
    public boolean mIsShowBottomProgress = true;

    public FontTextView mMessage;//移动网络播放提示
    /**
     * Holds the last positive duration. It stays 0 until setProgress sees one, and in that case
     * getCurrentProgress returns 0.
     */
    public int mDuration = 0;

    public IndexControlView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mTotalTime = findViewById(R.id.total_time);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mMessage = findViewById(R.id.tv_message);
    }

    public int getLayoutId() {
        return R.layout.layout_control_view;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Ignores both arguments and only ever shows the bar, so a false isVisible does not hide it
     * here.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        //显示底部进度条
        if (mIsShowBottomProgress) {
            mBottomProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States -1, 1, 2 and 8 hide this whole view. States 0 and 5 also reset both progress
        // values of the bar.
        switch (playState) {
            case -1:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            case 3:
                //根据控制栏状态显示或隐藏底部进度条
                if (mIsShowBottomProgress) {
                    // The bar is shown only while the controller is not showing, so the two never
                    // appear together.
                    if (!mControlWrapper.isShowing()) {
                        mBottomProgress.setVisibility(View.VISIBLE);
                    } else {
                        mBottomProgress.setVisibility(View.GONE);
                    }
                }
                if (isFirstStartPlay) {
                    mControlWrapper.setMute(true);
                    mControlWrapper.toggleShowState();
                    // 4: 移动网络
                    if (PlayerUtils.getNetworkType(getContext()) == 4 && !VideoViewManager.instance().playOnMobileNetwork()) {
                        mMessage.setVisibility(View.VISIBLE);
                        VideoViewManager.instance().setPlayOnMobileNetwork(true);
                        // The message hides itself after 3000 ms.
                        mMessage.postDelayed(() -> {
                            if (mMessage != null)
                                mMessage.setVisibility(View.GONE);
                        }, 3000);
                    }
                    isFirstStartPlay = false;
                }
                setVisibility(VISIBLE);
                mControlWrapper.startProgress();
                break;
            case 6:
            case 7:
                mMessage.setVisibility(View.GONE);
                break;
            case 0:
            case 5:
                setVisibility(GONE);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Because onVisibilityChanged ignores its arguments, locking or unlocking only re-shows
        // the bar when it is enabled.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mBottomProgress != null) {
            // A duration of 0 or less leaves the bar and mDuration unchanged, which avoids
            // dividing by zero.
            if (duration > 0) {
                mDuration = duration;
                // For example, position 30000 of a 120000 duration with a bar max of 1000 gives
                // 0.25 * 1000 = 250.
                int current = (int) (1.0 * position / duration * mBottomProgress.getMax());
                mBottomProgress.setProgress(current);
            }
        }
        // The total time is set even when the duration is not positive.
        if (mTotalTime != null) {
            mTotalTime.setText(PlayerUtils.stringForTime(duration));
        }
    }

    @Override
    public void isShowBackButton(boolean isShowBackButton) {

    }

    public long getCurrentProgress() {
        if (mBottomProgress != null && mDuration != 0) {
            // Inverse of setProgress in long arithmetic, e.g. 250 * 120000 / 1000 = 30000;
            // precision is one bar step.
            return (long) mBottomProgress.getProgress() * mDuration / mBottomProgress.getMax();
        }
        return 0L;
    }

    /**
     * 设置底部进度条是否可见
     */
    public void setProgressVisibility(int visibility) {
        mBottomProgress.setVisibility(visibility);
        // Only GONE clears the flag. INVISIBLE keeps it true, so later state events can show the
        // bar again.
        mIsShowBottomProgress = visibility != View.GONE;
    }
}
