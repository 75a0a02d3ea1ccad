/*
 * A top bar for the video player, with a back arrow and a title, driven by the player controller
 * through IControlComponent callbacks. The controller passes its ControlWrapper in attach, which
 * must happen before onPlayerStateChanged runs, because that method reads the cutout data from it.
 * Show/hide requests, play-state codes and the lock state each set the bar's visibility directly,
 * so whichever callback fires last decides it.
 */
package com.melberix.lunar.ui.videocomponent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melberix.cv.imview.R;
import cn.melberix.mediaplayer.core.controller.ControlWrapper;
import cn.melberix.mediaplayer.core.controller.IControlComponent;
import cn.melberix.mediaplayer.core.util.PlayerUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 通用播放器顶部导航栏样式
 */

public class GeneralTitleView extends FrameLayout implements IControlComponent {

    public LinearLayout mTitleContainer;
    public ImageView mBack;
    public TextView mTitle;
    public ControlWrapper mControlWrapper;

    public GeneralTitleView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title_view, this, true);
        mTitleContainer = findViewById(R.id.title_container);
        mBack = findViewById(R.id.back);
        mTitle = findViewById(R.id.title);
        // The back arrow acts like the system back key when the view sits in an Activity; with any
        // other Context the press only reaches the analytics tracking call.
        mBack.setOnClickListener(v ->{
            Context currentContext = getContext();
            if (currentContext instanceof Activity)
                ((Activity) currentContext).onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setTitle(String title){
        mTitle.setText(title);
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
        // Visibility and the animation change only when the bar is actually switching, so repeated
        // show or hide requests don't restart the animation.
        if (isVisible) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Codes 0, 1, 2 and 8 hide the bar and -1 and 5 show it; every other code leaves it as it
        // is.
        switch (playState) {
            case 0:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            case -1:
            case 5:
                setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Nothing changes unless an Activity is reachable and the device has a display cutout; the
        // padding moves the title row away from the cutout side for the requested orientation.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && mControlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = mControlWrapper.getCutoutHeight();
            // For example, with a cutout height of 80 px, landscape gets 80 px of left padding,
            // reverse landscape 80 px of right padding, and portrait clears both; other
            // orientation values keep the previous padding.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mTitleContainer.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mTitleContainer.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mTitleContainer.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    /**
     * Locking hides the whole bar and unlocking shows it again, whatever the play state last
     * chose.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        if (isLocked) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void isShowBackButton(boolean isShowBackButton) {
        if(isShowBackButton){
            mBack.setVisibility(VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the title doesn't shift left
            // when the arrow is hidden.
            mBack.setVisibility(INVISIBLE);
        }
    }
}
