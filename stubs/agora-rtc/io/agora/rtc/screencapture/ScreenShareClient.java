// Stand-in for Agora RTC 3.x's screen-share client (not served). No capture: starting, pausing,
// resuming and stopping succeed locally and are reported to the listener on the main thread.
package io.agora.rtc.screencapture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class ScreenShareClient {
    public interface IStateListener {
        void onError(int err);
        void onTokenWillExpire();
        void onScreenCaptureStarted();
        void onScreenCaptureResume();
        void onScreenCapturePause();
        void onScreenCaptureStopped(int reason);
        void onScreenShareWaitingSys(double value, boolean flag, String message);
    }

    private static ScreenShareClient instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IStateListener listener;
    private boolean capturing;
    private boolean muted;
    private String token;

    public static synchronized ScreenShareClient getInstance() {
        if (instance == null) instance = new ScreenShareClient();
        return instance;
    }

    public void setListener(IStateListener listener) {
        this.listener = listener;
    }

    /**
     * No screen is captured in this stub: the call only marks capturing and posts
     * onScreenCaptureStarted, ignoring the context, uid and encoder configuration, where the real
     * client starts capturing the screen.
     */
    public void startScreenCapture(Context context, String appId, String token, String channel, int uid, VideoEncoderConfiguration config) {
        final IStateListener l = listener;
        if (appId == null || appId.isEmpty() || channel == null || channel.isEmpty()) {
            if (l != null) main.post(() -> l.onError(-2));
            return;
        }
        if (capturing) return;
        this.token = token;
        capturing = true;
        muted = false;
        if (l != null) main.post(l::onScreenCaptureStarted);
    }

    public void muteScreenCapture(boolean mute) {
        if (!capturing || muted == mute) return;
        muted = mute;
        final IStateListener l = listener;
        if (l != null) main.post(mute ? l::onScreenCapturePause : l::onScreenCaptureResume);
    }

    public void stopScreenCapture(Context context) {
        if (!capturing) return;
        capturing = false;
        final IStateListener l = listener;
        if (l != null) main.post(() -> l.onScreenCaptureStopped(0));
    }

    public void renewToken(String token) {
        this.token = token;
    }
}
