/*
 * Builds on GestureVideoController with a lock button and two loading views from its layout, one
 * plain and one with network speed, chosen by mIsNewStyle. The lock is toggled through the control
 * wrapper, which calls onLockStateChanged back to update the selected state and show a toast. The
 * lock's visibility follows the controls' show and hide only in full screen, and player states 10
 * and 11 hide or show it. Play-state changes choose which loading view is visible and clear the
 * lock at states 0 and 5.
 */
package cn.melberix.mediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.melberix.mediaplayer.R;
import cn.melberix.mediaplayer.core.controller.GestureVideoController;
import cn.melberix.mediaplayer.view.CMBufferLoadingView;
import cn.melberix.mediaplayer.view.CMBufferLoadingWithSpeedView;

/**
 * The usual controller: gestures, a lock button in full screen and a loading view while preparing
 * or buffering (with the network speed when isNewStyle).
 */
public class StandardVideoController extends GestureVideoController implements View.OnClickListener {

    protected ImageView mLockButton;
    protected CMBufferLoadingView mLoadingProgress;
    protected CMBufferLoadingWithSpeedView mLoadingProgressWithSpeed;
    /**
     * Assigned only after the chained constructors return, so it is still false during any work
     * they do. It is read only in showLoading.
     */
    private boolean mIsNewStyle;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, boolean isNewStyle) {
        // The style flag is set afterwards. Any loading view shown before that uses the plain
        // style.
        this(context, null, 0);
        mIsNewStyle = isNewStyle;
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cmplayer_layout_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mLockButton = findViewById(R.id.cmplayer_lock);
        mLockButton.setOnClickListener(this);
        mLoadingProgress = findViewById(R.id.cmplayer_loading);
        mLoadingProgressWithSpeed = findViewById(R.id.cmplayer_loading_with_speed);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cmplayer_lock && mControlWrapper != null) {
            mControlWrapper.toggleLockState();
        }
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        mLockButton.setSelected(isLocked);
        Toast.makeText(getContext(), isLocked ? R.string.dkplayer_locked : R.string.dkplayer_unlocked,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Outside full screen, or with no wrapper, the lock button is left untouched.
        if (mControlWrapper == null || !mControlWrapper.isFullScreen()) return;
        if (isVisible) {
            // Shows and animates the lock only when it is hidden, so an already visible lock does
            // not restart its animation.
            if (mLockButton.getVisibility() == GONE) {
                mLockButton.setVisibility(VISIBLE);
                if (anim != null) mLockButton.startAnimation(anim);
            }
        } else {
            mLockButton.setVisibility(GONE);
            if (anim != null) mLockButton.startAnimation(anim);
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        // State 10 always hides the lock. State 11 shows it only if the controls are showing.
        // Other states leave it as it is.
        if (playerState == 10) {
            mLockButton.setVisibility(GONE);
        } else if (playerState == 11) {
            mLockButton.setVisibility(isShowing() ? VISIBLE : GONE);
        }
    }

    /**
     * Hides both views first, then shows the chosen one, so at most one is ever visible. For
     * example, with isNewStyle true and show true, the speed view is visible and the plain one is
     * hidden.
     */
    private void showLoading(boolean show) {
        View loading = mIsNewStyle ? mLoadingProgressWithSpeed : mLoadingProgress;
        mLoadingProgress.setVisibility(GONE);
        mLoadingProgressWithSpeed.setVisibility(GONE);
        if (show) loading.setVisibility(VISIBLE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case 0:
                // Clears the lock's selected state. The superclass state decides its visibility.
                mLockButton.setSelected(false);
                showLoading(false);
                break;
            case 1:
            case 6:
                showLoading(true);
                break;
            case 5:
                showLoading(false);
                // Hides the lock and clears its selection, so a finished video is not left locked.
                mLockButton.setVisibility(GONE);
                mLockButton.setSelected(false);
                break;
            default:
                // Every other play state hides both loading views.
                showLoading(false);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isLocked()) {
            show();
            // Unlike PreviewVideoController, a locked back press also shows a hint toast.
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            return stopFullScreen();
        }
        return super.onBackPressed();
    }
}
