/*
 * Declares the hooks a host fills in to react to the player view: notch handling, last-segment and
 * end events, errors, rendering size, buffering, play state, user pause and resume, quality and
 * speed choices, and cached progress.
 */
package com.melberix.interact_video.interact.callback;

import android.widget.TextView;

import com.melberix.interact_video.interact.bean.CacheData;

import io.reactivex.annotations.Nullable;

/**
 * 播放器视图的交互
 */
public abstract class InteractViewCallback {

    /**
     * The host answers whether notch handling is wanted.
     */
    public abstract boolean needHandleNotch();

    public abstract void onLastVideoSegmentPlay75Percent();

    public abstract void onPlayLastVideo();

    public abstract void jump2Kit(boolean isPreview);

    public abstract void onSdkVersionCheck(boolean isLatest, String sdkVersion);

    public abstract void onMainProgressStateChange(boolean mainProgress);

    public abstract void onInteractStateChange(boolean isInteraction);

    /**
     * Either id may be null, per the annotations.
     */
    public abstract void onPlayErr(@Nullable String videoId, @Nullable String segmentId);

    public abstract void onErrBtnClick();

    public abstract void onVideoPlayerRenderingStart(int videoWidth, int videoHeight);

    public abstract void onVideoPlayAllEnd();

    /**
     * Receives a CacheData carrying a version and the list of reached history nodes.
     */
    public abstract void onVideoProgressCacheChanged(CacheData cacheData);

    public abstract void onVideoBufferEvent(@Nullable String videoId, long cachePosition);

    public abstract void onPlayStateChange(int stateFlag, boolean stateTrue);

    public abstract void onUserResume();

    public abstract void onUserPause();

    /**
     * The TextView passed in may be null.
     */
    public abstract void showSelectVideoQualityDialog(@Nullable TextView qualityTv);

    public abstract void refuseChangeVideoQuality();

    public abstract void onSetPlaySpeed(float speed);

    public abstract void confirmSelectAutoChangeVideoQuality();

}
