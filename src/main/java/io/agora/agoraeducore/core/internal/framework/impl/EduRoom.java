/*
 * Enters a room on the education server, keeps the room's properties in memory and joins the
 * room's media channel. join reports Connecting and posts the entry request. onEntered then loads
 * the returned properties, parses the user's stream uuid as the numeric media uid and joins the
 * channel. After that it informs the entry listener and the user data provider, and finally
 * reports Connected and success. Each failure path reports Disconnected before calling onFailure.
 * Property reads and merges hold the room's lock, and callers receive copies in which nested maps
 * and lists are copied too.
 */
package io.agora.agoraeducore.core.internal.framework.impl;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.agoraeducore.core.context.EduContextConnectionState;
import io.agora.agoraeducore.core.internal.education.api.room.data.RoomJoinOptions;
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager;
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo;
import io.agora.agoraeducore.core.internal.framework.data.EduCallback;
import io.agora.agoraeducore.core.internal.framework.data.EduError;
import io.agora.agoraeducore.core.internal.framework.data.EduStreamInfo;
import io.agora.agoraeducore.core.internal.framework.data.EduUserInfo;
import io.agora.agoraeducore.core.internal.framework.impl.providers.RoomProvider;
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserDataProvider;
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil;
import io.agora.agoraeducore.core.internal.framework.proxy.EduLocalUser;
import io.agora.agoraeducore.core.internal.rte.module.impl.RteEngineImpl;
import io.agora.agoraeducore.core.internal.server.requests.service.EntryService;
import io.agora.agoraeducore.core.internal.server.struct.response.DataResponseBody;
import io.agora.agoraeducore.core.internal.server.struct.response.EduEntryRes;
import io.agora.agoraeducore.core.internal.server.struct.response.EduEntryUserRes;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One room on the education server. Joining enters the room on the server, which answers the
 * room's properties and the local user's stream, then joins the room's media channel. Changes of
 * the room's properties arrive through {@link #onRoomPropertiesChanged}, from the room's message
 * channel, and are handed to the room provider.
 */
public class EduRoom {
    /** Told of the server's answer to a successful entry. */
    public interface EntryListener {
        void onEntry(EduEntryRes entry);
    }

    private final String appId;
    private final String roomUuid;
    private final RoomProvider roomProvider;
    private final UserDataProvider userDataProvider;
    private final EntryListener entryListener;
    /**
     * Guarded by this room's lock; it is cleared and refilled on entry and edited in place by
     * property changes.
     */
    private final Map<String, Object> roomProperties = new HashMap<>();
    /**
     * volatile so that a value set in the entry callback is seen by readers on other threads; null
     * before entry and after leave.
     */
    private volatile EduLocalUser localUser;

