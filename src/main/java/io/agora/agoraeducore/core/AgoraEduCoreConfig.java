/*
 * Holds one classroom's launch settings. The constructor copies identity, room, token, region,
 * latency and media options from an AgoraEduLaunchConfig into final fields. Start time, duration,
 * close delay, compat mode and the video encoder config can be changed afterwards through setters.
 * Until they are set, close delay is 0, compat mode is false and the encoder config is null.
 * AgoraEduCore reads compat mode only once, when it is constructed, so a later change does not
 * reach its Compat.
 */
package io.agora.agoraeducore.core;

import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel;
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig;
import io.agora.agoraeducore.core.internal.launch.AgoraEduMediaOptions;
import io.agora.agoraeducore.core.internal.launch.AgoraEduVideoEncoderConfig;

/**
 * One classroom: who joins which room, in which role, and its schedule (start time, duration
 * and close delay, in seconds), which the room's properties update once joined.
 */
public class AgoraEduCoreConfig {
    private final String appId;
    private final String roomUuid;
    private final String roomName;
    private final int roomType;
    private final String userUuid;
    private final String userName;
    private final int roleType;
    private final String rtmToken;
    private final String region;
    private final AgoraEduLatencyLevel latencyLevel;
    private final AgoraEduMediaOptions mediaOptions;
    /**
     * Null unless setVideoEncoderConfig is called, because the constructor does not copy one from
     * the launch config.
     */
    private AgoraEduVideoEncoderConfig videoEncoderConfig;
    /**
     * False unless set. It is read by AgoraEduCore's constructor, so it has to be set before the
     * core is created to take effect there.
     */
    private boolean compatMode;
    private long startTime;
    private long duration;
    /**
     * Stays 0 until setCloseDelay is called, because the launch config does not supply it.
     */
    private long closeDelay;

    public AgoraEduCoreConfig(AgoraEduLaunchConfig launch) {
        this.appId = launch.getAppId();
        this.roomUuid = launch.getRoomUuid();
        this.roomName = launch.getRoomName();
        this.roomType = launch.getRoomType();
        this.userUuid = launch.getUserUuid();
        this.userName = launch.getUserName();
        this.roleType = launch.getRoleType();
        this.rtmToken = launch.getRtmToken();
        this.region = launch.getRegion();
        this.latencyLevel = launch.getLatencyLevel();
        this.mediaOptions = launch.getMediaOptions();
        // A launch without a start time gives 0 rather than null.
        this.startTime = launch.getStartTime() != null ? launch.getStartTime() : 0L;
        this.duration = launch.getDuration();
    }

    public String getAppId() {
        return appId;
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getUserName() {
        return userName;
    }

    public int getRoleType() {
        return roleType;
    }

    /** The role in the room's media: a teacher or a student on stage sends, the others listen. */
    public String getRteRole() {
        // Only role value 1, which is Teacher in AgoraEduContextUserRole, gives "host". Every
        // other value, including Student (2), gives "audience".
        return roleType == 1 ? "host" : "audience";
    }

    public String getRtmToken() {
        return rtmToken;
    }

    public String getRegion() {
        return region;
    }

    public AgoraEduLatencyLevel getLatencyLevel() {
        return latencyLevel;
    }

    public AgoraEduMediaOptions getMediaOptions() {
        return mediaOptions;
    }

    public AgoraEduVideoEncoderConfig getVideoEncoderConfig() {
        return videoEncoderConfig;
    }

    public void setVideoEncoderConfig(AgoraEduVideoEncoderConfig config) {
        this.videoEncoderConfig = config;
    }

    public boolean isCompatMode() {
        return compatMode;
    }

    public void setCompatMode(boolean compatMode) {
        this.compatMode = compatMode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCloseDelay() {
        return closeDelay;
    }

    public void setCloseDelay(long closeDelay) {
        this.closeDelay = closeDelay;
    }
}
