package com.melberix.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The speech-recognition token of the app's common service (lunar CommonService.getAliVoiceToken) that
 * the AI lesson page (coursemodule/step/AiFragment) asks for before it starts the speech engine
 * (speech2text/NuiManager). Kept apart from LunarCommonService. A logged-in user (authorization header) gets the engine's app key and a token of their own,
 * valid for a day; without a login: 401.
 */
public final class LunarAliVoiceService implements Backend.Service {
    static final String APP_KEY = "nui-app-key";
    static final long VALID_SECONDS = 24 * 3600;

    private final Map<String, String> tokens = new LinkedHashMap<>();

    private synchronized String tokenOf(String user) {
        return tokens.computeIfAbsent(user, u -> "nui-" + UUID.randomUUID());
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/melberix-app-web/classroom/ali/voice/token", request -> {
            String user = request.header("authorization");
            if (user == null || user.isEmpty()) {
                return Backend.Response.status(401, "{\"code\":401,\"msg\":\"not logged in\",\"success\":false}");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", tokenOf(user));
            data.addProperty("appKey", APP_KEY);
            data.addProperty("expired", System.currentTimeMillis() / 1000 + VALID_SECONDS);
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("msg", "success");
            o.addProperty("success", true);
            o.add("data", data);
            return Backend.Response.json(o.toString());
        });
    }
}
