package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's common service (lunar CommonService), the endpoints of the start and the home screen:
 * the client config (per user: a user's code and push switch), the static and zyb config,
 * the config page, the server time, the experience teacher, the festival activity with its
 * event prizes, the legacy extend tab's sections, the creation tab's modules, and the course that a live room unlocks. A user is told by the authorization header; without one the answers are the
 * anonymous ones.
 */
public final class LunarCommonService implements Backend.Service {
    private final Map<String, String> userCodes = new LinkedHashMap<>();
    private final Map<String, Boolean> pushSwitch = new LinkedHashMap<>();
    private static boolean activityLive;
    /** The prize (its name) each festival event gives, as the operators set it. */
    private static final Map<Integer, String> EVENT_PRIZES = new LinkedHashMap<>();
    /** The legacy extend (creation) tab's sections, as the operators set them. */
    private static final JsonArray EXTEND_SECTIONS = new JsonArray();
    /** The device ids (oaid or imei) each user's devices reported. */
    private final Map<String, java.util.Set<String>> devices = new LinkedHashMap<>();
    /** The channel each user came by (PUT /mtk/user after a first login; the anonymous under ""). */
    private final Map<String, String> mtkChannels = new LinkedHashMap<>();
    /** The marketing events reported (AsoReportEvent), as "eventType/channel". */
    private final java.util.List<String> asoEvents = new java.util.ArrayList<>();
    /** The home tab's modules as the operators set them (PUT replaces them). */
    private JsonArray homeModules = defaultHomeModules();
    /** The creation tab's modules as the operators set them (PUT replaces them). */
    private JsonArray creationModules = defaultCreationModules();
    /** The course route that each live room unlocks (by room uuid), as the operators set it. */
    private static final Map<String, String> UNLOCKED_COURSES = new LinkedHashMap<>();

    /** The live room roomUuid unlocks the course that route opens. */
    public static synchronized void unlockCourse(String roomUuid, String route) {
        UNLOCKED_COURSES.put(roomUuid, route);
    }

    /** The festival activity is live (or not). */
    public static synchronized void setActivityLive(boolean live) {
        activityLive = live;
    }

    /** Event eventType gives the prize name while the activity is live. */
    public static synchronized void givePrize(int eventType, String name) {
        EVENT_PRIZES.put(eventType, name);
    }

    /** The extend tab gains a section of type (1 banner ... 7 king kong, 8 title) with these item titles. */
    public static synchronized void addExtendSection(int type, String title, String... itemTitles) {
        JsonObject section = new JsonObject();
        section.addProperty("id", "extend-" + EXTEND_SECTIONS.size());
        section.addProperty("type", type);
        section.addProperty("title", title);
        section.addProperty("sort", String.valueOf(EXTEND_SECTIONS.size()));
        section.addProperty("expandVersion", "1");
        JsonArray items = new JsonArray();
        for (String itemTitle : itemTitles) {
            JsonObject item = new JsonObject();
            item.addProperty("id", itemTitle);
            item.addProperty("title", itemTitle);
            item.addProperty("imgUrl", "https://static.example/extend/" + items.size() + ".png");
            item.addProperty("router", "melberix://lunar/creation");
            items.add(item);
        }
        section.add("items", items);
        EXTEND_SECTIONS.add(section);
    }

    private static JsonArray defaultHomeModules() {
        JsonArray modules = new JsonArray();
        modules.add(module("AI_ELF", "AI", "ai-spirit", "melberix://lunar/ai/spirit"));
        modules.add(module("HOME_BANNER", "", "banner-1", "melberix://lunar/browser?url=https%3A%2F%2Fh5.example%2Fbanner"));
        modules.add(module("HOME_BRAND", "", "kk-creation", "melberix://lunar/creation"));
        modules.add(module("HOME_BOTTOM_COMPLIANCE", "", "hotline", ""));
        return modules;
    }

    /**
     * The creation tab: the editors, the AI tools, the works and spirit entries, the creation themes and the AI spirit
     * (types 2, 3, 4, 5, 11 of CreationModule), each item a tool's route. No banner (type 1) is set.
     */
    private static JsonArray defaultCreationModules() {
        JsonArray modules = new JsonArray();
        modules.add(creationModule("creation-editors", 2, "编辑器", new String[][]{
                {"editor-nemo", "图形化编辑器", "", "melberix://lunar/creation"},
                {"editor-python", "Python编辑器", "", "melberix://lunar/python"},
                {"editor-cpp", "C++编辑器", "", "melberix://lunar/openTart"},
                {"editor-kn", "KN编辑器", "", "melberix://lunar/openKittenN"}}));
        modules.add(creationModule("creation-ai", 3, "AI工具", new String[][]{
                {"ai-creation", "AI创作", "", "melberix://lunar/ai/creation?url=https%3A%2F%2Fh5.example%2Fai-creation"},
                {"ai-solve", "AI解题", "BASIC_AI_3", "melberix://lunar/ai/photoSearch"},
                {"ai-talk", "AI口语陪练", "", "melberix://lunar/ai/talkPractice"},
                // the AI spirit's entry in a module that both the phone and the pad draw (the AI spirit module, type 11,
                // is the pad's header only)
                {"ai-spirit-tool", "AI精灵", "", "melberix://lunar/ai/spirit"}}));
        modules.add(creationModule("creation-works", 4, "作品和精灵", new String[][]{
                {"works-mine", "我的作品", "", "melberix://lunar/projects"},
                {"works-spirit", "源码精灵", "CODE_ELF", "melberix://lunar/spirit"}}));
        modules.add(creationModule("creation-themes", 5, "创作主题", new String[][]{
                {"theme-space", "太空探险", "", "melberix://lunar/creation"},
                {"theme-sea", "海底世界", "", "melberix://lunar/creation"}}));
        modules.add(creationModule("creation-spirit", 11, "AI精灵", new String[][]{
                {"ai-spirit", "AI精灵", "", "melberix://lunar/ai/spirit"}}));
        return modules;
    }

    /** Items as {id, title, itemCode, router}; each opens from app version 1.0.0 on. */
    private static JsonObject creationModule(String id, int type, String title, String[][] items) {
        JsonObject module = new JsonObject();
        module.addProperty("id", id);
        module.addProperty("type", type);
        module.addProperty("title", title);
        JsonArray list = new JsonArray();
        for (String[] i : items) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i[0]);
            item.addProperty("title", i[1]);
            item.addProperty("subTitle", "去" + i[1]);
            item.addProperty("trackerName", i[1]);
            if (!i[2].isEmpty()) item.addProperty("itemCode", i[2]);
            item.addProperty("imgUrl", "https://static.example/creation/" + i[0] + ".png");
            item.addProperty("router", i[3]);
            item.addProperty("beginVersion", "1.0.0");
            list.add(item);
        }
        module.add("items", list);
        return module;
    }

    private static JsonObject module(String type, String title, String itemId, String router) {
        JsonObject module = new JsonObject();
        module.addProperty("type", type);
        module.addProperty("title", title);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("id", itemId);
        item.addProperty("title", title);
        item.addProperty("imgUrl", "https://static.example/home/" + itemId + ".png");
        item.addProperty("router", router);
        items.add(item);
        module.add("items", items);
        return module;
    }

    private static boolean isAiSpirit(com.google.gson.JsonElement module) {
        return module.getAsJsonObject().has("type") && "AI_ELF".equals(module.getAsJsonObject().get("type").getAsString());
    }

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/melberix-online-api/user-page/config", request -> {
            String user = user(request);
            JsonObject config = new JsonObject();
            config.addProperty("version", "1");
            synchronized (this) {
                config.addProperty("userCode", user == null ? "0" : userCodes.getOrDefault(user, "0"));
            }
            config.addProperty("clickLogin", true);
            config.addProperty("bindPhone", true);
            config.addProperty("httpDnsFlag", false);
            config.addProperty("whiteDomainFlag", false);
            config.addProperty("age", 0);
            config.add("toastConfig", new JsonArray());
            config.add("userCodeList", new JsonArray());
            JsonArray editors = new JsonArray();
            editors.add(1);
            editors.add(2);
            config.add("openingTermCourseEditorTypeList", editors);
            config.addProperty("offlineToolkitDownloadSwitch", false);
            config.addProperty("isLowAge", false);
            config.addProperty("showStudyCenterTab", false);
            config.addProperty("isDefaultClientConfig", false);
            return Backend.Response.json(config.toString());
        });
        backend.route("PUT", "/melberix-online-api/user-page/user-code", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            String code = JsonParser.parseString(request.bodyText()).getAsJsonObject().get("userCode").getAsString();
            synchronized (this) {
                userCodes.put(user, code);
            }
            return Backend.Response.json("{\"userCode\":" + Backend.quote(code) + "}");
        });
        backend.route("GET", "/static/config", request -> {
            JsonObject config = new JsonObject();
            config.addProperty("useShengwangSdk", "true");
            config.addProperty("webviewCdnProxySwitch", false);
            config.addProperty("visionReminderServerDefaultOn", false);
            config.add("domainList", new JsonArray());
            config.add("reminderPackageIdList", new JsonArray());
            return Backend.Response.json(config.toString());
        });
        backend.route("GET", "/melberix-online-api/user-page/zyb/config", request ->
                Backend.Response.json("{\"forbiddenToastSources\":[]}"));
        backend.route("GET", "/live/course/unlock-info", request -> {
            String room = request.param("roomUuid");
            String route;
            synchronized (LunarCommonService.class) {
                route = UNLOCKED_COURSES.get(room);
            }
            JsonObject info = new JsonObject();
            info.addProperty("roomUuid", room);
            info.addProperty("unlockFlag", route != null);
            info.addProperty("route", route == null ? "" : route);
            return Backend.Response.json(info.toString());
        });
        backend.route("GET", "/config/page", request -> Backend.Response.json("{\"course\":" + (user(request) != null) + "}"));
        backend.route("GET", "/user-push-switch", request -> {
            String user = user(request);
            synchronized (this) {
                return Backend.Response.json("{\"data\":" + (user == null || pushSwitch.getOrDefault(user, true)) + "}");
            }
        });
        backend.route("PUT", "/user-push-switch", request -> {
            String user = user(request);
            if (user == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            boolean on = JsonParser.parseString(request.bodyText()).getAsJsonObject().get("status").getAsBoolean();
            synchronized (this) {
                pushSwitch.put(user, on);
            }
            return Backend.Response.json("{\"data\":" + on + "}");
        });
        // the server time: the root of the common service gives it in milliseconds, the time service as JSON
        backend.route("GET", "/", request -> Backend.Response.json(String.valueOf(System.currentTimeMillis())));
        backend.route("GET", "time.service.example", "/time/current", request ->
                Backend.Response.json("{\"now\":" + System.currentTimeMillis() + "}"));
        backend.route("GET", "/users/teachers/experience", request -> {
            if (user(request) == null) return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
            // no experience-class teacher is assigned here, so there is none to add and nothing to remind of
            return Backend.Response.json("{\"teacherId\":0,\"wasAdd\":false,\"wasAlert\":false,\"type\":0}");
        });
        // a device's ids after start: kept per user (the anonymous under "")
        backend.route("POST", "/melberix-online-api/app/device/report", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String id = body.has("oaid") && !body.get("oaid").isJsonNull() ? body.get("oaid").getAsString()
                    : body.has("imei") && !body.get("imei").isJsonNull() ? body.get("imei").getAsString() : null;
            if (id == null || id.isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no device id\"}");
            String user = user(request);
            synchronized (this) {
                devices.computeIfAbsent(user == null ? "" : user, k -> new java.util.LinkedHashSet<>()).add(id);
                return Backend.Response.json("{\"devices\":" + devices.get(user == null ? "" : user).size() + "}");
            }
        });
        // the home tab: the operators' modules, the AI spirit first (the home screen draws it only as the first module);
        // a logged-in user's study plan follows it
        backend.route("GET", "/melberix-online-api/home/info", request -> {
            JsonArray data = new JsonArray();
            synchronized (this) {
                for (com.google.gson.JsonElement m : homeModules) if (isAiSpirit(m)) data.add(m);
                if (user(request) != null) data.add(module("HOME_STUDY_PLAN", "学习计划", "plan", "melberix://lunar/main?index=1"));
                for (com.google.gson.JsonElement m : homeModules) if (!isAiSpirit(m)) data.add(m);
            }
            JsonObject info = new JsonObject();
            info.add("homeData", data);
            return Backend.Response.json(info.toString());
        });
        backend.route("PUT", "/melberix-online-api/home/info", request -> {
            JsonArray modules = JsonParser.parseString(request.bodyText()).getAsJsonObject().getAsJsonArray("homeData");
            synchronized (this) {
                homeModules = modules == null ? new JsonArray() : modules;
            }
            return Backend.Response.json("{\"homeData\":" + modules + "}");
        });
        // the creation tab: the operators' modules; the works entry asks an anonymous user to log in first
        backend.route("GET", "/melberix-online-api/config/expand", request -> {
            JsonArray modules;
            synchronized (this) {
                modules = creationModules.deepCopy();
            }
            if (user(request) == null) {
                for (com.google.gson.JsonElement m : modules) {
                    JsonObject module = m.getAsJsonObject();
                    if (module.get("type").getAsInt() != 4 || !module.has("items")) continue;
                    for (com.google.gson.JsonElement i : module.getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject();
                        if (item.has("router") && !item.get("router").getAsString().isEmpty()) {
                            item.addProperty("router", "melberix://lunar/login#" + item.get("router").getAsString());
                        }
                    }
                }
            }
            return Backend.Response.json(modules.toString());
        });
        backend.route("PUT", "/melberix-online-api/config/expand", request -> {
            JsonArray modules = JsonParser.parseString(request.bodyText()).getAsJsonArray();
            synchronized (this) {
                creationModules = modules;
            }
            return Backend.Response.json(modules.toString());
        });
        // the IP's greeting: by the hour of the request's clock, with a button to the AI spirit's chat
        backend.route("GET", "/melberix-online-api/cone-ai/chat/greeting", request -> {
            int hour = java.time.LocalTime.now().getHour();
            String content = hour < 12 ? "早上好，今天也要加油哦" : hour < 18 ? "下午好，来学点新东西吧" : "晚上好，今天学得怎么样";
            JsonObject hi = new JsonObject();
            hi.addProperty("id", "greeting-" + hour);
            hi.addProperty("content", content);
            hi.addProperty("typeCode", "TIME_INTERACTION");
            hi.addProperty("jumpText", "和我聊聊");
            hi.addProperty("jumpUrl", "melberix://lunar/ai/spirit");
            return Backend.Response.json(hi.toString());
        });
        backend.route("GET", "/melberix-online-api/cone-ai/chat/topic/recommend", request ->
                Backend.Response.json("{\"topicList\":[],\"rawRouter\":\"melberix://lunar/ai/spirit\"}"));
        backend.route("GET", "/extend/page", request -> {
            synchronized (LunarCommonService.class) {
                return Backend.Response.json(EXTEND_SECTIONS.toString());
            }
        });
        backend.route("GET", "/activity/infos", request -> {
            synchronized (LunarCommonService.class) {
                return Backend.Response.json("{\"data\":" + (activityLive ? 1 : 0) + ",\"error_code\":\"0\",\"error_message\":null}");
            }
        });
        backend.route("POST", "/activity/event/happen", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!body.has("eventType")) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no eventType\"}");
            synchronized (LunarCommonService.class) {
                String prize = EVENT_PRIZES.get(body.get("eventType").getAsInt());
                String data = prize == null || !activityLive ? "[]"
                        : "[{\"prizeId\":1,\"prizeRecordId\":1,\"name\":" + Backend.quote(prize) + ",\"detail\":\"\",\"type\":2,\"detailType\":0}]";
                return Backend.Response.json("{\"errorCode\":" + (activityLive ? 0 : 1) + ",\"errorMsg\":null,\"data\":" + data + "}");
            }
        });
        backend.route("PUT", "/activity/infos", request -> {
            boolean live = JsonParser.parseString(request.bodyText()).getAsJsonObject().get("data").getAsInt() == 1;
            synchronized (LunarCommonService.class) {
                activityLive = live;
            }
            return Backend.Response.json("{\"data\":" + (live ? 1 : 0) + ",\"error_code\":\"0\",\"error_message\":null}");
        });
        backend.route("POST", "/activity/prize/draw", request -> {
            synchronized (LunarCommonService.class) {
                if (!activityLive) return Backend.Response.json("{\"errorCode\":1,\"errorMsg\":\"no activity\",\"data\":[]}");
                return Backend.Response.json("{\"errorCode\":0,\"errorMsg\":null,\"data\":[]}");
            }
        });
        // a first login's reports: the user's channel and the marketing event
        backend.route("PUT", "/mtk/user", request -> {
            String channel = request.param("thirdChannelParam");
            if (channel == null || channel.isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no channel\"}");
            String user = user(request);
            synchronized (this) {
                mtkChannels.put(user == null ? "" : user, channel);
            }
            return Backend.Response.json("{}");
        });
        backend.route("POST", "/marketing/app/report", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!body.has("eventType")) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no eventType\"}");
            synchronized (this) {
                asoEvents.add(body.get("eventType").getAsInt() + "/" + (body.has("channel") ? body.get("channel").getAsString() : ""));
                return Backend.Response.json("{\"count\":" + asoEvents.size() + "}");
            }
        });
    }
}
