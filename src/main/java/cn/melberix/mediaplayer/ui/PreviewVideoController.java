/*
 * Adds a lock button and a loading spinner from its own layout to the gesture handling of
 * GestureVideoController. Tapping the lock asks the control wrapper to toggle it, and the
 * resulting onLockStateChanged call marks the button selected. The superclass's state callbacks
 * drive visibility: the lock shows only at player state 11 while the controls are showing, and the
 * spinner only at play state 1 or 6.
 */
package cn.melberix.mediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.melberix.mediaplayer.R;
import cn.melberix.mediaplayer.core.controller.GestureVideoController;

/**
 * Controller for previewing a local video: gestures, a lock button in full screen and a progress
 * spinner while preparing or buffering.
 */
public class PreviewVideoController extends GestureVideoController implements View.OnClickListener {

    protected ImageView mLockButton;
    protected ProgressBar mLoadingProgress;

    public PreviewVideoController(Context context) {
        this(context, null);
    }

    public PreviewVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cmplayer_layout_preview_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both ids must exist in the layout from getLayoutId, otherwise the calls on these fields
        // throw.
        mLockButton = findViewById(R.id.cmplayer_lock);
        mLockButton.setOnClickListener(this);
        mLoadingProgress = findViewById(R.id.cmplayer_loading);
    }

    @Override
    public void onClick(View v) {
        // A click is ignored while no control wrapper is attached.
        if (v.getId() == R.id.cmplayer_lock && mControlWrapper != null) {
            mControlWrapper.toggleLockState();
        }
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        mLockButton.setSelected(isLocked);
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        mLockButton.setVisibility(playerState == 11 && isShowing() ? VISIBLE : GONE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        mLoadingProgress.setVisibility(playState == 1 || playState == 6 ? VISIBLE : GONE);
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back only shows the controls and is consumed, so a locked screen cannot be
        // left with back.
        if (isLocked()) {
            show();
            return true;
        }
        // In full screen, back exits it and returns stopFullScreen's result. Otherwise the
        // superclass decides.
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            return stopFullScreen();
        }
        return super.onBackPressed();
    }
}
