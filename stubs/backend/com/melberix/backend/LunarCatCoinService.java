package com.melberix.backend;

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
 * from Part H's LunarCommonService so the two parts never edit one file.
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
            int coins;
            switch (type) {
                case "WATCH_LIVE": coins = 15; break;
                case "WATCH_LIVE_REPLAY": coins = 10; break;
                default: return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"unknown behaviour\"}");
            }
            return offer(user + "|" + type + "|" + body.get("courseId").getAsLong() + "/" + body.get("linkId").getAsLong(),
                    coins, "看课奖励");
        });
    }

    private synchronized Backend.Response offer(String key, int coins, String title) {
        JsonObject reply = new JsonObject();
        reply.addProperty("offerNum", paid.add(key) ? coins : 0);
        if (title != null) reply.addProperty("title", title);
        return Backend.Response.json(reply.toString());
    }
}
