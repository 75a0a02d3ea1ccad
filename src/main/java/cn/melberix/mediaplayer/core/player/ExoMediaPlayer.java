/*
 * Adapts an ExoPlayer to the AbstractPlayer contract, so a video view can drive it with
 * MediaPlayer-style calls and get MediaPlayer-style callbacks back through mPlayerEventListener.
 * Calls must come in order: initPlayer builds the player, track selector and quality selector;
 * setDataSource builds a MediaSource through the shared ExoMediaSourceHelper; prepareAsync hands
 * that source to the player. Playback states come back through the Player.Listener methods at the
 * end, which turn them into onPrepared, onInfo, onCompletion and onError. The two flags
 * mIsPreparing and mIsBuffering are shared between prepareAsync, reset, release and
 * onPlaybackStateChanged. After release the player is null, so player-backed calls do nothing or
 * return defaults until initPlayer runs again.
 */
package cn.melberix.mediaplayer.core.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.Map;

import cn.melberix.mediaplayer.VideoCacheSwitch;
import cn.melberix.mediaplayer.core.player.quality.ExoQualitySelector;

/**
 * The ExoPlayer engine. ExoPlayer's states are reported as MediaPlayer codes: prepared once READY is
 * first reached, 701 / 702 around later buffering, 3 at the first rendered frame.
 */
public class ExoMediaPlayer extends AbstractPlayer implements Player.Listener {

    /**
     * The application context is held instead of the caller's, so a short-lived Activity is not
     * kept alive by the player or by the helper singleton.
     */
    protected final Context mAppContext;
    /**
     * Null until initPlayer and again after release; each control method checks it before use.
     */
    protected ExoPlayer mInternalPlayer;
    /**
     * Set by setDataSource and read by prepareAsync; reset does not clear it, so prepareAsync can
     * hand the same source over again.
     */
    protected MediaSource mMediaSource;
    private DefaultTrackSelector mTrackSelector;
    private ExoQualitySelector mQualitySelector;

    /**
     * True from prepareAsync until the first STATE_READY. While it is set, the initial buffering
     * is not reported as a stall.
     */
    private boolean mIsPreparing;
    /**
     * Set only by a BUFFERING state after preparation, so the READY that follows sends exactly one
     * buffering-end.
     */
    private boolean mIsBuffering;

