/*
 * Shows the position a seek gesture points to, as slide position over duration, on top of the
 * player. The control wrapper given in attach is hidden when sliding starts. Each position change
 * shows and refreshes the text, and stopping the slide hides it. The whole view starts hidden and
 * is shown or hidden by play state. Brightness, volume, progress and lock events are ignored.
 */
package com.melberix.interact_video.lunar.component;

import com.melberix.interact_video.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melberix.mediaplayer.core.controller.ControlWrapper;
import cn.melberix.mediaplayer.core.controller.IGestureComponent;
import cn.melberix.mediaplayer.core.util.PlayerUtils;


/**
 * 手势滑动改变位置进度悬浮提示
 */
public class GestureView extends FrameLayout implements IGestureComponent {

    public TextView mTextPercent;
    public ControlWrapper mControlWrapper;

    public GestureView(Context context) {
        super(context);
        setVisibility(GONE);
        // Inflates into this view, and the layout must contain the text view looked up next.
        LayoutInflater.from(getContext()).inflate(R.layout.interact_layout_gesture_control_view, this, true);
        mTextPercent = (TextView) findViewById(R.id.cmplayer_tv_percent);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        // Must happen before onStartSlide, which calls hide on this wrapper.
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
    public void onPlayStateChanged(int playState) {
        // Each listed state code hides the view, and every other code shows it.
        switch (playState) {
            case 0:
            case 8:
            case 1:
            case 2:
            case -1:
            case 5:
                setVisibility(GONE);
                break;
            default:
                setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onStartSlide() {
        mControlWrapper.hide();
    }

    @Override
    public void onStopSlide() {
        mTextPercent.setVisibility(GONE);
    }

    @Override
    public void onPositionChange(long slidePosition, long currentPosition, long duration) {
        mTextPercent.setVisibility(VISIBLE);
        // Both times go through PlayerUtils.stringForTime, slide position first, then duration;
        // currentPosition is not shown.
        String text = String.format("%s/%s", PlayerUtils.stringForTime(slidePosition), PlayerUtils.stringForTime(duration));
        mTextPercent.setText(text);
    }

    @Override
    public void onBrightnessChange(int brightnessPercent) {

    }

    @Override
    public void onVolumeChange(int volumePercent) {

    }

    @Override
    public void isShowBackButton(boolean isShowBackButton) {

    }
}
