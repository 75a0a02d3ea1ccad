package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The material collection of the creative centre (creativecenter's MaterialService): the user's
 * collected actors and backgrounds, listed newest first, added in batches and deleted by id.
 */
public final class MaterialService implements Backend.Service {
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private int nextId = 1;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/nemo/collect-material/list", request -> {
            JsonArray list = new JsonArray();
            Object[] all = items.values().toArray();
            for (int i = all.length - 1; i >= 0; i--) list.add((JsonObject) all[i]);
            return Backend.Response.json(list.toString());
        });
        backend.route("POST", "/nemo/collect-material/add", request -> {
            JsonElement body = JsonParser.parseString(request.bodyText());
            JsonArray added = body.isJsonObject() && body.getAsJsonObject().has("items")
                    ? body.getAsJsonObject().getAsJsonArray("items") : new JsonArray();
            if (added.size() == 0) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no items\"}");
            for (JsonElement e : added) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                int id = nextId++;
                item.addProperty("id", id);
                item.addProperty("user_id", 1);
                items.put(id, item);
            }
            return Backend.Response.json("\"ok\"");
        });
        backend.route("DELETE", "/nemo/collect-material/del", request -> {
            List<String> ids = request.params("ids");
            if (ids.isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no ids\"}");
            int removed = 0;
            for (String id : ids) {
                try {
                    if (items.remove(Integer.parseInt(id.trim())) != null) removed++;
                } catch (NumberFormatException ignored) {
                }
            }
            return removed > 0 ? Backend.Response.json("\"ok\"")
                    : Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such material\"}");
        });
    }
}