    public ExoMediaPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        // The same track selector goes to both the player and the quality selector, so quality
        // choices made through it apply to this player's tracks.
        mTrackSelector = new DefaultTrackSelector(mAppContext);
        mInternalPlayer = new ExoPlayer.Builder(mAppContext, new FfmpegRenderersFactory(mAppContext))
                .setTrackSelector(mTrackSelector)
                .build();
        // Registering here routes state, error, size and first-frame events into the listener
        // methods below.
        mInternalPlayer.addListener(this);
        mQualitySelector = new ExoQualitySelector(mAppContext, mInternalPlayer, mTrackSelector);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // The helper decides on caching: the cache is used only when the switch is on and the
        // url's scheme is http or https.
        mMediaSource = ExoMediaSourceHelper.getInstance(mAppContext)
                .getMediaSource(path, headers, VideoCacheSwitch.INSTANCE.enableVideoCache());
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        // ExoPlayer reads assets by uri; CMVideoView passes asset urls through setDataSource(String).
    }

    @Override
    public void start() {
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        if (mInternalPlayer != null) mInternalPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        // Returns silently if initPlayer or setDataSource has not run, and then onPrepared never
        // fires.
        if (mInternalPlayer == null || mMediaSource == null) return;
        // Set before prepare(), so the BUFFERING state that prepare causes is treated as part of
        // preparing.
        mIsPreparing = true;
        mInternalPlayer.setMediaSource(mMediaSource);
        mInternalPlayer.prepare();
    }

    @Override
    public void reset() {
        if (mInternalPlayer != null) {
            // Stopping, clearing items and detaching the surface leaves the player reusable. The
            // flags are cleared so the next prepareAsync starts from a clean state.
            mInternalPlayer.stop();
            mInternalPlayer.clearMediaItems();
            mInternalPlayer.setVideoSurface(null);
            mIsPreparing = false;
            mIsBuffering = false;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) return false;
        int state = mInternalPlayer.getPlaybackState();
        // Buffering counts as playing when playWhenReady is set. A paused READY player, and the
        // IDLE and ENDED states, return false.
        return (state == Player.STATE_BUFFERING || state == Player.STATE_READY) && mInternalPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (mInternalPlayer != null) mInternalPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (mInternalPlayer != null) {
            // The listener is removed first, so the release itself sends no further callbacks to
            // mPlayerEventListener.
            mInternalPlayer.removeListener(this);
            mInternalPlayer.release();
            mInternalPlayer = null;
        }
        mIsPreparing = false;
        mIsBuffering = false;
    }

    @Override
    public long getCurrentPosition() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mInternalPlayer == null) return 0;
        long duration = mInternalPlayer.getDuration();
        // ExoPlayer reports a negative duration while it is unknown, for example before preparing;
        // that becomes 0.
        return duration < 0 ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mInternalPlayer != null) mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // A null holder clears the surface.
        setSurface(holder == null ? null : holder.getSurface());
    }

    @Override
    public void setVolume(float v1, float v2) {
        // ExoPlayer has one volume for both channels, so the two are averaged: 1.0 and 0.5 give
        // 0.75.
        if (mInternalPlayer != null) mInternalPlayer.setVolume((v1 + v2) / 2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mInternalPlayer != null) {
            // REPEAT_MODE_ALL repeats the whole playlist, which here holds one source. While it is
            // on, playback never reaches ENDED.
            mInternalPlayer.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setOptions() {
        // Exo takes its options at initPlayer.
    }

    @Override
    public void setSpeed(float speed) {
        // Zero or negative speeds are ignored and the current speed is kept.
        if (mInternalPlayer != null && speed > 0) mInternalPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public float getSpeed() {
        // Reports normal speed, 1, before initPlayer.
        return mInternalPlayer == null ? 1f : mInternalPlayer.getPlaybackParameters().speed;
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public VideoQuality getPlayerQuality() {
        return mQualitySelector == null ? null : mQualitySelector.getCurrentQuality();
    }

    @Override
    public void changePlayerQuality(int width, int height, PlayerQualityChangeListener listener) {
        if (mQualitySelector != null) mQualitySelector.selectVideoQuality(width, height, listener);
    }

    @Override
    public boolean isLowestQuality() {
        // Reports lowest quality when no selector exists yet, that is, before initPlayer.
        return mQualitySelector == null || mQualitySelector.isLowestQuality();
    }

    // ---- Player.Listener
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // With no listener, nothing is reported and neither flag is updated.
        if (mPlayerEventListener == null) return;
        // During preparation only READY matters. prepare then BUFFERING then READY gives one
        // onPrepared and no 701/702 pair.
        if (mIsPreparing) {
            if (playbackState == Player.STATE_READY) {
                mIsPreparing = false;
                mPlayerEventListener.onPrepared();
            }
            return;
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                mIsBuffering = true;
                // The buffered percentage goes out as the extra value of the info event.
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                break;
            case Player.STATE_READY:
                // Only a READY that follows a reported BUFFERING sends the end code, so each
                // buffering start gets exactly one end.
                if (mIsBuffering) {
                    mIsBuffering = false;
                    mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                }
                break;
            case Player.STATE_ENDED:
                mPlayerEventListener.onCompletion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // ExoPlayer's own PlaybackException error code is passed on unchanged, not mapped to a
        // MediaPlayer code.
        if (mPlayerEventListener != null) mPlayerEventListener.onError(error.errorCode);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (mPlayerEventListener != null) {
            // The extra value is always 0 for the first-frame event.
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        }
    }
}
