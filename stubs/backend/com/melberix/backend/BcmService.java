/*
 * Keeps works' saved versions and file-to-work bindings in memory for the life of the instance. An
 * upload needs work_url. A missing, null or empty work_id gets a fresh id counting up from 1000.
 * Each new version is inserted first, so the list route returns the newest version first. Binding
 * maps each URL to business_id, and a later bind of the same URL overwrites it.
 */
package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works of the creative centre (creativecenter's BcmService): uploading a work's saved file by
 * business type (a new work gets an id, a known one a new version), the list of a work's saved
 * versions, and binding an uploaded file to a work.
 */
public final class BcmService implements Backend.Service {
    private final Map<String, List<JsonObject>> versions = new LinkedHashMap<>();
    private final Map<String, String> bindings = new LinkedHashMap<>();
    private int nextId = 1000;

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/nemo/v3/works/upload/{type}", request -> {
            JsonObject work = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!work.has("work_url") || work.get("work_url").isJsonNull()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no work_url\"}");
            }
            String id = work.has("work_id") && !work.get("work_id").isJsonNull() && !work.get("work_id").getAsString().isEmpty()
                    ? work.get("work_id").getAsString() : String.valueOf(nextId++);
            JsonObject version = new JsonObject();
            version.addProperty("work_id", id);
            version.addProperty("bcm_url", work.get("work_url").getAsString());
            version.addProperty("bcm_version", work.has("bcm_version") ? work.get("bcm_version").getAsString() : "");
            version.addProperty("created_at", (int) (System.currentTimeMillis() / 1000));
            version.addProperty("n_roles", work.has("n_roles") ? work.get("n_roles").getAsInt() : 0);
            version.addProperty("n_blocks", work.has("n_blocks") ? work.get("n_blocks").getAsInt() : 0);
            versions.computeIfAbsent(id, k -> new ArrayList<>()).add(0, version);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("work_name", work.has("name") ? work.get("name").getAsString() : "");
            data.addProperty("description", "");
            data.addProperty("type", request.vars.get("type"));
            return Backend.Response.json(data.toString());
        });
        backend.route("GET", "/nemo/v2/works/bcm/list", request -> {
            List<JsonObject> list = versions.get(request.param("work_id"));
            if (list == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
            JsonArray out = new JsonArray();
            list.forEach(out::add);
            return Backend.Response.json(out.toString());
        });
        backend.route("POST", "/nemo/qiniu/upload/business/bind", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!body.has("url_list") || !body.has("business_id")) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"url_list and business_id are needed\"}");
            }
            for (com.google.gson.JsonElement url : body.getAsJsonArray("url_list")) {
                bindings.put(url.getAsString(), body.get("business_id").getAsString());
            }
            return Backend.Response.json("\"ok\"");
        });
    }
}
