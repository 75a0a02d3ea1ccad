/*
 * Builds Retrofit services for the education server and turns their responses into callbacks.
 * getService keeps one Retrofit per base address, and all of them share one OkHttpClient and
 * deliver callbacks on the Android main thread. exc handles HttpBaseRes bodies through an
 * HttpCallback. Callback adapts three kinds of response body to a ThrowableCallback. When a
 * response has no usable body, both paths read the code and message from the error body through
 * ServerError.
 */
package io.agora.agoraeducore.core.internal.education.impl.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.agora.agoraeducore.core.internal.base.callback.ThrowableCallback;
import io.agora.agoraeducore.core.internal.base.network.BusinessException;
import io.agora.agoraeducore.core.internal.base.network.ResponseBody;
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDK;
import io.agora.agoraeducore.core.internal.server.struct.response.BaseResponseBody;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit services of the education server, one Retrofit per base address. */
public class CoreRetrofitManager {
    /**
     * Used as both the HTTP code and the server code when no response arrived, and as
     * ServerError's code when the error body has no code.
     */
    public static final int HTTP_UNKNOW_CODE = -1;

    private static final CoreRetrofitManager INSTANCE = new CoreRetrofitManager();
    /**
     * Main-looper handler that every cached Retrofit posts its callbacks to.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client = new OkHttpClient.Builder().build();
    /**
     * Guarded by the synchronized getService and keyed by the exact address string, so two
     * addresses that differ only by a trailing slash get separate Retrofit instances.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static CoreRetrofitManager instance() {
        return INSTANCE;
    }

    /** A service at the current base address of the education server. */
    public static <T> T getService(Class<T> service) {
        // The base address is read on each call, so a changed address gets a new Retrofit on its
        // next use while the old one stays cached.
        return INSTANCE.getService(AgoraEduSDK.baseUrl(), service);
    }

    public synchronized <T> T getService(String baseUrl, Class<T> service) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Answers are handed over on the main thread, where the classroom's views are.
                    .callbackExecutor(command -> MAIN.post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // A new service proxy is created on every call; only the Retrofit instance is reused.
        return retrofit.create(service);
    }

    /**
     * Sends the request: a body with code 0 goes to onSuccess; a body with another code, an HTTP
     * error or a failed transport goes to onError with the HTTP code, the server's code and message.
     */
    public static <T extends HttpBaseRes<?>> void exc(Call<T> call, HttpCallback<T> callback) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                // With a null callback the request still runs and its answer is dropped.
                if (callback == null) return;
                T body = response.body();
                // Example: HTTP 200 with body code 20001 skips this branch and reports
                // onError(200, 20001, msg) from the next one.
                if (response.isSuccessful() && body != null && body.getCode() == 0) {
                    callback.onSuccess(body);
                } else if (body != null) {
                    callback.onError(response.code(), body.getCode(), body.getMsg());
                } else {
                    // No parsed body, as with HTTP errors: the code and message come from the
                    // error body JSON when it has them.
                    ServerError error = ServerError.of(response);
                    callback.onError(response.code(), error.code, error.msg);
                }
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                // No HTTP exchange happened, so -1 fills both codes.
                if (callback != null) callback.onError(HTTP_UNKNOW_CODE, HTTP_UNKNOW_CODE, t.getMessage());
            }
        });
    }

    /** Code and message of an error body, if it has them. */
    private static final class ServerError {
        int code = HTTP_UNKNOW_CODE;
        String msg;

        static ServerError of(Response<?> response) {
            ServerError error = new ServerError();
            // The HTTP status message is the fallback when the error body has no msg or cannot be
            // parsed.
            error.msg = response.message();
            // Any failure here, such as a body that is not JSON or a code that is not numeric, is
            // swallowed and leaves the defaults in place.
            try {
                okhttp3.ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    // OkHttp's string() consumes the error body, so the body can be read only
                    // once.
                    JsonObject json = new Gson().fromJson(errorBody.string(), JsonObject.class);
                    if (json != null && json.has("code")) error.code = json.get("code").getAsInt();
                    if (json != null && json.has("msg") && !json.get("msg").isJsonNull()) error.msg = json.get("msg").getAsString();
                }
            } catch (Exception ignored) {
            }
            return error;
        }
    }

    /**
     * Hands a response to a ThrowableCallback: a body whose code is 0 to onSuccess; a body with
     * another code or an HTTP error as a BusinessException; a failed transport as it is.
     */
    public static class Callback<T> implements retrofit2.Callback<T> {
        private final int code;
        private final ThrowableCallback<T> callback;

        /**
         * The callback is used without a null check, so callers have to pass one.
         */
        public Callback(int code, ThrowableCallback<T> callback) {
            this.code = code;
            this.callback = callback;
        }

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            T body = response.body();
            if (response.isSuccessful() && body != null) {
                int serverCode = codeOf(body);
                if (serverCode == 0) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(new BusinessException(serverCode, messageOf(body)));
                }
            } else {
                ServerError error = ServerError.of(response);
                // HTTP errors also become a BusinessException, with -1 as the code when the error
                // body carries none.
                callback.onFailure(new BusinessException(error.code, error.msg));
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            // Transport failures are passed on unwrapped, so receivers can tell them apart from a
            // BusinessException.
            callback.onFailure(t);
        }

        /**
         * Checks the three body types in order; any other type yields 0 and is therefore reported
         * as success.
         */
        private static int codeOf(Object body) {
            if (body instanceof ResponseBody) return ((ResponseBody<?>) body).getCode();
            if (body instanceof BaseResponseBody) return ((BaseResponseBody) body).getCode();
            if (body instanceof HttpBaseRes) return ((HttpBaseRes<?>) body).getCode();
            return 0;
        }

        /**
         * Unknown body types never reach here, because codeOf gives them 0 and they count as
         * success.
         */
        private static String messageOf(Object body) {
            if (body instanceof ResponseBody) return ((ResponseBody<?>) body).getMsg();
            if (body instanceof BaseResponseBody) return ((BaseResponseBody) body).getMsg();
            if (body instanceof HttpBaseRes) return ((HttpBaseRes<?>) body).getMsg();
            return null;
        }
    }
}
