package com.melberix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The in-class IM API (cn.melberix.cv.imview.http.api.IMService): the student's IM token, the
 * class teacher of a term with the unread count, the term's message history (what the student
 * sent through /im/msg/send and what a teacher wrote, {@link #teacherSays}), the red dot, content
 * checks against the words and files a test blocks, voice-to-text from the transcripts a test
 * gives, and the task-flow and reminder calls. A term has a teacher once {@link #assignTeacher}
 * named one.
 */
public final class IMService implements Backend.Service {

    private static final Gson GSON = new Gson();

    /** One term's class: its teacher and its messages, oldest first. */
    private static final class Term {
        final long teacherId;
        final String teacherName;
        final String teacherImId;
        final List<Map<String, Object>> quickReplies = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        int unread;

        Term(long teacherId, String teacherName, String teacherImId) {
            this.teacherId = teacherId;
            this.teacherName = teacherName;
            this.teacherImId = teacherImId;
        }
    }

    private static final Map<String, Term> TERMS = new LinkedHashMap<>();
    private static final Map<String, JsonObject> TOKENS = new LinkedHashMap<>();
    private static final Set<String> BLOCKED_WORDS = new LinkedHashSet<>();
    private static final Set<String> BLOCKED_FILES = new LinkedHashSet<>();
    private static final Map<String, String> TRANSCRIPTS = new LinkedHashMap<>();
    private static final Map<String, String> VIDEO_CHECKS = new LinkedHashMap<>();
    private static final Map<String, String> RUNNING_TASKS = new LinkedHashMap<>();
    private static final List<String> REMINDERS = new ArrayList<>();
    private static long sequence;

    public static synchronized void assignTeacher(String termId, long teacherId, String name, String teacherImId) {
        TERMS.put(termId, new Term(teacherId, name, teacherImId));
    }

    /** Whether the term has a class teacher. */
    static synchronized boolean hasTeacher(String termId) {
        return TERMS.containsKey(termId);
    }

    public static synchronized void addQuickReply(String termId, int id, String text, int type) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("id", id);
        reply.put("abbreviation", text.length() > 4 ? text.substring(0, 4) : text);
        reply.put("fullText", text);
        reply.put("type", type);
        TERMS.get(termId).quickReplies.add(reply);
    }

    /** The teacher writes a text message in the term; it counts as unread until the red dot is cleaned. */
    public static synchronized String teacherSays(String termId, String text) {
        Term term = TERMS.get(termId);
        String msgId = UUID.randomUUID().toString();
        term.messages.add(message(msgId, "1", text, term.teacherId, 2, 0L, 1));
        term.unread++;
        return msgId;
    }

    /** The messages of the term, oldest first, as the history hands them out. */
    public static synchronized List<Map<String, Object>> messages(String termId) {
        Term term = TERMS.get(termId);
        return term == null ? new ArrayList<>() : new ArrayList<>(term.messages);
    }

    public static synchronized void blockWord(String word) {
        BLOCKED_WORDS.add(word);
    }

    public static synchronized void blockFile(String url) {
        BLOCKED_FILES.add(url);
    }

    public static synchronized void transcript(String voiceUrl, String text) {
        TRANSCRIPTS.put(voiceUrl, text);
    }

    public static synchronized List<String> reminders() {
        return new ArrayList<>(REMINDERS);
    }

    public static synchronized void clear() {
        TERMS.clear();
        TOKENS.clear();
        BLOCKED_WORDS.clear();
        BLOCKED_FILES.clear();
        TRANSCRIPTS.clear();
        VIDEO_CHECKS.clear();
        RUNNING_TASKS.clear();
        REMINDERS.clear();
    }

    private static Map<String, Object> message(String msgId, String msgType, Object content, long fromId, int fromType,
                                               long toId, int toType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(++sequence));
        m.put("msgId", msgId);
        m.put("msgType", msgType);
        m.put("content", content);
        Map<String, Object> from = new LinkedHashMap<>();
        from.put("id", fromId);
        from.put("type", fromType);
        m.put("from", from);
        Map<String, Object> to = new LinkedHashMap<>();
        to.put("id", toId);
        to.put("type", toType);
        m.put("to", to);
        m.put("sendTime", System.currentTimeMillis());
        m.put("platform", "1");
        m.put("isRead", false);
        m.put("isClick", false);
        return m;
    }

    private static JsonObject body(Backend.Request r) {
        JsonObject json = GSON.fromJson(r.bodyText(), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static Backend.Response ok() {
        return Backend.Response.json("{}");
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/im/student/token", r -> {
            synchronized (IMService.class) {
                String key = r.param("termId") + "#" + r.param("courseId");
                JsonObject token = TOKENS.get(key);
                if (token == null) {
                    token = new JsonObject();
                    token.addProperty("IMId", "stu_" + UUID.randomUUID().toString().substring(0, 8));
                    token.addProperty("token", UUID.randomUUID().toString());
                    token.addProperty("imAccessToken", UUID.randomUUID().toString());
                    TOKENS.put(key, token);
                }
                token.addProperty("serverTime", System.currentTimeMillis());
                return Backend.Response.json(token.toString());
            }
        });
        backend.route("GET", "/im/teacher/info", r -> {
            synchronized (IMService.class) {
                Term term = TERMS.get(r.param("termId"));
                if (term == null) return Backend.Response.status(404, "{\"message\":\"no teacher for this term\"}");
                Map<String, Object> info = new LinkedHashMap<>();
                Map<String, Object> imId = new LinkedHashMap<>();
                imId.put("IMId", term.teacherImId);
                imId.put("platform", 1);
                info.put("IMIdList", List.of(imId));
                info.put("name", term.teacherName);
                info.put("teacherId", term.teacherId);
                info.put("unreadCount", term.unread);
                info.put("quickReplies", term.quickReplies);
                return Backend.Response.json(GSON.toJson(info));
            }
        });
        backend.route("GET", "/im/msg/history", r -> {
            synchronized (IMService.class) {
                Term term = TERMS.get(r.param("termId"));
                if (term == null) return Backend.Response.json("[]");
                String before = r.param("id");
                int end = term.messages.size();
                if (before != null && !before.isEmpty()) {
                    for (int i = 0; i < term.messages.size(); i++) {
                        if (before.equals(term.messages.get(i).get("id"))) {
                            end = i;
                            break;
                        }
                    }
                }
                return Backend.Response.json(GSON.toJson(term.messages.subList(Math.max(0, end - 20), end)));
            }
        });
        backend.route("POST", "/im/msg/send", r -> {
            synchronized (IMService.class) {
                JsonObject req = body(r);
                Term term = TERMS.get(string(req, "termId"));
                if (term == null) return Backend.Response.status(404, "{\"message\":\"no teacher for this term\"}");
                Object content = req.has("content") ? GSON.fromJson(req.get("content"), Object.class) : null;
                term.messages.add(message(string(req, "msgId"), string(req, "msgType"), content, 0L, 1, term.teacherId, 2));
                return ok();
            }
        });
        backend.route("PUT", "/im/red-dot/clean", r -> {
            synchronized (IMService.class) {
                Term term = TERMS.get(r.param("termId"));
                if (term != null) term.unread = 0;
                return ok();
            }
        });
        backend.route("PUT", "/im/msg/click", r -> {
            synchronized (IMService.class) {
                String msgId = string(body(r), "msgId");
                for (Term term : TERMS.values()) {
                    for (Map<String, Object> m : term.messages) {
                        if (msgId != null && msgId.equals(m.get("msgId"))) m.put("isClick", true);
                    }
                }
                return ok();
            }
        });
        backend.route("POST", "/im/msg/check", r -> {
            synchronized (IMService.class) {
                String text = string(body(r), "content");
                if (text == null) return Backend.Response.json("{}");
                for (String word : BLOCKED_WORDS) text = text.replace(word, "*".repeat(word.length()));
                JsonObject answer = new JsonObject();
                answer.addProperty("proposeText", text);
                return Backend.Response.json(answer.toString());
            }
        });
        backend.route("POST", "/im/image/check", r -> fileCheck(string(body(r), "url")));
        backend.route("POST", "/im/voice/check", r -> fileCheck(string(body(r), "url")));
        backend.route("PUT", "/im/video/check", r -> {
            synchronized (IMService.class) {
                String sid = UUID.randomUUID().toString();
                VIDEO_CHECKS.put(sid, string(body(r), "url"));
                return Backend.Response.json(GSON.toJson(sid));
            }
        });
        backend.route("GET", "/im/video/check", r -> {
            synchronized (IMService.class) {
                JsonObject answer = new JsonObject();
                if (!VIDEO_CHECKS.containsKey(r.param("sid"))) {
                    answer.addProperty("status", 0);
                } else {
                    answer.addProperty("status", 1);
                    answer.addProperty("pass", !BLOCKED_FILES.contains(VIDEO_CHECKS.get(r.param("sid"))));
                }
                return Backend.Response.json(answer.toString());
            }
        });
        backend.route("POST", "/im/voice/analysis", r -> {
            synchronized (IMService.class) {
                JsonObject req = body(r);
                String url = string(req, "content");
                if (url == null && string(req, "id") != null) {
                    for (Term term : TERMS.values()) {
                        for (Map<String, Object> m : term.messages) {
                            if (string(req, "id").equals(m.get("id")) && m.get("content") instanceof Map) {
                                Object voice = ((Map<?, ?>) m.get("content")).get("voiceUrl");
                                url = voice == null ? null : voice.toString();
                            }
                        }
                    }
                }
                String text = url == null ? null : TRANSCRIPTS.get(url);
                JsonObject answer = new JsonObject();
                answer.addProperty("result", text == null || text.isEmpty() ? 2 : 1);
                if (text != null) answer.addProperty("text", text);
                return Backend.Response.json(answer.toString());
            }
        });
        backend.route("POST", "/im/task/start/v3", r -> {
            synchronized (IMService.class) {
                JsonObject req = body(r);
                String processId = string(req, "processId");
                if (processId == null || processId.isEmpty()) processId = UUID.randomUUID().toString();
                RUNNING_TASKS.put(string(req, "stepId"), processId);
                JsonObject answer = new JsonObject();
                for (String name : new String[]{"tool", "stepId", "jmResult"}) {
                    if (string(req, name) != null) answer.addProperty(name, string(req, name));
                }
                for (String name : new String[]{"courseType", "trigger", "strategy", "runClickCnt", "helpClickCnt"}) {
                    if (req.has(name) && !req.get(name).isJsonNull()) answer.add(name, req.get(name));
                }
                answer.addProperty("processId", processId);
                return Backend.Response.json(answer.toString());
            }
        });
        backend.route("POST", "/im/task/stop", r -> {
            synchronized (IMService.class) {
                JsonObject req = body(r);
                String running = RUNNING_TASKS.get(string(req, "stepId"));
                if (running == null || !running.equals(string(req, "processId"))) {
                    return Backend.Response.status(400, "{\"message\":\"no such task\"}");
                }
                RUNNING_TASKS.remove(string(req, "stepId"));
                return ok();
            }
        });
        backend.route("GET", "/im/system/reminder", r -> {
            synchronized (IMService.class) {
                REMINDERS.add(r.param("termId") + "#" + r.param("stepId") + "#" + r.param("type"));
                return ok();
            }
        });
    }

    private static Backend.Response fileCheck(String url) {
        synchronized (IMService.class) {
            return Backend.Response.json(String.valueOf(url != null && !BLOCKED_FILES.contains(url)));
        }
    }
}
