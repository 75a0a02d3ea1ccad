package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Help mode of the creative centre (creativecenter's VCSAssistApiService): a work's owner turns
 * help on, shares a help code, helpers' versions are listed, synced (while help is on), applied or deleted, and the
 * first version can be recovered. State per work id.
 */
public final class VCSAssistApiService implements Backend.Service {
    private static final class Work {
        int status;
        String token;
        String firstUrl;
        String firstVersion;
        final Map<String, JsonObject> assistants = new LinkedHashMap<>();
    }

    private final Map<String, Work> works = new LinkedHashMap<>();
    private int counter;

    private Work work(String id) {
        return works.computeIfAbsent(id == null ? "0" : id, k -> new Work());
    }

    @Override
    public void register(Backend backend) {
        backend.route("PUT", "/creation-tools/assist/updateStatus", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            Work w = work(body.get("work_id").getAsString());
            w.status = body.get("status").getAsInt();
            return Backend.Response.json("\"ok\"");
        });
        backend.route("POST", "/creation-tools/assist/generateMiaoCode", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            Work w = work(body.get("work_id").getAsString());
            if (w.status != 1) return Backend.Response.status(403, "{\"code\":\"403\",\"msg\":\"help mode is off\"}");
            if (w.token == null) w.token = "HELP" + (++counter) + Integer.toHexString(w.hashCode()).toUpperCase();
            JsonObject data = new JsonObject();
            data.addProperty("token", w.token);
            return Backend.Response.json(data.toString());
        });
        backend.route("GET", "/creation-tools/assist/list", request -> {
            Work w = work(request.param("work_id"));
            JsonArray list = new JsonArray();
            w.assistants.values().forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("assistant_info_list", list);
            data.addProperty("help_status", w.status);
            data.addProperty("token", w.token);
            data.addProperty("apply_id", (String) null);
            return Backend.Response.json(data.toString());
        });
        backend.route("POST", "/creation-tools/assist/syncWork", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            Work w = work(body.get("work_id").getAsString());
            String helpId = body.get("help_id").getAsString();
            if (w.status != 1) {
                return Backend.Response.status(403, "{\"code\":\"40205005\",\"msg\":\"help mode is off\"}");
            }
            if (w.firstUrl == null) {
                w.firstUrl = body.get("work_url").getAsString();
                w.firstVersion = body.has("bcm_version") ? body.get("bcm_version").getAsString() : null;
            }
            JsonObject a = w.assistants.get(helpId);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("id", helpId);
                a.addProperty("user_name", "helper " + helpId);
                a.addProperty("upload_version", 0);
                w.assistants.put(helpId, a);
            }
            a.addProperty("work_url", body.get("work_url").getAsString());
            a.addProperty("bcm_version", body.has("bcm_version") ? body.get("bcm_version").getAsString() : null);
            a.addProperty("upload_version", a.get("upload_version").getAsInt() + 1);
            a.addProperty("update_time", System.currentTimeMillis() / 1000);
            return Backend.Response.json("\"ok\"");
        });
        backend.route("POST", "/creation-tools/assist/applyWork", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            Work w = work(body.get("work_id").getAsString());
            if (!w.assistants.containsKey(body.get("assist_id").getAsString())) {
                return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such helper\"}");
            }
            return Backend.Response.json("\"ok\"");
        });
        backend.route("DELETE", "/creation-tools/assist/deleteAssistant", request -> {
            String id = request.param("assistant_id");
            for (Work w : works.values()) {
                if (w.assistants.remove(id) != null) return Backend.Response.json("\"ok\"");
            }
            return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such helper\"}");
        });
        backend.route("GET", "/creation-tools/assist/backWork", request -> {
            Work w = work(request.param("work_id"));
            if (w.firstUrl == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"nothing to recover\"}");
            JsonObject data = new JsonObject();
            data.addProperty("work_url", w.firstUrl);
            data.addProperty("bcm_version", w.firstVersion);
            return Backend.Response.json(data.toString());
        });
    }
}
