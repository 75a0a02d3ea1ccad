package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ratings of the app's common service (lunar CommonService): a student's rating of a lesson's link, a live class
 * or a replay, as the rating popup (LiveCommentDialogKt) hands it in with POST /comments (CommentBean: termId,
 * courseId, linkId, liveId, type 1 a recorded link / 2 a live class, score 1-5, tags, comment) and reads it back with
 * GET /comments?termId&courseId&linkId (CommentDetailBean: id, score, tags, comment; id 0 while the student has not
 * rated it). Each student (told by the authorization header) rates a link once; a second rating is refused. Kept
 * apart from the course endpoints (LunarCourseService) so that the two never edit one file.
 */
public final class LunarCommentService implements Backend.Service {
    /** The ratings, by student, then "termId/courseId/linkId". */
    private final Map<String, Map<String, JsonObject>> ratings = new LinkedHashMap<>();
    private long nextId = 9000;

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static long number(String text) {
        try {
            return text == null || text.isEmpty() ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private static Backend.Response error(int status, String msg) {
        return Backend.Response.status(status, "{\"code\":\"" + status + "\",\"msg\":" + Backend.quote(msg) + "}");
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/comments", request -> {
            String user = user(request);
            if (user == null) return error(401, "not logged in");
            String text = request.bodyText();
            JsonElement parsed = text == null || text.trim().isEmpty() ? null : JsonParser.parseString(text);
            if (parsed == null || !parsed.isJsonObject()) return error(400, "no rating");
            JsonObject req = parsed.getAsJsonObject();
            long score = LunarCourseService.longOf(req, "score");
            long type = LunarCourseService.longOf(req, "type");
            if (score < 1 || score > 5) return error(400, "score must be 1-5");
            if (type != 1 && type != 2) return error(400, "unknown type");
            long linkId = LunarCourseService.longOf(req, "linkId");
            if (linkId == 0L && LunarCourseService.longOf(req, "courseId") == 0L) return error(400, "no course or link");
            String key = LunarCourseService.longOf(req, "termId") + "/" + LunarCourseService.longOf(req, "courseId") + "/" + linkId;
            JsonObject rating = new JsonObject();
            JsonArray tags = new JsonArray();
            JsonElement sent = req.get("tags");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement tag : sent.getAsJsonArray()) if (!tag.isJsonNull()) tags.add(tag.getAsString());
            }
            JsonElement comment = req.get("comment");
            synchronized (this) {
                Map<String, JsonObject> mine = ratings.computeIfAbsent(user, u -> new LinkedHashMap<>());
                if (mine.containsKey(key)) return error(400, "已评价");
                rating.addProperty("id", ++nextId);
                rating.addProperty("score", score);
                rating.add("tags", tags);
                rating.addProperty("comment", comment == null || comment.isJsonNull() ? "" : comment.getAsString());
                rating.addProperty("type", type);
                rating.addProperty("liveId", LunarCourseService.longOf(req, "liveId"));
                mine.put(key, rating);
            }
            JsonObject res = new JsonObject();
            res.addProperty("id", rating.get("id").getAsLong());
            return Backend.Response.json(res.toString());
        });
        backend.route("GET", "/comments", request -> {
            String user = user(request);
            if (user == null) return error(401, "not logged in");
            long termId = number(request.param("termId"));
            long courseId = number(request.param("courseId"));
            long linkId = number(request.param("linkId"));
            if (termId < 0 || courseId < 0 || linkId < 0) return error(400, "bad id");
            JsonObject res = new JsonObject();
            synchronized (this) {
                JsonObject rating = ratings.getOrDefault(user, new LinkedHashMap<>()).get(termId + "/" + courseId + "/" + linkId);
                if (rating != null) {
                    res.add("id", rating.get("id"));
                    res.add("score", rating.get("score"));
                    res.add("tags", rating.get("tags").deepCopy());
                    res.add("comment", rating.get("comment"));
                } else {
                    res.addProperty("id", 0);
                }
            }
            return Backend.Response.json(res.toString());
        });
    }
}
