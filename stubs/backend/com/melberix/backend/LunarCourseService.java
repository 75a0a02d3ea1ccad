package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The course endpoints of the app's common service (lunar CommonService) that a lesson runs on:
 * the lessons' static data (links and their steps) and each student's progress through them, the
 * step records the course step screen sends as the student goes on, the link and course
 * completions (and whether a link, or all of a lesson's links, are done), the works submitted from
 * programming steps and their review state, a step's task, the effective study time of controlled
 * videos, and the study partner's check records. The service's start and home endpoints
 * are answered in LunarCommonService.
 *
 * The lessons themselves are what the course platform publishes: {@link #publishCourse} stores a
 * lesson's static JSON (as the app reads it: courseId, courseName, linkList with each link's id,
 * linkName and steps). Everything else is kept from what the app sends: a step record marks the
 * step done and its link studied, a record that completes a link marks it done and unlocks the
 * link it names, a study record completes the course, a submitted work is "NOT_REVIEW" until
 * the teacher reviews it ({@link #reviewWork}). Each student (told by the authorization header) has their own
 * progress. A lesson's progress opens its in-class IM when its term has a class teacher (IMService), and carries
 * the lesson's own published fields of the dynamic course (its teacher, supportNewMiaoCoin, ...). The page shown at
 * a lesson's end (/users/{courseId}/title) is the lesson's picture.
 *
 * A link opens as its lesson publishes it ("unlockCondition": AFTER_COMPLETE_COURSE the link before done,
 * AFTER_SUBMIT_WORK a work handed in there, AFTER_START_COURSE its "unlockTime" passed), and /study/next-link/status
 * tells whether it is open now, or why not (that condition). The old kind of lesson hands in its step records
 * (/study/link-step/record: each link named done, the next one open) and its interactive video's record (where the
 * video was left, given back in /courses/{id}/overall, and whether the link is done). An old-style lesson's video
 * progress (the furthest percent) and a replay's watched spans are kept; either marks its link studied.
 */
public final class LunarCourseService implements Backend.Service {

    /** Published lessons by course id, in the form /courses/overall/static/v2 answers. */
    private static final Map<Long, JsonObject> COURSES = new LinkedHashMap<>();

    /** The lessons' resource files on the course CDN, by "courseId/name". */
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();

    /** A resource file of a lesson, served from now on at https://cdn.platform.example/course-res/{courseId}/{name}. */
    public static void publishFile(long courseId, String name, byte[] content) {
        synchronized (FILES) {
            FILES.put(courseId + "/" + name, content.clone());
        }
    }

    /** A lesson's video on the course CDN, as publishFile serves it: an MP4 of seconds one-second frames (the feeds' kind). */
    public static void publishVideo(long courseId, String name, int seconds) {
        publishFile(courseId, name, LunarSourceSpaceService.mp4(seconds));
    }

    /** A lesson of the course platform, available to every student from now on. */
    public static void publishCourse(JsonObject staticCourse) {
        synchronized (COURSES) {
            COURSES.put(staticCourse.get("courseId").getAsLong(), staticCourse.deepCopy());
        }
    }

    private static final class Work {
        long workId;
        String workName;
        String workUrl;
        String reviewState = "NOT_REVIEW";
        int starNum;
    }

    /** The dynamic course's fields that a lesson publishes itself (the student's state is built here). */
    private static final String[] PUBLISHED_DYNAMIC_FIELDS = {"unlockTime", "periodId", "teacherName", "teacherAvatar",
            "packageName", "chapterName", "chapterSort", "termName", "teacherGenderAvatar", "courseSort", "supportMultipleSpeed",
            "isPopularScience", "supportNewMiaoCoin", "packageContentType", "nextCourseId", "classId", "packageAttribute",
            "fastForwardSwitch", "allowRepeatSubmit"};

    /**
     * The teacher reviews the work that the student (their authorization) handed in on a link: PASS (or NOT_PASS),
     * with the stars it scores and a comment, which are also the teacher's words on the link's photos handed in.
     */
    public static void reviewWork(String user, long linkId, boolean pass, int starNum, String comment) {
        LunarCourseService service = INSTANCE;
        long courseId = courseOfLink(linkId);
        synchronized (service) {
            Map<Long, Progress> byCourse = service.progress.get(user);
            Progress p = byCourse == null ? null : byCourse.get(courseId);
            Work work = p == null ? null : p.works.get(linkId);
            boolean workIn = work != null && !"NOT_COMMIT".equals(work.reviewState);
            if (!workIn && (p == null || !p.photos.containsKey(linkId))) throw new IllegalStateException("no work handed in on link " + linkId);
            if (workIn) {
                work.reviewState = pass ? "PASS" : "NOT_PASS";
                work.starNum = starNum;
            }
            p.comments.put(linkId, comment);
        }
    }

    /** The student (their authorization) hands in photos (comma-separated URLs) on a link's photo-work step: waiting for the teacher. */
    public static void handInPhotos(String user, long linkId, String urls) {
        LunarCourseService service = INSTANCE;
        JsonArray list = new JsonArray();
        for (String u : urls.split(",")) if (!u.trim().isEmpty()) list.add(u.trim());
        synchronized (service) {
            service.progressOf(user, courseOfLink(linkId)).photos.put(linkId, list);
        }
    }

    private static final class Progress {
        final Set<String> doneSteps = new LinkedHashSet<>();
        final Set<Long> studiedLinks = new LinkedHashSet<>();
        final Set<Long> doneLinks = new LinkedHashSet<>();
        final Set<Long> unlockedLinks = new LinkedHashSet<>();
        final Map<Long, String> lastStep = new LinkedHashMap<>();
        final Map<Long, Work> works = new LinkedHashMap<>();
        /** The photos of a link's photo-work step, as handed in, by link id. */
        final Map<Long, JsonArray> photos = new LinkedHashMap<>();
        /** The teacher's words on a link's homework (its last review's comment), by link id. */
        final Map<Long, String> comments = new LinkedHashMap<>();
        /** Where an interactive video link was left (its processRecord as the app sent it), by link id. */
        final Map<Long, String> videoRecords = new LinkedHashMap<>();
        /** The furthest an old-style lesson's video was watched (percent), by link id. */
        final Map<Long, Integer> videoPercents = new LinkedHashMap<>();
        boolean completed;
    }

    /** Progress by student, then course id. */
    private final Map<String, Map<Long, Progress>> progress = new LinkedHashMap<>();
    /** The study partner's check results and the step statistics, as sent, by student. */
    private final Map<String, List<JsonObject>> partnerRecords = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> stepStatistics = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> lookBacks = new LinkedHashMap<>();
    /** The time spent on each step (seconds, summed as the step screen posts it), by student, then step id. */
    private final Map<String, Map<String, Long>> stepTimes = new LinkedHashMap<>();
    /** What a Kids AI step made (drawings from the student's voice), by student, then course. */
    private final Map<String, Map<Long, JsonArray>> kidsAiWorks = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> kidsAiSessions = new LinkedHashMap<>();
    private long nextResourceId = 5000;
    /** The pictures a Kids step's material was given, by student, then "courseId/materialId". */
    private final Map<String, Map<String, JsonArray>> rokiMaterials = new LinkedHashMap<>();
    private long nextWorkId = 1000;
    /** The step screen's heartbeats (link and step being studied), as sent, by student. */
    private final Map<String, List<JsonObject>> heartbeats = new LinkedHashMap<>();
    /** The spans of a controlled video that the student watched (visitTimes as sent), by student, then step id. */
    private final Map<String, Map<String, JsonArray>> effectiveTimes = new LinkedHashMap<>();
    /** A replay's watched time, by student, then "roomUuid/recordId": its spans (visitTimes) and the longest attendance. */
    private final Map<String, Map<String, JsonObject>> replayTimes = new LinkedHashMap<>();
    /** The lesson of each student's latest step record. */
    private final Map<String, Long> lastCourse = new LinkedHashMap<>();

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private synchronized Progress progressOf(String user, long courseId) {
        return progress.computeIfAbsent(user, u -> new LinkedHashMap<>()).computeIfAbsent(courseId, c -> new Progress());
    }

    private static JsonObject course(long courseId) {
        synchronized (COURSES) {
            return COURSES.get(courseId);
        }
    }

    private static List<Long> ids(String courseIds) {
        List<Long> list = new ArrayList<>();
        if (courseIds == null) return list;
        for (String s : courseIds.split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            try {
                list.add(Long.parseLong(s));
            } catch (NumberFormatException ignored) {
                // not a course id
            }
        }
        return list;
    }

    private static JsonArray links(JsonObject course) {
        JsonElement links = course.get("linkList");
        return links != null && links.isJsonArray() ? links.getAsJsonArray() : new JsonArray();
    }

    /** Whether the student finished this lesson (for the course tab's cards). */
    static boolean isCourseCompleted(String user, long courseId) {
        LunarCourseService service = INSTANCE;
        if (service == null || user == null) return false;
        synchronized (service) {
            Map<Long, Progress> byCourse = service.progress.get(user);
            Progress p = byCourse == null ? null : byCourse.get(courseId);
            return p != null && p.completed;
        }
    }

    /** The lesson the student last sent a step record for, or 0. */
    static long lastStudiedCourse(String user) {
        LunarCourseService service = INSTANCE;
        if (service == null || user == null) return 0L;
        synchronized (service) {
            Long courseId = service.lastCourse.get(user);
            return courseId == null ? 0L : courseId;
        }
    }

    /** The course name and preview of a published lesson, or null. */
    static JsonObject publishedCourse(long courseId) {
        return course(courseId);
    }

    /** The student's progress through a published lesson as /courses/overall/dynamic/v2 gives it, or null. */
    static JsonObject dynamicOf(String user, long courseId) {
        LunarCourseService service = INSTANCE;
        JsonObject course = course(courseId);
        return service == null || course == null ? null : service.dynamicCourse(user, courseId, course);
    }

    private static volatile LunarCourseService INSTANCE;

    static long longOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) return 0L;
        // Some requests send ids as text (Python works, Box works); an empty one is no id.
        try {
            return e.getAsLong();
        } catch (NumberFormatException notANumber) {
            return 0L;
        }
    }

    private static String stringOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The course whose links hold a link with this id, or 0. */
    private static long courseOfLink(long linkId) {
        synchronized (COURSES) {
            for (Map.Entry<Long, JsonObject> entry : COURSES.entrySet()) {
                for (JsonElement link : links(entry.getValue())) {
                    if (longOf(link.getAsJsonObject(), "id") == linkId) return entry.getKey();
                }
            }
        }
        return 0L;
    }

    /** A step with this id in any published lesson, or null. */
    private static JsonObject step(String stepId) {
        return step(s -> stepId.equals(stringOf(s, "id")));
    }

    /** The first step of any published lesson that is such a step, or null. */
    private static JsonObject step(Predicate<JsonObject> which) {
        synchronized (COURSES) {
            for (JsonObject course : COURSES.values()) {
                for (JsonElement link : links(course)) {
                    JsonObject detail = link.getAsJsonObject().getAsJsonObject("normalDetail");
                    JsonElement steps = detail == null ? null : detail.get("stepList");
                    if (steps == null || !steps.isJsonArray()) continue;
                    for (JsonElement s : steps.getAsJsonArray()) {
                        if (which.test(s.getAsJsonObject())) return s.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Whether the lesson's link has a photo-work step (type 23). */
    private static boolean hasPhotoStep(JsonObject course, long linkId) {
        for (JsonElement link : course == null ? new JsonArray() : links(course)) {
            JsonObject detail = link.getAsJsonObject().getAsJsonObject("normalDetail");
            JsonElement steps = detail == null ? null : detail.get("stepList");
            if (longOf(link.getAsJsonObject(), "id") != linkId || steps == null || !steps.isJsonArray()) continue;
            for (JsonElement s : steps.getAsJsonArray()) if (longOf(s.getAsJsonObject(), "type") == 23L) return true;
        }
        return false;
    }

    /** Whether a published KN step has this work URL. */
    private static boolean knLessonWork(String url) {
        return step(s -> {
            JsonObject kn = s.getAsJsonObject("kittenNDetail");
            JsonObject content = kn == null ? null : kn.getAsJsonObject("bcmContent");
            return content != null && url.equals(stringOf(content, "bcmUrl"));
        }) != null;
    }

    /**
     * Whether the student may open the lesson's link at this index: the first link from the start, the others once a
     * completed link names them (or they are done), or once the condition that the link publishes ("unlockCondition")
     * is met by the student's progress: AFTER_COMPLETE_COURSE the link before it done, AFTER_SUBMIT_WORK a work handed
     * in on the link before it, AFTER_START_COURSE the lesson's "unlockTime" (seconds) passed.
     */
    private static boolean isUnlocked(Progress p, JsonArray staticLinks, int index) {
        JsonObject link = staticLinks.get(index).getAsJsonObject();
        long id = longOf(link, "id");
        if (index == 0 || p.unlockedLinks.contains(id) || p.doneLinks.contains(id)) return true;
        String condition = stringOf(link, "unlockCondition");
        long before = longOf(staticLinks.get(index - 1).getAsJsonObject(), "id");
        if ("AFTER_COMPLETE_COURSE".equals(condition)) return p.doneLinks.contains(before);
        if ("AFTER_SUBMIT_WORK".equals(condition)) {
            Work work = p.works.get(before);
            return work != null && !"NOT_COMMIT".equals(work.reviewState);
        }
        if ("AFTER_START_COURSE".equals(condition)) {
            long unlockTime = longOf(link, "unlockTime");
            return unlockTime > 0 && unlockTime <= System.currentTimeMillis() / 1000;
        }
        return false;
    }

    /** The index of the link with this id in the lesson's links, or -1 (also for no lesson). */
    private static int indexOfLink(JsonObject course, long linkId) {
        if (course == null) return -1;
        JsonArray links = links(course);
        for (int i = 0; i < links.size(); i++) if (longOf(links.get(i).getAsJsonObject(), "id") == linkId) return i;
        return -1;
    }

    /** The old kind of lesson's link done: studied, done, and the link after it open. */
    private static void linkDone(Progress p, JsonObject course, long linkId) {
        p.studiedLinks.add(linkId);
        p.doneLinks.add(linkId);
        JsonArray links = links(course);
        int index = indexOfLink(course, linkId);
        if (index >= 0 && index + 1 < links.size()) p.unlockedLinks.add(longOf(links.get(index + 1).getAsJsonObject(), "id"));
    }

    /** Why a locked link is locked (NextLinkStatusBean.reasonType): the condition it publishes, or the link before it. */
    private static String lockReason(JsonObject link) {
        String condition = stringOf(link, "unlockCondition");
        return condition == null || condition.isEmpty() ? "AFTER_COMPLETE_COURSE" : condition;
    }

    private synchronized JsonObject dynamicCourse(String user, long courseId, JsonObject course) {
        Progress p = progressOf(user, courseId);
        JsonObject dynamic = new JsonObject();
        dynamic.addProperty("courseId", courseId);
        dynamic.addProperty("completeCourse", p.completed);
        // The progress refers to the lesson's data as published now.
        dynamic.addProperty("courseInfoVersion", longOf(course, "courseInfoVersion"));
        for (String field : PUBLISHED_DYNAMIC_FIELDS) {
            if (course.has(field)) dynamic.add(field, course.get(field).deepCopy());
        }
        int stars = 0;
        JsonArray linkList = new JsonArray();
        JsonArray staticLinks = links(course);
        for (int index = 0; index < staticLinks.size(); index++) {
            JsonObject staticLink = staticLinks.get(index).getAsJsonObject();
            long id = longOf(staticLink, "id");
            JsonObject link = new JsonObject();
            link.addProperty("id", id);
            link.addProperty("linkName", stringOf(staticLink, "linkName"));
            link.addProperty("wasUnlock", isUnlocked(p, staticLinks, index));
            String condition = stringOf(staticLink, "unlockCondition");
            if (condition != null) link.addProperty("unlockCondition", condition);
            link.addProperty("wasStudy", p.studiedLinks.contains(id));
            link.addProperty("wasDone", p.doneLinks.contains(id));
            link.addProperty("stepProcess", p.lastStep.getOrDefault(id, ""));
            // A live link's room, as the live platform scheduled it with the lesson.
            JsonElement live = staticLink.get("newLiveDetail");
            if (live != null && live.isJsonObject()) link.add("newLiveDetail", live.deepCopy());
            Work work = p.works.get(id);
            if (work != null) {
                JsonObject workDetail = new JsonObject();
                workDetail.addProperty("workId", work.workId);
                workDetail.addProperty("workState", work.reviewState);
                workDetail.addProperty("workName", work.workName);
                workDetail.addProperty("playerUrl", work.workUrl);
                workDetail.addProperty("comment", p.comments.get(id));
                link.add("workDetail", workDetail);
                stars += work.starNum;
            }
            linkList.add(link);
        }
        dynamic.addProperty("starNum", stars);
        dynamic.add("linkList", linkList);
        return dynamic;
    }

    private static JsonObject body(Backend.Request request) {
        String text = request.bodyText();
        if (text == null || text.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Backend.Response notLoggedIn() {
        return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
    }

    private static JsonObject photoStatus(Progress p, long linkId) {
        JsonObject res = new JsonObject();
        JsonArray urls = p.photos.get(linkId);
        // No teacher corrects here (a review keeps its words only): handed-in photos stay waiting (2 would be corrected).
        res.addProperty("result", urls == null ? 0 : 1);
        res.add("photoUrls", urls == null ? new JsonArray() : urls.deepCopy());
        return res;
    }

    /** A step's work handed in for review: the link's work, NOT_REVIEW until reviewed. */
    private Backend.Response handIn(Backend.Request request) {
        String user = user(request);
        if (user == null) return notLoggedIn();
        JsonObject req = body(request);
        long courseId = longOf(req, "courseId");
        long linkId = longOf(req, "linkId");
        if (courseId == 0L) courseId = courseOfLink(linkId);
        JsonObject res = new JsonObject();
        synchronized (this) {
            Progress p = progressOf(user, courseId);
            Work work = p.works.computeIfAbsent(linkId, id -> new Work());
            long workId = longOf(req, "workId");
            work.workId = workId > 0 ? workId : ++nextWorkId;
            work.workName = stringOf(req, "workName");
            work.workUrl = stringOf(req, "workUrl");
            work.reviewState = "NOT_REVIEW";
            res.addProperty("starNum", 0);
            res.addProperty("playerUrl", work.workUrl);
        }
        return Backend.Response.json(res.toString());
    }

    @Override
    public void register(Backend backend) {
        INSTANCE = this;
        // The lessons of a term, as published.
        backend.route("GET", "/courses/overall/static/v2", request -> {
            JsonArray list = new JsonArray();
            for (long id : ids(request.param("courseIds"))) {
                JsonObject course = course(id);
                if (course != null) list.add(course);
            }
            return Backend.Response.json(list.toString());
        });
        // A lesson of the old kind (lessonType 1/2) with the student's progress in one answer: its links
        // as published, each open (isUnlock) and done as the student's records have it.
        backend.route("GET", "/courses/{id}/overall", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            long id = Long.parseLong(request.vars.get("id"));
            JsonObject course = course(id);
            if (course == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such course\"}");
            JsonObject dynamic = dynamicCourse(user, id, course);
            JsonObject overall = new JsonObject();
            overall.addProperty("courseId", id);
            overall.addProperty("courseName", stringOf(course, "courseName"));
            overall.addProperty("previewUrl", stringOf(course, "previewUrl"));
            overall.addProperty("completeCourse", dynamic.get("completeCourse").getAsBoolean());
            JsonArray linkList = new JsonArray();
            JsonArray dynamicLinks = dynamic.getAsJsonArray("linkList");
            JsonArray staticLinks = links(course);
            for (int i = 0; i < staticLinks.size(); i++) {
                JsonObject link = staticLinks.get(i).getAsJsonObject().deepCopy();
                JsonObject state = dynamicLinks.get(i).getAsJsonObject();
                link.addProperty("isUnlock", state.get("wasUnlock").getAsBoolean());
                link.addProperty("wasDone", state.get("wasDone").getAsBoolean());
                link.addProperty("isComplete", state.get("wasDone").getAsBoolean());
                // An interactive video opens where the student left it.
                String record;
                synchronized (this) {
                    record = progressOf(user, id).videoRecords.get(longOf(link, "id"));
                }
                JsonObject normal = link.getAsJsonObject("normalDetail");
                JsonObject video = normal == null ? null : normal.getAsJsonObject("interactiveVideo");
                if (record != null && video != null) video.addProperty("processRecord", record);
                linkList.add(link);
            }
            overall.add("linkList", linkList);
            return Backend.Response.json(overall.toString());
        });
        // A term's timetable: its published lessons (those naming the term) by chapter, in order. The
        // first lesson is open, each next one once the one before is finished; finishNum counts the finished.
        backend.route("GET", "/melberix-study-api/course-page/package-all/{termId}", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            long termId = Long.parseLong(request.vars.get("termId"));
            JsonArray chapters = new JsonArray();
            Map<String, JsonArray> byChapter = new LinkedHashMap<>();
            int courseNum = 0;
            int finishNum = 0;
            boolean open = true;
            synchronized (COURSES) {
                for (JsonObject course : COURSES.values()) {
                    if (longOf(course, "termId") != termId) continue;
                    long id = longOf(course, "courseId");
                    boolean done = isCourseCompleted(user, id);
                    JsonObject item = new JsonObject();
                    item.addProperty("termId", termId);
                    item.addProperty("packageId", longOf(course, "packageId"));
                    item.addProperty("wasUnlock", open);
                    item.addProperty("now", System.currentTimeMillis() / 1000);
                    JsonObject c = new JsonObject();
                    c.addProperty("courseId", id);
                    c.addProperty("courseName", stringOf(course, "courseName"));
                    c.addProperty("studyStatus", done ? 2 : 0);
                    JsonArray courses = new JsonArray();
                    courses.add(c);
                    item.add("courses", courses);
                    String chapter = String.valueOf(stringOf(course, "chapterName"));
                    byChapter.computeIfAbsent(chapter, k -> new JsonArray()).add(item);
                    courseNum++;
                    if (done) finishNum++;
                    open = done;
                }
            }
            int chapterId = 0;
            for (Map.Entry<String, JsonArray> e : byChapter.entrySet()) {
                JsonObject chapter = new JsonObject();
                chapter.addProperty("chapterId", ++chapterId);
                chapter.addProperty("chapterName", e.getKey());
                chapter.addProperty("chapterUnlocked", e.getValue().get(0).getAsJsonObject().get("wasUnlock").getAsBoolean());
                chapter.add("chaptersCourses", e.getValue());
                chapters.add(chapter);
            }
            JsonObject data = new JsonObject();
            data.add("chapters", chapters);
            data.addProperty("courseNum", courseNum);
            data.addProperty("finishNum", finishNum);
            return Backend.Response.json(data.toString());
        });
        // The lessons' resource files, as published.
        backend.route("GET", "cdn.platform.example", "/course-res/{courseId}/{name}", request -> {
            byte[] content;
            synchronized (FILES) {
                content = FILES.get(request.vars.get("courseId") + "/" + request.vars.get("name"));
            }
            if (content == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such file\"}");
            return new Backend.Response(200, "application/octet-stream", content);
        });
        // The page a lesson's end shows: the lesson's picture (served as any picture without a route); no event sets
        // a time span for it here.
        backend.route("GET", "/users/{courseId}/title", request -> {
            if (user(request) == null) return notLoggedIn();
            long courseId = Long.parseLong(request.vars.get("courseId"));
            if (course(courseId) == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such course\"}");
            return Backend.Response.json("{\"imageUrl\":" + Backend.quote("https://static.example/course-title/" + courseId + ".png") + "}");
        });
        // The student's progress through those lessons.
        backend.route("GET", "/courses/overall/dynamic/v2", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonArray list = new JsonArray();
            // The in-class IM is open in a term that has a class teacher (IMService).
            boolean hasTeacher = IMService.hasTeacher(request.param("termId"));
            JsonObject im = new JsonObject();
            im.addProperty("show", hasTeacher);
            im.addProperty("inTerm", hasTeacher);
            for (long id : ids(request.param("courseIds"))) {
                JsonObject course = course(id);
                if (course == null) continue;
                JsonObject dynamic = dynamicCourse(user, id, course);
                dynamic.add("im", im.deepCopy());
                list.add(dynamic);
            }
            return Backend.Response.json(list.toString());
        });
        // A step (or a link) done: the course step screen's record as the student goes on.
        backend.route("POST", "/study/link-step/record/v2", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            long courseId = longOf(req, "course_id");
            synchronized (this) {
                Progress p = progressOf(user, courseId);
                lastCourse.put(user, courseId);
                JsonElement list = req.get("list");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement e : list.getAsJsonArray()) {
                        JsonObject record = e.getAsJsonObject();
                        long linkId = longOf(record, "linkId");
                        String stepId = stringOf(record, "compositionId");
                        p.studiedLinks.add(linkId);
                        if (stepId != null && !stepId.isEmpty()) {
                            p.doneSteps.add(stepId);
                            p.lastStep.put(linkId, stepId);
                        }
                    }
                }
                long completeLink = longOf(req, "complete_link_id");
                if (completeLink > 0) p.doneLinks.add(completeLink);
                long next = longOf(req, "link_to_complete");
                if (next > 0) {
                    // The next link may sit in the next lesson.
                    long nextCourse = longOf(req, "to_complete_course_id");
                    Progress target = nextCourse > 0 && nextCourse != courseId ? progressOf(user, nextCourse) : p;
                    target.unlockedLinks.add(next);
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("success", true);
            return Backend.Response.json(res.toString());
        });
        // The lesson finished.
        backend.route("POST", "/study/complete", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            synchronized (this) {
                progressOf(user, longOf(req, "course_id")).completed = true;
            }
            return Backend.Response.json("{}");
        });
        // The old kind of lesson's step records (CourseRecordReq: courseId, list of {linkId, stepId, stepType}), handed
        // in when the course page comes back: each link named is done, at the step named, and opens the link after it.
        backend.route("POST", "/study/link-step/record", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            JsonElement list = req.get("list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no records\"}");
            }
            long courseId = longOf(req, "courseId");
            if (courseId == 0L) courseId = courseOfLink(longOf(list.getAsJsonArray().get(0).getAsJsonObject(), "linkId"));
            JsonObject course = course(courseId);
            if (course == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such course\"}");
            synchronized (this) {
                Progress p = progressOf(user, courseId);
                lastCourse.put(user, courseId);
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject record = e.getAsJsonObject();
                    long linkId = longOf(record, "linkId");
                    if (indexOfLink(course, linkId) < 0) continue;
                    String stepId = stringOf(record, "stepId");
                    if (stepId != null && !stepId.isEmpty()) {
                        p.doneSteps.add(stepId);
                        p.lastStep.put(linkId, stepId);
                    }
                    linkDone(p, course, linkId);
                }
            }
            return Backend.Response.json("{}");
        });
        // An interactive video link's record (InteractiveVideoRecord): where the student left the video, and whether
        // the link is done (which opens the link after it).
        backend.route("PUT", "/study/interactive-video/record", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            long linkId = longOf(req, "linkId");
            long courseId = longOf(req, "courseId");
            if (courseId == 0L) courseId = courseOfLink(linkId);
            JsonObject course = course(courseId);
            if (course == null || indexOfLink(course, linkId) < 0) {
                return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such link\"}");
            }
            synchronized (this) {
                Progress p = progressOf(user, courseId);
                lastCourse.put(user, courseId);
                p.studiedLinks.add(linkId);
                String record = stringOf(req, "processRecord");
                if (record != null && !record.isEmpty()) p.videoRecords.put(linkId, record);
                JsonElement done = req.get("wasDone");
                if (done != null && !done.isJsonNull() && done.getAsBoolean()) linkDone(p, course, linkId);
            }
            return Backend.Response.json("{}");
        });
        // Whether the next link (nextLinkId), which the app's cached progress had locked, is open now, as the student's
        // progress has it; if not, why (its unlock condition).
        backend.route("POST", "/study/next-link/status", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            long nextLinkId = longOf(req, "nextLinkId");
            long courseId = longOf(req, "courseId");
            if (courseId == 0L || indexOfLink(course(courseId), nextLinkId) < 0) courseId = courseOfLink(nextLinkId);
            JsonObject course = course(courseId);
            int index = indexOfLink(course, nextLinkId);
            if (index < 0) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such link\"}");
            JsonObject res = new JsonObject();
            synchronized (this) {
                boolean open = isUnlocked(progressOf(user, courseId), links(course), index);
                res.addProperty("wasUnlock", open);
                res.addProperty("reasonType", open ? "" : lockReason(links(course).get(index).getAsJsonObject()));
            }
            return Backend.Response.json(res.toString());
        });
        // How far an old-style lesson's video was watched (ReportProcess: course_id, link_id, play_percent 1-100):
        // the link is studied, and the furthest percent is kept.
        backend.route("POST", "/melberix-app-web/study/process", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            long linkId = longOf(req, "link_id");
            long courseId = longOf(req, "course_id");
            if (courseId == 0L) courseId = courseOfLink(linkId);
            long percent = longOf(req, "play_percent");
            if (percent <= 0 || percent > 100) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"bad play_percent\"}");
            if (indexOfLink(course(courseId), linkId) < 0) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such link\"}");
            synchronized (this) {
                Progress p = progressOf(user, courseId);
                p.studiedLinks.add(linkId);
                p.videoPercents.merge(linkId, (int) percent, Math::max);
            }
            return Backend.Response.json("{}");
        });
        // A replay's watched time as the player reports it on leaving (ReportLiveRecordData: recordId, roomUuid,
        // visitTimes [enter, leave], attendanceTime): the spans are added to the replay's earlier ones.
        backend.route("POST", "/live/process/time", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            String recordId = stringOf(req, "recordId");
            String roomUuid = stringOf(req, "roomUuid");
            if (recordId == null || recordId.isEmpty() || roomUuid == null || roomUuid.isEmpty()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no recordId or roomUuid\"}");
            }
            synchronized (this) {
                JsonObject kept = replayTimes.computeIfAbsent(user, u -> new LinkedHashMap<>())
                        .computeIfAbsent(roomUuid + "/" + recordId, k -> {
                            JsonObject o = new JsonObject();
                            o.add("visitTimes", new JsonArray());
                            o.addProperty("attendanceTime", 0L);
                            return o;
                        });
                JsonElement spans = req.get("visitTimes");
                if (spans != null && spans.isJsonArray()) kept.getAsJsonArray("visitTimes").addAll(spans.getAsJsonArray());
                kept.addProperty("attendanceTime", Math.max(longOf(kept, "attendanceTime"), longOf(req, "attendanceTime")));
                long linkId = longOf(req, "linkId");
                long courseId = longOf(req, "courseId");
                if (courseId > 0 && indexOfLink(course(courseId), linkId) >= 0) progressOf(user, courseId).studiedLinks.add(linkId);
            }
            return Backend.Response.json("{}");
        });
        // A programming step's work handed in for review.
        backend.route("POST", "/work-records/v2", this::handIn);
        // A tool step's work (KN, C++, Kids, Box) handed in the same way.
        for (String tool : new String[] {"kittenN", "cpp", "kids", "box"}) {
            backend.route("POST", "/work-records/" + tool + "/v2", this::handIn);
        }
        // A programming or tool step's work saved to the cloud as the student goes: the link's work in progress,
        // not handed in (its review state stays as it was).
        for (String tool : new String[] {"kittenN", "cpp", "kids", "box", "python", "nemo"}) {
            backend.route("POST", "/cloud-work/" + tool + "/save", request -> {
                String user = user(request);
                if (user == null) return notLoggedIn();
                JsonObject req = body(request);
                long linkId = longOf(req, "linkId");
                long courseId = longOf(req, "courseId");
                if (courseId == 0L) courseId = courseOfLink(linkId);
                synchronized (this) {
                    Progress p = progressOf(user, courseId);
                    Work work = p.works.get(linkId);
                    if (work == null) {
                        work = new Work();
                        work.reviewState = "NOT_COMMIT";
                        p.works.put(linkId, work);
                    }
                    long workId = longOf(req, "workId");
                    if (workId > 0) work.workId = workId;
                }
                return Backend.Response.json("{}");
            });
        }
        // A photo-work step's photos handed in (already uploaded, by URL): waiting for the teacher.
        backend.route("POST", "/photo/upload", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            long linkId = longOf(req, "linkId");
            long courseId = longOf(req, "courseId");
            if (courseId == 0L) courseId = courseOfLink(linkId);
            JsonElement urls = req.get("photoUrls");
            if (urls == null || !urls.isJsonArray() || urls.getAsJsonArray().size() == 0) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no photos\"}");
            }
            synchronized (this) {
                Progress p = progressOf(user, courseId);
                p.photos.put(linkId, urls.getAsJsonArray().deepCopy());
                return Backend.Response.json(photoStatus(p, linkId).toString());
            }
        });
        // The state of a link's photos: 0 none handed in, 1 waiting for the teacher.
        backend.route("POST", "/photo/status", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            long linkId = longOf(req, "linkId");
            long courseId = longOf(req, "courseId");
            if (courseId == 0L) courseId = courseOfLink(linkId);
            synchronized (this) {
                return Backend.Response.json(photoStatus(progressOf(user, courseId), linkId).toString());
            }
        });
        // A Kids AI step's work saved: its new resources get ids, the ones named in deleteIds go.
        backend.route("POST", "/video/upload/v2", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            JsonObject res = new JsonObject();
            synchronized (this) {
                JsonArray kept = kidsAiWorks.computeIfAbsent(user, u -> new LinkedHashMap<>())
                        .computeIfAbsent(longOf(req, "courseId"), c -> new JsonArray());
                res.addProperty("firstSubmit", kept.size() == 0);
                Set<Long> deleted = new LinkedHashSet<>();
                JsonElement deleteIds = req.get("deleteIds");
                if (deleteIds != null && deleteIds.isJsonArray()) {
                    for (JsonElement id : deleteIds.getAsJsonArray()) deleted.add(id.getAsLong());
                }
                JsonArray next = new JsonArray();
                for (JsonElement e : kept) {
                    if (!deleted.contains(longOf(e.getAsJsonObject(), "id"))) next.add(e);
                }
                JsonElement resources = req.get("resources");
                if (resources != null && resources.isJsonArray()) {
                    for (JsonElement e : resources.getAsJsonArray()) {
                        JsonObject resource = e.getAsJsonObject().deepCopy();
                        resource.addProperty("id", ++nextResourceId);
                        next.add(resource);
                    }
                }
                kidsAiWorks.get(user).put(longOf(req, "courseId"), next);
                res.add("existResources", next.deepCopy());
                res.addProperty("exceed", false);
            }
            return Backend.Response.json(res.toString());
        });
        // The page a step's work is shared on: the work's type and id, with the lesson it came from.
        backend.route("GET", "/share/url", request -> {
            String workId = request.param("workId");
            if (workId == null || workId.isEmpty()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no work\"}");
            }
            StringBuilder url = new StringBuilder("https://").append(request.host).append("/share/")
                    .append(request.param("type")).append('/').append(workId);
            String sep = "?";
            for (String name : new String[] {"courseId", "termId", "linkId", "stepId"}) {
                String value = request.param(name);
                if (value != null && !value.isEmpty() && !"0".equals(value)) {
                    url.append(sep).append(name).append('=').append(value);
                    sep = "&";
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("shareUrl", url.toString());
            return Backend.Response.json(res.toString());
        });
        // A Kids AI step's voice session, kept as sent.
        backend.route("POST", "/study/voice2Image", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            synchronized (this) {
                kidsAiSessions.computeIfAbsent(user, u -> new ArrayList<>()).add(body(request));
            }
            return Backend.Response.json("{}");
        });
        // A picture the student gave a Kids step's material (the Roki tool's image), kept in order.
        backend.route("POST", "/study/roki/material/cloud", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            String url = stringOf(req, "imageUrl");
            if (url == null || url.isEmpty()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no image\"}");
            }
            JsonObject picture = new JsonObject();
            picture.addProperty("imageType", stringOf(req, "imageType"));
            picture.addProperty("imageUrl", url);
            synchronized (this) {
                rokiMaterials.computeIfAbsent(user, u -> new LinkedHashMap<>())
                        .computeIfAbsent(longOf(req, "courseId") + "/" + longOf(req, "materialId"), k -> new JsonArray())
                        .add(picture);
            }
            return Backend.Response.json("{}");
        });
        // The pictures given so far to a Kids step's material.
        backend.route("GET", "/study/roki/material/cloud", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject q = new JsonObject();
            q.addProperty("courseId", request.param("courseId"));
            q.addProperty("materialId", request.param("materialId"));
            String key = longOf(q, "courseId") + "/" + longOf(q, "materialId");
            synchronized (this) {
                JsonArray list = rokiMaterials.getOrDefault(user, new LinkedHashMap<>()).get(key);
                return Backend.Response.json(list == null ? "[]" : list.toString());
            }
        });
        // The works saved from the lessons' steps (their cloud works), for the detail page's links.
        backend.route("POST", "/cloud-work/course/material", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonArray list = new JsonArray();
            JsonElement courseIds = body(request).get("courseIds");
            if (courseIds != null && courseIds.isJsonArray()) {
                synchronized (this) {
                    for (JsonElement id : courseIds.getAsJsonArray()) {
                        for (Map.Entry<Long, Work> e : progressOf(user, id.getAsLong()).works.entrySet()) {
                            if (e.getValue().workId <= 0) continue;
                            JsonObject item = new JsonObject();
                            item.addProperty("courseId", id.getAsLong());
                            item.addProperty("linkId", e.getKey());
                            item.addProperty("workId", e.getValue().workId);
                            list.add(item);
                        }
                    }
                }
            }
            return Backend.Response.json(list.toString());
        });
        // The gray (staged rollout) switches of the lessons: none is rolled out here.
        backend.route("POST", "/melberix-study-api/course/gray/info/v2", request -> Backend.Response.json("{}"));
        // The HLS variants of the lessons' videos, as a lesson publishes them (its "m3u8List", by video URL).
        backend.route("POST", "/course/interactive/video", request -> {
            JsonObject map = new JsonObject();
            JsonElement courseIds = body(request).get("courseIdList");
            if (courseIds != null && courseIds.isJsonArray()) {
                for (JsonElement id : courseIds.getAsJsonArray()) {
                    JsonObject course = course(id.getAsLong());
                    JsonElement m3u8 = course == null ? null : course.get("m3u8List");
                    if (m3u8 != null && m3u8.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : m3u8.getAsJsonObject().entrySet()) map.add(e.getKey(), e.getValue());
                    }
                }
            }
            return Backend.Response.json(map.toString());
        });
        // The step screen's heartbeat while a step is studied, kept as sent.
        backend.route("POST", "/melberix-online-api/study/link/step/heartbeat", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            synchronized (this) {
                heartbeats.computeIfAbsent(user, u -> new ArrayList<>()).add(body(request));
            }
            return Backend.Response.json("{}");
        });
        // A link's homework as the homework page shows it: the work handed in (NOT_COMMIT before), the teacher's words
        // on the link's homework ("" before a review; a photo work's page shows them) and, on a link with a photo-work
        // step (type 23), the photos handed in (status 2 none, 0 waiting for the teacher).
        backend.route("GET", "/work-records/detail/v2", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            long linkId = Long.parseLong(request.param("linkId"));
            String course = request.param("courseId");
            long courseId = course == null || course.isEmpty() ? courseOfLink(linkId) : Long.parseLong(course);
            JsonObject res = new JsonObject();
            synchronized (this) {
                Progress p = progressOf(user, courseId);
                Work work = p.works.get(linkId);
                JsonObject workDetail = new JsonObject();
                workDetail.addProperty("linkId", linkId);
                workDetail.addProperty("workState", work == null ? "NOT_COMMIT" : work.reviewState);
                if (work != null) {
                    workDetail.addProperty("workId", work.workId);
                    workDetail.addProperty("playerUrl", work.workUrl);
                    workDetail.addProperty("comment", p.comments.get(linkId));
                }
                res.add("workDetail", workDetail);
                res.addProperty("comment", p.comments.getOrDefault(linkId, ""));
                JsonObject photo = new JsonObject();
                JsonArray urls = p.photos.get(linkId);
                photo.addProperty("status", urls == null ? 2 : 0);
                photo.add("photoUrls", urls == null ? new JsonArray() : urls.deepCopy());
                if (urls != null || hasPhotoStep(course(courseId), linkId)) res.add("photoWorkDetail", photo);
            }
            return Backend.Response.json(res.toString());
        });
        // The review state of a link's work: NOT_COMMIT until one is handed in.
        backend.route("GET", "/work-records/state/v2", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            long courseId = Long.parseLong(request.param("courseId"));
            long linkId = Long.parseLong(request.param("linkId"));
            JsonObject res = new JsonObject();
            synchronized (this) {
                Work work = progressOf(user, courseId).works.get(linkId);
                res.addProperty("reviewState", work == null ? "NOT_COMMIT" : work.reviewState);
            }
            return Backend.Response.json(res.toString());
        });
        // A step's task: its description and task media, as the lesson publishes them.
        backend.route("GET", "/melberix-study-api/course/task-detail", request -> {
            String stepId = request.param("stepId");
            JsonObject step = stepId == null ? null : step(stepId);
            if (step == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such step\"}");
            JsonObject task = step.getAsJsonObject("task");
            return Backend.Response.json(task == null ? "{}" : task.toString());
        });
        // The study partner's check of a step, kept as sent.
        backend.route("POST", "/study/partner", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            synchronized (this) {
                partnerRecords.computeIfAbsent(user, u -> new ArrayList<>()).add(body(request));
            }
            return Backend.Response.json("{}");
        });
        backend.route("POST", "/study/step/statistics", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            synchronized (this) {
                stepStatistics.computeIfAbsent(user, u -> new ArrayList<>()).add(body(request));
            }
            return Backend.Response.json("{}");
        });
        // The time the student spent on a step, added to what the step screen posted before.
        backend.route("POST", "/study/step/time", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            synchronized (this) {
                stepTimes.computeIfAbsent(user, u -> new LinkedHashMap<>()).merge(String.valueOf(stringOf(req, "stepId")), longOf(req, "studyTime"), Long::sum);
            }
            return Backend.Response.json("{}");
        });
        // The KN tool's look-up of a lesson's work by its course URL (the path after /neko/works/): the work of
        // a published KN step with that URL (which keeps its own slashes).
        backend.route("GET", "api-creation.sdkhost.example", "/neko/works/{scheme}//{host}/{path...}", request -> {
            String url = request.path.substring("/neko/works/".length()) + (request.rawQuery == null ? "" : "?" + request.rawQuery);
            if (!knLessonWork(url)) return Backend.Response.status(404, "{\"code\":404,\"msg\":\"no such work\"}");
            JsonObject res = new JsonObject();
            res.addProperty("work_url", url);
            return Backend.Response.json(res.toString());
        });
        // The effective study time of a controlled-video step: the spans watched, added to the step's earlier ones.
        backend.route("POST", "/melberix-app-web/study/process/time", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            JsonObject req = body(request);
            JsonElement spans = req.get("visitTimes");
            synchronized (this) {
                JsonArray kept = effectiveTimes.computeIfAbsent(user, u -> new LinkedHashMap<>())
                        .computeIfAbsent(String.valueOf(stringOf(req, "stepId")), s -> new JsonArray());
                if (spans != null && spans.isJsonArray()) kept.addAll(spans.getAsJsonArray());
            }
            return Backend.Response.json("{}");
        });
        // Whether the student finished a link of a lesson (linkId) and all of its links, as their records have it,
        // with the warning that leaving an unfinished one shows.
        backend.route("GET", "/courses/{courseId}/link/completed", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            long courseId = Long.parseLong(request.vars.get("courseId"));
            JsonObject course = course(courseId);
            if (course == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such course\"}");
            String linkParam = request.param("linkId");
            long linkId = linkParam == null || linkParam.isEmpty() ? 0L : Long.parseLong(linkParam);
            JsonObject res = new JsonObject();
            synchronized (this) {
                Progress p = progressOf(user, courseId);
                int undone = 0;
                for (JsonElement e : links(course)) {
                    JsonObject link = e.getAsJsonObject();
                    long id = longOf(link, "id");
                    if (!p.doneLinks.contains(id)) undone++;
                    if (id != linkId) continue;
                    res.addProperty("linkCompleted", p.doneLinks.contains(id));
                    if (!p.doneLinks.contains(id)) res.addProperty("linkNotCompletedWarningText", "「" + stringOf(link, "name") + "」还没有学完，确定要退出吗？");
                }
                res.addProperty("allLinkCompleted", undone == 0);
                if (undone > 0) res.addProperty("allLinkCompletedWarningText", "本节课还有" + undone + "个环节没有学完，确定要退出吗？");
            }
            return Backend.Response.json(res.toString());
        });
        backend.route("POST", "/study/step/review/video", request -> {
            String user = user(request);
            if (user == null) return notLoggedIn();
            synchronized (this) {
                lookBacks.computeIfAbsent(user, u -> new ArrayList<>()).add(body(request));
            }
            return Backend.Response.json("{}");
        });
    }
}
