/*
 * Keeps all state in memory per service instance: termsOf builds a user's three terms and their
 * twelve feeds the first time a route sees that authorization token. The routes that take a term
 * id find it through term(). Term ids come from one shared counter, so a term id that belongs to
 * another user gives 404. Lesson ids are derived from term ids (courseId is termId times ten plus
 * the lesson index, so term 7101's lesson 2 is 71012). The feed JSON, the excellent-list entries
 * and the media route derive their ids and addresses from the feed id in the same way (work 6000
 * plus the feed id, feeds/{id}.mp4), so an address built by one route is found by another. Likes,
 * forwards and attendance change under the instance lock, the same lock termsOf takes. The single
 * MP4 is built once when the class loads: mp4 builds the movie header once just to measure its
 * length, then builds it again with the chunk offset set to just past the mdat header.
 */
package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Space Station (community) endpoints of the app's common service (lunar CommonService) that
 * sourcespace/SourceSpaceActivity calls: the user's terms, a term's chapters and lessons, the class
 * feeds (paged) with likes and forwards, a lesson's excellent video works, its rank boards, the feeds'
 * red dot, the teacher in charge and the term's invitation; a lesson's attendance, which the
 * lessons (interactive class, block editor, course steps) report; and the labels of the works'
 * feedback (feeds/label). Kept apart from LunarCommonService.
 * Each user (told by the authorization header) gets three terms on first sight, newest first: one
 * about to open (state 3; its teacher card shows: the term has not begun and the teacher is not added yet),
 * one open (state 1) and one closed (state 2); a term's first lesson opens three days before
 * it and each next one a day after the one before. Feeds belong to a term
 * and are shared by its users, half of them from the user's class and half from the class next to
 * it: the world channel (source 1) lists them all, the mine channel (source 2) the user's class's;
 * likes are counted per user, forwards only count up. A video feed's video (media host, feeds/{id}.mp4)
 * is a small MP4 made here: ten one-second frames of a 320x180 MPEG-4 video track (start codes only).
 */
public final class LunarSourceSpaceService implements Backend.Service {
    static final long DAY = 24L * 3600 * 1000;

    private static final class Term {
        final long termId;
        final long packageId;
        final int termIndex;
        final long classId;
        final int state;
        final int attribute;
        final long start;

        Term(long termId, long packageId, int termIndex, long classId, int state, int attribute, long start) {
            this.termId = termId;
            this.packageId = packageId;
            this.termIndex = termIndex;
            this.classId = classId;
            this.state = state;
            this.attribute = attribute;
            this.start = start;
        }
    }

    private static final class Feed {
        final int id;
        final long termId;
        final long classId;
        final long courseId;
        final int type;
        final String content;
        final long time;
        int forwards;
        final List<String> likedBy = new ArrayList<>();

        Feed(int id, long termId, long classId, long courseId, int type, String content, long time) {
            this.id = id;
            this.termId = termId;
            this.classId = classId;
            this.courseId = courseId;
            this.type = type;
            this.content = content;
            this.time = time;
        }
    }

    private final Map<String, List<Term>> terms = new LinkedHashMap<>();
    private final Map<Long, List<Feed>> feeds = new LinkedHashMap<>();
    /** user -> "package/term/course" -> first attendance time */
    private final Map<String, Map<String, Long>> attendance = new LinkedHashMap<>();
    /** The feedback labels by work type (CREATION, KN) as the platform keeps them: id and content. */
    private static final Map<String, String[]> LABELS = new LinkedHashMap<>();

    static {
        LABELS.put("CREATION", new String[]{"白屏", "黑屏", "作品打不开", "无法提交作品", "积木异常", "积木丢失", "角色异常", "运行卡顿", "其他"});
        LABELS.put("KN", new String[]{"白屏", "作品打不开", "无法提交作品", "积木异常", "其他"});
    }

