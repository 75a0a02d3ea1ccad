// Stand-in for Agora RTC 3.x (not served): the engine's event callbacks, all empty by default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /**
     * Only these counters are kept here; the RTC 3.x RtcStats also carries others, such as the
     * user count and separate audio and video byte counts.
     */
    public static class RtcStats {
        public int totalDuration;
        public int gatewayRtt;
        public int txPacketLossRate;
        public int rxPacketLossRate;
        public long txBytes;
        public long rxBytes;
        public double cpuAppUsage;
        public double cpuTotalUsage;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onTokenPrivilegeWillExpire(String token) {}
    public void onRequestToken() {}
    public void onUserOffline(int uid, int reason) {}
    public void onRtcStats(RtcStats stats) {}
    public void onConnectionLost() {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onAudioRouteChanged(int routing) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onLocalVideoStateChanged(int localVideoState, int error) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onUserEnableLocalVideo(int uid, boolean enabled) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {}
    public void onError(int err) {}
}