    public EduRoom(String appId, String roomUuid, RoomProvider roomProvider, UserDataProvider userDataProvider, EntryListener entryListener) {
        this.appId = appId;
        this.roomUuid = roomUuid;
        this.roomProvider = roomProvider;
        this.userDataProvider = userDataProvider;
        this.entryListener = entryListener;
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    /** A copy of the room's properties. */
    public synchronized Map<String, Object> getRoomProperties() {
        // Handing out a copy keeps callers from changing the stored properties and from seeing
        // merges made later.
        return deepCopy(roomProperties);
    }

    public EduLocalUser getLocalUser() {
        return localUser;
    }

    public void join(RoomJoinOptions options, EduCallback<EduLocalUser> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", options.getUserName());
        // Sends the numeric role, for example 2 for STUDENT.
        body.put("role", options.getRole().getValue());
        body.put("roomType", options.getRoomType());
        body.put("rteRole", options.getRteRole());
        // Connecting is reported before the request is sent; each failure path below reports
        // Disconnected.
        roomProvider.notifyConnectionStateChanged(EduContextConnectionState.Connecting);
        CoreRetrofitManager.getService(EntryService.class)
                .entry(appId, roomUuid, options.getUserUuid(), body)
                .enqueue(new Callback<DataResponseBody<EduEntryRes>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResponseBody<EduEntryRes>> call, @NonNull Response<DataResponseBody<EduEntryRes>> response) {
                        DataResponseBody<EduEntryRes> res = response.body();
                        // Success needs a body, code 0 and data. For example, HTTP 500 with no
                        // body reports code 500 with the HTTP status message.
                        if (res == null || res.getCode() != 0 || res.getData() == null) {
                            int code = res != null ? res.getCode() : response.code();
                            String msg = res != null && res.getMsg() != null ? res.getMsg() : response.message();
                            roomProvider.notifyConnectionStateChanged(EduContextConnectionState.Disconnected);
                            callback.onFailure(EduError.Companion.httpError(code, msg));
                            return;
                        }
                        onEntered(options, res.getData(), callback);
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResponseBody<EduEntryRes>> call, @NonNull Throwable t) {
                        roomProvider.notifyConnectionStateChanged(EduContextConnectionState.Disconnected);
                        // Transport failures carry INTERNAL_ERROR rather than an HTTP code.
                        callback.onFailure(EduError.Companion.internalError(t.getMessage()));
                    }
                });
    }

    private void onEntered(RoomJoinOptions options, EduEntryRes entry, EduCallback<EduLocalUser> callback) {
        synchronized (this) {
            // Clearing first drops any properties left from an earlier entry made with this room
            // object.
            roomProperties.clear();
            if (entry.getRoom() != null && entry.getRoom().getRoomProperties() != null) {
                roomProperties.putAll(entry.getRoom().getRoomProperties());
            }
        }
        EduEntryUserRes user = entry.getUser();
        // A missing user or stream uuid becomes the empty string, which then fails parsing below.
        String streamUuid = user != null && user.getStreamUuid() != null ? user.getStreamUuid() : "";
        int rtcUid;
        try {
            // The stream uuid doubles as the media uid, so "12345" joins as uid 12345; values
            // outside the int range also fail here.
            rtcUid = Integer.parseInt(streamUuid);
        } catch (NumberFormatException e) {
            roomProvider.notifyConnectionStateChanged(EduContextConnectionState.Disconnected);
            callback.onFailure(EduError.Companion.internalError("no media uid for user " + options.getUserUuid()));
            return;
        }
        EduBaseUserInfo info = new EduBaseUserInfo(options.getUserUuid(), options.getUserName(), options.getRole());
        // user cannot be null here, because a null user gives an empty uuid and the method has
        // already returned above.
        int code = RteEngineImpl.INSTANCE.joinChannel(roomUuid, user.getRtcToken(), rtcUid);
        if (code != RteEngineImpl.OK) {
            roomProvider.notifyConnectionStateChanged(EduContextConnectionState.Disconnected);
            callback.onFailure(new EduError(code, RteEngineImpl.INSTANCE.getError(code)));
            return;
        }
        EduLocalUser local = new EduLocalUser(info, rtcUid);
        // localUser is set only after the channel join succeeds, so a failed join leaves it
        // unchanged.
        localUser = local;
        // The listener hears of the entry once the local user is known and before the user and
        // its stream are announced, so that what it sets up sees both.
        if (entryListener != null) entryListener.onEntry(entry);
        // The local user starts with an empty properties map.
        userDataProvider.addUser(new EduUserInfo(info.getUserUuid(), info.getUserName(), info.getRole(), new HashMap<>()));
        // The local stream is named after the user and takes EduStreamInfo's defaults: camera and
        // microphone open, media state Off.
        userDataProvider.upsertStream(new EduStreamInfo(streamUuid, info.getUserName(), info), null);
        roomProvider.notifyConnectionStateChanged(EduContextConnectionState.Connected);
        callback.onSuccess(local);
    }

    public void leave(EduCallback<Unit> callback) {
        // Reading and clearing the user first means a second leave skips the user removal, though
        // it still leaves the channel and reports Disconnected.
        EduLocalUser local = localUser;
        localUser = null;
        int code = RteEngineImpl.INSTANCE.leaveChannel(roomUuid);
        if (local != null) {
            userDataProvider.removeUser(local.getUserUuid(), null, null);
        }
        // Disconnected is reported whether or not leaving the channel succeeded.
        roomProvider.notifyConnectionStateChanged(EduContextConnectionState.Disconnected);
        if (code == RteEngineImpl.OK) {
            callback.onSuccess(Unit.INSTANCE);
        } else {
            callback.onFailure(new EduError(code, RteEngineImpl.INSTANCE.getError(code)));
        }
    }

    /**
     * A change of the room's properties from the room's message channel: action 1 sets the
     * dotted keys of changedProperties ("a.b" is b inside a), action 2 deletes them. The merged
     * properties go to the room provider with the change.
     */
    public void onRoomPropertiesChanged(Map<String, Object> changedProperties, int action, int cmd, String cause, EduBaseUserInfo operator) {
        Map<String, Object> properties;
        synchronized (this) {
            for (Map.Entry<String, Object> entry : changedProperties.entrySet()) {
                // Any action other than 2 sets values, so an unknown action merges the same way
                // action 1 does.
                if (action == 2) {
                    remove(roomProperties, entry.getKey());
                } else {
                    GsonUtil.INSTANCE.insertBatchValue(roomProperties, entry.getKey(), entry.getValue());
                }
            }
            // The copy is taken under the lock, so it reflects exactly the merges made up to this
            // point.
            properties = deepCopy(roomProperties);
        }
        // The provider is called outside the lock, and a null cause is passed on as an empty
        // string.
        roomProvider.notifyRoomPropertiesChanged(changedProperties, properties, action, cmd, cause == null ? "" : cause, operator);
    }

    @SuppressWarnings("unchecked")
    private static void remove(Map<String, Object> map, String key) {
        // Example: deleting "a.b.c" walks into a, then b, and removes c from b; if a or b is
        // missing or is not a map, nothing is removed.
        String[] path = key.split("\\.");
        Map<String, Object> current = map;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = current.get(path[i]);
            if (!(next instanceof Map)) return;
            // Nested maps that are not a HashMap are copied into one and stored back, because
            // Map.remove is optional and other map types may reject it.
            if (!(next instanceof HashMap)) {
                next = new HashMap<>((Map<String, Object>) next);
                current.put(path[i], next);
            }
            current = (Map<String, Object>) next;
        }
        // A key with a single segment removes the top-level entry.
        current.remove(path[path.length - 1]);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> deepCopy(Map<String, Object> map) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Maps are copied recursively, but lists are copied only one level deep, so maps
            // inside lists stay shared.
            if (value instanceof Map) {
                value = deepCopy((Map<String, Object>) value);
            } else if (value instanceof List) {
                value = new ArrayList<>((List<Object>) value);
            }
            copy.put(entry.getKey(), value);
        }
        return copy;
    }
}
