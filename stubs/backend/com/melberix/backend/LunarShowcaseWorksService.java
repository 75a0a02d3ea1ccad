package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The works showcase endpoint of the app's common service (lunar CommonService.obtainWorks) that
 * the works list page (HomeWorkActivity, "see more" of the home's works) pages through: the
 * showcase's works, newest first, after the cursor the request names (the id and start time of the
 * last work already shown; id "0" starts over), at most limit of them.
 * The showcase holds twelve works, made at start, each a video of another student's work; {@link #showcase} adds a
 * student's own (the platform picking it for the showcase), newest first.
 * Likes (POST /user-video/like and /user-video/un-like, HomeWorkFavorRequest: videoId, the showcase id): a student
 * (authorization header) likes a video once, however often it is sent, and an un-like takes it back; a work's
 * likeCount is the likes it came with plus its students' likes, userLike whether the asking student likes it. The
 * answer is {"success": ...}: false, with its msg, only for the student's own video, which can't be liked or
 * un-liked. Not logged in: 401; no such video: 404.
 */
public final class LunarShowcaseWorksService implements Backend.Service {
    private static final class Work {
        final String id;
        final String title;
        final long starTime;
        final String author;
        final String authorName;
        final int likes;
        final Set<String> likedBy = new LinkedHashSet<>();

        Work(String id, String title, long starTime, String author, String authorName, int likes) {
            this.id = id;
            this.title = title;
            this.starTime = starTime;
            this.author = author;
            this.authorName = authorName;
            this.likes = likes;
        }
    }

    private static final List<Work> works = new ArrayList<>();

    static {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) {
            works.add(new Work("sw-" + i, "精选作品 " + i, now - i * 60_000L, null, "作者 " + i, i - 1));
        }
    }

    /** Puts a work of the student of that authorization in the showcase, newest; gives its showcase id. */
    public static String showcase(String authorization, String title) {
        synchronized (works) {
            Work w = new Work("sw-" + (works.size() + 1), title, System.currentTimeMillis(), authorization, "我", 0);
            works.add(0, w);
            return w.id;
        }
    }

    private static Backend.Response like(Backend.Request request, boolean like) {
        String user = request.header("authorization");
        if (user == null || user.isEmpty()) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
        JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        String id = body.has("videoId") && !body.get("videoId").isJsonNull() ? body.get("videoId").getAsString() : "";
        JsonObject res = new JsonObject();
        synchronized (works) {
            Work work = null;
            for (Work w : works) {
                if (w.id.equals(id)) work = w;
            }
            if (work == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such video\"}");
            if (user.equals(work.author)) {
                res.addProperty("success", false);
                res.addProperty("msg", like ? "不能给自己的作品点赞" : "不能取消自己作品的点赞");
            } else {
                if (like) work.likedBy.add(user);
                else work.likedBy.remove(user);
                res.addProperty("success", true);
            }
            res.addProperty("likeCount", work.likes + work.likedBy.size());
        }
        return Backend.Response.json(res.toString());
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/user-video/like", request -> like(request, true));
        backend.route("POST", "/user-video/un-like", request -> like(request, false));
        backend.route("GET", "/home/more-works", request -> {
            String user = request.header("authorization");
            String lastId = request.param("lastId");
            long lastStarTime = LunarCloudService.number(request.param("lastStarTime"), 0);
            long limit = Math.max(1, LunarCloudService.number(request.param("limit"), 8));
            JsonArray list = new JsonArray();
            synchronized (works) {
                int from = 0;
                if (lastId != null && !lastId.equals("0")) {
                    from = works.size();
                    for (int i = 0; i < works.size(); i++) {
                        Work w = works.get(i);
                        if (w.id.equals(lastId) && w.starTime == lastStarTime) from = i + 1;
                    }
                }
                for (int i = from; i < works.size() && list.size() < limit; i++) {
                    Work w = works.get(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", w.id);
                    o.addProperty("workId", w.id.substring(3));
                    o.addProperty("title", w.title);
                    o.addProperty("authorNickName", w.authorName);
                    o.addProperty("authorAvatarUrl", "");
                    o.addProperty("resourceUrl", "");
                    o.addProperty("starTime", w.starTime);
                    o.addProperty("userLike", user != null && w.likedBy.contains(user) ? 1 : 0);
                    o.addProperty("likeCount", w.likes + w.likedBy.size());
                    list.add(o);
                }
            }
            return Backend.Response.json(list.toString());
        });
    }
}
