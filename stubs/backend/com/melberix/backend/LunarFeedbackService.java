package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports of the app's common service that are kept for the people who read them: an editor step's feedback (POST
 * /feeds/submitToGongDan, FeedbackBean: label, content, type) becomes a ticket, and the reason that a student gives
 * when a phone can't be bound (POST /exception/user/bind, BindPhoneResultBean: desc) is recorded; each with the
 * student (authorization header) and the time. Not logged in: 401; a feedback with neither label nor content, or a
 * report with no reason: 400. {@link #kept} lists what a student sent.
 */
public final class LunarFeedbackService implements Backend.Service {
    private static final Map<String, List<JsonObject>> KEPT = new LinkedHashMap<>();

    /** What the student of that authorization sent, oldest first: each a JSON object with its kind ("feedback" or "bind"). */
    public static synchronized String kept(String authorization) {
        return String.valueOf(KEPT.getOrDefault(authorization, new ArrayList<>()));
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }

    private static Backend.Response keep(Backend.Request request, String kind, JsonObject report) {
        String user = request.header("authorization");
        if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
        report.addProperty("kind", kind);
        report.addProperty("time", System.currentTimeMillis() / 1000);
        synchronized (LunarFeedbackService.class) {
            KEPT.computeIfAbsent(user, u -> new ArrayList<>()).add(report);
        }
        return new Backend.Response(200, "application/json; charset=utf-8", new byte[0]);
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/feeds/submitToGongDan", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (text(body, "label").isEmpty() && text(body, "content").isEmpty()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"nothing to report\"}");
            }
            JsonObject report = new JsonObject();
            report.addProperty("label", text(body, "label"));
            report.addProperty("content", text(body, "content"));
            report.addProperty("type", text(body, "type").isEmpty() ? "CREATION" : text(body, "type"));
            return keep(request, "feedback", report);
        });
        backend.route("POST", "/exception/user/bind", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (text(body, "desc").isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no reason\"}");
            JsonObject report = new JsonObject();
            report.addProperty("desc", text(body, "desc"));
            return keep(request, "bind", report);
        });
    }
}
