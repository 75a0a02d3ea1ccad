/* Stand-in for ijkplayer (tv.danmaku.ijk, not served). It decodes nothing: it keeps the source and
   listeners and walks MediaPlayer's state machine on the main thread. prepareAsync checks that a
   source was set (a file source must exist) and then reports prepared; start reports rendering start
   once; the position is counted from the clock while started. */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBuffering;
    private OnVideoSizeChangedListener onVideoSize;

    private Uri uri;
    private FileDescriptor fd;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private boolean looping;
    private float speed = 1f;
    private long position;
    private long startedAt = -1;

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSize = l; }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        if (this.uri != null || fd != null) throw new IllegalStateException("data source already set");
        this.uri = uri;
    }

    public void setDataSource(FileDescriptor fd) {
        if (this.uri != null || this.fd != null) throw new IllegalStateException("data source already set");
        this.fd = fd;
    }

    public void prepareAsync() {
        if (uri == null && fd == null) throw new IllegalStateException("no data source");
        final Uri preparing = uri;
        main.post(() -> {
            if (preparing != uri) return;
            boolean missingFile = preparing != null && ("file".equals(preparing.getScheme()) || preparing.getScheme() == null)
                    && !new File(preparing.getPath() == null ? "" : preparing.getPath()).exists();
            if (missingFile) {
                if (onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            prepared = true;
            if (onBuffering != null) onBuffering.onBufferingUpdate(this, 100);
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    private long now() {
        long p = position;
        if (startedAt >= 0) p += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return p;
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (!playing) return;
        position = now();
        startedAt = -1;
        playing = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        main.removeCallbacksAndMessages(null);
        uri = null;
        fd = null;
        prepared = false;
        playing = false;
        rendered = false;
        position = 0;
        startedAt = -1;
    }

    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onInfo = null;
        onBuffering = null;
        onVideoSize = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Moves the clock-based position at once, while ijkplayer seeks asynchronously and reports the
     * seek's end to a seek-complete listener.
     */
    public void seekTo(long msec) {
        position = Math.max(msec, 0);
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        return now();
    }

    @Override
    public long getDuration() {
        // Always 0 here, while ijkplayer gives the media's length in milliseconds.
        return 0;
    }

    /**
     * The surface, display and volume are ignored in this stub, while ijkplayer hands them to its
     * native renderer.
     */
    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setVolume(float left, float right) {
    }

    /**
     * Stored but never read, since playback here never ends, so no loop and no onCompletion
     * happens, unlike in ijkplayer.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        position = now();
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    /**
     * Always 0 here, while ijkplayer reports its current network download speed.
     */
    public long getTcpSpeed() {
        return 0;
    }
}
