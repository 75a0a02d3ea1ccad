package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AI chat endpoints of the app's common service (lunar CommonService) that the AI spoken-English
 * chat calls: the chat config of an AI type, the saved chat history, saving a question or a reply,
 * and the check of a question's text before it is sent. Kept apart from Part H's LunarCommonService
 * so the two parts never edit one file.
 * Each user (told by the authorization header) and AI type keeps its own records. A user may ask
 * DAILY_QUESTIONS questions a day: saved questions of the day count, and the config reports what is
 * left. A text holding a word of BLOCKED_WORDS does not pass the check.
 */
public final class LunarAiChatService implements Backend.Service {
    static final int DAILY_QUESTIONS = 20;
    static final int TIMEOUT_SECONDS = 30;
    static final String[] BLOCKED_WORDS = {"傻瓜", "笨蛋"};

    private static final class Record {
        final int chatAttribute;
        final String content;
        final long sendTime;

        Record(int chatAttribute, String content, long sendTime) {
            this.chatAttribute = chatAttribute;
            this.content = content;
            this.sendTime = sendTime;
        }
    }

    private final Map<String, List<Record>> records = new LinkedHashMap<>();

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.status(401, "{\"code\":401,\"msg\":\"not logged in\",\"success\":false}");
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized List<Record> recordsOf(String user, int aiType) {
        return records.computeIfAbsent(user + "#" + aiType, k -> new ArrayList<>());
    }

    private static long dayOf(long seconds) {
        return Math.floorDiv(seconds + 8 * 3600L, 86400L);
    }

    private synchronized int questionsToday(String user, int aiType) {
        long today = dayOf(System.currentTimeMillis() / 1000);
        int n = 0;
        for (Record r : recordsOf(user, aiType)) {
            if (r.chatAttribute == 0 && dayOf(r.sendTime) == today) n++;
        }
        return n;
    }

    private static String ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.addProperty("success", true);
        o.add("data", data);
        return o.toString();
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/melberix-online-api/cone-ai/chat/config", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            int aiType = number(request.param("aiType"), 3);
            int left = Math.max(0, DAILY_QUESTIONS - questionsToday(user, aiType));
            JsonObject config = new JsonObject();
            config.addProperty("usageCount", left);
            config.addProperty("remindText", "今天的" + DAILY_QUESTIONS + "次提问已用完，明天再来吧");
            config.addProperty("remindTextWhenChat", "今天的提问次数用完了，明天再来吧");
            config.addProperty("chatTimeoutInSec", TIMEOUT_SECONDS);
            config.addProperty("needSession", true);
            config.addProperty("viewNumber", 200);
            return Backend.Response.json(ok(config));
        });
        backend.route("GET", "/melberix-online-api/cone-ai/chat/history", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            int aiType = number(request.param("aiType"), 3);
            int limit = Math.max(0, number(request.param("limit"), 200));
            JsonArray list = new JsonArray();
            synchronized (this) {
                List<Record> all = recordsOf(user, aiType);
                for (Record r : all.subList(Math.max(0, all.size() - limit), all.size())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("chatAttribute", r.chatAttribute);
                    o.addProperty("content", r.content);
                    o.addProperty("sendTime", r.sendTime);
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("msg", "success");
            o.addProperty("success", true);
            o.add("data", list);
            return Backend.Response.json(o.toString());
        });
        backend.route("POST", "/melberix-online-api/cone-ai/chat/history", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!body.has("chatAttribute") || !body.has("content") || body.get("content").isJsonNull()) {
                return Backend.Response.status(400, "{\"code\":400,\"msg\":\"chatAttribute and content are needed\",\"success\":false}");
            }
            int aiType = body.has("aiType") ? body.get("aiType").getAsInt() : 3;
            Record r = new Record(body.get("chatAttribute").getAsInt(), body.get("content").getAsString(),
                    System.currentTimeMillis() / 1000);
            synchronized (this) {
                recordsOf(user, aiType).add(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("msg", "success");
            o.addProperty("success", true);
            o.addProperty("data", true);
            return Backend.Response.json(o.toString());
        });
        backend.route("POST", "/melberix-online-api/cone-ai/chat/msg/check", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : "";
            JsonArray hits = new JsonArray();
            for (String word : BLOCKED_WORDS) {
                if (content.contains(word)) hits.add(word);
            }
            JsonObject check = new JsonObject();
            if (content.trim().isEmpty()) {
                check.addProperty("checkResult", 1);
                check.addProperty("proposeText", "说点什么吧");
            } else if (hits.size() > 0) {
                check.addProperty("checkResult", 1);
                check.addProperty("proposeText", "换个说法再试试吧");
            } else {
                check.addProperty("checkResult", 0);
            }
            check.add("hitKeyWordList", hits);
            return Backend.Response.json(ok(check));
        });
    }
}
