package com.melberix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of the education server's rooms (io.agora.agoraeducore UserService) as far as the
 * classroom asks: raising and lowering hands ("waveArm" process, allowed while the room's
 * "handsUp" process is enabled) and switching hands up on or off.
 */
public final class AgoraEduUserService implements Backend.Service {
    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    private static List<Object> waving(AgoraEduRoomService.Room room) {
        Object progress = room.properties.get("processes") instanceof Map
                && ((Map<String, Object>) room.properties.get("processes")).get("waveArm") instanceof Map
                ? ((Map<String, Object>) ((Map<String, Object>) room.properties.get("processes")).get("waveArm")).get("progress") : null;
        if (progress instanceof List) return (List<Object>) progress;
        List<Object> list = new ArrayList<>();
        AgoraEduRoomService.put(room.properties, "processes.waveArm.progress", list);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static boolean handsUpEnabled(AgoraEduRoomService.Room room) {
        Object processes = room.properties.get("processes");
        Object handsUp = processes instanceof Map ? ((Map<String, Object>) processes).get("handsUp") : null;
        Object enabled = handsUp instanceof Map ? ((Map<String, Object>) handsUp).get("enabled") : null;
        return enabled instanceof Number && ((Number) enabled).intValue() == 1;
    }

    @Override
    public void register(Backend backend) {
        String users = AgoraEduRoomService.PREFIX + "/processes/waveArm/users/{userUuid}";
        backend.route("PUT", AgoraEduRoomService.PREFIX + "/processes/handsUp/enable/{enable}", r -> {
            int enable = "1".equals(r.vars.get("enable")) ? 1 : 0;
            synchronized (AgoraEduRoomService.class) {
                AgoraEduRoomService.Room room = AgoraEduRoomService.room(r.vars.get("appId"), r.vars.get("roomUuid"));
                AgoraEduRoomService.put(room.properties, "processes.handsUp.enabled", enable);
                if (enable == 0) waving(room).clear();
            }
            return AgoraEduRoomService.ok(null);
        });
        backend.route("PUT", users, r -> {
            JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
            int duration = body != null && body.has("durationSec") ? body.get("durationSec").getAsInt() : 0;
            if (duration <= 0) return AgoraEduRoomService.error(400, 20400100, "no duration");
            synchronized (AgoraEduRoomService.class) {
                AgoraEduRoomService.Room room = AgoraEduRoomService.room(r.vars.get("appId"), r.vars.get("roomUuid"));
                if (!room.users.containsKey(r.vars.get("userUuid"))) return AgoraEduRoomService.error(404, 20404200, "user not in room");
                if (!handsUpEnabled(room)) return AgoraEduRoomService.error(403, 20403001, "hands up disabled");
                List<Object> list = waving(room);
                list.removeIf(o -> o instanceof Map && r.vars.get("userUuid").equals(((Map<?, ?>) o).get("userUuid")));
                Map<String, Object> wave = new LinkedHashMap<>();
                wave.put("userUuid", r.vars.get("userUuid"));
                wave.put("payload", body.has("payload") && body.get("payload").isJsonObject()
                        ? GSON.fromJson(body.get("payload"), Map.class) : null);
                wave.put("ts", System.currentTimeMillis() + duration * 1000L);
                list.add(wave);
            }
            return AgoraEduRoomService.ok(null);
        });
        backend.route("DELETE", users, r -> {
            synchronized (AgoraEduRoomService.class) {
                AgoraEduRoomService.Room room = AgoraEduRoomService.room(r.vars.get("appId"), r.vars.get("roomUuid"));
                boolean removed = false;
                for (Iterator<Object> it = waving(room).iterator(); it.hasNext(); ) {
                    Object o = it.next();
                    if (o instanceof Map && r.vars.get("userUuid").equals(((Map<?, ?>) o).get("userUuid"))) {
                        it.remove();
                        removed = true;
                    }
                }
                if (!removed) return AgoraEduRoomService.error(404, 20404300, "hand not raised");
            }
            return AgoraEduRoomService.ok(null);
        });
    }
}
