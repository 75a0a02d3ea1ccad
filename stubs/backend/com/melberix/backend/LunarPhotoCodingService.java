package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo-coding endpoints that photocoding/BcmPhotoCodingActivity and PhotoCodingAccessHelper call
 * (lunar CommonService): whether the user may use photo coding, saving a photo's record, and the
 * block analyzer that reads block cards from a photo.
 * Photo coding is open to logged-in users. The analyzer is an image-recognition engine, not rebuilt
 * here: it checks that the body carries a PNG or JPEG image (code 1 otherwise) and recognises no card
 * in it (code 0, result "[]").
 */
public final class LunarPhotoCodingService implements Backend.Service {
    static final String ANALYZER_HOST = "internal-block-analyzer.example";

    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
    }

    static boolean isImage(byte[] b) {
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff;
        return png || jpeg;
    }

    synchronized List<JsonObject> recordsOf(String user) {
        return records.computeIfAbsent(user, k -> new ArrayList<>());
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/works/can-access-photo-coding", request ->
                Backend.Response.json("{\"canAccess\":" + (user(request) != null) + "}"));
        backend.route("POST", "/works/save-photo-coding-record", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject info = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!info.has("url") || info.get("url").getAsString().isEmpty()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"url is required\"}");
            }
            recordsOf(user).add(info);
            return new Backend.Response(200, "application/json; charset=utf-8", new byte[0]);
        });
        backend.route("POST", ANALYZER_HOST, "/BlockAnalyzer", request -> {
            JsonObject res = new JsonObject();
            byte[] image = null;
            try {
                JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
                image = Base64.getMimeDecoder().decode(body.get("image").getAsString());
            } catch (RuntimeException e) {
                // not JSON, no image field or not base64: left null
            }
            if (image == null || !isImage(image)) {
                res.addProperty("code", 1);
                res.addProperty("result", "not an image");
            } else {
                res.addProperty("code", 0);
                res.addProperty("result", "[]");
            }
            return Backend.Response.json(res.toString());
        });
    }
}
