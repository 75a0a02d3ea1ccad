package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

/**
 * The cat-coin (喵币) endpoints of the app's common service (lunar CommonService) that catcoin/CatCoinManager and
 * catcoin/v2/CatCoinHelper call: POST /miaoCoin/offer {courseId, behaviourType, level} and POST /miaoCoin/offer/v2
 * {courseId, linkId, behaviourType, accuracy, packageId, termId}. Each user (told by the authorization header) is
 * paid once for a behaviour on a course (v2: on a course's link); a repeat answers offerNum 0. Sharing pays 5,
 * homework 10, a finished lesson 20, an uploaded photo work 8, an after-class test 6/4/2 for level
 * question1/2/3; watching a live class 15, its replay 10. An unknown behaviour: 400; no user: 401. Kept apart
 * from LunarCommonService.
 *
 * The newer coins follow a lesson's own coin rules, as it publishes them (LunarCourseService): "bonusConfig"
 * {liveViewingDuration, liveRecordingViewingDuration} (seconds to watch) and "miaoCoinRules", each {type (1 class
 * work, 2 a link's work, 3 a Python question, 4 the lesson finished, 5 its live class watched, 6 its replay
 * watched), title, linkId, stepId, totalMiaoCoins}. v2 pays a live class or replay its rule's coins (none without
 * one; a lesson that publishes no rules, the rates above). GET /miaoCoin/v4?packageId&termId&courseIds gives the
 * lessons' rules with what the student got of each: a watch once paid, a finished lesson once completed, a work
 * once handed in on its link (type 1: on any link), a question once its link is done.
 */
