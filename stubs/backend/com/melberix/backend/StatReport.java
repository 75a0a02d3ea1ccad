package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics server of MelbeRixStat: takes reports {type, data: {e: device, m: meta, b: events}}
 * and keeps their events.
 */
public final class StatReport implements Backend.Service {
    private static final List<JsonObject> EVENTS = new ArrayList<>();

    /** The events received so far, oldest first. */
    public static synchronized List<JsonObject> events() {
        return new ArrayList<>(EVENTS);
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/v1/report", r -> {
            JsonObject data = V3AccountApi.body(r).getAsJsonObject("data");
            JsonArray events = data == null ? null : data.getAsJsonArray("b");
            if (events == null) return V3AccountApi.error(400, "STAT_1", "no events");
            synchronized (StatReport.class) {
                for (JsonElement e : events) EVENTS.add(e.getAsJsonObject());
            }
            return Backend.Response.json("{\"code\":0}");
        });
    }
}
