package com.melberix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The live-class API (com.melberix.live.http.api.LiveService): entering a live room, by course
 * or by room uuid, and the avatars of a room's users. A room is known once the live platform has
 * opened it ({@link #openRoom}); unknown rooms are answered "not supported" (pass false).
 */
public final class LiveApiService implements Backend.Service {
    /** A room of the live platform and the student enrolled in it. */
    public static final class Room {
        final String roomUuid;
        final String roomName;
        final int roomType;
        volatile int status;
        final String userUuid;
        final String userName;
        final String rtmToken = UUID.randomUUID().toString();
        final Map<String, String> avatars = new LinkedHashMap<>();

        Room(String roomUuid, String roomName, int roomType, int status, String userUuid, String userName) {
            this.roomUuid = roomUuid;
            this.roomName = roomName;
            this.roomType = roomType;
            this.status = status;
            this.userUuid = userUuid;
            this.userName = userName;
        }
    }

    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static final Gson GSON = new Gson();

    /** The live platform opens a room for a student; status 2 is a class in progress. */
    public static synchronized Room openRoom(String roomUuid, String roomName, int roomType, int status, String userUuid, String userName) {
        Room room = new Room(roomUuid, roomName, roomType, status, userUuid, userName);
        ROOMS.put(roomUuid, room);
        return room;
    }

    /** A user of the room shows this avatar. */
    public static synchronized void setAvatar(String roomUuid, String userUuid, String avatarUrl) {
        Room room = ROOMS.get(roomUuid);
        if (room != null) room.avatars.put(userUuid, avatarUrl);
    }

    public static synchronized void clear() {
        ROOMS.clear();
    }

    private static synchronized Room room(String roomUuid) {
        return roomUuid == null ? null : ROOMS.get(roomUuid);
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/live/enter", r -> {
            JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
            String roomUuid = body != null && body.has("roomUuid") ? body.get("roomUuid").getAsString() : null;
            Map<String, Object> payload = new LinkedHashMap<>();
            Room room = room(roomUuid);
            Map<String, Object> answer = entry(room);
            if (room != null && body != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> config = (Map<String, Object>) answer.get("payload");
                config.put("courseId", body.has("courseId") ? body.get("courseId").getAsString() : null);
                config.put("termId", body.has("termId") ? body.get("termId").getAsString() : null);
            }
            answer.put("roomUrl", room == null ? null : "https://live.example/room/" + room.roomUuid);
            return Backend.Response.json(GSON.toJson(answer));
        });
        backend.route("GET", "/live/entry/mapping", r -> {
            Room room = room(r.param("roomUuid"));
            if (room == null) return Backend.Response.status(404, "{\"code\":404,\"msg\":\"no such room\"}");
            Map<String, Object> answer = entry(room);
            answer.put("hasPermission", room != null);
            return Backend.Response.json(GSON.toJson(answer));
        });
        backend.route("POST", "/live/user-info", r -> {
            Room room = room(r.param("roomUuid"));
            if (room == null) return Backend.Response.status(404, "{\"code\":404,\"msg\":\"no such room\"}");
            List<Map<String, String>> users = new ArrayList<>();
            synchronized (LiveApiService.class) {
                for (Map.Entry<String, String> e : room.avatars.entrySet()) {
                    Map<String, String> user = new LinkedHashMap<>();
                    user.put("swUserId", e.getKey());
                    user.put("avatarUrl", e.getValue());
                    users.add(user);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("userInfo", users);
            return Backend.Response.json(GSON.toJson(answer));
        });
    }

    /** The entry answer: the room's live config for its student, or "not supported" for an unknown room. */
    private static Map<String, Object> entry(Room room) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (room == null) {
            answer.put("pass", false);
            answer.put("toast", "直播间不存在");
            answer.put("status", -1);
            answer.put("statusV2", -1);
            answer.put("roomCreated", false);
            return answer;
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("userUuid", room.userUuid);
        config.put("userName", room.userName);
        config.put("roomUuid", room.roomUuid);
        config.put("roleType", 2);
        config.put("roomType", room.roomType);
        config.put("roomName", room.roomName);
        config.put("rtmToken", room.rtmToken);
        config.put("imToken", room.rtmToken);
        config.put("imAccessToken", room.rtmToken);
        answer.put("payload", config);
        answer.put("pass", true);
        answer.put("status", room.status);
        answer.put("statusV2", room.status);
        answer.put("roomCreated", true);
        return answer;
    }
}
