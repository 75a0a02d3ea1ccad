package cn.melberix.mediaplayer.core.controller;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.melberix.mediaplayer.core.player.CMVideoView;
import cn.melberix.mediaplayer.core.util.PlayerUtils;
import cn.melberix.mediaplayer.listener.OnVideoPlayControlListener;

/**
 * Handed to every control component: one object that reaches both the player (CMVideoView) and the
 * controller that holds the component.
 */
public class ControlWrapper {

    private final CMVideoView mPlayerControl;
    private final BaseVideoController mController;

    /**
     * Set by the controller's setOnVideoPlayControlListener; components report user play/pause here.
     */
    public OnVideoPlayControlListener mOnVideoPlayControlListener;

    public ControlWrapper(CMVideoView playerControl, BaseVideoController controller) {
        mPlayerControl = playerControl;
        mController = controller;
    }

    // ---- player
    public void start() {
        mPlayerControl.start();
    }

    public void pause() {
        mPlayerControl.pause();
    }

    public long getDuration() {
        return mPlayerControl.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayerControl.getCurrentPosition();
    }

    public void seekTo(long pos) {
        mPlayerControl.seekTo(pos);
    }

    public boolean isPlaying() {
        return mPlayerControl.isPlaying();
    }

    public int getBufferedPercentage() {
        return mPlayerControl.getBufferedPercentage();
    }

    public boolean isFullScreen() {
        return mPlayerControl.isFullScreen();
    }

    public void startFullScreen() {
        mPlayerControl.startFullScreen();
    }

    public void stopFullScreen() {
        mPlayerControl.stopFullScreen();
    }

    public void setMute(boolean isMute) {
        mPlayerControl.setMute(isMute);
    }

    public boolean isMute() {
        return mPlayerControl.isMute();
    }

    public void setSpeed(float speed) {
        mPlayerControl.setSpeed(speed);
    }

    public float getSpeed() {
        return mPlayerControl.getSpeed();
    }

    public void replay(boolean resetPosition) {
        mPlayerControl.replay(resetPosition);
    }

    public Bitmap doScreenShot() {
        return mPlayerControl.doScreenShot();
    }

    public long getTcpSpeed() {
        return mPlayerControl.getTcpSpeed();
    }

    /**
     * The exception thrown while the video surface was set up, or null when rendering is fine.
     */
    public Throwable getRenderErrorThrowable() {
        return mPlayerControl.getRenderErrorThrowable();
    }

    /**
     * A text of the last playback error (its code and url), or null before any error.
     */
    public String getPlayErrorMessage() {
        return mPlayerControl.getPlayErrorMessage();
    }

    /**
     * Pauses a playing video and starts a paused one.
     *
     * @return true when the video plays afterwards (resumed), false when it was paused
     */
    public boolean togglePlay() {
        if (isPlaying()) {
            pause();
            return false;
        }
        start();
        return true;
    }

    /**
     * Enters or leaves full screen, turning the activity to landscape and back.
     */
    public void toggleFullScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (isFullScreen()) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            stopFullScreen();
        } else {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            startFullScreen();
        }
    }

    public void toggleFullScreen() {
        toggleFullScreen(PlayerUtils.scanForActivity(mController.getContext()));
    }

    // ---- controller
    public boolean isShowing() {
        return mController.isShowing();
    }

    public void show() {
        mController.show();
    }

    public void hide() {
        mController.hide();
    }

    public boolean isLocked() {
        return mController.isLocked();
    }

    public void setLocked(boolean locked) {
        mController.setLocked(locked);
    }

    public void startFadeOut() {
        mController.startFadeOut();
    }

    public void stopFadeOut() {
        mController.stopFadeOut();
    }

    public void startProgress() {
        mController.startProgress();
    }

    public void stopProgress() {
        mController.stopProgress();
    }

    public boolean hasCutout() {
        return mController.hasCutout();
    }

    public int getCutoutHeight() {
        return mController.getCutoutHeight();
    }

    public void toggleShowState() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    public void toggleLockState() {
        setLocked(!isLocked());
    }
}
