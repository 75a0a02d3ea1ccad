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
 * and the check of a question's text before it is sent. Kept apart from LunarCommonService.
 * Each user (told by the authorization header) and AI type keeps its own records. A user may ask
 * DAILY_QUESTIONS questions a day: saved questions of the day count, and the config reports what is
 * left. A text holding a word of BLOCKED_WORDS does not pass the check.
 * The config also hands each user a chat token for the chat stream (POST /ai/chat/stream on the chat
 * host, ?access_token=), which streams its reply as server-sent events: the question's text said
 * back in two parts, then an end event with the reply's ids. What a recorded voice says is told to
 * the stand-in by transcript(voice, text) (the speech engine is not rebuilt); voice/analysis reads the
 * uploaded voice at its url and answers its text (result 1), an unknown voice (result 2), or the
 * used-up daily questions (result 3).
 * The speech stream (WebSocket /ai/tts/stream on the chat host, the chat token as authorization) answers each
 * piece of a reply sent to it with its audio (event 5, Base64): a silent WAV, 80 ms for each character of the
 * piece's text, for the piece's chatId.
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
    private static final Map<String, String> TRANSCRIPTS = new LinkedHashMap<>();
    private final Map<String, String> chatTokens = new LinkedHashMap<>();
    private long nextReply = 1;

    /** What a recorded voice (its bytes) says, for voice/analysis. */
    public static synchronized void transcript(byte[] voice, String text) {
        TRANSCRIPTS.put(digest(voice), text);
    }

    private static String digest(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the voice uploaded at voiceUrl (the upload bucket), or null. */
    private static synchronized String transcriptOf(String voiceUrl) {
        if (voiceUrl == null || !voiceUrl.startsWith(CuUploadService.BUCKET_URL)) return null;
        byte[] voice = QiniuUploadService.FILES.get(voiceUrl.substring(CuUploadService.BUCKET_URL.length()));
        return voice == null ? null : TRANSCRIPTS.get(digest(voice));
    }

    private synchronized String chatTokenOf(String user) {
        return chatTokens.computeIfAbsent(user, k -> "chat-" + Integer.toHexString(k.hashCode()) + "-" + chatTokens.size());
    }

    private synchronized String userOfChatToken(String token) {
        for (Map.Entry<String, String> e : chatTokens.entrySet()) {
            if (e.getValue().equals(token)) return e.getKey();
        }
        return null;
    }

    /** A WAV of millis of silence: 8 kHz, mono, 16-bit PCM. */
    private static byte[] silentWav(int millis) {
        int data = millis * 8 * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(36 + data)
                .put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(data);
        return wav.array();
    }

    private static String sse(JsonObject event) {
        return "data: " + event + "\n\n";
    }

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
            config.addProperty("accessToken", chatTokenOf(user));
            config.addProperty("appId", "ai-chat-" + aiType);
            config.addProperty("prologue", aiType == 3 ? "Hi! Let's talk in English." : "你好呀，想聊点什么？");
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
        backend.route("POST", "/melberix-online-api/cone-ai/chat/voice/analysis", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String url = body.has("voiceUrl") && !body.get("voiceUrl").isJsonNull() ? body.get("voiceUrl").getAsString() : null;
            String text = transcriptOf(url);
            JsonObject analysis = new JsonObject();
            if (questionsToday(user, 3) >= DAILY_QUESTIONS) {
                analysis.addProperty("result", 3);
            } else if (text == null || text.isEmpty()) {
                analysis.addProperty("result", 2);
            } else {
                analysis.addProperty("result", 1);
                analysis.addProperty("text", text);
            }
            return Backend.Response.json(ok(analysis));
        });
        backend.route("POST", "/ai/chat/stream", request -> {
            String user = userOfChatToken(request.param("access_token"));
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            JsonObject chat = body.has("chatContent") && body.get("chatContent").isJsonObject() ? body.getAsJsonObject("chatContent") : new JsonObject();
            String question = chat.has("content") && !chat.get("content").isJsonNull() ? chat.get("content").getAsString() : "";
            long id;
            synchronized (this) {
                id = nextReply++;
            }
            String reply = "You said: " + question;
            int half = reply.length() / 2;
            StringBuilder out = new StringBuilder();
            for (String part : new String[]{reply.substring(0, half), reply.substring(half)}) {
                JsonObject event = new JsonObject();
                event.addProperty("event", "message");
                event.addProperty("replyId", "reply-" + id);
                event.addProperty("reply", part);
                event.addProperty("isEnd", false);
                event.addProperty("recordId", id);
                event.addProperty("contentId", id);
                out.append(sse(event));
            }
            JsonObject end = new JsonObject();
            end.addProperty("event", "end");
            end.addProperty("replyId", "reply-" + id);
            end.addProperty("isEnd", true);
            out.append(sse(end));
            return new Backend.Response(200, "text/event-stream; charset=utf-8", out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        backend.route("GET", "/ai/tts/stream", request -> {
            if (userOfChatToken(request.header("authorization")) == null) return unauthorized();
            return Backend.Response.webSocket(request, socket -> {
                for (String text = socket.read(); text != null; text = socket.read()) {
                    JsonObject piece = JsonParser.parseString(text).getAsJsonObject();
                    JsonObject body = new JsonObject();
                    body.addProperty("voiceData", java.util.Base64.getEncoder().encodeToString(silentWav(
                            piece.has("text") && !piece.get("text").isJsonNull() ? piece.get("text").getAsString().length() * 80 : 0)));
                    body.addProperty("voiceFormat", ".wav");
                    JsonObject event = new JsonObject();
                    event.addProperty("eventCode", 5);
                    event.add("chatId", piece.get("chatId"));
                    event.add("body", body);
                    socket.send(event.toString());
                }
            });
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
