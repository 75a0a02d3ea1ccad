package com.melberix.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Short links of the app's common service (lunar CommonService.convertShortLink, POST /config/short-url, a form of
 * url and channel): each long address gets one short address on the short host (s.melberix.example/{code}, the
 * same code each time it is asked for), which a GET there sends on (302) to the long one. The answer is the app's
 * ShortLink: code 0, message, shortUrl, longUrl. No url, or one that is not http(s): 400.
 */
public final class LunarShortLinkService implements Backend.Service {
    static final String HOST = "s.melberix.example";

    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> longUrls = new LinkedHashMap<>();

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/config/short-url", request -> {
            String url = request.param("url");
            if (url == null || !url.matches("(?i)https?://\\S+")) {
                return Backend.Response.status(400, "{\"code\":400,\"message\":\"url is required\"}");
            }
            String code;
            synchronized (this) {
                code = codes.get(url);
                if (code == null) {
                    code = Long.toString(36L * 36 * 36 + codes.size() * 7919L, 36) + Integer.toString(Math.floorMod(url.hashCode(), 36), 36);
                    codes.put(url, code);
                    longUrls.put(code, url);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("message", "ok");
            o.addProperty("shortUrl", "https://" + HOST + "/" + code);
            o.addProperty("longUrl", url);
            return Backend.Response.json(o.toString());
        });
        backend.route("GET", HOST, "/{code}", request -> {
            String url;
            synchronized (this) {
                url = longUrls.get(request.vars.get("code"));
            }
            if (url == null) return Backend.Response.status(404, "{\"code\":404,\"message\":\"no such link\"}");
            return new Backend.Response(302, "text/plain; charset=utf-8", new byte[0]).header("Location", url);
        });
    }
}