public final class LunarCatCoinService implements Backend.Service {
    private final Set<String> paid = new HashSet<>();

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/miaoCoin/offer", request -> {
            String user = request.header("authorization");
            if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String type = body.get("behaviourType").getAsString();
            String level = body.has("level") && !body.get("level").isJsonNull() ? body.get("level").getAsString() : "";
            int coins;
            switch (type) {
                case "share": coins = 5; break;
                case "work": coins = 10; break;
                case "study": coins = 20; break;
                case "photoWorkUpload": coins = 8; break;
                case "exercise": coins = "question1".equals(level) ? 6 : "question2".equals(level) ? 4 : 2; break;
                default: return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"unknown behaviour\"}");
            }
            return offer(user + "|" + type + "|" + body.get("courseId").getAsLong(), coins, null);
        });
        backend.route("POST", "/miaoCoin/offer/v2", request -> {
            String user = request.header("authorization");
            if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String type = body.get("behaviourType").getAsString();
            long courseId = body.get("courseId").getAsLong();
            long linkId = body.get("linkId").getAsLong();
            int coins;
            switch (type) {
                case "WATCH_LIVE": coins = 15; break;
                case "WATCH_LIVE_REPLAY": coins = 10; break;
                default: return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"unknown behaviour\"}");
            }
            String title = "看课奖励";
            JsonArray rules = rules(LunarCourseService.publishedCourse(courseId));
            if (rules != null) {
                coins = 0;
                for (JsonElement e : rules) {
                    JsonObject rule = e.getAsJsonObject();
                    if (rule.get("type").getAsInt() != ("WATCH_LIVE".equals(type) ? 5 : 6) || LunarCourseService.longOf(rule, "linkId") != linkId) continue;
                    coins = rule.get("totalMiaoCoins").getAsInt();
                    if (rule.has("title")) title = rule.get("title").getAsString();
                }
            }
            return offer(watchKey(user, type, courseId, linkId), coins, title);
        });
        // The lessons' coin rules, each with what the student got of it.
        backend.route("GET", "/miaoCoin/v4", request -> {
            String user = request.header("authorization");
            if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            JsonObject detail = new JsonObject();
            JsonArray courses = new JsonArray();
            int got = 0;
            int left = 0;
            boolean newCoins = false;
            for (String id : String.valueOf(request.param("courseIds")).split(",")) {
                long courseId = id.trim().matches("\\d+") ? Long.parseLong(id.trim()) : 0L;
                JsonObject course = LunarCourseService.publishedCourse(courseId);
                JsonObject dynamic = LunarCourseService.dynamicOf(user, courseId);
                if (course == null || dynamic == null) continue;
                newCoins |= course.has("supportNewMiaoCoin") && course.get("supportNewMiaoCoin").getAsBoolean();
                if (!detail.has("bonusConfig") && course.has("bonusConfig")) detail.add("bonusConfig", course.get("bonusConfig").deepCopy());
                JsonArray list = new JsonArray();
                JsonArray details = new JsonArray();
                JsonArray rules = rules(course);
                for (JsonElement e : rules == null ? new JsonArray() : rules) {
                    JsonObject rule = e.getAsJsonObject();
                    int total = rule.get("totalMiaoCoins").getAsInt();
                    boolean earned = earned(user, courseId, dynamic, rule);
                    JsonObject bonus = new JsonObject();
                    bonus.add("title", rule.get("title"));
                    bonus.add("type", rule.get("type"));
                    bonus.addProperty("gainMiaoCoins", earned ? total : 0);
                    bonus.addProperty("totalMiaoCoins", total);
                    bonus.addProperty("completed", earned);
                    list.add(bonus);
                    JsonObject item = bonus.deepCopy();
                    item.addProperty("courseId", String.valueOf(courseId));
                    item.addProperty("linkId", LunarCourseService.longOf(rule, "linkId") == 0L ? "" : String.valueOf(LunarCourseService.longOf(rule, "linkId")));
                    item.addProperty("stepId", rule.has("stepId") ? rule.get("stepId").getAsString() : "");
                    details.add(item);
                    if (earned) got += total;
                    else left += total;
                }
                JsonObject config = new JsonObject();
                config.addProperty("courseId", courseId);
                config.add("courseName", course.get("courseName"));
                config.add("userCourseBonusList", list);
                config.add("userCourseBonusDetailList", details);
                courses.add(config);
            }
            detail.addProperty("totalBonusNum", got);
            detail.addProperty("remainingCoins", left);
            detail.add("userCourseBonus", courses);
            detail.addProperty("supportNewMiaoCoin", newCoins ? 1 : 0);
            return Backend.Response.json(detail.toString());
        });
    }

    /** A lesson's published coin rules, or null when it publishes none. */
    private static JsonArray rules(JsonObject course) {
        JsonElement rules = course == null ? null : course.get("miaoCoinRules");
        return rules != null && rules.isJsonArray() ? rules.getAsJsonArray() : null;
    }

    /** What a paid watch (a live class or its replay) is recorded under. */
    private static String watchKey(String user, String behaviour, long courseId, long linkId) {
        return user + "|" + behaviour + "|" + courseId + "/" + linkId;
    }

    /** Whether the student got a rule's coins, as their progress through the lesson and the coins paid have it. */
    private boolean earned(String user, long courseId, JsonObject dynamic, JsonObject rule) {
        int type = rule.get("type").getAsInt();
        long linkId = LunarCourseService.longOf(rule, "linkId");
        if (type == 4) return dynamic.get("completeCourse").getAsBoolean();
        if (type == 5 || type == 6) {
            synchronized (this) {
                return paid.contains(watchKey(user, type == 5 ? "WATCH_LIVE" : "WATCH_LIVE_REPLAY", courseId, linkId));
            }
        }
        for (JsonElement e : dynamic.getAsJsonArray("linkList")) {
            JsonObject link = e.getAsJsonObject();
            if (linkId != 0L && link.get("id").getAsLong() != linkId) continue;
            JsonObject work = link.getAsJsonObject("workDetail");
            if (type == 3 ? link.get("wasDone").getAsBoolean() : work != null && !"NOT_COMMIT".equals(work.get("workState").getAsString())) return true;
        }
        return false;
    }

    private synchronized Backend.Response offer(String key, int coins, String title) {
        JsonObject reply = new JsonObject();
        reply.addProperty("offerNum", paid.add(key) ? coins : 0);
        if (title != null) reply.addProperty("title", title);
        return Backend.Response.json(reply.toString());
    }
}
