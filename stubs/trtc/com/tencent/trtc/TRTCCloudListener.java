// Stand-in for Tencent TRTC (not served): the cloud's event callbacks, all empty by default.
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {
    public void onEnterRoom(long result) {}
    public void onExitRoom(int reason) {}
    public void onTryToReconnect() {}
    public void onConnectionRecovery() {}
    public void onConnectionLost() {}
    public void onRemoteUserEnterRoom(String userId) {}
    public void onRemoteUserLeaveRoom(String userId, int reason) {}
    public void onUserVideoSizeChanged(String userId, int streamType, int newWidth, int newHeight) {}
    public void onStatistics(TRTCStatistics statistics) {}
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {}
    public void onRemoteAudioStatusUpdated(String userId, int streamStatus, int reason, Bundle extraInfo) {}
    public void onRemoteVideoStatusUpdated(String userId, int streamType, int streamStatus, int reason, Bundle extraInfo) {}
    public void onAudioRouteChanged(int newRoute, int oldRoute) {}
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {}
    public void onUserVideoAvailable(String userId, boolean available) {}
    public void onUserSubStreamAvailable(String userId, boolean available) {}
    public void onUserAudioAvailable(String userId, boolean available) {}
    public void onError(int errCode, String errMsg, Bundle extraInfo) {}
    public void onScreenCaptureStarted() {}
    public void onScreenCaptureResumed() {}
    public void onScreenCapturePaused() {}
    public void onScreenCaptureStopped(int reason) {}
}
