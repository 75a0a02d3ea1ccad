package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The personal centre's endpoints of the app's user service (lunar UserService) that the older
 * mine tab (MineBaseFragment) calls: its ad and shop configs with the user's star count, the
 * honor red point, and the avatar frames that a user has won (the first one is worn). Kept apart from LunarUserService.
 * A user is told by the authorization header. Without one the configs still come, with code 401
 * (the session is not valid) and no stars; the red point is then off.
 */
public final class LunarUserPageService implements Backend.Service {
    /** The avatar frames each user has won, in the order given (user: their token, as the app sends it). */
    private static final java.util.Map<String, JsonArray> FRAMES = new java.util.LinkedHashMap<>();

    /** The user wins an avatar frame: its privilege's description and its picture. */
    public static synchronized void giveAvatarFrame(String user, String desc, String avatarFrameUrl) {
        JsonObject frame = new JsonObject();
        frame.addProperty("desc", desc);
        frame.addProperty("avatarFrameUrl", avatarFrameUrl);
        FRAMES.computeIfAbsent(user, k -> new JsonArray()).add(frame);
    }

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static JsonObject config(String id, String type, String text, String router) {
        JsonObject config = new JsonObject();
        config.addProperty("id", id);
        config.addProperty("type", type);
        config.addProperty("text", text);
        config.addProperty("allRouter", router);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("id", id + "-1");
        item.addProperty("text", text);
        item.addProperty("router", router);
        item.addProperty("imgUrl", "https://static.example/mine/" + id + ".png");
        items.add(item);
        config.add("items", items);
        return config;
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/user-page/common-configs", request -> {
            String user = user(request);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", user == null ? 401 : 200);
            JsonArray configs = new JsonArray();
            configs.add(config("ad-1", "MINE_GENERAL_ADVERTISING", "编程体验课", "melberix://lunar/browser?url=https%3A%2F%2Fh5.example%2Ftrial"));
            configs.add(config("market-1", "MINE_MARKET", "积分商城", "melberix://lunar/browser?url=https%3A%2F%2Fh5.example%2Fmall"));
            answer.add("commonConfigs", configs);
            if (user != null) answer.addProperty("totalStars", 0);
            return Backend.Response.json(answer.toString());
        });
        backend.route("GET", "/user-page/honor/red-point", request -> Backend.Response.json("false"));
        backend.route("GET", "/user-page/user-info/get", request -> {
            // the mine tab asks on every resume, logged in or not: the anonymous have won no frame
            String user = user(request);
            JsonObject info = new JsonObject();
            synchronized (LunarUserPageService.class) {
                info.add("userAvatarFrameList", user == null ? new JsonArray() : FRAMES.getOrDefault(user, new JsonArray()).deepCopy());
            }
            return Backend.Response.json(info.toString());
        });
    }
}
