/*
 * Adapts an IjkMediaPlayer to the AbstractPlayer interface and adds switching between the
 * renditions of an m3u8 stream. initPlayer must run before any other call, because it creates the
 * engine, registers this object as each of its six listeners and builds an IjkM3U8QualityManager
 * that shares the same engine. Engine callbacks return through the on* methods at the end, which
 * forward them to mPlayerEventListener when one is set. Setup failures reach that listener as
 * error -1. Quality queries and switches go through the manager, which also receives the request
 * headers and each render surface.
 */
package cn.melberix.mediaplayer.core.player.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import cn.melberix.mediaplayer.core.player.AbstractPlayer;
import cn.melberix.mediaplayer.core.player.VideoQuality;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The ijkplayer engine. An m3u8 source is parsed for its renditions (IjkM3U8QualityManager), so the
 * quality can be switched.
 */
public class IjkPlayer extends AbstractPlayer implements IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {

    protected final Context mAppContext;
    /**
     * Null until initPlayer runs, and most methods dereference it without a check.
     */
    protected IjkMediaPlayer mMediaPlayer;
    /**
     * Also created in initPlayer. Only the quality getters null-check it, so the other methods
     * that use it need initPlayer first.
     */
    private IjkM3U8QualityManager mQualityManager;
    /**
     * The last percentage reported by the engine. reset sets it back to 0 so a new source does not
     * show the old source's buffering.
     */
    private int mBufferedPercent;

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        // The manager drives the same engine instance, and its callback resets that engine. The
        // lambda returns Unit.INSTANCE because it implements a Kotlin function type from Java.
        mQualityManager = new IjkM3U8QualityManager(mAppContext, mMediaPlayer, () -> {
            mMediaPlayer.reset();
            return kotlin.Unit.INSTANCE;
        });
        mQualityManager.setOriginalPreparedListener(this);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // Any exception, not only IOException, becomes error -1 and returns early. A failed source
        // therefore never passes its headers or m3u8 parsing to the manager.
        try {
            mMediaPlayer.setDataSource(mAppContext, Uri.parse(path), headers);
        } catch (Exception e) {
            if (mPlayerEventListener != null) mPlayerEventListener.onError(-1);
            return;
        }
        mQualityManager.setHeaders(headers);
        if (path != null && path.contains(".m3u8")) {
            mQualityManager.parseM3U8Qualities(path, null);
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            // Asset sources skip the quality manager, so no renditions are parsed for them.
            mMediaPlayer.setDataSource(fd.getFileDescriptor());
        } catch (Exception e) {
            if (mPlayerEventListener != null) mPlayerEventListener.onError(-1);
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            if (mPlayerEventListener != null) mPlayerEventListener.onError(-1);
        }
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        mBufferedPercent = 0;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        mMediaPlayer.seekTo(time);
    }

    @Override
    public void release() {
        // The manager is released before the engine it holds.
        mQualityManager.release();
        mMediaPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        // Returns the cached callback value instead of querying the engine.
        return mBufferedPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        // The manager receives the surface before the engine does. setDisplay below does not
        // inform the manager.
        mQualityManager.setRenderSurface(surface);
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        mMediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mMediaPlayer.setLooping(isLooping);
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void setSpeed(float speed) {
        mMediaPlayer.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return mMediaPlayer.getSpeed(1f);
    }

    @Override
    public long getTcpSpeed() {
        return mMediaPlayer.getTcpSpeed();
    }

    @Override
    public VideoQuality getPlayerQuality() {
        // Returns null before initPlayer or when the manager has no current quality.
        return mQualityManager == null ? null : mQualityManager.getCurrentQuality();
    }

    @Override
    public void changePlayerQuality(int width, int height, PlayerQualityChangeListener listener) {
        // Does nothing before initPlayer, and the listener is not called in that case.
        if (mQualityManager != null) mQualityManager.switchToQuality(width, height, listener);
    }

    @Override
    public boolean isLowestQuality() {
        // Reports true when no manager exists yet, so an uninitialised player counts as already at
        // its lowest quality.
        return mQualityManager == null || mQualityManager.isLowestQuality();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Only what is forwarded; extra is dropped.
        if (mPlayerEventListener != null) mPlayerEventListener.onError(what);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mPlayerEventListener != null) mPlayerEventListener.onCompletion();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (mPlayerEventListener != null) mPlayerEventListener.onInfo(what, extra);
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        mBufferedPercent = percent;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mPlayerEventListener != null) mPlayerEventListener.onPrepared();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Size events with a zero or negative dimension are dropped, and the aspect-ratio numbers
        // are ignored.
        if (mPlayerEventListener != null && width > 0 && height > 0) {
            mPlayerEventListener.onVideoSizeChanged(width, height);
        }
    }
}
