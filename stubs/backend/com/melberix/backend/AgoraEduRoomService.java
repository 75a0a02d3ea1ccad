/*
 * Rooms live only in one in-memory map of this process, keyed by app id and room uuid, and clear()
 * empties it. Class-state and property changes here are only stored and answered. No message is
 * pushed to the room's other users, as the education server does when it broadcasts such changes.
 */
package com.melberix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The education server's rooms (io.agora.agoraeducore RoomService): class state and room
 * properties. The rooms themselves, with their users, are shared with the entry and user
 * services of the same server.
 */
public final class AgoraEduRoomService implements Backend.Service {
    static final String PREFIX = "/edu/apps/{appId}/v2/rooms/{roomUuid}";
    private static final Gson GSON = new Gson();

    /** A room of the education server. */
    static final class Room {
        final String appId;
        final String roomUuid;
        final Map<String, Object> properties = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        int nextStream = 1000;

        Room(String appId, String roomUuid) {
            this.appId = appId;
            this.roomUuid = roomUuid;
        }
    }

    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();

    /** The room, created the first time an app asks for it. */
    static synchronized Room room(String appId, String roomUuid) {
        return ROOMS.computeIfAbsent(appId + "/" + roomUuid, k -> new Room(appId, roomUuid));
    }

    /** A copy of a room's properties, as the server holds them. */
    public static synchronized Map<String, Object> properties(String appId, String roomUuid) {
        Room room = ROOMS.get(appId + "/" + roomUuid);
        return room == null ? null : GSON.fromJson(GSON.toJson(room.properties), new TypeToken<Map<String, Object>>() {}.getType());
    }

    public static synchronized void clear() {
        ROOMS.clear();
    }

    static Backend.Response ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "");
        body.put("data", data);
        body.put("ts", System.currentTimeMillis());
        return Backend.Response.json(GSON.toJson(body));
    }

    static Backend.Response error(int status, int code, String msg) {
        return Backend.Response.status(status, "{\"code\":" + code + ",\"msg\":" + Backend.quote(msg) + "}");
    }

    /** Sets a value under a dotted key ("a.b" is b inside a). */
    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> map, String key, Object value) {
        String[] path = key.split("\\.");
        Map<String, Object> current = map;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = current.get(path[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(path[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(path[path.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    static void remove(Map<String, Object> map, String key) {
        String[] path = key.split("\\.");
        Map<String, Object> current = map;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = current.get(path[i]);
            if (!(next instanceof Map)) return;
            current = (Map<String, Object>) next;
        }
        current.remove(path[path.length - 1]);
    }

    @Override
    public void register(Backend backend) {
        backend.route("PUT", PREFIX + "/states/{state}", r -> {
            int state;
            try {
                state = Integer.parseInt(r.vars.get("state"));
            } catch (NumberFormatException e) {
                return error(400, 20400100, "bad state");
            }
            if (state < 0 || state > 3) return error(400, 20400100, "bad state");
            synchronized (AgoraEduRoomService.class) {
                Room room = room(r.vars.get("appId"), r.vars.get("roomUuid"));
                Object current = room.properties.get("schedule") instanceof Map ? ((Map<?, ?>) room.properties.get("schedule")).get("state") : null;
                // A class moves only forward; asking for the state it is already in is refused.
                if (current instanceof Number && ((Number) current).intValue() >= state) {
                    return error(409, 30409100, "class state already " + current);
                }
                put(room.properties, "schedule.state", state);
                if (state == 1) put(room.properties, "schedule.startTime", System.currentTimeMillis());
            }
            return ok("ok");
        });
        backend.route("PUT", PREFIX + "/properties", r -> {
            JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
            if (body == null || !body.has("properties") || !body.get("properties").isJsonObject()) {
                return error(400, 20400100, "no properties");
            }
            Map<String, Object> properties = GSON.fromJson(body.get("properties"), new TypeToken<Map<String, Object>>() {}.getType());
            synchronized (AgoraEduRoomService.class) {
                Room room = room(r.vars.get("appId"), r.vars.get("roomUuid"));
                for (Map.Entry<String, Object> e : properties.entrySet()) put(room.properties, "flexProps." + e.getKey(), e.getValue());
            }
            return ok(null);
        });
        backend.route("DELETE", PREFIX + "/properties", r -> {
            JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
            JsonElement keys = body == null ? null : body.get("properties");
            if (keys == null || !keys.isJsonArray()) return error(400, 20400100, "no properties");
            List<String> list = GSON.fromJson(keys, new TypeToken<List<String>>() {}.getType());
            synchronized (AgoraEduRoomService.class) {
                Room room = room(r.vars.get("appId"), r.vars.get("roomUuid"));
                for (String key : list) remove(room.properties, "flexProps." + key);
            }
            return ok(null);
        });
    }
}
