// Stand-in for Tencent TRTC (not served). No media and no server: entering or leaving a room,
// local preview, audio and screen capture succeed locally and are reported to the listeners on
// the main thread; remote users and network events arrive only through injectEvent.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class TRTCCloud {
    /** The camera of the local preview. */
    public static class TXDeviceManager {
        private boolean front = true;

        public boolean isFrontCamera() {
            return front;
        }

        public int switchCamera(boolean frontCamera) {
            front = frontCamera;
            return 0;
        }
    }

    private static TRTCCloud instance;
    private static int logLevel;

    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudDef.TRTCParams room;
    private long enteredAt;
    private TXCloudVideoView localView;
    private boolean localAudio;
    private boolean capturing;
    private boolean capturePaused;
    private TRTCCloudDef.TRTCVideoEncParam encParam;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) instance.listeners.clear();
        instance = null;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** The stand-in's entry for events that would come from the server (remote users, network). */
    public static synchronized void injectEvent(Consumer<TRTCCloudListener> event) {
        // Listeners run at once on the caller's thread, unlike the main-thread posts used
        // elsewhere here and by TRTC.
        if (instance == null) return;
        for (TRTCCloudListener l : instance.listeners) event.accept(l);
    }

    private void post(Consumer<TRTCCloudListener> event) {
        main.post(() -> {
            for (TRTCCloudListener l : listeners) event.accept(l);
        });
    }

    public void addListener(TRTCCloudListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignored, so no volume callbacks ever follow; TRTC reports user volumes at intervals once
     * this is enabled.
     */
    public void enableAudioVolumeEvaluation(boolean enable, TRTCCloudDef.TRTCAudioVolumeEvaluateParams params) {
    }

    /** Enters at once: onEnterRoom gets the time taken (ms), or -3316 (bad parameters) when the room or user is missing. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.userId == null || params.userId.isEmpty() || params.strRoomId == null || params.strRoomId.isEmpty()) {
            post(l -> l.onEnterRoom(-3316));
            return;
        }
        room = params;
        enteredAt = SystemClock.elapsedRealtime();
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - enteredAt)));
    }

    public void exitRoom() {
        if (room == null) return;
        room = null;
        remoteViews.clear();
        post(l -> l.onExitRoom(0));
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.front = frontCamera;
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId + "/" + streamType, view);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    /**
     * Returns 0 without effect; TRTC then also encodes and sends a second, low-resolution stream.
     */
    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        return 0;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public int setRemoteVideoStreamType(String userId, int streamType) {
        return userId == null || userId.isEmpty() ? -2 : 0;
    }

    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        if (capturing) return;
        capturing = true;
        capturePaused = false;
        post(TRTCCloudListener::onScreenCaptureStarted);
    }

    public void pauseScreenCapture() {
        if (!capturing || capturePaused) return;
        capturePaused = true;
        post(TRTCCloudListener::onScreenCapturePaused);
    }

    public void resumeScreenCapture() {
        if (!capturing || !capturePaused) return;
        capturePaused = false;
        post(TRTCCloudListener::onScreenCaptureResumed);
    }

    public void stopScreenCapture() {
        if (!capturing) return;
        capturing = false;
        post(l -> l.onScreenCaptureStopped(0));
    }
}
