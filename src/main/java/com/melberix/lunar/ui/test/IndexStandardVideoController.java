/*
 * Extends GestureVideoController with its own layout and a buffering view. The superclass handles
 * each play state first, then this class shows or hides the buffering view. All constructors chain
 * to the three-argument one. On back press, a locked player shows its controls with a toast and
 * consumes the press, full screen is exited, and anything else goes to the superclass.
 */
package com.melberix.lunar.ui.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.melberix.mediaplayer.core.controller.GestureVideoController;
import cn.melberix.mediaplayer.view.CMBufferLoadingView;

import cn.melberix.cv.imview.R;

/**
 * 标准播放器
 */

public class IndexStandardVideoController extends GestureVideoController {
    //加载
    public CMBufferLoadingView mLoadingProgress;

    public IndexStandardVideoController(Context context) {
        this(context, null);
    }

    public IndexStandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexStandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        // mLoadingProgress is null until this runs, and onPlayStateChanged uses it without a
        // check.
        mLoadingProgress =  findViewById(R.id.loading);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_standard_video_controller;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only states 1 and 6 show the buffering view; 0 and the states listed below hide it. Any
        // other value leaves it as it is.
        super.onPlayStateChanged(playState);
        switch (playState) {
            case 0:
                mLoadingProgress.setVisibility(GONE);
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                mLoadingProgress.setVisibility(GONE);
                break;
            case 1:
            case 6:
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
    }

    @Override
    public void slideToChangePosition(float deltaX) {
        super.slideToChangePosition(deltaX);
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }


    @Override
    public boolean onBackPressed() {
        if (isLocked()) {
            show();
            Toast.makeText(getContext(), R.string.dk_cm_player_lock_tip, Toast.LENGTH_SHORT).show();
            // Returning true consumes the back press, so a locked player cannot be left with back.
            return true;
        }
        if (mControlWrapper.isFullScreen()) {
            // Returns whatever stopFullScreen reports as the result of the back press.
            return stopFullScreen();
        }

        return super.onBackPressed();
    }
}
