// Stand-in for the Qiniu Android SDK 8.7 (com.qiniu.android), not served: the form upload that the app uses.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Qiniu SDK's UploadManager: a form upload (token, key, file) to the Qiniu
 * upload host, with OkHttp. put answers on the main thread, syncPut on the caller's.
 */
public final class UploadManager {
    static final String UPLOAD_HOST = "https://upload.qiniup.com/";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        new Thread(() -> {
            ResponseInfo info = syncPut(file, key, token, options);
            if (handler != null) {
                main.post(() -> handler.complete(key, info, info.response));
            }
        }, "qiniu-upload").start();
    }

    public ResponseInfo syncPut(File file, String key, String token, UploadOptions options) {
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            return new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user", null);
        }
        if (file == null || !file.isFile()) {
            return new ResponseInfo(-3, "file not found", null);
        }
        if (token == null || token.isEmpty()) {
            return new ResponseInfo(-4, "invalid token", null);
        }
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) form.addFormDataPart("key", key);
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> e : options.params.entrySet()) {
                form.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file));
        Request request = new Request.Builder().url(UPLOAD_HOST).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            JSONObject json = body.isEmpty() ? null : new JSONObject(body);
            if (options != null && options.progressHandler != null && response.code() == 200) {
                options.progressHandler.progress(key, 1.0);
            }
            String error = response.code() == 200 ? null : json != null ? json.optString("error", response.message()) : response.message();
            return new ResponseInfo(response.code(), error, json);
        } catch (IOException | org.json.JSONException e) {
            return new ResponseInfo(ResponseInfo.NetworkError, e.toString(), null);
        }
    }
}
