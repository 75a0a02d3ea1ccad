package com.melberix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Python OJ service (lunar retro2/api/OJService), the answer records of a lesson's Python OJ step: the code
 * a student saved for a question (sent in Base64 with needDecode, kept as text) by student and course, link, step and
 * question, given back as their history code (hasCode false before any save), and the answers submitted, kept as sent.
 */
public final class OJService implements Backend.Service {
    /** Saved code by student, then "courseId/linkId/stepId/questionId". */
    private final Map<String, Map<String, String>> codes = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> answers = new LinkedHashMap<>();

    private static JsonObject body(Backend.Request request) {
        JsonElement e = request.bodyText().trim().isEmpty() ? null : JsonParser.parseString(request.bodyText());
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String question(JsonObject req) {
        return req.get("courseId") + "/" + req.get("linkId") + "/" + req.get("stepId") + "/" + req.get("questionId");
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/user-answer-record/oj/code/get", request -> {
            String user = request.header("authorization");
            if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            String code;
            synchronized (this) {
                code = codes.getOrDefault(user, new LinkedHashMap<>()).get(question(body(request)));
            }
            JsonObject res = new JsonObject();
            res.addProperty("hasCode", code != null);
            if (code != null) res.addProperty("code", code);
            return Backend.Response.json(res.toString());
        });
        backend.route("POST", "/user-answer-record/oj/code/submit", request -> {
            String user = request.header("authorization");
            if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            JsonObject req = body(request);
            String code = req.has("code") ? req.get("code").getAsString() : "";
            if (!req.has("needDecode") || req.get("needDecode").getAsBoolean()) {
                code = new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8);
            }
            synchronized (this) {
                codes.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(question(req), code);
            }
            return Backend.Response.json("{}");
        });
        backend.route("POST", "/user-answer-record/submit", request -> {
            String user = request.header("authorization");
            if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            synchronized (this) {
                answers.computeIfAbsent(user, u -> new ArrayList<>()).add(body(request));
            }
            return Backend.Response.json("{}");
        });
    }
}
