package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The works showcase endpoint of the app's common service (lunar CommonService.obtainWorks) that
 * the works list page (HomeWorkActivity, "see more" of the home's works) pages through: the
 * showcase's works, newest first, after the cursor the request names (the id and start time of the
 * last work already shown; id "0" starts over), at most limit of them.
 * The showcase holds twelve works, made at start.
 */
public final class LunarShowcaseWorksService implements Backend.Service {
    private static final class Work {
        final String id;
        final String title;
        final long starTime;

        Work(String id, String title, long starTime) {
            this.id = id;
            this.title = title;
            this.starTime = starTime;
        }
    }

    private final List<Work> works = new ArrayList<>();

    public LunarShowcaseWorksService() {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) {
            works.add(new Work("sw-" + i, "精选作品 " + i, now - i * 60_000L));
        }
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/home/more-works", request -> {
            String lastId = request.param("lastId");
            long lastStarTime = LunarCloudService.number(request.param("lastStarTime"), 0);
            long limit = Math.max(1, LunarCloudService.number(request.param("limit"), 8));
            int from = 0;
            if (lastId != null && !lastId.equals("0")) {
                from = works.size();
                for (int i = 0; i < works.size(); i++) {
                    Work w = works.get(i);
                    if (w.id.equals(lastId) && w.starTime == lastStarTime) from = i + 1;
                }
            }
            JsonArray list = new JsonArray();
            for (int i = from; i < works.size() && list.size() < limit; i++) {
                Work w = works.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", w.id);
                o.addProperty("workId", w.id.substring(3));
                o.addProperty("title", w.title);
                o.addProperty("authorNickName", "作者 " + (i + 1));
                o.addProperty("authorAvatarUrl", "");
                o.addProperty("resourceUrl", "");
                o.addProperty("starTime", w.starTime);
                o.addProperty("userLike", 0);
                o.addProperty("likeCount", i);
                list.add(o);
            }
            return Backend.Response.json(list.toString());
        });
    }
}
