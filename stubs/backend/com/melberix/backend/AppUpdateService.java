package com.melberix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app update service (cmappupdate's request): POST /updatev2/appsdk/{pid} with the app's
 * package, version and channel answers the latest release published for that product and package
 * (a flat JSON object of strings), or {} when there is none. Releases are published with
 * publish(); their packages are served from /updatev2/pkg/{pid}/{file}.
 */
public final class AppUpdateService implements Backend.Service {
    private static final Map<String, Map<String, String>> RELEASES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> PACKAGES = new ConcurrentHashMap<>();

    /** Publishes a release of pkg under product pid; its package bytes are served at the returned url. */
    public static String publish(String pid, String pkg, int versionCode, String versionName, byte[] apk, Map<String, String> extra) {
        String url = "https://update.example/updatev2/pkg/" + pid + "/" + pkg + "-" + versionCode + ".apk";
        Map<String, String> release = new LinkedHashMap<>();
        release.put("versionCode", String.valueOf(versionCode));
        release.put("newVersion", versionName);
        release.put("pkgUrl", url);
        release.put("pkgSize", String.valueOf(apk.length));
        if (extra != null) release.putAll(extra);
        RELEASES.put(pid + "/" + pkg, release);
        PACKAGES.put(url.substring(url.indexOf("/updatev2/pkg/")), apk);
        return url;
    }

    public static void clear() {
        RELEASES.clear();
        PACKAGES.clear();
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/updatev2/appsdk/{pid}", request -> {
            JsonObject body;
            try {
                body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            } catch (Exception e) {
                return Backend.Response.status(400, "{\"msg\":\"body must be the app's JSON\"}");
            }
            String pkg = body.has("pkg") ? body.get("pkg").getAsString() : null;
            if (pkg == null) return Backend.Response.status(400, "{\"msg\":\"pkg is required\"}");
            Map<String, String> release = RELEASES.get(request.vars.get("pid") + "/" + pkg);
            return Backend.Response.json(new Gson().toJson(release == null ? new LinkedHashMap<>() : release));
        });
        backend.route("GET", "/updatev2/pkg/{pid}/{file}", request -> {
            byte[] apk = PACKAGES.get(request.path);
            if (apk == null) return Backend.Response.status(404, "{\"msg\":\"no such package\"}");
            return new Backend.Response(200, "application/vnd.android.package-archive", apk);
        });
    }
}
