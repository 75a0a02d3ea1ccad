/*
 * Abstract room API for the classroom UI, whose listeners are IRoomHandler instances held in the
 * inherited handler pool. Join, leave, property, and class-start calls report through an
 * EduContextCallback with Unit on success, while custom messages report through an HTTP callback
 * instead. AgoraEduCore's join callback announces the result to the pool's handlers after it reads
 * getRoomInfo.
 */
package io.agora.agoraeducore.core.context;

import java.util.List;
import java.util.Map;

import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes;
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback;
import kotlin.Unit;

/** The classroom: joining and leaving, class state, room properties and custom messages. */
public abstract class RoomContext extends AbsHandlerPool<IRoomHandler> {
    public abstract void joinRoom(EduContextCallback<Unit> callback);

    public abstract void leaveRoom(EduContextCallback<Unit> callback);

    public abstract EduContextRoomInfo getRoomInfo();

    public abstract Map<String, Object> getRoomProperties();

    public abstract void updateRoomProperties(Map<String, Object> properties, Map<String, Object> cause, EduContextCallback<Unit> callback);

    /**
     * Deletes by key paths rather than by whole keys, and passes a cause map along with the
     * change.
     */
    public abstract void deleteRoomProperties(List<String> keyPaths, Map<String, Object> cause, EduContextCallback<Unit> callback);

    public abstract void startClass(EduContextCallback<Unit> callback);

    public abstract AgoraEduContextClassInfo getClassInfo();

    public abstract FcrRecordingState getRecordingState();

    public abstract void sendCustomChannelMessage(Map<String, Object> data, boolean sync, HttpCallback<HttpBaseRes<Object>> callback);

    public abstract void sendCustomPeerMessage(Map<String, Object> data, String toUserUuid, boolean waitForAck, HttpCallback<HttpBaseRes<Object>> callback);
}
