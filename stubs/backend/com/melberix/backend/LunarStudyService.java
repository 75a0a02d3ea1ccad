/*
 * Answers three in-memory GET routes for course packages, their egg counts and egg claims, keyed
 * by the raw authorization header value. Each user's two packages are built on first request, with
 * ids derived from the token's hash, and kept in a per-instance map read under this object's lock,
 * while the claimed-lesson set is static and shared by every instance. Without a header the
 * listing routes return empty arrays. A claim checks for a repeat before the egg count, so a
 * repeated claim answers status 2 even when no eggs remain.
 */
package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The study endpoints of the app's common service (lunar CommonService, melberix-study-api) that the
 * course-package screen and the source-egg claim use: a user's course packages with the filter
 * options their package types give, the source eggs of those packages, and claiming a lesson's egg.
 * The service's start and home endpoints are answered in LunarCommonService.
 * Each user (told by the authorization header) gets their packages on first sight: one running
 * term and one that has not begun. A claim takes one egg from the lesson's package; a lesson can
 * be claimed once (status 1), later claims answer status 2 and take nothing.
 */
public final class LunarStudyService implements Backend.Service {
    private static final class Pkg {
        final long packageId;
        final long termId;
        final String name;
        final int attribute;
        final int termStatus;
        int eggs;

        Pkg(long packageId, long termId, String name, int attribute, int termStatus, int eggs) {
            this.packageId = packageId;
            this.termId = termId;
            this.name = name;
            this.attribute = attribute;
            this.termStatus = termStatus;
            this.eggs = eggs;
        }
    }

    private final Map<String, List<Pkg>> packages = new LinkedHashMap<>();
    private static final Set<String> claimed = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Whether the student claimed the egg of this lesson of the term. */
    static boolean isClaimed(String user, long termId, long courseId) {
        return claimed.contains(user + "/" + termId + "/" + courseId);
    }

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private synchronized List<Pkg> packagesOf(String user) {
        return packages.computeIfAbsent(user, u -> {
            List<Pkg> list = new ArrayList<>();
            long base = Math.abs((long) u.hashCode() % 1000) * 10;
            list.add(new Pkg(base + 1, base + 101, "编程启蒙 · 第一阶段", 1, 1, 2));
            list.add(new Pkg(base + 2, base + 102, "Python 入门", 2, 0, 0));
            return list;
        });
    }

    private static JsonObject packageJson(Pkg p) {
        // the term's dates go in seconds (the list formats Date(seconds * 1000))
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("packageId", p.packageId);
        o.addProperty("packageName", p.name);
        o.addProperty("packageAttribute", p.attribute);
        o.addProperty("termId", p.termId);
        o.addProperty("termStatus", p.termStatus);
        o.addProperty("termBeginTime", p.termStatus == 0 ? now + 7L * 86400L : now - 7L * 86400L);
        o.addProperty("termEndTime", now + 60L * 86400L);
        o.addProperty("courseCount", 12);
        o.addProperty("orderStatus", 1);
        o.addProperty("hideTeacherInfo", false);
        o.addProperty("teacherNickName", "班主任");
        return o;
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/melberix-study-api/course-page/package-all", request -> {
            String user = user(request);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            JsonArray options = new JsonArray();
            if (user != null) {
                Set<Integer> types = new LinkedHashSet<>();
                synchronized (this) {
                    for (Pkg p : packagesOf(user)) {
                        list.add(packageJson(p));
                        types.add(p.attribute);
                    }
                }
                for (int type : types) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", type);
                    option.addProperty("name", type == 1 ? "图形化" : "Python");
                    JsonArray t = new JsonArray();
                    t.add(type);
                    option.add("types", t);
                    options.add(option);
                }
            }
            data.add("packages", list);
            data.add("filterOptions", options);
            return Backend.Response.json(data.toString());
        });
        backend.route("GET", "/melberix-study-api/course-code-egg/package/all-egg", request -> {
            String user = user(request);
            JsonArray list = new JsonArray();
            if (user != null) {
                synchronized (this) {
                    for (Pkg p : packagesOf(user)) {
                        JsonObject egg = new JsonObject();
                        egg.addProperty("packageId", p.packageId);
                        egg.addProperty("termId", p.termId);
                        egg.addProperty("showCodeEgg", p.eggs > 0);
                        egg.addProperty("eggCount", p.eggs);
                        list.add(egg);
                    }
                }
            }
            return Backend.Response.json(list.toString());
        });
        backend.route("GET", "/melberix-study-api/course-code-egg/course/claim-egg", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            String termId = request.param("termId");
            String courseId = request.param("courseId");
            if (termId == null || courseId == null) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"termId and courseId are required\"}");
            }
            JsonObject res = new JsonObject();
            synchronized (this) {
                Pkg pkg = null;
                for (Pkg p : packagesOf(user)) {
                    if (String.valueOf(p.termId).equals(termId)) pkg = p;
                }
                if (pkg == null) {
                    return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such term\"}");
                }
                String key = user + "/" + termId + "/" + courseId;
                if (claimed.contains(key)) {
                    res.addProperty("status", "2");
                    res.addProperty("msg", "已经领取过了");
                } else if (pkg.eggs <= 0) {
                    res.addProperty("status", "0");
                    res.addProperty("msg", "源码蛋已领完");
                } else {
                    claimed.add(key);
                    pkg.eggs--;
                    res.addProperty("status", "1");
                    res.addProperty("msg", "领取成功");
                }
            }
            return Backend.Response.json(res.toString());
        });
    }
}
