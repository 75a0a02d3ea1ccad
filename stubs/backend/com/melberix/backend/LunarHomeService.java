package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's home service (lunar HomeService): the small live class a student is booked into
 * (/users/live_course on the live host), which the home screen reminds of when it is about to
 * begin. A booking is what the course platform records when a student buys a small live course
 * ({@link #book}); the answer carries the server's time (seconds), so the app can tell how long
 * until the class starts. A student with no booking gets no lesson (a failure code).
 */
public final class LunarHomeService implements Backend.Service {
    /** Booked live lessons by student (authorization header), in the form the app reads. */
    private static final Map<String, JsonObject> BOOKED = new LinkedHashMap<>();

    /** The student of that authorization has bought the small live course and is booked into this lesson. */
    public static void book(String authorization, String lessonJson) {
        synchronized (BOOKED) {
            BOOKED.put(authorization, JsonParser.parseString(lessonJson).getAsJsonObject());
        }
    }

    /** Whether the student of that authorization has bought a small live course. */
    static boolean hasSmallLive(String authorization) {
        synchronized (BOOKED) {
            return authorization != null && BOOKED.containsKey(authorization);
        }
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/users/live_course", request -> {
            JsonObject lesson;
            synchronized (BOOKED) {
                lesson = BOOKED.get(request.header("authorization"));
                lesson = lesson == null ? null : lesson.deepCopy();
            }
            JsonObject res = new JsonObject();
            if (lesson == null) {
                res.addProperty("code", 404);
                res.addProperty("success", false);
                res.addProperty("msg", "no live lesson");
            } else {
                lesson.addProperty("currentTime", System.currentTimeMillis() / 1000);
                res.addProperty("code", 200);
                res.addProperty("success", true);
                res.add("data", lesson);
            }
            return Backend.Response.json(res.toString());
        });
    }
}
