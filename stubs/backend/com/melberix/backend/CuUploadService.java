package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload token API (cn.melberix.cuupload's Service): GET /cdn/qi-niu/tokens/uploading with
 * projectName and filePaths gives one upload token per requested path (comma-separated), valid at
 * the Qiniu upload host (see QiniuUploadService) for that path only. No projectName or no paths:
 * 400.
 */
public final class CuUploadService implements Backend.Service {
    static final String BUCKET_URL = "https://cdn.upload.example/";
    /** token -> the one key it may upload. */
    static final ConcurrentHashMap<String, String> TOKENS = new ConcurrentHashMap<>();
    private static int counter;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/cdn/qi-niu/tokens/uploading", request -> {
            String project = request.param("projectName");
            String paths = request.param("filePaths");
            if (project == null || project.isEmpty() || paths == null || paths.isEmpty()) {
                return Backend.Response.status(400, "{\"code\":400,\"msg\":\"projectName and filePaths are required\"}");
            }
            JsonArray tokens = new JsonArray();
            for (String path : paths.split(",")) {
                String filePath = project + "/" + path.trim();
                String token;
                synchronized (CuUploadService.class) {
                    token = "upload-token-" + (++counter);
                }
                TOKENS.put(token, filePath);
                JsonObject t = new JsonObject();
                t.addProperty("token", token);
                t.addProperty("access_key", "ak-" + project);
                t.addProperty("policy", "{\"scope\":\"" + filePath + "\"}");
                t.addProperty("file_path", filePath);
                t.addProperty("save_key", filePath);
                tokens.add(t);
            }
            JsonObject data = new JsonObject();
            data.addProperty("bucket", project);
            data.addProperty("bucket_url", BUCKET_URL);
            data.addProperty("internal_upload_url", "https://" + QiniuUploadService.HOST + "/");
            data.add("tokens", tokens);
            data.addProperty("upload_url", "https://" + QiniuUploadService.HOST + "/");
            return Backend.Response.json(data.toString());
        });
    }
}
