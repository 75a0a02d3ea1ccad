package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The miao codes of the app's DiscoveryService (lunar retro2/api/DiscoveryService.shareMiaoCode, POST
 * /nemo/v2/miao-codes/bcm): a block-editor work (work_id, its file work_url, name, preview) gets a code (token) that
 * stands for it; the same work keeps its code, and the code follows the work's newest file and name. The answer is
 * the app's GetMiaoCodeResponse: token, name, url (the work's file). No work_id or work_url: 400.
 * {@link #workOfCode} is the code's lookup: the work that a code stands for.
 */
public final class LunarDiscoveryService implements Backend.Service {
    private static final Map<String, JsonObject> WORKS = new LinkedHashMap<>();
    private static final Map<String, String> TOKENS = new LinkedHashMap<>();

    /** The work (work_id, work_url, name, preview, and the student who asked) that a code stands for, or null. */
    public static synchronized String workOfCode(String token) {
        JsonObject work = token == null ? null : WORKS.get(token);
        return work == null ? null : work.toString();
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/nemo/v2/miao-codes/bcm", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String workId = text(body, "work_id");
            String url = text(body, "work_url");
            if (workId.isEmpty() || url.isEmpty()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"work_id and work_url are required\"}");
            }
            JsonObject work = new JsonObject();
            work.addProperty("work_id", workId);
            work.addProperty("work_url", url);
            work.addProperty("name", text(body, "name").isEmpty() ? "新的作品" : text(body, "name"));
            work.addProperty("preview", text(body, "preview"));
            work.addProperty("user", request.header("authorization"));
            String token;
            synchronized (LunarDiscoveryService.class) {
                token = TOKENS.get(workId);
                if (token == null) {
                    token = "MC" + Long.toString(1_000_000L + TOKENS.size() * 104_729L + Math.floorMod(workId.hashCode(), 997), 36).toUpperCase();
                    TOKENS.put(workId, token);
                }
                WORKS.put(token, work);
            }
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            o.addProperty("name", work.get("name").getAsString());
            o.addProperty("url", url);
            return Backend.Response.json(o.toString());
        });
    }
}
