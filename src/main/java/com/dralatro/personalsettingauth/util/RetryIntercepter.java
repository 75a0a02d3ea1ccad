/*
 * OkHttp interceptor; with maxRetry 2, a request is tried at most three times, and the last
 * IOException is rethrown.
 */
package com.dralatro.personalsettingauth.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again when it fails in transport, up to maxRetry more times.
 */
public class RetryIntercepter implements Interceptor {
    private final int maxRetry;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        // A response, even one with an error status, returns at once; only thrown IOExceptions
        // lead to another try.
        for (int i = 0; i <= maxRetry; i++) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
