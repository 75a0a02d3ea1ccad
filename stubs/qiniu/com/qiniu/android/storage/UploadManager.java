// Stand-in for the Qiniu Android SDK (not served). An upload is one form POST (token, key, file)
// to the Qiniu upload host, as the service's form-upload API takes it; the reply's JSON is handed
// back. Asynchronous puts run on a background thread and complete on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    static final String UPLOAD_HOST = "upload.qiniup.com";
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "qiniu-upload");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Each file, however large, goes as one form POST in this stub, whereas the SDK switches to
     * resumable block upload above its size threshold.
     */
    public void put(File file, String key, String token, UpCompletionHandler completion, UploadOptions options) {
        POOL.execute(() -> {
            ResponseInfo info = syncPut(file, key, token, options);
            if (completion != null) MAIN.post(() -> completion.complete(key, info, info.response));
        });
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler completion, UploadOptions options) {
        POOL.execute(() -> {
            ResponseInfo info = syncPut(data, key, token, options);
            if (completion != null) MAIN.post(() -> completion.complete(key, info, info.response));
        });
    }

    public ResponseInfo syncPut(File file, String key, String token, UploadOptions options) {
        if (file == null || !file.isFile()) return error(ResponseInfo.InvalidArgument, "no such file: " + file);
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        return upload(RequestBody.create(file, MediaType.parse(mime)), file.getName(), key, token, options);
    }

    public ResponseInfo syncPut(byte[] data, String key, String token, UploadOptions options) {
        if (data == null) return error(ResponseInfo.InvalidArgument, "no data");
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        return upload(RequestBody.create(data, MediaType.parse(mime)), "?", key, token, options);
    }

    private static ResponseInfo error(int code, String message) {
        return new ResponseInfo(code, null, UPLOAD_HOST, null, message, null);
    }

    private ResponseInfo upload(RequestBody body, String fileName, String key, String token, UploadOptions options) {
        if (token == null || token.isEmpty()) return error(ResponseInfo.InvalidArgument, "no token");
        UpCancellationSignal signal = options == null ? null : options.cancellationSignal;
        // Cancellation is tested only before the request and after the reply, so a transfer in
        // progress is not stopped, unlike the SDK, which can abort mid-upload.
        if (signal != null && signal.isCancelled()) return error(ResponseInfo.Cancelled, "cancelled by user");
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token);
        if (key != null) form.addFormDataPart("key", key);
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> e : options.params.entrySet()) form.addFormDataPart(e.getKey(), e.getValue());
        }
        form.addFormDataPart("file", fileName, body);
        Request request = new Request.Builder().url("https://" + UPLOAD_HOST + "/").post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (signal != null && signal.isCancelled()) return error(ResponseInfo.Cancelled, "cancelled by user");
            String text = response.body() != null ? response.body().string() : "";
            JSONObject json = null;
            String error = null;
            try {
                json = new JSONObject(text);
                error = json.optString("error", null);
            } catch (Exception e) {
                error = "bad response: " + text;
            }
            if (response.code() != 200 && error == null) error = "http " + response.code();
            // Progress is reported once, as 1.0 after a 200 reply, where the SDK reports
            // intermediate fractions as bytes are sent.
            if (response.code() == 200 && options != null && options.progressHandler != null) {
                UpProgressHandler handler = options.progressHandler;
                MAIN.post(() -> handler.progress(key, 1.0));
            }
            // A missing X-Reqid header gets a random UUID in this stub; the SDK takes the id from
            // the header alone.
            String reqId = response.header("X-Reqid", UUID.randomUUID().toString());
            return new ResponseInfo(response.code(), reqId, UPLOAD_HOST, response.header("X-Log"), error, json);
        } catch (Exception e) {
            return error(ResponseInfo.NetworkError, String.valueOf(e.getMessage()));
        }
    }
}
