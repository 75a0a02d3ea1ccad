/*
 * Gives every hook of InteractViewCallback an empty body, so a host can subclass it and override
 * only the events it needs. The only value it supplies is true for notch handling.
 */
package com.melberix.interact_video.interact.callback;

import android.widget.TextView;

import com.melberix.interact_video.interact.bean.CacheData;

public class SimpleInteractViewCallback extends InteractViewCallback {
    /**
     * Returns true, so notch handling is requested unless a subclass overrides this.
     */
    @Override
    public boolean needHandleNotch() {
        return true;
    }

    @Override
    public void onLastVideoSegmentPlay75Percent() {

    }

    @Override
    public void onPlayLastVideo() {

    }

    @Override
    public void jump2Kit(boolean isPreview) {

    }

    @Override
    public void onSdkVersionCheck(boolean isLatest, String sdkVersion) {

    }

    @Override
    public void onMainProgressStateChange(boolean mainProgress) {

    }

    @Override
    public void onInteractStateChange(boolean isInteraction) {

    }

    /**
     * The parent's nullable annotations are not repeated here, but either id may still be null.
     */
    @Override
    public void onPlayErr(String videoId, String segmentId) {

    }

    @Override
    public void onErrBtnClick() {

    }

    @Override
    public void onVideoPlayerRenderingStart(int videoWidth, int videoHeight) {

    }

    @Override
    public void onVideoPlayAllEnd() {

    }

    @Override
    public void onVideoProgressCacheChanged(CacheData cacheData) {

    }

    @Override
    public void onVideoBufferEvent(String videoId, long cachePosition) {

    }

    @Override
    public void onPlayStateChange(int stateFlag, boolean stateTrue) {

    }

    @Override
    public void onUserResume() {

    }

    @Override
    public void onUserPause() {

    }


    /**
     * qualityTv may be null, as the parent declares; this body ignores it.
     */
    @Override
    public void showSelectVideoQualityDialog(TextView qualityTv) {

    }

    @Override
    public void refuseChangeVideoQuality() {

    }

    @Override
    public void onSetPlaySpeed(float speed) {

    }

    @Override
    public void confirmSelectAutoChangeVideoQuality() {

    }
}
