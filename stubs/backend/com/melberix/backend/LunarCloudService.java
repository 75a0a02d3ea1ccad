package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud works endpoints of the app's CloudService (lunar retro2/api/CloudService) that the cloud
 * works screens call (CloudGraphFragment, CloudPythonFragment, their search): a user's Nemo works by
 * page, optionally filtered by name, and their deletion; a user's Python works by offset and language,
 * optionally filtered by work name, their deletion and a work's detail; and the save of a Python work
 * (POST /wood/project of the app's CommonService: a copy or a new work without work_id, newest first;
 * with one, that work's update), answered with the work's id and name.
 * Each user (told by the authorization header) gets three works of each kind on first sight, newest
 * first; ids come from one counter.
 * PUT /wood/work/sign/homework marks (home_work) the student's Python work as the homework of the course material it
 * was made from (the list's homework); POST /work-records/share answers the page that shares one of the student's
 * Python works (workUrl, on the share page path that /share/url gives).
 */
public final class LunarCloudService implements Backend.Service {
    private static final class Work {
        final long id;
        final String name;
        final int languageType;
        final long updateTime;
        String content;
        boolean homework;

        Work(long id, String name, int languageType, long updateTime) {
            this.id = id;
            this.name = name;
            this.languageType = languageType;
            this.updateTime = updateTime;
        }
    }

    private final Map<String, List<Work>> nemo = new LinkedHashMap<>();
    private final Map<String, List<Work>> python = new LinkedHashMap<>();
    private long nextId = 31000;

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
    }

    static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized List<Work> worksOf(Map<String, List<Work>> store, String user, String kind, int languageType) {
        return store.computeIfAbsent(user, u -> {
            List<Work> list = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 1; i <= 3; i++) {
                list.add(new Work(nextId++, kind + "作品 " + i, languageType, now - i * 3600L));
            }
            return list;
        });
    }

    private static boolean matches(Work w, String filter) {
        return filter == null || filter.isEmpty() || w.name.contains(filter);
    }

    private Backend.Response delete(Map<String, List<Work>> store, Backend.Request request, String kind, int languageType) {
        String user = user(request);
        if (user == null) return unauthorized();
        long id = number(request.vars.get("work_id"), -1);
        synchronized (this) {
            if (worksOf(store, user, kind, languageType).removeIf(w -> w.id == id)) {
                return Backend.Response.json("{}");
            }
        }
        return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/nemo/v2/works/list/user", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long page = Math.max(1, number(request.param("page"), 1));
            long limit = Math.max(1, number(request.param("limit"), 10));
            String name = request.param("name");
            JsonArray list = new JsonArray();
            synchronized (this) {
                int matched = 0;
                for (Work w : worksOf(nemo, user, "Nemo ", 0)) {
                    if (!matches(w, name)) continue;
                    if (matched++ < (page - 1) * limit || list.size() >= limit) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("work_id", w.id);
                    o.addProperty("name", w.name);
                    o.addProperty("work_url", "https://works.melberix.example/nemo/" + w.id + ".bcm");
                    o.addProperty("preview", "https://works.melberix.example/nemo/" + w.id + ".png");
                    o.addProperty("update_time", String.valueOf(w.updateTime));
                    o.addProperty("publish_time", w.updateTime);
                    o.addProperty("template_id", 0);
                    o.addProperty("template_type", 0);
                    o.addProperty("bcm_version", "0.20.0");
                    list.add(o);
                }
            }
            return Backend.Response.json(list.toString());
        });
        backend.route("DELETE", "/nemo/v2/works/{work_id}", request -> delete(nemo, request, "Nemo ", 0));
        backend.route("GET", "/wood/work/list/homework", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long offset = Math.max(0, number(request.param("offset"), 0));
            long limit = Math.max(1, number(request.param("limit"), 10));
            long language = number(request.param("language_type"), -1);
            String name = request.param("work_name");
            JsonArray items = new JsonArray();
            int total = 0;
            synchronized (this) {
                for (Work w : worksOf(python, user, "Python ", 3)) {
                    if ((language >= 0 && w.languageType != language) || !matches(w, name)) continue;
                    if (total >= offset && items.size() < limit) {
                        JsonObject o = new JsonObject();
                        o.addProperty("work_id", w.id);
                        o.addProperty("name", w.name);
                        o.addProperty("language_type", w.languageType);
                        o.addProperty("update_time", w.updateTime);
                        o.addProperty("homework", w.homework);
                        items.add(o);
                    }
                    total++;
                }
            }
            JsonObject res = new JsonObject();
            res.add("items", items);
            res.addProperty("offset", offset);
            res.addProperty("limit", limit);
            res.addProperty("total", total);
            return Backend.Response.json(res.toString());
        });
        backend.route("DELETE", "/wood/work/{work_id}", request -> delete(python, request, "Python ", 3));
        backend.route("PUT", "/wood/work/sign/homework", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            long id = body.has("work_id") && !body.get("work_id").isJsonNull() ? body.get("work_id").getAsLong() : 0;
            boolean homework = !body.has("home_work") || body.get("home_work").isJsonNull() || body.get("home_work").getAsBoolean();
            synchronized (this) {
                for (Work w : worksOf(python, user, "Python ", 3)) {
                    if (w.id != id) continue;
                    w.homework = homework;
                    JsonObject o = new JsonObject();
                    o.addProperty("work_id", w.id);
                    o.addProperty("home_work", w.homework);
                    return Backend.Response.json(o.toString());
                }
            }
            return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
        });
        backend.route("POST", "/work-records/share", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            long id = body.has("workId") && !body.get("workId").isJsonNull() ? body.get("workId").getAsLong() : 0;
            synchronized (this) {
                for (Work w : worksOf(python, user, "Python ", 3)) {
                    if (w.id != id) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("workUrl", "https://" + request.host + "/share/python/" + w.id);
                    return Backend.Response.json(o.toString());
                }
            }
            return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
        });
        backend.route("GET", "/wood/project", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long id = number(request.param("work_id"), -1);
            synchronized (this) {
                for (Work w : worksOf(python, user, "Python ", 3)) {
                    if (w.id != id) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("work_name", w.name);
                    o.addProperty("content", w.content != null ? w.content : "print('" + w.name + "')\n");
                    o.addProperty("run_mode", "normal");
                    o.add("addition", new JsonObject());
                    return Backend.Response.json(o.toString());
                }
            }
            return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
        });
        backend.route("POST", "/wood/project", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            long id = body.has("work_id") ? body.get("work_id").getAsLong() : 0;
            int language = body.has("language_type") ? body.get("language_type").getAsInt() : 3;
            synchronized (this) {
                List<Work> works = worksOf(python, user, "Python ", 3);
                boolean homework = false;
                for (Work old : works) homework |= old.id == id && old.homework;
                if (id > 0 && !works.removeIf(w -> w.id == id)) {
                    return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such work\"}");
                }
                Work w = new Work(id > 0 ? id : nextId++, body.get("work_name").getAsString(), language, System.currentTimeMillis() / 1000);
                w.homework = homework;
                w.content = body.has("content") ? body.get("content").getAsString() : "";
                works.add(0, w);
                JsonObject o = new JsonObject();
                o.addProperty("work_id", w.id);
                o.addProperty("name", w.name);
                return Backend.Response.json(o.toString());
            }
        });
    }
}
