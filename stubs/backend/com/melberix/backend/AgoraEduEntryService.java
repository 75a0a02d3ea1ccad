/*
 * Room entries are only held in memory and nothing is signed: each entry hands out a fresh random
 * UUID as rtcToken, where the education server issues a signed RTC token for the room's channel.
 */
package com.melberix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entering a room of the education server (io.agora.agoraeducore EntryService): the user joins
 * the room, gets a media uid (its stream uuid) and token, and the room's properties.
 */
public final class AgoraEduEntryService implements Backend.Service {
    private static final Gson GSON = new Gson();

    @Override
    public void register(Backend backend) {
        backend.route("PUT", AgoraEduRoomService.PREFIX + "/users/{userUuid}/entry", r -> {
            String appId = r.vars.get("appId");
            if (appId == null || appId.isEmpty()) return AgoraEduRoomService.error(401, 20401100, "no app id");
            JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
            String userName = body != null && body.has("userName") ? body.get("userName").getAsString() : "";
            int role = body != null && body.has("role") ? body.get("role").getAsInt() : 2;
            Map<String, Object> room = new LinkedHashMap<>();
            Map<String, Object> user;
            synchronized (AgoraEduRoomService.class) {
                AgoraEduRoomService.Room server = AgoraEduRoomService.room(appId, r.vars.get("roomUuid"));
                user = server.users.get(r.vars.get("userUuid"));
                if (user == null) {
                    user = new LinkedHashMap<>();
                    user.put("userUuid", r.vars.get("userUuid"));
                    user.put("streamUuid", String.valueOf(server.nextStream++));
                    server.users.put(r.vars.get("userUuid"), user);
                }
                user.put("userName", userName);
                user.put("role", role);
                user.put("rtcToken", UUID.randomUUID().toString());
                room.put("roomProperties", new LinkedHashMap<>(server.properties));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("room", room);
            data.put("user", user);
            return AgoraEduRoomService.ok(data);
        });
    }
}
