package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The works endpoints of the app's common service (lunar CommonService) that the homework works
 * lists call (mine and settings: KN, Kids and C++ works): the pages of a user's works by tool,
 * renaming, deleting, copying and sharing a work, and a Kids work's submit. The
 * service's start and home endpoints are answered in LunarCommonService.
 * Each user (told by the authorization header) gets two works of each tool on first sight (KN: of
 * each mode, the plain and the kids one that the list names by blinkMode); ids are given from one
 * counter, so a copy or an id in a path names one work whatever its tool. A copy keeps its mode; a
 * Kids work put with status -100 is deleted.
 * Each work has its file (workUrl, works.melberix.example/{tool}/{id}). POST /wood3/works/copy saves a C++ work
 * under the name the request gives (My works' 复制: the student's own work; a shared link: a work of anyone's that its
 * owner opened for copying, or, for a work the stand-in doesn't know, the file that the link names); POST /neko/works
 * saves a shared KN work from its file (work_url), in the mode of the work whose file that is. Each is a new work with
 * a file of its own and joins the student's list, newest first.
 */
public final class LunarWorksService implements Backend.Service {
    private static final class Work {
        final long id;
        final String tool;
        String mode = "";
        String name;
        boolean submitted;
        boolean shared;
        final long updateTime;
        String url;

        Work(long id, String tool, String name, long updateTime) {
            this.id = id;
            this.tool = tool;
            this.name = name;
            this.updateTime = updateTime;
            this.url = "https://works.melberix.example/" + tool + "/" + id + (tool.equals("cpp") ? ".cpp" : ".bcm");
        }
    }

    private final Map<String, List<Work>> works = new LinkedHashMap<>();
    private long nextId = 5000;

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
    }

    private synchronized List<Work> worksOf(String user) {
        return works.computeIfAbsent(user, u -> {
            List<Work> list = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            String[][] seed = {{"kn", "", "我的 KN 作品"}, {"kn", "kids", "我的 KN 无字版作品"},
                    {"kids", "", "Kids作品"}, {"cpp", "", "我的 C++ 作品"}};
            for (String[] s : seed) {
                for (int i = 1; i <= 2; i++) {
                    Work w = new Work(nextId++, s[0], s[2] + " " + i, now - i * 3600L);
                    w.mode = s[1];
                    list.add(w);
                }
            }
            return list;
        });
    }

    private Work find(String user, long id) {
        for (Work w : worksOf(user)) {
            if (w.id == id) return w;
        }
        return null;
    }

    /** A work of any user's, by its id, and whose it is; null if none. */
    private Map.Entry<String, Work> anyones(long id) {
        for (Map.Entry<String, List<Work>> e : works.entrySet()) {
            for (Work w : e.getValue()) {
                if (w.id == id) return Map.entry(e.getKey(), w);
            }
        }
        return null;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }

    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject workJson(Work w) {
        JsonObject o = new JsonObject();
        o.addProperty("workId", w.id);
        o.addProperty("workName", w.name);
        o.addProperty("isSubmit", w.submitted);
        o.addProperty("workSourceType", 1);
        o.addProperty("stageType", 1);
        o.addProperty("previewUrl", "");
        o.addProperty("workUrl", w.url);
        o.addProperty("updateTime", w.updateTime);
        if (w.shared) o.addProperty("shareUrl", "https://share.melberix.example/work/" + w.id);
        return o;
    }

    /** A page of one tool's works, newest first, cut by offset and limit. */
    private Backend.Response page(Backend.Request request, String tool) {
        String user = user(request);
        if (user == null) return unauthorized();
        long offset = Math.max(0, number(request.param("offset"), 0));
        long limit = Math.max(0, number(request.param("limit"), 10));
        String mode = request.param("blinkMode") == null ? "" : request.param("blinkMode");
        JsonArray items = new JsonArray();
        int total = 0;
        synchronized (this) {
            for (Work w : worksOf(user)) {
                if (!w.tool.equals(tool) || !w.mode.equals(mode)) continue;
                if (total >= offset && items.size() < limit) items.add(workJson(w));
                total++;
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        res.addProperty("offset", offset);
        res.addProperty("limit", limit);
        res.addProperty("total", total);
        return Backend.Response.json(res.toString());
    }

    private Backend.Response delete(Backend.Request request, String tool) {
        String user = user(request);
        if (user == null) return unauthorized();
        synchronized (this) {
            Work w = find(user, number(request.vars.get("work_id"), -1));
            if (w == null || !w.tool.equals(tool)) {
                return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
            }
            worksOf(user).remove(w);
        }
        return Backend.Response.json("{}");
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/work/kittenN/list", request -> page(request, "kn"));
        backend.route("GET", "/work/kids/list/v2", request -> page(request, "kids"));
        backend.route("GET", "/work/cpp/list", request -> page(request, "cpp"));
        backend.route("DELETE", "/neko/works/{work_id}", request -> delete(request, "kn"));
        backend.route("DELETE", "/wood3/works/{work_id}", request -> delete(request, "cpp"));
        backend.route("PATCH", "/work/works/{work_id}/rename", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String name = body.has("newName") && !body.get("newName").isJsonNull() ? body.get("newName").getAsString().trim() : "";
            if (name.isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"name is required\"}");
            JsonObject res = new JsonObject();
            synchronized (this) {
                Work w = find(user, number(request.vars.get("work_id"), -1));
                if (w == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                w.name = name;
                res.addProperty("id", w.id);
                res.addProperty("name", w.name);
            }
            return Backend.Response.json(res.toString());
        });
        backend.route("POST", "/editor/kn/copy", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            long id = body.has("workId") && !body.get("workId").isJsonNull() ? body.get("workId").getAsLong() : -1;
            JsonObject res = new JsonObject();
            synchronized (this) {
                Work w = find(user, id);
                if (w == null || !w.tool.equals("kn")) {
                    return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                }
                Work copy = new Work(nextId++, "kn", w.name + " 副本", System.currentTimeMillis() / 1000);
                copy.mode = w.mode;
                worksOf(user).add(0, copy);
                res.addProperty("workId", copy.id);
                res.addProperty("status", 1);
            }
            return Backend.Response.json(res.toString());
        });
        backend.route("POST", "/wood3/works/copy", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String name = text(body, "work_name");
            String url = text(body, "work_url");
            long sourceId = number(text(body, "work_id"), -1);
            JsonObject res = new JsonObject();
            synchronized (this) {
                worksOf(user);
                Map.Entry<String, Work> source = sourceId > 0 ? anyones(sourceId) : null;
                if (source != null) {
                    Work w = source.getValue();
                    if (!w.tool.equals("cpp")) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                    if (!source.getKey().equals(user) && !w.shared) {
                        return Backend.Response.status(403, "{\"code\":\"403\",\"msg\":\"作品未开放复制\"}");
                    }
                    if (name.isEmpty()) name = w.name;
                } else if (url.isEmpty()) {
                    return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                }
                if (name.isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"name is required\"}");
                Work copy = new Work(nextId++, "cpp", name, System.currentTimeMillis() / 1000);
                worksOf(user).add(0, copy);
                res.addProperty("id", copy.id);
                res.addProperty("work_name", copy.name);
            }
            return Backend.Response.json(res.toString());
        });
        backend.route("POST", "/neko/works", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String name = text(body, "name");
            String url = text(body, "work_url");
            if (url.isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"work_url is required\"}");
            JsonObject res = new JsonObject();
            synchronized (this) {
                worksOf(user);
                String mode = "";
                for (List<Work> list : works.values()) {
                    for (Work w : list) {
                        if (w.tool.equals("kn") && w.url.equals(url)) {
                            mode = w.mode;
                            if (name.isEmpty()) name = w.name;
                        }
                    }
                }
                if (name.isEmpty()) name = "新的作品";
                Work saved = new Work(nextId++, "kn", name, System.currentTimeMillis() / 1000);
                saved.mode = mode;
                worksOf(user).add(0, saved);
                res.addProperty("id", String.valueOf(saved.id));
                res.addProperty("work_name", saved.name);
            }
            return Backend.Response.json(res.toString());
        });
        backend.route("PUT", "/neko/works/share-work/{workId}", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            synchronized (this) {
                Work w = find(user, number(request.vars.get("workId"), -1));
                if (w == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                w.shared = true;
            }
            return Backend.Response.json("{}");
        });
        backend.route("PUT", "/wood3/works/fork/enable", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            long id = body.has("work_id") && !body.get("work_id").isJsonNull() ? body.get("work_id").getAsLong() : -1;
            boolean enable = !body.has("enable") || body.get("enable").isJsonNull() || body.get("enable").getAsBoolean();
            synchronized (this) {
                Work w = find(user, id);
                if (w == null || !w.tool.equals("cpp")) {
                    return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                }
                w.shared = enable;
            }
            return Backend.Response.json("{}");
        });
        backend.route("PUT", "/work/kids", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            synchronized (this) {
                Work w = find(user, number(request.param("workId"), -1));
                if (w == null || !w.tool.equals("kids")) {
                    return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                }
                String name = request.param("workName");
                if (name != null && !name.trim().isEmpty()) w.name = name.trim();
                if (number(request.param("status"), 1) == 1) w.submitted = true;
                if (number(request.param("status"), 1) == -100) worksOf(user).remove(w);
            }
            return Backend.Response.json("{}");
        });
    }
}
