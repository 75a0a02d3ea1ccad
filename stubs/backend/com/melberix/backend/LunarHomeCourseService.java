/*
 * Holds course enrolments, live classes and source-code eggs in static in-memory collections that
 * the static enrol, scheduleLive, recordLive and addEgg calls fill, each under a lock on its own
 * collection, and serves them as the course tab's JSON. Most routes take the student from the
 * authorization header and answer 401 without one; record-info, functional-area and task-info do
 * not check it. Lesson names, previews and learned state come from LunarCourseService, and claimed
 * eggs from LunarStudyService. Live-class times are compared in seconds against the current clock.
 */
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
 * attribute, a term's lesson cards, the function area and the live tasks, the lesson studied last,
 * the live class to remind of and its recording, and the lessons' source-code eggs. The packages are what
 * the course platform enrols students in ({@link #enrol}); a package's lesson cards are its
 * published lessons (LunarCourseService), each marked learned once the student finished it.
 * Kept apart from LunarCommonService and the package list of LunarStudyService.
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

    private static final class Live {
        final long termId, packageId, courseId, linkId, startTime, endTime;
        final String name, teacherName, roomUuid;
        volatile String recordUrl;

        Live(long termId, long packageId, long courseId, long linkId, String name, String teacherName,
             String roomUuid, long startTime, long endTime) {
            this.termId = termId;
            this.packageId = packageId;
            this.courseId = courseId;
            this.linkId = linkId;
            this.name = name;
            this.teacherName = teacherName;
            this.roomUuid = roomUuid;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /** Live classes by student, in the order scheduled. */
    private static final Map<String, List<Live>> LIVES = new LinkedHashMap<>();

    /** Source-code eggs as {termId, courseId, eggId}. */
    private static final List<long[]> EGGS = new ArrayList<>();

    /** The platform schedules a live class (times in seconds) for a student. */
    public static void scheduleLive(String user, long termId, long packageId, long courseId, long linkId, String name,
                                    String teacherName, String roomUuid, long startTime, long endTime) {
        synchronized (LIVES) {
            LIVES.computeIfAbsent(user, u -> new ArrayList<>())
                    .add(new Live(termId, packageId, courseId, linkId, name, teacherName, roomUuid, startTime, endTime));
        }
    }

    /** The live class of this room was recorded to this page. */
    public static void recordLive(String roomUuid, String recordUrl) {
        synchronized (LIVES) {
            for (List<Live> lives : LIVES.values()) {
                for (Live live : lives) if (live.roomUuid.equals(roomUuid)) live.recordUrl = recordUrl;
            }
        }
    }

    /** The platform hides a source-code egg in a lesson of a term. */
    public static void addEgg(long termId, long courseId, long eggId) {
        synchronized (EGGS) {
            EGGS.add(new long[]{termId, courseId, eggId});
        }
    }

    private static List<Live> livesOf(String user) {
        synchronized (LIVES) {
            List<Live> list = LIVES.get(user);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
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

    private static JsonObject coursePage(JsonArray cards) {
        JsonObject res = new JsonObject();
        res.addProperty("total", cards.size());
        res.addProperty("page", 1);
        res.addProperty("pageSize", cards.size());
        res.add("courseCards", cards);
        return res;
    }

    /** A published lesson of a package as a course card, or null when it is not published. */
    private static JsonObject courseCard(String user, Pkg p, long courseId) {
        JsonObject published = LunarCourseService.publishedCourse(courseId);
        if (published == null) return null;
        String name = published.has("courseName") ? published.get("courseName").getAsString() : "";
        JsonObject course = new JsonObject();
        course.addProperty("courseId", courseId);
        course.addProperty("courseName", name);
        course.addProperty("studyStatus", LunarCourseService.isCourseCompleted(user, courseId) ? 1 : 0);
        if (published.has("lessonType")) course.add("lessonType", published.get("lessonType"));
        JsonArray courses = new JsonArray();
        courses.add(course);
        JsonObject card = new JsonObject();
        card.addProperty("packageId", p.packageId);
        card.addProperty("packageName", p.name);
        card.addProperty("termId", p.termId);
        card.addProperty("coursePreviewUrl", published.has("previewUrl") ? published.get("previewUrl").getAsString() : "");
        card.addProperty("wasUnlock", true);
        card.addProperty("wasCompleted", LunarCourseService.isCourseCompleted(user, courseId));
        card.addProperty("router", "melberix://lunar/course/detail?courseId=" + courseId + "&termId=" + p.termId
                + "&packageId=" + p.packageId + "&packageName="
                + java.net.URLEncoder.encode(p.name, java.nio.charset.StandardCharsets.UTF_8));
        card.add("courses", courses);
        return card;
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
            // 3: enrolled in packages; 1: no package bought yet.
            res.addProperty("status", attributes.size() == 0 ? 1 : 3);
            res.add("packageAttributes", attributes);
            return Backend.Response.json(res.toString());
        });
        // A term's lesson cards, one card per lesson, learned once the student finished it. The
        // keys are the ones the app's course tab reads (its beans name them per field).
        backend.route("GET", "/melberix-study-api/course-page/package-tab/courses", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            String termParam = request.param("termId");
            JsonObject res = new JsonObject();
            JsonArray cards = new JsonArray();
            for (Pkg p : packagesOf(user)) {
                if (termParam != null && !termParam.equals(String.valueOf(p.termId))) continue;
                res.addProperty("package_id", p.packageId);
                res.addProperty("train_letter_qrcode_name", p.name);
                for (long courseId : p.courseIds) {
                    JsonObject published = LunarCourseService.publishedCourse(courseId);
                    if (published == null) continue;
                    JsonObject course = new JsonObject();
                    course.addProperty("term_id", p.termId);
                    course.addProperty("course_id", courseId);
                    course.addProperty("course_name", published.has("courseName") ? published.get("courseName").getAsString() : "");
                    // 1 is a learned lesson.
                    course.addProperty("study_status", LunarCourseService.isCourseCompleted(user, courseId) ? 1 : 0);
                    if (published.has("lessonType")) course.add("lesson_type", published.get("lessonType"));
                    if (published.has("editorType")) course.add("editor_type", published.get("editorType"));
                    JsonArray courses = new JsonArray();
                    courses.add(course);
                    JsonObject card = new JsonObject();
                    card.addProperty("term_id", p.termId);
                    card.addProperty("term_name", p.name);
                    card.addProperty("package_id", p.packageId);
                    card.addProperty("preview_url", published.has("previewUrl") ? published.get("previewUrl").getAsString() : "");
                    card.addProperty("now_timestamp", System.currentTimeMillis() / 1000);
                    // A published lesson is open to its students at once.
                    card.addProperty("was_unlock", true);
                    card.add("lesson_infos", courses);
                    cards.add(card);
                }
            }
            res.add("learning_check_packages", cards);
            return Backend.Response.json(res.toString());
        });
        // My courses: the lesson studied last (the recent card), the other lessons of the student's
        // packages, and their live classes that have not ended. Cards in the keys CourseItem reads.
        backend.route("GET", "/courses/v4/recently", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            long last = LunarCourseService.lastStudiedCourse(user);
            JsonArray cards = new JsonArray();
            for (Pkg p : packagesOf(user)) {
                if (last > 0 && p.courseIds.contains(last)) {
                    JsonObject card = courseCard(user, p, last);
                    if (card != null) cards.add(card);
                    break;
                }
            }
            return Backend.Response.json(coursePage(cards).toString());
        });
        backend.route("GET", "/courses/v4", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            long last = LunarCourseService.lastStudiedCourse(user);
            JsonArray cards = new JsonArray();
            for (Pkg p : packagesOf(user)) {
                for (long courseId : p.courseIds) {
                    if (courseId == last) continue;
                    JsonObject card = courseCard(user, p, courseId);
                    if (card != null) cards.add(card);
                }
            }
            return Backend.Response.json(coursePage(cards).toString());
        });
        backend.route("GET", "/live/recently", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            long now = System.currentTimeMillis() / 1000;
            JsonArray list = new JsonArray();
            for (Live live : livesOf(user)) {
                if (live.endTime <= now) continue;
                JsonObject item = new JsonObject();
                // 1 live now, 0 not begun
                item.addProperty("status", live.startTime <= now ? 1 : 0);
                item.addProperty("title", live.name);
                item.addProperty("teacherName", live.teacherName);
                item.addProperty("startTime", live.startTime);
                item.addProperty("endTime", live.endTime);
                item.addProperty("roomUuid", live.roomUuid);
                item.addProperty("route", "melberix://lunar/course/live?roomUuid=" + live.roomUuid);
                list.add(item);
            }
            JsonObject res = new JsonObject();
            res.add("newLiveList", list);
            return Backend.Response.json(res.toString());
        });
        // The lesson the student studied last, in the packages they are enrolled in.
        backend.route("GET", "/courses/lastStudy", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            long courseId = LunarCourseService.lastStudiedCourse(user);
            JsonObject res = new JsonObject();
            for (Pkg p : packagesOf(user)) {
                if (courseId <= 0 || !p.courseIds.contains(courseId)) continue;
                JsonObject published = LunarCourseService.publishedCourse(courseId);
                res.addProperty("courseId", courseId);
                res.addProperty("courseName", published != null && published.has("courseName") ? published.get("courseName").getAsString() : "");
                res.addProperty("coursePreviewUrl", published != null && published.has("previewUrl") ? published.get("previewUrl").getAsString() : "");
                res.addProperty("packageId", p.packageId);
                res.addProperty("termId", p.termId);
                break;
            }
            return Backend.Response.json(res.toString());
        });
        // The live class to remind the student of: one of theirs that has not ended.
        backend.route("GET", "/live/remind/pop-up", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            long now = System.currentTimeMillis() / 1000;
            JsonObject res = new JsonObject();
            for (Live live : livesOf(user)) {
                if (now >= live.endTime) continue;
                res.addProperty("termId", live.termId);
                res.addProperty("packageId", live.packageId);
                res.addProperty("courseId", live.courseId);
                res.addProperty("linkId", live.linkId);
                res.addProperty("linkName", live.name);
                res.addProperty("teacherName", live.teacherName);
                // 1 announced, 2 on air.
                res.addProperty("statusV2", now < live.startTime ? 1 : 2);
                res.addProperty("startTime", live.startTime);
                res.addProperty("endTime", live.endTime);
                break;
            }
            return Backend.Response.json(res.toString());
        });
        // A live class's recording: the page to watch it once the class ended and was recorded.
        backend.route("GET", "/melberix-study-api/new-live/record-info", request -> {
            String room = request.param("roomUuid");
            long now = System.currentTimeMillis() / 1000;
            JsonObject res = new JsonObject();
            Live found = null;
            synchronized (LIVES) {
                for (List<Live> lives : LIVES.values()) {
                    for (Live live : lives) if (live.roomUuid.equals(room)) found = live;
                }
            }
            if (found == null) {
                res.addProperty("toastStr", "直播不存在");
            } else if (now < found.endTime || found.recordUrl == null) {
                res.addProperty("recordState", 0);
                res.addProperty("toastStr", "回放生成中，请稍后再来");
            } else {
                res.addProperty("recordState", 1);
                res.addProperty("url", found.recordUrl);
                res.addProperty("router", "melberix://lunar/browser?url=" + java.net.URLEncoder.encode(found.recordUrl, java.nio.charset.StandardCharsets.UTF_8));
                res.addProperty("startTime", found.startTime);
                res.addProperty("duration", found.endTime - found.startTime);
            }
            return Backend.Response.json(res.toString());
        });
        // The source-code eggs of a term's lessons: not yet (0) until the lesson is learned, then claimable (2),
        // claimed (3) once the student claimed it.
        backend.route("GET", "/melberix-study-api/course-code-egg/course/all-egg/info", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            String termParam = request.param("termId");
            JsonArray eggs = new JsonArray();
            for (Pkg p : packagesOf(user)) {
                if (termParam != null && !termParam.equals(String.valueOf(p.termId))) continue;
                synchronized (EGGS) {
                    for (long[] egg : EGGS) {
                        if (egg[0] != p.termId) continue;
                        JsonObject e = new JsonObject();
                        e.addProperty("courseId", egg[1]);
                        e.addProperty("codeEggId", egg[2]);
                        e.addProperty("showCodeEgg", true);
                        e.addProperty("codeEggStatus", LunarStudyService.isClaimed(user, p.termId, egg[1]) ? 3
                                : LunarCourseService.isCourseCompleted(user, egg[1]) ? 2 : 0);
                        eggs.add(e);
                    }
                }
            }
            return Backend.Response.json(eggs.toString());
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
