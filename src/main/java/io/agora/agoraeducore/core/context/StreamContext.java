/*
 * Abstract stream API for the classroom UI, whose listeners are IStreamHandler instances held in
 * the inherited handler pool. Calls on the local stream and on engine settings return an int
 * status code directly. Calls that act on several streams take a list of stream uuids and report a
 * Boolean through an EduContextCallback. Video-config calls return an EduContextError, and CDN
 * push reports through an HTTP callback.
 */
package io.agora.agoraeducore.core.context;

import java.util.List;

import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes;
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback;
import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel;

/** The media streams of the classroom: publishing, muting, subscribing and their settings. */
public abstract class StreamContext extends AbsHandlerPool<IStreamHandler> {
    public abstract int publishLocalStream();

    public abstract int unPublishLocalStream();

    public abstract int muteLocalStream(String streamUuid, boolean muteVideo, boolean muteAudio);

    public abstract int muteLocalVideoStream(String streamUuid, boolean mute);

    public abstract int muteLocalAudioStream(String streamUuid, boolean mute);

    public abstract int subscribeRemoteStream(String streamUuid, boolean subscribeVideo, boolean subscribeAudio);

    /**
     * Takes a list of stream uuids and one media type that applies to all of them, and reports a
     * single Boolean result for the whole list.
     */
    public abstract void publishStreams(List<String> streamUuid, AgoraEduContextMediaStreamType streamType, EduContextCallback<Boolean> callback);

    public abstract void updateStreams(List<String> streamUuid, boolean enable, AgoraEduContextMediaStreamType streamType, EduContextCallback<Boolean> callback);

    public abstract void muteStreams(List<String> streamUuid, AgoraEduContextMediaStreamType streamType, EduContextCallback<Boolean> callback);

    /**
     * Returns the streams owned by one user, while getAllStreamList returns every stream in the
     * room.
     */
    public abstract List<AgoraEduContextStreamInfo> getStreamList(String userUuid);

    public abstract List<AgoraEduContextStreamInfo> getAllStreamList();

    public abstract AgoraEduContextStreamInfo getMyStreamInfo();

    public abstract EduContextError setLocalVideoConfig(String streamUuid, AgoraEduContextLocalStreamConfig config);

    public abstract EduContextError setRemoteVideoStreamSubscribeLevel(String streamUuid, AgoraEduContextVideoSubscribeLevel level);

    public abstract void startPublishStreamToCdn(FcrRtmpStreamConfig config, HttpCallback<HttpBaseRes<Object>> callback);

    public abstract void stopPublishStreamToCdn(String streamUuid, HttpCallback<HttpBaseRes<Object>> callback);

    public abstract int enableDualStreamMode(boolean enable);

    public abstract int setRtcParameters(String parameters);

    /**
     * Takes the client role as an integer together with an AgoraEduLatencyLevel, unlike the
     * config, which gives the media role as a string.
     */
    public abstract int setClientRole2(int clientRole, AgoraEduLatencyLevel level);
}
