/*
 * Implements an overlay shown before playback with a thumbnail and a start button, plus a network
 * warning with a continue button. The layout depends on PadUtil.isPad. Tapping the view, or the
 * continue button, starts playback through the ControlWrapper supplied by attach; taps before
 * attach do nothing. onPlayStateChanged shows, layers or hides the overlay and its parts for each
 * play-state code.
 */
package com.melberix.lunar.ui.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.melberix.cv.imview.R;
import cn.melberix.mediaplayer.core.controller.ControlWrapper;
import cn.melberix.mediaplayer.core.controller.IControlComponent;
import cn.melberix.mediaplayer.core.player.VideoViewManager;

import com.melberix.lunar.util.PadUtil;

/**
 * 播放器准备状态控制页面
 */

public class IndexPrepareView extends FrameLayout implements IControlComponent {

    public ControlWrapper mControlWrapper;

    public ImageView mThumb;
    public ImageView mStartPlay;
    public FrameLayout mNetWarning;

    public IndexPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = R.layout.layout_prepare_view;
        // Both layouts must define the same ids, because the views found here are used without
        // null checks in onPlayStateChanged.
        if (PadUtil.isPad(getContext())) {
            layoutId = R.layout.layout_prepare_view_for_pad;
        }
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        mThumb = findViewById(R.id.thumb);
        mStartPlay = findViewById(R.id.start_play);
        mNetWarning = findViewById(R.id.net_warning_layout);
        View continuePlay = findViewById(R.id.start_play_btn);
        // Hides the warning and sets playOnMobileNetwork on the shared VideoViewManager before
        // starting, so the flag applies to other players too.
        continuePlay.setOnClickListener((View v) -> {
            if (mControlWrapper != null && mNetWarning != null) {
                mNetWarning.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mControlWrapper.start();
            }
        });
        setClickStart();
    }

    public void setClickStart() {
        // Makes the whole overlay a start button. It is guarded against clicks that arrive before
        // attach.
        setOnClickListener((View v) -> {
                if (mControlWrapper == null) {
                    return;
                }
                mControlWrapper.start();
        });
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

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case 0:
                setVisibility(VISIBLE);
                // Brings the overlay above sibling components in the player's container.
                bringToFront();
                mNetWarning.setVisibility(GONE);
                mStartPlay.setVisibility(VISIBLE);
                mThumb.setVisibility(VISIBLE);
                break;
            case 1:
                bringToFront();
                setVisibility(VISIBLE);
                // Hides the start button but leaves the thumbnail in whatever state it already
                // had.
                mStartPlay.setVisibility(GONE);
                mNetWarning.setVisibility(GONE);
                break;
            case -1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Hiding waits 200 ms. The thumbnail is hidden as well and shows again only when
                // state 0 arrives.
                postDelayed(() -> {
                    mThumb.setVisibility(GONE);
                    setVisibility(GONE);
                }, 200);
                break;
            case 8:
                setVisibility(VISIBLE);
                mNetWarning.setVisibility(VISIBLE);
                // Raises the warning above the thumbnail and start button inside this overlay.
                mNetWarning.bringToFront();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void isShowBackButton(boolean isShowBackButton) {

    }


}