    private long nextTermId = 7100;
    private int nextFeedId = 1;

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
    }

    private static Backend.Response notFound(String what) {
        return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such " + what + "\"}");
    }

    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized List<Term> termsOf(String user) {
        return terms.computeIfAbsent(user, u -> {
            long now = System.currentTimeMillis();
            List<Term> list = new ArrayList<>();
            list.add(new Term(nextTermId++, 13, 4, 503, 3, 4, now + 2 * DAY));
            list.add(new Term(nextTermId++, 11, 3, 501, 1, 2, now - 2 * DAY));
            list.add(new Term(nextTermId++, 12, 2, 502, 2, 3, now - 60 * DAY));
            for (Term t : list) {
                List<Feed> f = new ArrayList<>();
                // a term about to open has its teachers' posts from the days before it
                long first = Math.min(t.start, now - DAY);
                for (int i = 0; i < 12; i++) {
                    f.add(new Feed(nextFeedId++, t.termId, t.classId + i % 2, courseId(t, i % 4), i % 6 + 1,
                            "第" + t.termIndex + "期动态 " + (i + 1), first + i * 3600_000L));
                }
                feeds.put(t.termId, f);
            }
            return list;
        });
    }

    private Term term(String user, long termId) {
        for (Term t : termsOf(user)) {
            if (t.termId == termId) return t;
        }
        return null;
    }

    /** Lesson i (0..3) of a term: two chapters of two lessons. */
    private static long courseId(Term t, int i) {
        return t.termId * 10 + i;
    }

    /** The first lesson (the term's preparation) opens three days before the term. */
    private static long unlockTime(Term t, int i) {
        return i == 0 ? t.start - 3 * DAY : t.start + i * DAY;
    }

    private static JsonObject termJson(Term t) {
        JsonObject o = new JsonObject();
        o.addProperty("packageId", t.packageId);
        o.addProperty("termId", t.termId);
        o.addProperty("termIndex", t.termIndex);
        o.addProperty("classId", t.classId);
        o.addProperty("state", t.state);
        o.addProperty("attribute", t.attribute);
        return o;
    }

    private JsonObject feedJson(Feed f, String user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("content", f.content);
        o.addProperty("termId", f.termId);
        o.addProperty("classId", f.classId);
        o.addProperty("userId", 9000 + f.id % 3);
        o.addProperty("courseId", f.courseId);
        o.addProperty("refId", f.type == 3 || f.type == 5 ? 6000 + f.id : 0);
        o.addProperty("type", f.type);
        o.addProperty("attribute", 1);
        if (f.type == 3 || f.type == 5) {
            o.addProperty("contentUrl", "https://media.melberix.example/feeds/" + f.id + ".mp4");
            o.addProperty("workPlayerUrl", "https://player.melberix.example/work/" + (6000 + f.id));
            o.addProperty("workName", "作品 " + f.id);
        }
        if (f.type == 2 || f.type == 4) o.addProperty("previewUrl", "https://media.melberix.example/feeds/" + f.id + ".png");
        o.addProperty("nickname", "班主任");
        o.addProperty("avatarUrl", "https://media.melberix.example/avatar/teacher.png");
        o.addProperty("likes", f.likedBy.size());
        o.addProperty("forwards", f.forwards);
        o.addProperty("wasLike", f.likedBy.contains(user));
        o.addProperty("wasForward", false);
        o.addProperty("shareH5Url", "https://share.melberix.example/feeds/" + f.id);
        return o;
    }

    /** An ISO media box: its size, its type, then its content. */
    private static byte[] box(String type, byte[]... content) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : content) body.writeBytes(part);
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(body.toByteArray()).array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 2);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    private static final byte[] MATRIX = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);

    /** The video that every video feed serves, made once. */
    private static final byte[] FEED_VIDEO = mp4(10);

    /** An MP4 of seconds one-second frames of a 320x180 MPEG-4 Visual track (each frame a bare start code). */
    static byte[] mp4(int seconds) {
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isommp41".getBytes(StandardCharsets.US_ASCII));
        // the frames are one chunk, where mdat's data starts (after ftyp, moov and mdat's header)
        byte[] moov = moov(seconds, ftyp.length + moov(seconds, 0).length + 8);
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (int i = 0; i < seconds; i++) frames.writeBytes(bytes(0, 0, 1, 0xb6, 0, 0, 0, 0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        out.writeBytes(box("mdat", frames.toByteArray()));
        return out.toByteArray();
    }

    /** The movie's header: one video track of one-second, 8-byte frames in one chunk at offset. */
    private static byte[] moov(int seconds, int offset) {
        int ms = seconds * 1000;
        // ES descriptor: MPEG-4 Visual (0x20), a visual stream, no decoder info, the MP4 SL config
        byte[] esds = box("esds", ints(0), bytes(0x03, 23, 0, 1, 0, 0x04, 15, 0x20, 0x11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x05, 0, 0x06, 1, 2));
        byte[] mp4v = box("mp4v", new byte[6], shorts(1, 0, 0), new byte[12], shorts(320, 180), ints(0x480000, 0x480000, 0),
                shorts(1), new byte[32], shorts(0x18, -1), esds);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4v), box("stts", ints(0, 1, seconds, 1000)),
                box("stsc", ints(0, 1, 1, seconds, 1)), box("stsz", ints(0, 8, seconds)), box("stco", ints(0, 1, offset)));
        byte[] minf = box("minf", box("vmhd", ints(1), new byte[8]), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms), shorts(0x55c4, 0)),
                box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[13]), minf);
        byte[] trak = box("trak", box("tkhd", ints(3, 0, 0, 1, 0, ms, 0, 0), shorts(0, 0, 0, 0), MATRIX, ints(320 << 16, 180 << 16)), mdia);
        return box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000), shorts(0x100), new byte[10], MATRIX, new byte[24], ints(2)), trak);
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/users/term/list", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Term t : termsOf(user)) list.add(termJson(t));
            }
            return Backend.Response.json(list.toString());
        });
        backend.route("GET", "/term-course/{termId}/chapter/list", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long now = System.currentTimeMillis();
            JsonArray chapters = new JsonArray();
            synchronized (this) {
                Term t = term(user, number(request.vars.get("termId"), -1));
                if (t == null) return notFound("term");
                for (int c = 0; c < 2; c++) {
                    JsonObject chapter = new JsonObject();
                    chapter.addProperty("chapterId", t.termId * 10 + c);
                    chapter.addProperty("chapterName", "第" + (c + 1) + "章");
                    chapter.addProperty("chapterIndexName", "第" + (c + 1) + "章");
                    JsonArray courses = new JsonArray();
                    for (int i = c * 2; i < c * 2 + 2; i++) {
                        JsonObject course = new JsonObject();
                        course.addProperty("courseId", courseId(t, i));
                        course.addProperty("courseName", "第" + (i + 1) + "课");
                        course.addProperty("unlockTime", unlockTime(t, i) / 1000);
                        course.addProperty("wasUnlock", unlockTime(t, i) <= now);
                        course.addProperty("courseIndex", i + 1);
                        courses.add(course);
                    }
                    chapter.add("courses", courses);
                    chapters.add(chapter);
                }
            }
            return Backend.Response.json(chapters.toString());
        });
        backend.route("GET", "/feeds/{termId}/page/v2", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long page = Math.max(1, number(request.param("page"), 1));
            long limit = Math.max(1, number(request.param("limit"), 10));
            boolean mine = number(request.param("source"), 1) == 2;
            JsonArray items = new JsonArray();
            int total = 0;
            synchronized (this) {
                Term t = term(user, number(request.vars.get("termId"), -1));
                if (t == null) return notFound("term");
                List<Feed> list = feeds.get(t.termId);
                // newest first
                for (int i = list.size() - 1; i >= 0; i--) {
                    Feed f = list.get(i);
                    if (mine && f.classId != t.classId) continue;
                    if (total >= (page - 1) * limit && items.size() < limit) items.add(feedJson(f, user));
                    total++;
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("currentPage", page);
            res.addProperty("pageSize", limit);
            res.addProperty("total", total);
            res.add("items", items);
            return Backend.Response.json(res.toString());
        });
        backend.route("POST", "/feeds/like", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            long termId = body.has("feedsTermId") ? body.get("feedsTermId").getAsLong() : -1;
            int feedId = body.has("feedsId") ? body.get("feedsId").getAsInt() : -1;
            int clickType = body.has("clickType") ? body.get("clickType").getAsInt() : 0;
            boolean like = !body.has("isLike") || body.get("isLike").getAsBoolean();
            synchronized (this) {
                if (term(user, termId) == null) return notFound("term");
                Feed feed = null;
                for (Feed f : feeds.get(termId)) {
                    if (f.id == feedId) feed = f;
                }
                if (feed == null) return notFound("feed");
                if (clickType == 1) {
                    if (like && !feed.likedBy.contains(user)) feed.likedBy.add(user);
                    if (!like) feed.likedBy.remove(user);
                } else if (clickType == 2) {
                    feed.forwards++;
                } else {
                    return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"unknown click type\"}");
                }
            }
            return new Backend.Response(200, "application/json; charset=utf-8", new byte[0]);
        });
        backend.route("GET", "/feeds/red-dot", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long since = number(request.param("lastClickTime"), 0);
            boolean mine = number(request.param("channel"), 1) == 2;
            int count = 0;
            synchronized (this) {
                Term t = term(user, number(request.param("termId"), -1));
                if (t == null) return notFound("term");
                for (Feed f : feeds.get(t.termId)) {
                    if (f.time / 1000 > since && (!mine || f.classId == t.classId)) count++;
                }
            }
            return Backend.Response.json("{\"result\":" + (count > 0) + ",\"count\":" + count + "}");
        });
        backend.route("GET", "/video/excellent-list", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long courseId = number(request.param("courseId"), -1);
            JsonArray list = new JsonArray();
            synchronized (this) {
                Term t = term(user, number(request.param("termId"), -1));
                if (t == null) return notFound("term");
                for (Feed f : feeds.get(t.termId)) {
                    if (f.courseId != courseId || (f.type != 3 && f.type != 5)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("videoWorkId", 8000 + f.id);
                    o.addProperty("videoUrl", "https://media.melberix.example/feeds/" + f.id + ".mp4");
                    o.addProperty("workId", 6000 + f.id);
                    o.addProperty("workName", "作品 " + f.id);
                    o.addProperty("previewUrl", "https://media.melberix.example/feeds/" + f.id + ".png");
                    o.addProperty("commentType", "1");
                    o.addProperty("comment", "构思巧妙");
                    o.addProperty("workPlayer", "https://player.melberix.example/work/" + (6000 + f.id));
                    o.addProperty("userId", 9000 + f.id % 3);
                    o.addProperty("nickname", "学员" + (f.id % 3 + 1));
                    o.addProperty("avatarUrl", "https://media.melberix.example/avatar/" + (f.id % 3) + ".png");
                    o.addProperty("teacherId", "301");
                    o.addProperty("teacherRealName", "王老师");
                    o.addProperty("teacherNickname", "班主任");
                    list.add(o);
                }
            }
            return Backend.Response.json(list.toString());
        });
        // A video feed's video, which its post and the lesson's video works play.
        backend.route("GET", "media.melberix.example", "/feeds/{id}.mp4", request -> {
            int id = (int) number(request.vars.get("id"), -1);
            synchronized (this) {
                for (List<Feed> list : feeds.values()) {
                    for (Feed f : list) {
                        if (f.id == id && (f.type == 3 || f.type == 5)) return new Backend.Response(200, "video/mp4", FEED_VIDEO);
                    }
                }
            }
            return notFound("video");
        });
        backend.route("GET", "/study/top/list", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long courseId = number(request.param("courseId"), -1);
            // Boards "1" likes, "2" work time, "3" attendance time: the class's students, ranked.
            Map<Long, long[]> students = new LinkedHashMap<>();
            synchronized (this) {
                Term t = term(user, number(request.param("termId"), -1));
                if (t == null) return notFound("term");
                for (Feed f : feeds.get(t.termId)) {
                    if (courseId > 0 && f.courseId != courseId) continue;
                    long[] s = students.computeIfAbsent(9000L + f.id % 3, k -> new long[3]);
                    s[0] += f.likedBy.size();
                    // seconds: work time is how long after the term's start the work came, attendance the time of day
                    s[1] = Math.max(s[1], (f.time - t.start) / 1000);
                    s[2] = Math.max(s[2], t.start / 1000);
                }
            }
            JsonArray top = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                final int k = type - 1;
                List<Map.Entry<Long, long[]>> ranked = new ArrayList<>(students.entrySet());
                ranked.sort((a, b) -> k == 0 ? Long.compare(b.getValue()[0], a.getValue()[0]) : Long.compare(a.getValue()[k], b.getValue()[k]));
                JsonArray users = new JsonArray();
                int sort = 1;
                for (Map.Entry<Long, long[]> e : ranked) {
                    JsonObject u = new JsonObject();
                    u.addProperty("userId", String.valueOf(e.getKey()));
                    u.addProperty("avatarUrl", "https://media.melberix.example/avatar/" + (e.getKey() - 9000) + ".png");
                    u.addProperty("nickname", "学员" + (e.getKey() - 9000 + 1));
                    u.addProperty("sort", sort++);
                    u.addProperty("likes", e.getValue()[0]);
                    u.addProperty("workTime", e.getValue()[1]);
                    u.addProperty("attendanceTime", e.getValue()[2]);
                    users.add(u);
                }
                JsonObject board = new JsonObject();
                board.addProperty("type", String.valueOf(type));
                board.add("userList", users);
                top.add(board);
            }
            JsonObject res = new JsonObject();
            res.add("topList", top);
            return Backend.Response.json(res.toString());
        });
        backend.route("GET", "/feeds/label", request -> {
            if (user(request) == null) return unauthorized();
            String type = String.valueOf(request.param("type"));
            // workSourceType: 1 a creation work, 2 a course's work; both are asked about the same things
            long source = number(request.param("workSourceType"), 0);
            if (source != 1 && source != 2) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"unknown work source\"}");
            JsonArray list = new JsonArray();
            String[] labels = LABELS.getOrDefault(type, new String[0]);
            for (int i = 0; i < labels.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (type.equals("KN") ? 200 : 100) + i + 1);
                o.addProperty("content", labels[i]);
                o.addProperty("type", type + "_FEED");
                list.add(o);
            }
            return Backend.Response.json(list.toString());
        });
        backend.route("POST", "/study/attendance", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            long packageId = body.has("packageId") ? body.get("packageId").getAsLong() : 0;
            long termId = body.has("termId") ? body.get("termId").getAsLong() : 0;
            long courseId = body.has("courseId") ? body.get("courseId").getAsLong() : 0;
            if (packageId == 0 || termId == 0 || courseId == 0) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"package, term and course are required\"}");
            }
            synchronized (this) {
                // the first attendance of a lesson counts; later ones keep it
                attendance.computeIfAbsent(user, k -> new LinkedHashMap<>())
                        .putIfAbsent(packageId + "/" + termId + "/" + courseId, System.currentTimeMillis());
            }
            return Backend.Response.json("\"ok\"");
        });
        backend.route("GET", "/users/teachers/class", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            Term t;
            synchronized (this) {
                t = term(user, number(request.param("termId"), -1));
            }
            if (t == null) return notFound("term");
            JsonObject o = new JsonObject();
            o.addProperty("teacherId", 301);
            o.addProperty("teacherName", "王老师");
            o.addProperty("teacherWechatId", "teacher_301");
            o.addProperty("type", 1);
            o.addProperty("teacherAvatar", "https://media.melberix.example/avatar/teacher.png");
            o.addProperty("packageId", t.packageId);
            o.addProperty("termId", t.termId);
            o.addProperty("wasPay", true);
            o.addProperty("wasBegin", t.start <= System.currentTimeMillis());
            o.addProperty("classTime", Math.max(0, (t.start - System.currentTimeMillis() + DAY - 1) / DAY));
            o.addProperty("className", String.valueOf(t.classId));
            return Backend.Response.json(o.toString());
        });
        backend.route("GET", "/term/{termId}/invitation", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            Term t;
            synchronized (this) {
                t = term(user, number(request.vars.get("termId"), -1));
            }
            if (t == null) return notFound("term");
            // A closed term invites to its completion ceremony, a week after its last lesson.
            JsonObject o = new JsonObject();
            o.addProperty("wasAlert", t.state == 2);
            o.addProperty("type", t.state == 2 ? 1 : 0);
            o.addProperty("ceremonyTime", (unlockTime(t, 3) + 7 * DAY) / 1000);
            o.addProperty("ceremonyAddress", "https://live.melberix.example/ceremony/" + t.termId);
            return Backend.Response.json(o.toString());
        });
    }
}
