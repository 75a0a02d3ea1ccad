/*
 * Runs the control overlay for a CMVideoView, inflating the subclass's getLayoutId layout when it
 * builds. setMediaPlayer wraps the player in a ControlWrapper and attaches each registered
 * IControlComponent. Components added later are attached on arrival, and their views are added
 * here unless marked dissociated. Visibility, lock, progress, back-button, play-state and
 * player-state events go to each component in insertion order, then to a protected hook for
 * subclasses. Two Runnables on this view's queue handle timing: mFadeOut hides the controls
 * mDefaultTimeout ms after show, and mShowProgress pushes position and duration about once per
 * media second, rescheduling only while playing. Detaching cancels both.
 */
package cn.melberix.mediaplayer.core.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.melberix.mediaplayer.core.player.CMVideoView;
import cn.melberix.mediaplayer.core.util.PlayerUtils;
import cn.melberix.mediaplayer.listener.OnVideoPlayControlListener;

/**
 * The layer over a CMVideoView: it holds the control components, shows and hides them (fading out
 * after a timeout), reports progress once a second while playing, and passes play state and player
 * state (normal / full screen) on to every component.
 */
public abstract class BaseVideoController extends FrameLayout {

    /** Called when the user toggles play with a gesture; isPlaying is the state afterwards. */
    public interface UserHandlerListener {
        void onUserHandler(boolean isPlaying);
    }

    /**
     * Null until setMediaPlayer, and every method here that uses it checks for null first.
     */
    public ControlWrapper mControlWrapper;
    /**
     * May be null, which makes startFullScreen, stopFullScreen and getCutoutHeight return their
     * fallback values.
     */
    protected Activity mActivity;
    /** Component to isDissociate: dissociated components get events but their view is not added here. */
    protected final LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();

    protected boolean mShowing;
    protected boolean mIsLocked;
    /**
     * Milliseconds before shown controls hide. Only a positive value from setDismissTimeout
     * replaces it.
     */
    protected int mDefaultTimeout = 4000;
    protected boolean mIsShowBackButton = true;
    protected boolean mEnableOrientation;
    protected UserHandlerListener mUserHandlerListener;
    private OnVideoPlayControlListener mOnVideoPlayControlListener;
    /**
     * Prevents mShowProgress from being queued twice, which would double the update rate.
     */
    private boolean mIsStartProgress;

    private final Animation mShowAnim = new AlphaAnimation(0f, 1f);
    private final Animation mHideAnim = new AlphaAnimation(1f, 0f);

    /**
     * Kept in a field so removeCallbacks can cancel the same instance that was posted.
     */
    private final Runnable mFadeOut = this::hide;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = updateProgress();
            if (mControlWrapper != null && mControlWrapper.isPlaying()) {
                float speed = mControlWrapper.getSpeed();
                if (speed <= 0) speed = 1f;
                // The delay aims at the next whole second of media time, scaled by speed. At
                // position 12345 ms and speed 2, (1000 - 345) / 2 gives 327 ms of real time. A
                // speed of 0 or less counts as 1, which avoids dividing by zero or getting a
                // negative delay.
                postDelayed(this, (long) ((1000 - position % 1000) / speed));
            } else {
                // Clearing the flag when playback is not running lets startProgress queue the loop
                // again later.
                mIsStartProgress = false;
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShowAnim.setDuration(300);
        mHideAnim.setDuration(300);
        // initView runs during construction, so a subclass's getLayoutId and initView overrides
        // must not depend on fields that the subclass initialises.
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
        mActivity = PlayerUtils.scanForActivity(getContext());
    }

    /**
     * Called by CMVideoView.setVideoController: builds the wrapper and attaches every component.
     */
    public void setMediaPlayer(CMVideoView mediaPlayer) {
        // Replaces any earlier wrapper and carries over a listener set before this call.
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        mControlWrapper.mOnVideoPlayControlListener = mOnVideoPlayControlListener;
        // Components attached to an earlier wrapper are attached again to the new one.
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void setOnVideoPlayControlListener(OnVideoPlayControlListener listener) {
        mOnVideoPlayControlListener = listener;
        if (mControlWrapper != null) mControlWrapper.mOnVideoPlayControlListener = listener;
    }

    public void setUserHandlerListener(UserHandlerListener listener) {
        mUserHandlerListener = listener;
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addControlComponent(component, false);
        }
    }

    /**
     * @param isDissociate true keeps the component's view out of this controller (it lives elsewhere)
     */
    public void addControlComponent(IControlComponent component, boolean isDissociate) {
        if (component == null) return;
        // The map is keyed by component, so adding one again only updates its flag and attaches it
        // again. Its view must not already have a parent, because addView throws in that case.
        mControlComponents.put(component, isDissociate);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        View view = component.getView();
        if (view != null && !isDissociate) {
            // Index 0 places each new component's view beneath views added earlier.
            addView(view, 0);
        }
    }

    public void removeControlComponent(IControlComponent component) {
        // remove returns null for an unknown component, and then nothing else happens. Only views
        // that were added here are taken out of this layout.
        Boolean isDissociate = mControlComponents.remove(component);
        if (isDissociate != null && !isDissociate && component.getView() != null) {
            removeView(component.getView());
        }
    }

    public void removeAllControlComponent() {
        for (Map.Entry<IControlComponent, Boolean> entry : mControlComponents.entrySet()) {
            View view = entry.getKey().getView();
            // Dissociated views stay in whatever parent holds them.
            if (!entry.getValue() && view != null) removeView(view);
        }
        mControlComponents.clear();
    }

