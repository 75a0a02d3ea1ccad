package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The log SDK's server (cmlog's CMService): GET /time/current on the time host gives the server
 * time; POST /sls/getsk hands out log-store credentials. The request is signed "ak:hex(HMAC-SHA256
 * (sk, ak + "\n/sls/getsk\n" + body))" with an app key registered through registerApp(), and its
 * body carries the client's time in seconds: code 101 for an unknown key, 102 for a bad signature,
 * 103 when the time is more than five minutes off, else 100 with fresh credentials.
 */
public final class CmLogService implements Backend.Service {
    private static final Map<String, String> APPS = new ConcurrentHashMap<>();

    public static void registerApp(String ak, String sk) {
        APPS.put(ak, sk);
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "time.server.example", "/time/current",
                request -> Backend.Response.json("{\"now\":" + System.currentTimeMillis() + "}"));
        backend.route("POST", "/sls/getsk", request -> {
            String auth = String.valueOf(request.header("Authorization"));
            int colon = auth.indexOf(':');
            String ak = colon < 0 ? "" : auth.substring(0, colon);
            String sk = APPS.get(ak);
            if (sk == null) return Backend.Response.json("{\"code\":101,\"msg\":\"unknown access key\"}");
            String body = request.bodyText();
            String expected = ak + ":" + hmac(sk, ak + "\n/sls/getsk\n" + body);
            if (!expected.equals(auth)) return Backend.Response.json("{\"code\":102,\"msg\":\"bad signature\"}");
            long time;
            try {
                time = JsonParser.parseString(body).getAsJsonObject().get("time").getAsLong();
            } catch (Exception e) {
                return Backend.Response.status(400, "{\"code\":400,\"msg\":\"time is required\"}");
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - time) > 300) {
                return Backend.Response.json("{\"code\":103,\"msg\":\"time skew\"}");
            }
            JsonObject data = new JsonObject();
            data.addProperty("endpoint", "sls.vendor.example");
            data.addProperty("project", "app-" + ak);
            data.addProperty("store", "client-log");
            data.addProperty("topic", "app_log");
            data.addProperty("access_key", "sts-" + UUID.randomUUID());
            data.addProperty("secret_key", UUID.randomUUID().toString());
            data.addProperty("token", UUID.randomUUID().toString());
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 100);
            reply.add("data", data);
            return Backend.Response.json(reply.toString());
        });
    }

    private static String hmac(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
