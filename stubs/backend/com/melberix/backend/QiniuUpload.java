package com.melberix.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Qiniu upload host (the Qiniu SDK's form upload, POST upload.qiniup.com/ as multipart:
 * token, key, file). A token is good once, for the key it was issued for by one of the app's
 * token services ({@link #issue}); the stored file answers under its key.
 */
public final class QiniuUpload implements Backend.Service {
    static final String HOST = "upload.qiniup.com";

    /** token → the key that it may write. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** key → the uploaded bytes. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /** A one-time upload token for key, as the app's servers hand them out. */
    static String issue(String key) {
        String token = "qiniu-" + java.util.UUID.randomUUID();
        TOKENS.put(token, key);
        return token;
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", HOST, "/", request -> {
            String type = String.valueOf(request.header("content-type"));
            int b = type.indexOf("boundary=");
            if (!type.startsWith("multipart/form-data") || b < 0) {
                return Backend.Response.status(400, "{\"error\":\"not a form upload\"}");
            }
            Map<String, byte[]> form = parts(request.body, type.substring(b + 9).replace("\"", ""));
            String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
            if (token == null || token.isEmpty()) {
                return Backend.Response.status(401, "{\"error\":\"token not specified\"}");
            }
            String allowed = TOKENS.remove(token);
            if (allowed == null) {
                return Backend.Response.status(401, "{\"error\":\"bad token\"}");
            }
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : allowed;
            if (!key.equals(allowed)) {
                return Backend.Response.status(403, "{\"error\":\"key doesn't match with scope\"}");
            }
            byte[] file = form.get("file");
            if (file == null) {
                return Backend.Response.status(400, "{\"error\":\"file not specified\"}");
            }
            FILES.put(key, file);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(MessageDigest.getInstance("SHA-1").digest(file)));
            return Backend.Response.json(answer.toString());
        });
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int from = headersEnd + 4;
                int to = next - 2; // the CRLF before the delimiter
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, value, 0, value.length);
                out.put(name, value);
            }
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] find, int from) {
        outer:
        for (int i = from; i <= data.length - find.length; i++) {
            for (int j = 0; j < find.length; j++) {
                if (data[i + j] != find[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
