package com.melberix.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Qiniu upload host's form upload: POST / (multipart: token, key, file) stores the file under
 * key when the token was issued for that key (CuUploadService), answering {key, hash}; a bad token
 * gives 401, a key the token doesn't cover 403. Stored files are served back from the bucket url.
 */
public final class QiniuUploadService implements Backend.Service {
    static final String HOST = "upload.qiniup.com";
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    @Override
    public void register(Backend backend) {
        backend.route("POST", HOST, "/", request -> {
            Map<String, byte[]> parts = multipart(request);
            String token = text(parts.get("token"));
            String key = text(parts.get("key"));
            byte[] file = parts.get("file");
            if (token == null || !CuUploadService.TOKENS.containsKey(token)) {
                return Backend.Response.status(401, "{\"error\":\"bad token\"}");
            }
            if (key == null) key = CuUploadService.TOKENS.get(token);
            if (!key.equals(CuUploadService.TOKENS.get(token))) {
                return Backend.Response.status(403, "{\"error\":\"key doesn't match scope\"}");
            }
            if (file == null) return Backend.Response.status(400, "{\"error\":\"file is empty\"}");
            FILES.put(key, file);
            JsonObject reply = new JsonObject();
            reply.addProperty("key", key);
            // The hash is the URL-safe Base64 of the file's bare SHA-1 digest, unlike Qiniu, whose
            // upload reply gives the file's qetag. For a file of up to 4 MB, the qetag puts the
            // prefix byte 0x16 before the SHA-1. For a larger file, it uses another prefix over
            // the SHA-1 of the 4 MB blocks' digests. So this stub's hashes differ from Qiniu's.
            reply.addProperty("hash", Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(file)));
            return Backend.Response.json(reply.toString());
        });
        backend.route("GET", "cdn.upload.example", "/{a}/{b}/{c}", request -> serve(request.path));
        backend.route("GET", "cdn.upload.example", "/{a}/{b}", request -> serve(request.path));
    }

    private static Backend.Response serve(String path) {
        byte[] data = FILES.get(path.substring(1));
        if (data == null) return Backend.Response.status(404, "{\"error\":\"no such file\"}");
        return new Backend.Response(200, "application/octet-stream", data);
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Backend.Request request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(request.header("content-type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = type.substring(at + 9).replace("\"", "");
        byte[] body = request.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                byte[] value = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                parts.put(m.group(1), value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
