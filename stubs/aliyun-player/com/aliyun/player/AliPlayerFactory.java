/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served). The player it makes decodes
   nothing: it keeps its source, configuration and listeners, and walks through the SDK's states
   (0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 completion, 7 error) on the
   main thread, with the position counted from the clock while started. A vod source without a play
   token is refused with ERROR_SERVER_VOD_INVALIDAUTH_MEDIAID, as the vod server would. */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.SourceBase;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new Player();
    }

    private static final class Player implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnCompletionListener completion;
        private OnErrorListener error;
        private OnPreparedListener prepared;
        private OnRenderingStartListener renderingStart;
        private OnInfoListener info;
        private OnStateChangedListener stateChanged;
        private OnVideoSizeChangedListener videoSize;
        private OnLoadingStatusListener loading;
        private OnTrackChangedListener trackChanged;
        private CacheConfig cacheConfig;
        private PlayerConfig config = new PlayerConfig();
        private final MediaInfo mediaInfo = new MediaInfo();
        private SourceBase source;
        private boolean autoPlay;
        private boolean loop;
        private float volume = 1f;
        private float speed = 1f;
        private int state;
        private long position;
        private long startedAt = -1;
        private boolean rendered;

        private void setState(int newState) {
            state = newState;
            if (stateChanged != null) stateChanged.onStateChanged(newState);
        }

        private long now() {
            long p = position;
            if (startedAt >= 0) p += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
            return p;
        }

        @Override public void setOnCompletionListener(OnCompletionListener l) { completion = l; }
        @Override public void setOnErrorListener(OnErrorListener l) { error = l; }
        @Override public void setOnPreparedListener(OnPreparedListener l) { prepared = l; }
        @Override public void setOnRenderingStartListener(OnRenderingStartListener l) { renderingStart = l; }
        @Override public void setOnInfoListener(OnInfoListener l) { info = l; }
        @Override public void setOnStateChangedListener(OnStateChangedListener l) { stateChanged = l; }
        /**
         * The video-size and loading listeners are kept but never called in this stub, while the
         * SDK reports size changes and loading progress through them.
         */
        @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { videoSize = l; }
        @Override public void setOnLoadingStatusListener(OnLoadingStatusListener l) { loading = l; }
        @Override public void setOnTrackChangedListener(OnTrackChangedListener l) { trackChanged = l; }
        @Override public void setCacheConfig(CacheConfig c) { cacheConfig = c; }
        @Override public PlayerConfig getConfig() { return config; }
        @Override public void setConfig(PlayerConfig c) { config = c; }
        @Override public boolean isAutoPlay() { return autoPlay; }
        @Override public void setAutoPlay(boolean a) { autoPlay = a; }

        @Override
        public void setDataSource(UrlSource s) {
            source = s;
            setState(1);
        }

        @Override
        public void setDataSource(VidAuth s) {
            source = s;
            setState(1);
        }

        @Override
        public void prepare() {
            final SourceBase prepping = source;
            main.post(() -> {
                if (prepping != source || prepping == null) return;
                boolean badUrl = prepping instanceof UrlSource && TextUtils.isEmpty(((UrlSource) prepping).getUri());
                boolean badAuth = prepping instanceof VidAuth && TextUtils.isEmpty(((VidAuth) prepping).getPlayAuth());
                if (badUrl || badAuth) {
                    setState(7);
                    if (error != null) {
                        error.onError(new ErrorInfo(badAuth ? ErrorCode.ERROR_SERVER_VOD_INVALIDAUTH_MEDIAID
                                : ErrorCode.ERROR_UNKNOWN, "no source"));
                    }
                    return;
                }
                setState(2);
                if (prepared != null) prepared.onPrepared();
                if (autoPlay) start();
            });
        }

        @Override
        public void start() {
            if (state != 2 && state != 4 && state != 6) return;
            if (startedAt < 0) startedAt = SystemClock.uptimeMillis();
            setState(3);
            if (!rendered) {
                rendered = true;
                if (renderingStart != null) renderingStart.onRenderingStart();
            }
            // Position is reported once per start and per seek here, whereas the SDK sends
            // CurrentPosition info events again and again during playback.
            if (info != null) info.onInfo(new InfoBean(InfoCode.CurrentPosition, now()));
        }

        @Override
        public void pause() {
            if (state != 3) return;
            position = now();
            startedAt = -1;
            setState(4);
        }

        @Override
        public void stop() {
            position = now();
            startedAt = -1;
            setState(5);
        }

        @Override
        public void reset() {
            position = 0;
            startedAt = -1;
            rendered = false;
            source = null;
            setState(0);
        }

        @Override
        public void release() {
            reset();
            main.removeCallbacksAndMessages(null);
        }

        @Override
        public void seekTo(long p) {
            position = Math.max(p, 0);
            if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
            if (info != null) info.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
        }

        /**
         * Duration is always 0 in this stub, where the SDK gives the media's length once prepared;
         * since nothing plays to an end, the completion listener is never called and the loop flag
         * has no effect.
         */
        @Override public long getDuration() { return 0; }
        /**
         * The surface and holder are ignored, so nothing is drawn, unlike the SDK, which renders
         * the video into them.
         */
        @Override public void setSurface(Surface s) { }
        @Override public void setDisplay(SurfaceHolder h) { }
        @Override public float getVolume() { return volume; }
        @Override public void setVolume(float v) { volume = v; }
        @Override public boolean isLoop() { return loop; }
        @Override public void setLoop(boolean l) { loop = l; }
        @Override public float getSpeed() { return speed; }

        @Override
        public void setSpeed(float s) {
            position = now();
            if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
            speed = s;
        }

        @Override public MediaInfo getMediaInfo() { return mediaInfo; }

        @Override
        public void selectTrack(int index) {
            if (trackChanged == null) return;
            if (index >= 0 && index < mediaInfo.getTrackInfos().size()) {
                trackChanged.onChangedSuccess(mediaInfo.getTrackInfos().get(index));
            } else {
                trackChanged.onChangedFail(null, new ErrorInfo(ErrorCode.ERROR_UNKNOWN, "no track " + index));
            }
        }
    }
}
