package cn.melberix.mediaplayer.core.player;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * One playback engine behind CMVideoView (Exo, Ijk, Ali). An engine reports through
 * mPlayerEventListener, with MediaPlayer's info codes: 3 rendering start, 701 / 702 buffering start
 * and end.
 */
public abstract class AbstractPlayer {

    public static final int MEDIA_INFO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    protected PlayerEventListener mPlayerEventListener;

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float v1, float v2);

    public abstract void setLooping(boolean isLooping);

    public abstract void setOptions();

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    /** Current download speed in bytes per second, 0 when the engine can't tell. */
    public abstract long getTcpSpeed();

    /** The rendition now played, or null when the engine has no choice of renditions. */
    public VideoQuality getPlayerQuality() {
        return null;
    }

    /** Switches to the rendition closest to width x height; engines without renditions leave it. */
    public void changePlayerQuality(int width, int height, PlayerQualityChangeListener listener) {
    }

    public boolean isLowestQuality() {
        return true;
    }

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }

    public interface PlayerEventListener {
        void onError(int what);

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }

    /** Told whether the rendition asked for is already the one played (true) or a switch starts (false). */
    public interface PlayerQualityChangeListener {
        void isTargetQuality(boolean isTarget);
    }
}
