/*
 * Keeps users and passwords in memory, keyed by user name, and gives uids counting up from 5001.
 * Login signs up a name it has not seen, otherwise it checks the password (7010), and it hands out
 * a fresh random access_token each time. The profile and submember routes parse the first 8
 * characters of sn as a uid and scan every user for it. For example, "00005001xyz" finds uid 5001,
 * and a non-numeric prefix gives 7009.
 */
package com.melberix.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The Dralatro personal-center server (com.dralatro.personalsettingauth's UserService), form
 * posts answered {errno, errmsg, data}: member/login signs a user in (a user name seen for the
 * first time is signed up with that password), profile/get and submember/login answer for a uid
 * named by the first 8 characters of sn. errno 7009: unknown uid, 7010: wrong password.
 */
public final class DralatroUserService implements Backend.Service {
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private int nextUid = 5001;

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/member/login", r -> {
            String name = r.param("username");
            String password = r.param("password");
            if (name == null || name.isEmpty() || password == null || password.isEmpty()) return answer(7011, "账号或密码为空", null);
            synchronized (this) {
                JsonObject user = users.get(name);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("uid", nextUid++);
                    user.addProperty("realname", name);
                    user.addProperty("gender", "0");
                    users.put(name, user);
                    passwords.put(name, password);
                } else if (!passwords.get(name).equals(password)) {
                    return answer(7010, "账号或密码错误", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("uid", user.get("uid").getAsInt());
                data.addProperty("access_token", UUID.randomUUID().toString());
                data.addProperty("access_expire", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
                return answer(0, "", data);
            }
        });
        backend.route("POST", "/profile/get", r -> {
            JsonObject user = byUid(r.param("sn"));
            return user == null ? answer(7009, "登录已过期", null) : answer(0, "", user);
        });
        backend.route("POST", "/submember/login", r -> {
            JsonObject user = byUid(r.param("sn"));
            return user == null ? answer(7009, "登录已过期", null) : answer(0, "", user);
        });
    }

    private synchronized JsonObject byUid(String sn) {
        if (sn == null || sn.length() < 8) return null;
        int uid;
        try {
            uid = Integer.parseInt(sn.substring(0, 8));
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonObject user : users.values()) if (user.get("uid").getAsInt() == uid) return user;
        return null;
    }

    private static Backend.Response answer(int errno, String errmsg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        if (data != null) o.add("data", data);
        return Backend.Response.json(o.toString());
    }
}
