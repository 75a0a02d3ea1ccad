package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Upload tokens of the creative centre (creativecenter's UploadService): for each requested file
 * path (filePaths, comma separated) a one-time Qiniu token for that key (QiniuUpload), with the
 * bucket's public url.
 * Tokens are only given to the nemo project.
 */
public final class UploadService implements Backend.Service {
    @Override
    public void register(Backend backend) {
        backend.route("GET", "/cdn/qi-niu/tokens/uploading", request -> {
            if (!"nemo_android_ios".equals(request.param("projectName"))) {
                return Backend.Response.status(403, "{\"code\":\"403\",\"msg\":\"unknown project\"}");
            }
            String paths = request.param("filePaths");
            if (paths == null || paths.isEmpty()) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"no filePaths\"}");
            }
            JsonArray tokens = new JsonArray();
            for (String path : paths.split(",")) {
                JsonObject t = new JsonObject();
                t.addProperty("file_path", path);
                t.addProperty("token", QiniuUpload.issue(path));
                tokens.add(t);
            }
            JsonObject data = new JsonObject();
            data.addProperty("bucket_url", "https://static.studio.example/");
            data.add("tokens", tokens);
            return Backend.Response.json(data.toString());
        });
    }
}
