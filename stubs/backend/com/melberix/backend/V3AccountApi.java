package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The account service (the account SDK's V3AccountApi, tiger/...) and its captcha service
 * (captcha/...). It keeps accounts, sends SMS codes (kept here as the phone's inbox, see
 * lastCode), issues captcha tickets and sessions. A session is a token sent back both in the
 * login answer and as the cookie melberix_session; requests name it by that cookie or by an
 * Authorization header "Bearer token". Errors answer {error_code, error_message}.
 */
public final class V3AccountApi implements Backend.Service {
    private static final String PREFIX = "/tiger/v3/app/accounts";
    private static final long CODE_QR_TTL_MS = 5 * 60 * 1000;
    private static final int MAX_BIND = 5;
    private static final int MAX_UNBIND = 5;

    /** The last SMS code sent to each phone number, by scene: the phone's inbox. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** The captcha rule that captcha/rule/v3 hands out: DIRECT (ticket at once), GEETEST, TENCENT or NEXTDATA. */
    private static volatile String captchaRule = "DIRECT";
    private static volatile String lastQrUrl;
    private static volatile Backend.Response nextWechatLogin;
    private static volatile int nextQrStatus = -1;

    static final Map<Long, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, Session> SESSIONS = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final Set<String> captchaTickets = new HashSet<>();
    private final Set<String> challenges = new HashSet<>();
    private final Map<String, String> oauthTickets = new HashMap<>();
    private final Map<String, String> oauthPhones = new HashMap<>();
    private final Map<String, String> resetTickets = new HashMap<>();
    private final Map<String, QrScene> scenes = new HashMap<>();
    private long nextId = 10001;
    private long nextDeviceId = 1;

    static final class Account {
        long id;
        String phone;
        String username;
        String password;
        String email;
        String nickname;
        String fullname;
        String avatarUrl;
        String description;
        long birthday;
        int sex;
        int grade;
        final Set<String> oauth = new HashSet<>();
        final Set<String> signed = new HashSet<>();
        final Map<String, Device> devices = new LinkedHashMap<>();
        int unbound;
    }

    static final class Device {
        long id;
        String name;
        String model;
        long lastLoginTime;
    }

    private static final class Session {
        final long accountId;
        final String deviceKey;

        Session(long accountId, String deviceKey) {
            this.accountId = accountId;
            this.deviceKey = deviceKey;
        }
    }

    private static final class QrScene {
        final long created = System.currentTimeMillis();
        final Long bindAccount;
        String openid;
        boolean used;

        QrScene(Long bindAccount) {
            this.bindAccount = bindAccount;
        }
    }

    /** The last code sent to phone for scene (login, register, reset_password, silent, bind_phone, change_phone, update_password, common, oauth). */
    public static synchronized String lastCode(String scene, String phone) {
        return CODES.get(scene + "|" + phone);
    }

    /** The account of a phone as the profile gives it, with its bound third parties ("oauth") and the number of its devices, or null. */
    public static synchronized String profileOf(String phone) {
        Account a = byPhone(phone);
        if (a == null) return null;
        JsonObject o = userInfo(a);
        JsonArray oauth = new JsonArray();
        for (String s : a.oauth) oauth.add(s.substring(0, s.indexOf(':')));
        o.add("oauth", oauth);
        o.addProperty("devices", a.devices.size());
        return o.toString();
    }

    /** What the last WeChat QR code shown says (the url that WeChat opens on a scan, to which it adds &openid=). */
    public static String lastQrCodeUrl() {
        return lastQrUrl;
    }

    public static void setCaptchaRule(String rule) {
        captchaRule = rule;
    }

    /** The next WeChat login (/oauth/wechat) answers this instead (a refusal, or an answer cut off), once. */
    public static void answerNextWechatLogin(int status, String json) {
        nextWechatLogin = Backend.Response.status(status, json);
    }

    /** The next WeChat QR status poll answers this status (2 expired, 3 invalid, 4 no such code, 5 used), once. */
    public static void answerNextQrStatus(int status) {
        nextQrStatus = status;
    }

    /** The account that a bare session token names (as the lunar app sends it), or null. */
    static synchronized Account accountOfToken(String token) {
        Session session = token == null ? null : SESSIONS.get(token);
        return session == null ? null : ACCOUNTS.get(session.accountId);
    }

    /** The account that the request's session names, or null. */
    static synchronized Account accountOf(Backend.Request request) {
        Session session = SESSIONS.get(tokenOf(request));
        return session == null ? null : ACCOUNTS.get(session.accountId);
    }

    @Override
    public void register(Backend backend) {
        // captcha service
        backend.route("POST", "/captcha/rule/v3", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("rule", captchaRule);
            o.addProperty("appid", "captcha-" + str(body(r), "scene"));
            if ("DIRECT".equals(captchaRule)) o.addProperty("ticket", issueTicket());
            return Backend.Response.json(o.toString());
        });
        backend.route("POST", "/captcha/tencent", r -> str(body(r), "ticket").isEmpty() ? error(400, "CAPTCHA_1", "验证失败") : ticketAnswer());
        backend.route("POST", "/captcha/nextdata", r -> str(body(r), "rid").isEmpty() ? error(400, "CAPTCHA_1", "验证失败") : ticketAnswer());
        backend.route("POST", "/captcha/geetest/register", r -> {
            String challenge = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                challenges.add(challenge);
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", 1);
            o.addProperty("gt", str(body(r), "appid"));
            o.addProperty("challenge", challenge);
            o.addProperty("new_captcha", true);
            return Backend.Response.json(o.toString());
        });
        backend.route("POST", "/captcha/geetest/verify", r -> {
            JsonObject b = body(r);
            String challenge = str(b, "geetest_challenge");
            synchronized (this) {
                if (!challenges.remove(challenge) || !md5(challenge).equals(str(b, "geetest_validate"))) {
                    return error(400, "CAPTCHA_1", "验证失败");
                }
            }
            return ticketAnswer();
        });

        // SMS codes
        backend.route("POST", PREFIX + "/captcha/login/post-process", r -> sendCode(r, "login", true, false));
        backend.route("POST", PREFIX + "/captcha/login", r -> sendCode(r, "login", true, false));
        backend.route("POST", PREFIX + "/captcha/login/silence", r -> sendCode(r, "silent", true, false));
        backend.route("POST", PREFIX + "/captcha/register/phone/with-agreement", r -> sendCode(r, "register", true, false));
        backend.route("POST", PREFIX + "/captcha/register/phone", r -> sendCode(r, "register", true, false));
        backend.route("POST", PREFIX + "/captcha/password/reset/post-process", r -> sendCode(r, "reset_password", true, false));
        backend.route("POST", PREFIX + "/captcha/password/reset", r -> sendCode(r, "reset_password", true, false));
        backend.route("POST", PREFIX + "/captcha/phone/bind", r -> sendCode(r, "bind_phone", false, true));
        backend.route("POST", PREFIX + "/captcha/phone/change", r -> sendCode(r, "change_phone", false, true));
        backend.route("POST", PREFIX + "/captcha/password/update", r -> sendCode(r, "update_password", false, true));
        backend.route("POST", PREFIX + "/captcha/common", r -> sendCode(r, "common", false, false));
        backend.route("POST", PREFIX + "/voice/captcha/send", r -> sendCode(r, "login", true, false));
        backend.route("POST", PREFIX + "/captcha/oauth", r -> {
            JsonObject b = body(r);
            synchronized (this) {
                if (!oauthTickets.containsKey(str(b, "oauth_ticket"))) return error(400, "AC3_18", "不合法的oauth_ticket");
                oauthPhones.put(str(b, "oauth_ticket"), str(b, "phone_number"));
            }
            return sendCode(r, "oauth", false, false);
        });
        backend.route("POST", PREFIX + "/captcha/common/check", r -> {
            JsonObject b = body(r);
            return takeCode("common", str(b, "phone_number"), str(b, "captcha")) ? Backend.Response.json("{}") : codeError();
        });
        backend.route("GET", PREFIX + "/phone/check", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("existed", byPhone(r.param("phone_number")) != null);
            return Backend.Response.json(o.toString());
        });

        // logins
        backend.route("POST", PREFIX + "/phone/login/post-process", r -> phoneLogin(r, "login"));
        backend.route("POST", PREFIX + "/phone/login", r -> phoneLogin(r, "login"));
        backend.route("POST", PREFIX + "/phone/login/silence", r -> phoneLogin(r, "silent"));
        backend.route("POST", PREFIX + "/login/security", r -> {
            if (!takeTicket(r.header("X-Captcha-Ticket"))) return error(400, "CAPTCHA_2", "请先完成验证");
            JsonObject b = body(r);
            String identity = str(b, "identity");
            synchronized (this) {
                for (Account a : ACCOUNTS.values()) {
                    if ((identity.equals(a.phone) || identity.equals(a.username)) && a.password != null) {
                        if (!a.password.equals(str(b, "password"))) break;
                        return loginAnswer(r, a, null);
                    }
                }
            }
            return error(400, "AC3_10", "账号或密码错误");
        });
        backend.route("POST", PREFIX + "/register/phone/with-agreement", this::register);
        backend.route("POST", PREFIX + "/register/phone", this::register);
        backend.route("POST", PREFIX + "/one-click/provider", r -> Backend.Response.json("{\"provider\":\"SHANYAN\"}"));
        backend.route("POST", PREFIX + "/one-click/exception", r -> Backend.Response.json("{}"));
        backend.route("POST", PREFIX + "/one-click/token/check", r -> {
            String token = str(body(r), "token");
            if (!token.startsWith("sim:")) return error(400, "AC3_60", "一键登录失败");
            String phone = new String(Base64.getDecoder().decode(token.substring(4)), StandardCharsets.UTF_8);
            synchronized (this) {
                Account a = byPhone(phone);
                boolean created = a == null;
                if (created) a = create(phone);
                JsonObject extra = new JsonObject();
                extra.addProperty("is_first_login", created);
                return loginAnswer(r, a, extra);
            }
        });

        // third-party accounts
        backend.route("POST", PREFIX + "/oauth/wechat", r -> {
            Backend.Response next = nextWechatLogin;
            nextWechatLogin = null;
            return next != null ? next : oauthLogin(r, "wechat", str(body(r), "code"), true);
        });
        backend.route("POST", PREFIX + "/oauth/qq", r -> oauthLogin(r, "qq", str(body(r), "access_token"), true));
        backend.route("POST", PREFIX + "/oauth/bbk", r -> oauthLogin(r, "bbk", str(body(r), "token"), true));
        backend.route("POST", PREFIX + "/oauth/xiaodu", r -> oauthLogin(r, "xiaodu", str(body(r), "serialNumber"), false));
        backend.route("POST", PREFIX + "/oauth/dralatro", r -> oauthLogin(r, "dralatro", str(body(r), "uid"), false));
        backend.route("POST", PREFIX + "/oauth/third-party", r -> {
            JsonObject b = body(r);
            String ticket = str(b, "oauth_ticket");
            synchronized (this) {
                String identity = oauthTickets.get(ticket);
                String phone = oauthPhones.get(ticket);
                if (identity == null || phone == null) return error(400, "AC3_18", "不合法的oauth_ticket");
                if (!takeCode("oauth", phone, str(b, "captcha"))) return codeError();
                oauthTickets.remove(ticket);
                Account a = byPhone(phone);
                if (a == null) a = create(phone);
                a.oauth.add(identity);
                return loginAnswer(r, a, null);
            }
        });
        backend.route("GET", PREFIX + "/oauths", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonArray list = new JsonArray();
            for (String name : new String[]{"wechat", "qq"}) {
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                o.addProperty("is_bound", bound(a, name));
                list.add(o);
            }
            return Backend.Response.json(list.toString());
        });
        backend.route("POST", PREFIX + "/oauth/wechat/bind", r -> bind(r, "wechat", str(body(r), "code")));
        backend.route("POST", PREFIX + "/oauth/qq/bind", r -> bind(r, "qq", str(body(r), "access_token")));
        backend.route("PATCH", PREFIX + "/oauth/wechat/unbind", r -> unbind(r, "wechat"));
        backend.route("PATCH", PREFIX + "/oauth/qq/unbind", r -> unbind(r, "qq"));
        backend.route("GET", "/tiger/account/signature", r -> {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject o = new JsonObject();
            o.addProperty("nonce_str", nonce);
            o.addProperty("time_stamp", time);
            o.addProperty("signature", md5(r.param("appid") + nonce + time));
            return Backend.Response.json(o.toString());
        });

        // WeChat official-account QR codes: the url serves the code's picture and is what WeChat opens on a scan (with &openid=)
        backend.route("GET", PREFIX + "/oauth/wechat/qrcode/bind", r -> {
            Account a = accountOf(r);
            return a == null ? notLoggedIn() : newScene(r, a.id);
        });
        backend.route("GET", PREFIX + "/oauth/wechat/qrcode", r -> newScene(r, null));
        backend.route("GET", "/tiger/v3/accounts/oauth/wechat/qrcode/scan", r -> {
            synchronized (this) {
                QrScene scene = scenes.get(r.param("sceneId"));
                if (scene == null) return error(404, "QR_4", "二维码不存在");
                // a fetch of the code's image names no WeChat user (it gets the code's picture): only a scan does
                if (r.param("openid") == null) {
                    return new Backend.Response(200, "image/png", WechatQrConnectService.png("https://" + r.host + r.path + "?sceneId=" + r.param("sceneId")));
                }
                scene.openid = r.param("openid");
            }
            return Backend.Response.json("{}");
        });
        backend.route("POST", "/tiger/v3/accounts/oauth/wechat/qrcode/bind/status", r -> qrStatus(r, str(body(r), "bindCode")));
        backend.route("POST", "/tiger/v3/accounts/oauth/wechat/qrcode/status", r -> qrStatus(r, str(body(r), "sceneId")));

        // the account
        backend.route("GET", "/tiger/user_token/expires", r -> {
            if (accountOf(r) == null) return notLoggedIn();
            long now = System.currentTimeMillis() / 1000;
            JsonObject o = new JsonObject();
            o.addProperty("expired_at", now + 30L * 24 * 3600);
            o.addProperty("refresh_expire", now + 60L * 24 * 3600);
            return Backend.Response.json(o.toString());
        });
        backend.route("GET", PREFIX + "/profile", r -> {
            Account a = accountOf(r);
            return a == null ? notLoggedIn() : Backend.Response.json(userInfo(a).toString());
        });
        backend.route("GET", PREFIX + "/privacy", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject o = new JsonObject();
            o.addProperty("username", a.username);
            o.addProperty("has_password", a.password != null);
            o.addProperty("phone_number", a.phone);
            o.addProperty("email", a.email);
            return Backend.Response.json(o.toString());
        });
        backend.route("PATCH", PREFIX + "/info", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject b = body(r);
            synchronized (this) {
                if (b.has("nickname")) a.nickname = str(b, "nickname");
                if (b.has("fullname")) a.fullname = str(b, "fullname");
                if (b.has("avatar_url")) a.avatarUrl = str(b, "avatar_url");
                if (b.has("description")) a.description = str(b, "description");
                if (b.has("birthday")) a.birthday = b.get("birthday").getAsLong();
                if (b.has("sex")) a.sex = b.get("sex").getAsInt();
                if (b.has("grade")) a.grade = b.get("grade").getAsInt();
            }
            return Backend.Response.json("{}");
        });
        backend.route("PATCH", PREFIX + "/username", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            String name = str(body(r), "username");
            synchronized (this) {
                for (Account other : ACCOUNTS.values()) {
                    if (other != a && name.equals(other.username)) return error(400, "AC3_30", "用户名已存在");
                }
                a.username = name;
            }
            return Backend.Response.json("{}");
        });
        backend.route("PATCH", PREFIX + "/password/setting", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject b = body(r);
            if (a.password != null) return error(400, "AC3_40", "已设置过密码");
            return setPassword(a, str(b, "password"), str(b, "confirm_password"));
        });
        backend.route("PATCH", PREFIX + "/password/phone", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject b = body(r);
            if (!takeCode("update_password", a.phone, str(b, "captcha"))) return codeError();
            return setPassword(a, str(b, "password"), str(b, "password"));
        });
        backend.route("PATCH", PREFIX + "/password/reset", r -> {
            JsonObject b = body(r);
            String phone;
            synchronized (this) {
                phone = resetTickets.remove(str(b, "ticket"));
            }
            Account a = phone == null ? null : byPhone(phone);
            if (a == null) return error(400, "AC3_41", "重置凭证无效");
            return setPassword(a, str(b, "password"), str(b, "confirm_password"));
        });
        backend.route("PATCH", PREFIX + "/password", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject b = body(r);
            if (a.password == null || !a.password.equals(str(b, "old_password"))) return error(400, "AC3_42", "原密码错误");
            return setPassword(a, str(b, "password"), str(b, "confirm_password"));
        });
        backend.route("POST", PREFIX + "/captcha/password/check/post-process", this::resetTicket);
        backend.route("POST", PREFIX + "/captcha/password/check", this::resetTicket);
        backend.route("PATCH", PREFIX + "/phone/bind", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject b = body(r);
            String phone = str(b, "phone_number");
            if (!takeCode("bind_phone", phone, str(b, "captcha"))) return codeError();
            if (byPhone(phone) != null) return error(400, "AC3_0", "手机号已注册");
            a.phone = phone;
            return Backend.Response.json("{}");
        });
        backend.route("PATCH", PREFIX + "/phone/change", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject b = body(r);
            String phone = str(b, "new_phone_number");
            if (!takeCode("change_phone", phone, str(b, "captcha"))) return codeError();
            if (byPhone(phone) != null) return error(400, "AC3_20", "手机号已被绑定");
            a.phone = phone;
            return Backend.Response.json("{}");
        });
        backend.route("POST", PREFIX + "/logout", r -> {
            synchronized (V3AccountApi.class) {
                SESSIONS.remove(tokenOf(r));
            }
            return Backend.Response.json("{}").header("Set-Cookie", "melberix_session=; Path=/; Max-Age=0");
        });
        backend.route("GET", PREFIX + "/grade-list", r -> {
            JsonArray stages = new JsonArray();
            String[][] names = {{"小学", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"}, {"初中", "初一", "初二", "初三"}};
            int grade = 1;
            for (String[] stage : names) {
                JsonObject s = new JsonObject();
                s.addProperty("stage", stage[0]);
                JsonArray list = new JsonArray();
                for (int i = 1; i < stage.length; i++) {
                    JsonObject g = new JsonObject();
                    g.addProperty("grade", grade++);
                    g.addProperty("desc", stage[i]);
                    list.add(g);
                }
                s.add("gradeList", list);
                stages.add(s);
            }
            return Backend.Response.json(stages.toString());
        });

        // devices the account is logged in on
        backend.route("GET", PREFIX + "/device", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject o = new JsonObject();
            o.addProperty("hasConfig", true);
            o.addProperty("maxBindNums", MAX_BIND);
            o.addProperty("maxUnBindNums", MAX_UNBIND);
            o.addProperty("surplusBindNums", Math.max(0, MAX_BIND - a.devices.size()));
            o.addProperty("surplusUnBindNums", Math.max(0, MAX_UNBIND - a.unbound));
            return Backend.Response.json(o.toString());
        });
        backend.route("POST", PREFIX + "/device/list", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            JsonObject b = body(r);
            int page = Math.max(1, b.has("currentPage") ? b.get("currentPage").getAsInt() : 1);
            int size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 20;
            String current = deviceKey(r);
            JsonObject o = new JsonObject();
            JsonArray others = new JsonArray();
            List<Device> rest = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<String, Device> e : a.devices.entrySet()) {
                    if (e.getKey().equals(current)) o.add("currentDevice", device(e.getValue()));
                    else rest.add(e.getValue());
                }
            }
            for (int i = (page - 1) * size; i < Math.min(rest.size(), page * size); i++) others.add(device(rest.get(i)));
            o.add("deviceList", others);
            o.addProperty("total", a.devices.size());
            return Backend.Response.json(o.toString());
        });
        backend.route("DELETE", PREFIX + "/device/remove/{deviceId}", r -> {
            Account a = accountOf(r);
            if (a == null) return notLoggedIn();
            long id = Long.parseLong(r.vars.get("deviceId"));
            synchronized (V3AccountApi.class) {
                if (a.unbound >= MAX_UNBIND) return error(400, "AC3_70", "本月已没有移除机会");
                String key = null;
                for (Map.Entry<String, Device> e : a.devices.entrySet()) if (e.getValue().id == id) key = e.getKey();
                if (key == null) return error(400, "AC3_71", "设备不存在");
                a.devices.remove(key);
                a.unbound++;
                final String removed = key;
                SESSIONS.values().removeIf(s -> s.accountId == a.id && removed.equals(s.deviceKey));
            }
            return Backend.Response.json("{}");
        });
    }

    // ---- helpers

    private Backend.Response sendCode(Backend.Request r, String scene, boolean captcha, boolean session) {
        if (captcha && !takeTicket(r.header("X-Captcha-Ticket"))) return error(400, "CAPTCHA_2", "请先完成验证");
        Account a = session ? accountOf(r) : null;
        if (session && a == null) return notLoggedIn();
        JsonObject b = body(r);
        String phone = b.has("phoneNum") ? str(b, "phoneNum") : str(b, "phone_number");
        if ("update_password".equals(scene)) phone = a.phone;
        if (phone == null || !phone.matches("1\\d{10}")) return error(400, "AC3_2", "手机号格式错误");
        // a phone that another account already has can't be bound: refused before a code is sent (AC3_0, as the app's
        // bind page reads it: the bind-failed popup, whose reason goes to /exception/user/bind)
        Account owner = "bind_phone".equals(scene) ? byPhone(phone) : null;
        if (owner != null && owner != a) return error(400, "AC3_0", "手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (V3AccountApi.class) {
            CODES.put(scene + "|" + phone, code);
        }
        return Backend.Response.json("{}");
    }

    private static synchronized boolean takeCode(String scene, String phone, String code) {
        String key = scene + "|" + phone;
        if (code == null || code.isEmpty() || !code.equals(CODES.get(key))) return false;
        CODES.remove(key);
        return true;
    }

    private synchronized String issueTicket() {
        String ticket = UUID.randomUUID().toString();
        captchaTickets.add(ticket);
        return ticket;
    }

    private synchronized boolean takeTicket(String ticket) {
        return ticket != null && captchaTickets.remove(ticket);
    }

    private Backend.Response ticketAnswer() {
        JsonObject o = new JsonObject();
        o.addProperty("ticket", issueTicket());
        return Backend.Response.json(o.toString());
    }

    private Backend.Response phoneLogin(Backend.Request r, String scene) {
        JsonObject b = body(r);
        String phone = str(b, "phone_number");
        if (!takeCode(scene, phone, str(b, "captcha"))) return codeError();
        synchronized (this) {
            Account a = byPhone(phone);
            boolean created = a == null;
            if (created) a = create(phone);
            JsonObject extra = new JsonObject();
            extra.addProperty("is_first_login", created);
            return loginAnswer(r, a, extra);
        }
    }

    private Backend.Response register(Backend.Request r) {
        JsonObject b = body(r);
        String phone = str(b, "phone_number");
        if (!takeCode("register", phone, str(b, "captcha"))) return codeError();
        synchronized (this) {
            if (byPhone(phone) != null) return error(400, "AC3_20", "手机号已注册");
            Account a = create(phone);
            if (!str(b, "password").isEmpty()) a.password = str(b, "password");
            return loginAnswer(r, a, null);
        }
    }

    private Backend.Response oauthLogin(Backend.Request r, String type, String id, boolean askToActivate) {
        if (id.isEmpty()) return error(400, "AC3_17", "授权信息无效");
        String identity = type + ":" + id;
        synchronized (this) {
            for (Account a : ACCOUNTS.values()) {
                if (a.oauth.contains(identity)) {
                    JsonObject extra = new JsonObject();
                    extra.addProperty("existed", true);
                    extra.addProperty("thirdPartyUid", id);
                    return loginAnswer(r, a, extra);
                }
            }
            if (!askToActivate) {
                Account a = create(null);
                a.oauth.add(identity);
                JsonObject extra = new JsonObject();
                extra.addProperty("thirdPartyUid", id);
                return loginAnswer(r, a, extra);
            }
            String ticket = UUID.randomUUID().toString();
            oauthTickets.put(ticket, identity);
            JsonObject o = new JsonObject();
            o.addProperty("existed", false);
            o.addProperty("oauth_ticket", ticket);
            return Backend.Response.json(o.toString());
        }
    }

    private Backend.Response bind(Backend.Request r, String type, String id) {
        Account a = accountOf(r);
        if (a == null) return notLoggedIn();
        if (id.isEmpty()) return error(400, "AC3_17", "授权信息无效");
        synchronized (this) {
            for (Account other : ACCOUNTS.values()) {
                if (other.oauth.contains(type + ":" + id)) return error(400, "AC3_21", "已绑定其他账号");
            }
            a.oauth.removeIf(s -> s.startsWith(type + ":"));
            a.oauth.add(type + ":" + id);
        }
        return Backend.Response.json("{}");
    }

    private Backend.Response unbind(Backend.Request r, String type) {
        Account a = accountOf(r);
        if (a == null) return notLoggedIn();
        synchronized (this) {
            if (!bound(a, type)) return error(400, "AC3_22", "尚未绑定");
            a.oauth.removeIf(s -> s.startsWith(type + ":"));
        }
        return Backend.Response.json("{}");
    }

    private static boolean bound(Account a, String type) {
        for (String s : a.oauth) if (s.startsWith(type + ":")) return true;
        return false;
    }

    private Backend.Response newScene(Backend.Request r, Long bindAccount) {
        String sceneId = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            scenes.put(sceneId, new QrScene(bindAccount));
        }
        JsonObject o = new JsonObject();
        lastQrUrl = "https://" + r.host + "/tiger/v3/accounts/oauth/wechat/qrcode/scan?sceneId=" + sceneId;
        o.addProperty("url", lastQrUrl);
        o.addProperty("officialAccountCode", true);
        o.addProperty("pollingInterval", 1);
        o.addProperty("sceneId", sceneId);
        return Backend.Response.json(o.toString());
    }

    /** status: 0 waiting, 1 scanned (login or bind done), 2 expired, 4 not found, 5 used, 6 WeChat bound elsewhere. */
    private Backend.Response qrStatus(Backend.Request r, String sceneId) {
        int next = nextQrStatus;
        nextQrStatus = -1;
        if (next >= 0) return Backend.Response.json("{\"qrcode\":" + qrcode(next) + "}");
        synchronized (this) {
            QrScene scene = scenes.get(sceneId);
            int status;
            if (scene == null) status = 4;
            else if (scene.used) status = 5;
            else if (System.currentTimeMillis() - scene.created > CODE_QR_TTL_MS) status = 2;
            else if (scene.openid == null) status = 0;
            else status = 1;
            JsonObject o = new JsonObject();
            if (status == 1) {
                scene.used = true;
                String identity = "wechat:" + scene.openid;
                if (scene.bindAccount != null) {
                    for (Account other : ACCOUNTS.values()) {
                        if (other.id != scene.bindAccount && other.oauth.contains(identity)) status = 6;
                    }
                    if (status == 1) ACCOUNTS.get(scene.bindAccount).oauth.add(identity);
                } else {
                    Backend.Response login = oauthLogin(r, "wechat", scene.openid, true);
                    o = JsonParser.parseString(new String(login.body, StandardCharsets.UTF_8)).getAsJsonObject();
                    o.add("qrcode", qrcode(status));
                    Backend.Response answer = Backend.Response.json(o.toString());
                    answer.headers.putAll(login.headers);
                    return answer;
                }
            }
            o.add("qrcode", qrcode(status));
            return Backend.Response.json(o.toString());
        }
    }

    private static JsonObject qrcode(int status) {
        JsonObject q = new JsonObject();
        q.addProperty("status", status);
        return q;
    }

    private Backend.Response resetTicket(Backend.Request r) {
        JsonObject b = body(r);
        String phone = str(b, "phone_number");
        if (!takeCode("reset_password", phone, str(b, "captcha"))) return codeError();
        if (byPhone(phone) == null) return error(400, "AC3_3", "账号不存在");
        String ticket = UUID.randomUUID().toString();
        synchronized (this) {
            resetTickets.put(ticket, phone);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ticket", ticket);
        return Backend.Response.json(o.toString());
    }

    private static Backend.Response setPassword(Account a, String password, String confirm) {
        if (password.length() < 6) return error(400, "AC3_43", "密码至少6位");
        if (!password.equals(confirm)) return error(400, "AC3_44", "两次密码不一致");
        a.password = password;
        return Backend.Response.json("{}");
    }

    /** A session for the account on the request's device, in the answer and as a cookie. */
    private Backend.Response loginAnswer(Backend.Request r, Account a, JsonObject extra) {
        String token = "tk-" + UUID.randomUUID();
        String key = deviceKey(r);
        synchronized (V3AccountApi.class) {
            SESSIONS.put(token, new Session(a.id, key));
            Device d = a.devices.get(key);
            if (d == null) {
                d = new Device();
                d.id = nextDeviceId++;
                a.devices.put(key, d);
            }
            JsonObject info = deviceData(r);
            d.name = str(info, "deviceName");
            d.model = str(info, "deviceModel");
            d.lastLoginTime = System.currentTimeMillis() / 1000;
            // the agreements that the login carries are signed by the account
            JsonObject b = body(r);
            for (String name : new String[]{"agreementIds", "agreeProtocolIds", "agreement_ids"}) {
                if (b.has(name) && b.get(name).isJsonArray()) for (JsonElement id : b.getAsJsonArray(name)) a.signed.add(id.getAsString());
            }
        }
        JsonObject o = extra == null ? new JsonObject() : extra;
        o.add("user_info", userInfo(a));
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        auth.addProperty("phone_number", a.phone);
        auth.addProperty("email", a.email);
        auth.addProperty("has_password", a.password != null);
        o.add("auth", auth);
        return Backend.Response.json(o.toString()).header("Set-Cookie", "melberix_session=" + token + "; Path=/");
    }

    private Account create(String phone) {
        Account a = new Account();
        a.id = nextId++;
        a.phone = phone;
        a.nickname = "用户" + a.id;
        ACCOUNTS.put(a.id, a);
        return a;
    }

    private static synchronized Account byPhone(String phone) {
        if (phone == null) return null;
        for (Account a : ACCOUNTS.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    private static JsonObject userInfo(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("nickname", a.nickname);
        u.addProperty("fullname", a.fullname);
        u.addProperty("avatar_url", a.avatarUrl);
        u.addProperty("description", a.description);
        u.addProperty("birthday", a.birthday);
        u.addProperty("sex", a.sex);
        u.addProperty("grade", a.grade);
        u.addProperty("grade_desc", a.grade == 0 ? "" : gradeDesc(a.grade));
        return u;
    }

    private static String gradeDesc(int grade) {
        String[] names = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三"};
        return grade <= names.length ? names[grade - 1] : "";
    }

    private static JsonObject device(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("deviceName", d.name);
        o.addProperty("deviceModel", d.model);
        o.addProperty("lastLoginTime", d.lastLoginTime);
        return o;
    }

    /** The Device-Data header: Base64 of {deviceName, deviceModel, deviceId, deviceSn ...}. */
    private static JsonObject deviceData(Backend.Request r) {
        try {
            return JsonParser.parseString(new String(Base64.getDecoder().decode(r.header("Device-Data")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String deviceKey(Backend.Request r) {
        JsonObject d = deviceData(r);
        String sn = str(d, "deviceSn");
        return sn.isEmpty() ? str(d, "deviceName") + "/" + str(d, "deviceModel") : sn;
    }

    private static String tokenOf(Backend.Request r) {
        String auth = r.header("authorization");
        if (auth != null && auth.startsWith("Bearer ")) return auth.substring(7).trim();
        String cookie = r.header("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("melberix_session=")) return p.substring("melberix_session=".length());
            }
        }
        return "";
    }

    static JsonObject body(Backend.Request r) {
        try {
            JsonElement e = JsonParser.parseString(r.bodyText());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Backend.Response error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", message);
        return Backend.Response.status(status, o.toString());
    }

    private static Backend.Response codeError() {
        return error(400, "AC3_1", "验证码错误");
    }

    static Backend.Response notLoggedIn() {
        return error(401, "E_1", "请先登录");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
