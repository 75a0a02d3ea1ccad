package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The course tab's endpoints of the app's common service (lunar CommonService,
 * melberix-study-api/course-page and new-live): the student's course packages grouped by package
 * attribute, a term's lesson cards, the function area and the live tasks. The packages are what
 * the course platform enrols students in ({@link #enrol}); a package's lesson cards are its
 * published lessons (LunarCourseService), each marked learned once the student finished it.
 * Kept apart from part H's LunarCommonService and the package list of LunarStudyService so that
 * no two parts edit one file.
 */
public final class LunarHomeCourseService implements Backend.Service {

    private static final class Pkg {
        final long termId;
        final long packageId;
        final String name;
        final int attribute;
        final int termStatus;
        final List<Long> courseIds;

        Pkg(long termId, long packageId, String name, int attribute, int termStatus, List<Long> courseIds) {
            this.termId = termId;
            this.packageId = packageId;
            this.name = name;
            this.attribute = attribute;
            this.termStatus = termStatus;
            this.courseIds = courseIds;
        }
    }

    /** Enrolments by student (authorization), in the order given. */
    private static final Map<String, List<Pkg>> ENROLMENTS = new LinkedHashMap<>();

    /**
     * The platform enrols a student in a package's term with these lessons.
     *
     * @param attribute 1 trial, 2 formal, 3 extension, 5 light, 6 exam preparation
     * @param termStatus 0 not begun, 1 running, 2 ended
     */
    public static void enrol(String user, long termId, long packageId, String name, int attribute, int termStatus, List<Long> courseIds) {
        synchronized (ENROLMENTS) {
            ENROLMENTS.computeIfAbsent(user, u -> new ArrayList<>())
                    .add(new Pkg(termId, packageId, name, attribute, termStatus, new ArrayList<>(courseIds)));
        }
    }

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static List<Pkg> packagesOf(String user) {
        synchronized (ENROLMENTS) {
            List<Pkg> list = ENROLMENTS.get(user);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private static String attributeName(int attribute) {
        switch (attribute) {
            case 1: return "体验课";
            case 2: return "正式课";
            case 3: return "拓展课";
            case 5: return "轻课";
            case 6: return "备考课";
            default: return "其他";
        }
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/melberix-study-api/course-page/package-tab-v2", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            Map<Integer, JsonArray> byAttribute = new LinkedHashMap<>();
            for (Pkg p : packagesOf(user)) {
                JsonObject pkg = new JsonObject();
                pkg.addProperty("termId", p.termId);
                pkg.addProperty("packageId", p.packageId);
                pkg.addProperty("packageName", p.name);
                pkg.addProperty("packageAttribute", p.attribute);
                pkg.addProperty("termStatus", p.termStatus);
                byAttribute.computeIfAbsent(p.attribute, a -> new JsonArray()).add(pkg);
            }
            JsonArray attributes = new JsonArray();
            boolean first = true;
            for (Map.Entry<Integer, JsonArray> e : byAttribute.entrySet()) {
                JsonObject attribute = new JsonObject();
                attribute.addProperty("packageAttribute", e.getKey());
                attribute.addProperty("packageAttributeName", attributeName(e.getKey()));
                attribute.addProperty("focus", first);
                attribute.add("packages", e.getValue());
                attributes.add(attribute);
                first = false;
            }
            JsonObject res = new JsonObject();
            res.addProperty("status", attributes.size() == 0 ? 0 : 1);
            res.add("packageAttributes", attributes);
            return Backend.Response.json(res.toString());
        });
        // A term's lesson cards, one card per lesson, learned once the student finished it.
        backend.route("GET", "/melberix-study-api/course-page/package-tab/courses", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            String termParam = request.param("termId");
            JsonObject res = new JsonObject();
            JsonArray cards = new JsonArray();
            for (Pkg p : packagesOf(user)) {
                if (termParam != null && !termParam.equals(String.valueOf(p.termId))) continue;
                res.addProperty("packageId", p.packageId);
                res.addProperty("packageName", p.name);
                for (long courseId : p.courseIds) {
                    JsonObject published = LunarCourseService.publishedCourse(courseId);
                    if (published == null) continue;
                    JsonObject course = new JsonObject();
                    course.addProperty("termId", p.termId);
                    course.addProperty("courseId", courseId);
                    course.addProperty("courseName", published.has("courseName") ? published.get("courseName").getAsString() : "");
                    course.addProperty("studyStatus", LunarCourseService.isCourseCompleted(user, courseId) ? 2 : 0);
                    JsonArray courses = new JsonArray();
                    courses.add(course);
                    JsonObject card = new JsonObject();
                    card.addProperty("packageId", p.packageId);
                    card.addProperty("packageName", p.name);
                    card.addProperty("termId", p.termId);
                    card.addProperty("previewUrl", published.has("previewUrl") ? published.get("previewUrl").getAsString() : "");
                    card.addProperty("now", System.currentTimeMillis());
                    card.add("courses", courses);
                    cards.add(card);
                }
            }
            res.add("courseCardItems", cards);
            return Backend.Response.json(res.toString());
        });
        // No function-area entries and no live tasks are set up by the platform here.
        backend.route("GET", "/melberix-study-api/course-page/functional-area", request -> Backend.Response.json("[]"));
        backend.route("GET", "/melberix-study-api/new-live/task-info", request -> {
            JsonObject res = new JsonObject();
            res.add("courseLiveInfoOutboundList", new JsonArray());
            return Backend.Response.json(res.toString());
        });
    }
}
