/*
 * Logs each request that passes through the OkHttp chain, at a level that can be changed while
 * requests run. It logs the request line before proceeding, then the status, URL and elapsed
 * milliseconds after the response returns. Headers are logged at any level above BASIC, and a
 * peeked copy of the body is logged at BODY. At NONE the request is passed straight on.
 */
package com.melberix.creativecenter.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs the creative centre's requests: nothing (NONE), the request line and status (BASIC), also
 * the headers (HEADERS), also the response body (BODY).
 */
public class CreativeHttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "CreativeHttp";

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private volatile Level level = Level.NONE;

    public CreativeHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The volatile field is read once into a local, so a setLevel call from another thread
        // during a request cannot mix levels within one exchange.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            Log.d(TAG, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (level != Level.BASIC) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY) {
            // peekBody copies at most 1024 * 1024 = 1048576 bytes without consuming the stream, so
            // the caller can still read the whole body.
            ResponseBody body = response.peekBody(1024 * 1024);
            Log.d(TAG, body.string());
        }
        return response;
    }
}
