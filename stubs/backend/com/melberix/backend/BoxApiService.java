/*
 * Keeps tokens, create requests, boxes and per-request status counts in memory, and one counter
 * numbers both tokens and request ids. Every route except account and preload needs a token from
 * /box/account, or it answers 401. The status route answers 0 on the first check of a request.
 * From the second check on it answers 1 with a box that is built once and then reused. Reset,
 * publish and preload only find boxes made this way and answer 404 otherwise.
 */
package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The box tool's service (boxtool's BoxApi): box account tokens, creating a box from a work hash (ready on the
 * second status check), resetting, publishing and preloading it. Answers {code, data, msg}; 401 for an unknown
 * token.
 */
public final class BoxApiService implements Backend.Service {
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> requests = new HashMap<>();
    private final Map<String, JsonObject> maps = new HashMap<>();
    private final Map<String, Integer> checks = new HashMap<>();
    private int counter;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/box/account", request -> {
            String token = "box-token-" + (++counter);
            tokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return Backend.Response.json(data.toString());
        });
        backend.route("POST", "/box/create", request -> {
            JsonObject body = body(request);
            if (!tokens.contains(str(body, "token"))) return result(401, null, "unauthorized");
            String requestId = "req-" + (++counter);
            requests.put(requestId, body);
            JsonObject data = new JsonObject();
            data.addProperty("requestId", requestId);
            return result(200, data, "ok");
        });
        backend.route("POST", "/box/work/created/status", request -> {
            JsonObject body = body(request);
            if (!tokens.contains(str(body, "token"))) return result(401, null, "unauthorized");
            String requestId = str(body, "requestId");
            JsonObject created = requests.get(requestId);
            if (created == null) return result(404, null, "no such request");
            int seen = checks.merge(requestId, 1, Integer::sum);
            JsonObject data = new JsonObject();
            if (seen < 2) {
                data.addProperty("status", 0);
                return result(200, data, "creating");
            }
            String mapId = "map-" + requestId;
            JsonObject map = maps.computeIfAbsent(mapId, id -> {
                JsonObject m = new JsonObject();
                m.addProperty("mapId", id);
                m.addProperty("title", str(created, "title"));
                m.addProperty("editUrl", "https://box.sdkhost.example/edit/" + id);
                return m;
            });
            data.addProperty("status", 1);
            data.add("mapInfo", map);
            return result(200, data, "ok");
        });
        backend.route("POST", "/box/reset", request -> {
            JsonObject body = body(request);
            if (!tokens.contains(str(body, "token"))) return result(401, null, "unauthorized");
            JsonObject map = maps.get(str(body, "mapId"));
            if (map == null) return result(404, null, "no such box");
            JsonObject data = new JsonObject();
            data.addProperty("mapId", map.get("mapId").getAsString());
            data.addProperty("editUrl", map.get("editUrl").getAsString() + "?reset=" + str(body, "hash"));
            data.addProperty("title", str(map, "title"));
            return result(200, data, "ok");
        });
        backend.route("POST", "/box/publish", request -> {
            JsonObject body = body(request);
            if (!tokens.contains(str(body, "token"))) return result(401, null, "unauthorized");
            JsonObject map = maps.get(str(body, "mapId"));
            if (map == null) return result(404, null, "no such box");
            String workId = "work-" + map.get("mapId").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("workId", workId);
            data.addProperty("editUrl", map.get("editUrl").getAsString());
            data.addProperty("title", str(map, "title"));
            data.addProperty("playUrl", "https://box.sdkhost.example/play/" + workId);
            return result(200, data, "ok");
        });
        backend.route("POST", "/box/preload", request -> {
            String mapId = str(body(request), "mapId");
            return maps.containsKey(mapId) ? result(200, new com.google.gson.JsonPrimitive(mapId), "ok")
                    : result(404, null, "no such box");
        });
    }

    private static JsonObject body(Backend.Request request) {
        String text = request.body == null ? "" : new String(request.body, StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static Backend.Response result(int code, com.google.gson.JsonElement data, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        if (data != null) json.add("data", data);
        json.addProperty("msg", msg);
        return Backend.Response.json(json.toString());
    }
}
