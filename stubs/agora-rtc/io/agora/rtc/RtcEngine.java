// Stand-in for Agora RTC 3.x (not served). No media and no server: joining or leaving a channel
// and switching local audio or video succeed locally and are reported to the event handlers on
// the main thread; remote users, tokens and network events arrive only through injectEvent.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_READY = -3;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static RtcEngine instance;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private long joinedAt;
    private String token;
    private boolean localAudio = true;
    private boolean localVideo = true;
    private boolean videoEnabled;
    private VideoCanvas localCanvas;
    private final java.util.Map<Integer, VideoCanvas> remoteCanvases = new java.util.HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration;
    private int clientRole = 1;
    private boolean localAudioMuted;
    private boolean localVideoMuted;

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("invalid RtcEngineConfig");
        }
        if (instance == null) instance = new RtcEngine();
        if (config.mEventHandler != null && !instance.handlers.contains(config.mEventHandler)) {
            instance.handlers.add(config.mEventHandler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.handlers.clear();
        instance = null;
    }

    /** The stand-in's entry for events that would come from the server (remote users, tokens, network). */
    public static synchronized void injectEvent(Consumer<IRtcEngineEventHandler> event) {
        if (instance == null) return;
        for (IRtcEngineEventHandler h : instance.handlers) event.accept(h);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    private void post(Consumer<IRtcEngineEventHandler> event) {
        main.post(() -> {
            for (IRtcEngineEventHandler h : handlers) event.accept(h);
        });
    }

    public int removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
        return 0;
    }

    /**
     * The speaker argument is ignored in this stub, where the SDK uses it to set whether audio
     * plays through the speakerphone by default.
     */
    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return interval < 0 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setChannelProfile(int profile) {
        return channel != null ? ERR_NOT_READY : 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        if (channelName == null || channelName.isEmpty() || optionalUid < 0) return ERR_INVALID_ARGUMENT;
        if (channel != null) return ERR_JOIN_CHANNEL_REJECTED;
        this.token = token;
        this.channel = channelName;
        // With uid 0 the SDK has the server assign a uid, but this stub derives it from the
        // channel name's hash, kept non-negative and odd, so one channel name always yields the
        // same uid.
        this.uid = optionalUid != 0 ? optionalUid : (channelName.hashCode() & 0x7fffffff) | 1;
        this.joinedAt = SystemClock.elapsedRealtime();
        final int joined = uid;
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0));
        // The elapsed argument is fixed at 0 here, whereas the SDK passes the milliseconds from
        // the join call until the join succeeds.
        post(h -> h.onJoinChannelSuccess(channelName, joined, 0));
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 1));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        remoteCanvases.clear();
        post(h -> h.onLeaveChannel(stats));
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, 5));
        return 0;
    }

    /**
     * The token is only stored in this stub, while the SDK sends it to the server to extend the
     * session.
     */
    public int renewToken(String token) {
        if (token == null || token.isEmpty()) return ERR_INVALID_ARGUMENT;
        this.token = token;
        return 0;
    }

    /**
     * The canvas is only kept here and nothing is rendered into its view, unlike the SDK, which
     * shows the local preview there.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) return ERR_INVALID_ARGUMENT;
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudio = enabled;
        post(h -> h.onLocalAudioStateChanged(enabled ? 1 : 0, 0));
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        if (videoEnabled) post(h -> h.onLocalVideoStateChanged(enabled ? 1 : 0, 0));
        return 0;
    }

    public int switchCamera() {
        return videoEnabled && localVideo ? 0 : ERR_NOT_READY;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int disableAudio() {
        localAudio = false;
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return option < 0 || option > 2 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) return ERR_INVALID_ARGUMENT;
        encoderConfiguration = config;
        return 0;
    }
    public int setParameters(String parameters) {
        if (parameters == null || !parameters.trim().startsWith("{")) return ERR_INVALID_ARGUMENT;
        return 0;
    }

    public int setClientRole(int role, int latencyLevel) {
        if (role != 1 && role != 2) return ERR_INVALID_ARGUMENT;
        clientRole = role;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        return streamType == 0 || streamType == 1 ? 0 : ERR_INVALID_ARGUMENT;
    }
}
