package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The upload token of the app's BcmService (lunar retro2/api/BcmService.getBucket): GET
 * /tiger/cdn/token/{count}?type=&prefix= gives count upload tokens, each valid at the Qiniu upload
 * host (QiniuUploadService) for one fresh key "prefix/uuid.type", and the bucket url that the
 * uploaded keys are served from. No type or prefix: 400.
 */
public final class LunarBcmService implements Backend.Service {
    @Override
    public void register(Backend backend) {
        backend.route("GET", "/tiger/cdn/token/{count}", request -> {
            String type = request.param("type");
            String prefix = request.param("prefix");
            if (type == null || type.isEmpty() || prefix == null || prefix.isEmpty()) {
                return Backend.Response.status(400, "{\"code\":400,\"msg\":\"type and prefix are required\"}");
            }
            int count = Math.max(1, Integer.parseInt(request.vars.get("count")));
            JsonArray data = new JsonArray();
            for (int i = 0; i < count; i++) {
                String token = "avatar-token-" + UUID.randomUUID();
                CuUploadService.TOKENS.put(token, prefix + "/" + UUID.randomUUID() + "." + type);
                JsonObject t = new JsonObject();
                t.addProperty("token", token);
                data.add(t);
            }
            JsonObject o = new JsonObject();
            o.addProperty("bucket_url", CuUploadService.BUCKET_URL.substring(0, CuUploadService.BUCKET_URL.length() - 1));
            o.add("data", data);
            return Backend.Response.json(o.toString());
        });
    }
}