    public void removeAllDissociateComponents() {
        // Removing through the iterator avoids ConcurrentModificationException. The removed
        // components' views are not touched.
        Iterator<Map.Entry<IControlComponent, Boolean>> it = mControlComponents.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue()) it.remove();
        }
    }

    private List<IControlComponent> components() {
        // A snapshot copy lets a component add or remove components from inside a callback without
        // breaking the loop in progress.
        return new ArrayList<>(mControlComponents.keySet());
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        // Calling show while already showing skips the animation but still restarts the timeout.
        if (!mShowing) {
            mShowing = true;
            handleVisibilityChanged(true, mShowAnim);
        }
        startFadeOut();
    }

    public void hide() {
        if (mShowing) {
            mShowing = false;
            stopFadeOut();
            handleVisibilityChanged(false, mHideAnim);
        }
    }

    private void handleVisibilityChanged(boolean isVisible, Animation anim) {
        // While locked, components are not told about visibility changes and keep their current
        // state, but the subclass hook still runs.
        if (!mIsLocked) {
            for (IControlComponent component : components()) {
                component.onVisibilityChanged(isVisible, anim);
            }
        }
        onVisibilityChanged(isVisible, anim);
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    public void startFadeOut() {
        stopFadeOut();
        postDelayed(mFadeOut, mDefaultTimeout);
    }

    public void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }

    public void setDismissTimeout(int timeout) {
        // A timeout of 0 or less is ignored.
        if (timeout > 0) mDefaultTimeout = timeout;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public void setLocked(boolean locked) {
        mIsLocked = locked;
        for (IControlComponent component : components()) {
            component.onLockStateChanged(locked);
        }
        onLockStateChanged(locked);
    }

    protected void onLockStateChanged(boolean isLocked) {
    }

    public void startProgress() {
        // Already running, so nothing is queued again.
        if (mIsStartProgress) return;
        post(mShowProgress);
        mIsStartProgress = true;
    }

    public void stopProgress() {
        if (!mIsStartProgress) return;
        removeCallbacks(mShowProgress);
        mIsStartProgress = false;
    }

    private int updateProgress() {
        if (mControlWrapper == null) return 0;
        // Progress is reported as int milliseconds, cast from the wrapper's values.
        int position = (int) mControlWrapper.getCurrentPosition();
        int duration = (int) mControlWrapper.getDuration();
        for (IControlComponent component : components()) {
            component.setProgress(duration, position);
        }
        setProgress(duration, position);
        return position;
    }

    protected void setProgress(int duration, int position) {
    }

    public void setIsShowBackButton(boolean isShowBackButton) {
        mIsShowBackButton = isShowBackButton;
        for (IControlComponent component : components()) {
            component.isShowBackButton(isShowBackButton);
        }
    }

    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    /**
     * Called by CMVideoView with its play state (see CMVideoView.STATE_*).
     */
    public void setPlayState(int playState) {
        for (IControlComponent component : components()) {
            component.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    protected void onPlayStateChanged(int playState) {
        // IDLE and PLAYBACK_COMPLETED reset the overlay: unlocked, not showing, and both timers
        // stopped. ERROR only clears showing and stops progress, keeping the lock and any pending
        // fade-out. mShowing is cleared directly, so no hide animation or visibility callback
        // runs.
        switch (playState) {
            case CMVideoView.STATE_IDLE:
            case CMVideoView.STATE_PLAYBACK_COMPLETED:
                mIsLocked = false;
                mShowing = false;
                stopProgress();
                stopFadeOut();
                break;
            case CMVideoView.STATE_ERROR:
                mShowing = false;
                stopProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Called by CMVideoView with its player state (normal / full screen).
     */
    public void setPlayerState(int playerState) {
        for (IControlComponent component : components()) {
            component.onPlayerStateChanged(playerState);
        }
        onPlayerStateChanged(playerState);
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    public void toggleFullScreen() {
        if (mControlWrapper != null) mControlWrapper.toggleFullScreen(mActivity);
    }

    public boolean startFullScreen() {
        if (mActivity == null || mActivity.isFinishing() || mControlWrapper == null) return false;
        // Landscape is requested before the wrapper switches modes, and stopFullScreen mirrors
        // this with portrait. Both return false with no activity, while it is finishing, or before
        // setMediaPlayer.
        mActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mControlWrapper.startFullScreen();
        return true;
    }

    public boolean stopFullScreen() {
        if (mActivity == null || mActivity.isFinishing() || mControlWrapper == null) return false;
        mActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mControlWrapper.stopFullScreen();
        return true;
    }

    /**
     * @return true when back was handled here
     */
    public boolean onBackPressed() {
        // By default back is not consumed, so the caller handles it.
        return false;
    }

    /**
     * Whether the window shows a display cutout (notch).
     */
    public boolean hasCutout() {
        return getCutoutHeight() > 0;
    }

    public int getCutoutHeight() {
        // The cutout API exists from Android P. Before that, or with no activity or no insets yet,
        // the height is 0. Only the top safe inset is counted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || mActivity == null) return 0;
        View decor = mActivity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /** Moved into full screen and back (detached and attached again), a playing video's progress and the bar's fade-out go on. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the progress loop only when the video is still playing.
        if (mControlWrapper != null && mControlWrapper.isPlaying()) startProgress();
        if (mShowing) startFadeOut();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both Runnables are cancelled so neither runs against a detached view. stopProgress also
        // clears the flag, so onAttachedToWindow can start the loop again.
        stopProgress();
        stopFadeOut();
    }
}
