/*
 * Turns touches on the controller into player actions. initView makes the view its own touch
 * listener and feeds every event to a GestureDetector, whose callbacks act on the player through
 * mControlWrapper. onDown saves the stream volume and window brightness. The first onScroll of a
 * gesture picks one kind of slide, and each later scroll computes the new value from the total
 * offset since the down event and reports it to every IGestureComponent. onTouch ends the slide on
 * release or cancel, and only then seeks. mCurPlayState mirrors the play state, so gestures act
 * only while the video is playing, paused, buffering or buffered.
 */
package cn.melberix.mediaplayer.core.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.melberix.mediaplayer.core.player.CMVideoView;

/**
 * A controller that reads gestures: a single tap shows or hides the components, a double tap toggles
 * play, and a slide changes the position (horizontal), the brightness (left half) or the volume
 * (right half). A position slide is applied on release.
 */
public abstract class GestureVideoController extends BaseVideoController
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnTouchListener {

    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    /**
     * Blocks onDown's setup and onScroll; taps still work when this is false.
     */
    private boolean mIsGestureEnabled = true;
    private boolean mCanChangePosition = true;
    private boolean mEnableInNormal;
    /**
     * True in full screen, and mEnableInNormal otherwise; onPlayerStateChanged and
     * setEnableInNormal keep it in step.
     */
    private boolean mCanSlide;
    private int mCurPlayState = CMVideoView.STATE_IDLE;

    /**
     * Volume and brightness saved at the down event; each scroll step adds its total offset to
     * these, not to the last value set.
     */
    private int mStreamVolume;
    private float mBrightness;
    /**
     * True from onDown until the first onScroll picks the kind of slide for this gesture.
     */
    private boolean mFirstTouch;
    /**
     * At most one of these three is set per gesture; onTouch clears them all on release or cancel.
     */
    private boolean mChangePosition;
    private boolean mChangeBrightness;
    private boolean mChangeVolume;
    /** Target of a position slide, applied on release; -1 when there is none. */
    protected long mSeekPosition = -1;

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // The detector and touch listener are set up here rather than in the constructor, so they
        // exist before any touch arrives.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mGestureDetector = new GestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        mIsGestureEnabled = gestureEnabled;
    }

    public void setCanChangePosition(boolean canChangePosition) {
        mCanChangePosition = canChangePosition;
    }

    /**
     * Whether slides work outside full screen.
     */
    public void setEnableInNormal(boolean enableInNormal) {
        mEnableInNormal = enableInNormal;
        // In full screen sliding is always allowed, so the flag is only applied now when not in
        // full screen; otherwise the next switch to PLAYER_NORMAL applies it.
        if (mControlWrapper == null || !mControlWrapper.isFullScreen()) mCanSlide = enableInNormal;
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        if (playerState == CMVideoView.PLAYER_NORMAL) {
            mCanSlide = mEnableInNormal;
        } else if (playerState == CMVideoView.PLAYER_FULL_SCREEN) {
            mCanSlide = true;
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Kept locally so isInPlaybackState can answer without asking the player.
        mCurPlayState = playState;
    }

    /**
     * Unlike the player's own check, PREPARED also counts as not ready here, so gestures wait
     * until playback has actually started.
     */
    private boolean isInPlaybackState() {
        return mControlWrapper != null
                && mCurPlayState != CMVideoView.STATE_ERROR
                && mCurPlayState != CMVideoView.STATE_IDLE
                && mCurPlayState != CMVideoView.STATE_PREPARING
                && mCurPlayState != CMVideoView.STATE_PREPARED
                && mCurPlayState != CMVideoView.STATE_START_ABORT
                && mCurPlayState != CMVideoView.STATE_PLAYBACK_COMPLETED;
    }

    /** Whether a position slide may be applied now. */
    protected boolean isCanPerformSeek() {
        // Subclasses may return false to drop the slide's seek; mSeekPosition is still cleared on
        // release.
        return true;
    }

    /** Whether this video lets the user change its position at all. */
    protected boolean isVideoAllowProgress() {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector runs first, so onScroll has set the slide flags before they are checked
        // below for this same UP or CANCEL event.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (mChangePosition || mChangeBrightness || mChangeVolume)) {
            mChangePosition = false;
            mChangeBrightness = false;
            mChangeVolume = false;
            // Components hide their slide overlay before the seek is issued.
            stopSlide();
            if (mSeekPosition >= 0) {
                if (isCanPerformSeek() && mControlWrapper != null) {
                    mControlWrapper.seekTo(mSeekPosition);
                    // This is the integer form of position >= 3/4 of duration. For example, with a
                    // duration of 100000 ms a seek to 75000 gives 300000 >= 300000, so the
                    // listener fires.
                    if (mSeekPosition * 4 >= mControlWrapper.getDuration() * 3
                            && mControlWrapper.mOnVideoPlayControlListener != null) {
                        mControlWrapper.mOnVideoPlayControlListener.slideTo75Percent();
                    }
                }
                // Cleared even when the seek was refused, so a stale target is never applied by a
                // later gesture.
                mSeekPosition = -1;
            }
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true even when it returns early, so the detector still receives the rest of the
        // gesture and taps keep working.
        if (!isInPlaybackState() || !mIsGestureEnabled) return true;
        mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Without an activity, 0.5 is used; a negative value from the window (no override set) is
        // replaced in slideToChangeBrightness.
        mBrightness = mActivity == null ? 0.5f : mActivity.getWindow().getAttributes().screenBrightness;
        mFirstTouch = true;
        mChangePosition = false;
        mChangeBrightness = false;
        mChangeVolume = false;
        // A touch listener must accept ACTION_DOWN to get the following events, and the detector's
        // result for DOWN carries this value.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The detector calls this only when no second tap follows, so a double tap does not also
        // show or hide the components.
        if (isInPlaybackState()) {
            mControlWrapper.toggleShowState();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A locked controller ignores double taps; the listener gets the playing state after the
        // toggle.
        if (!isLocked() && isInPlaybackState()) {
            boolean isPlaying = mControlWrapper.togglePlay();
            if (mUserHandlerListener != null) mUserHandlerListener.onUserHandler(isPlaying);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The detector may pass a null first event; that scroll is ignored.
        if (e1 == null || !isInPlaybackState() || !mIsGestureEnabled || !mCanSlide || isLocked()) return true;
        float deltaX = e1.getX() - e2.getX();
        float deltaY = e1.getY() - e2.getY();
        if (mFirstTouch) {
            // The kind of slide is chosen from the first step's incremental distances; a tie
            // counts as horizontal.
            mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
            if (!mChangePosition) {
                // The finger's current x decides the half: the right half changes volume and the
                // left half changes brightness.
                if (e2.getX() > getMeasuredWidth() / 2f) {
                    mChangeVolume = true;
                } else {
                    mChangeBrightness = true;
                }
            }
            // A refused horizontal slide becomes no slide at all; it does not fall back to
            // brightness or volume.
            if (mChangePosition && !(mCanChangePosition && isVideoAllowProgress())) {
                mChangePosition = false;
            }
            if (mChangePosition || mChangeBrightness || mChangeVolume) {
                startSlide();
            }
            mFirstTouch = false;
        }
        if (mChangePosition) {
            slideToChangePosition(deltaX);
        } else if (mChangeBrightness) {
            slideToChangeBrightness(deltaY);
        } else if (mChangeVolume) {
            slideToChangeVolume(deltaY);
        }
        return true;
    }

    /**
     * A slide over the full width moves two minutes; deltaX is positive for a slide to the left.
     */
    protected void slideToChangePosition(float deltaX) {
        // The sign is flipped so that a slide to the right moves forward. For example, on a width
        // of 1080 a slide of 540 px to the right gives 540 / 1080 * 120000 = 60000 ms added to the
        // current position, then clamped to [0, duration].
        deltaX = -deltaX;
        int width = getMeasuredWidth();
        if (width <= 0) return;
        long duration = mControlWrapper.getDuration();
        long currentPosition = mControlWrapper.getCurrentPosition();
        long position = (long) (deltaX / width * 120000 + currentPosition);
        if (position > duration) position = duration;
        if (position < 0) position = 0;
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof IGestureComponent) {
                ((IGestureComponent) component).onPositionChange(position, currentPosition, duration);
            }
        }
        // Only stored here; onTouch seeks to it on release.
        mSeekPosition = position;
    }

    protected void slideToChangeBrightness(float deltaY) {
        if (mActivity == null) return;
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int height = getMeasuredHeight();
        if (height <= 0) return;
        // A negative window brightness means no override is set, so the slide starts from the
        // middle.
        if (mBrightness < 0) mBrightness = 0.5f;
        // Sliding up (positive deltaY) brightens. Half the height covers the full range: on a
        // height of 1000 a slide up of 250 px adds 250 * 2 / 1000 = 0.5.
        float brightness = deltaY * 2 / height + mBrightness;
        if (brightness < 0) brightness = 0f;
        if (brightness > 1.0f) brightness = 1.0f;
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
        int percent = (int) (brightness * 100);
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof IGestureComponent) {
                ((IGestureComponent) component).onBrightnessChange(percent);
            }
        }
    }

    protected void slideToChangeVolume(float deltaY) {
        int height = getMeasuredHeight();
        if (height <= 0) return;
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Half the height spans the whole volume range. For example, with a maximum of 15, a saved
        // volume of 5 and a slide up of 200 px on a height of 1000, the result is 5 + 0.4 * 15 =
        // 11, reported as 73 percent.
        float index = deltaY * 2 / height * streamMaxVolume + mStreamVolume;
        if (index > streamMaxVolume) index = streamMaxVolume;
        if (index < 0) index = 0;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) index, 0);
        // A maximum of zero would divide by zero, so it reports 0 instead.
        int percent = streamMaxVolume == 0 ? 0 : (int) (index / streamMaxVolume * 100);
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof IGestureComponent) {
                ((IGestureComponent) component).onVolumeChange(percent);
            }
        }
    }

    protected void startSlide() {
        // The controller's own components are hidden while the slide overlay is shown.
        hide();
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof IGestureComponent) {
                ((IGestureComponent) component).onStartSlide();
            }
        }
    }

    protected void stopSlide() {
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof IGestureComponent) {
                ((IGestureComponent) component).onStopSlide();
            }
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are handled in onSingleTapConfirmed and onDoubleTap, so these remaining detector
        // callbacks do nothing.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
