/*
 * Singleton that holds a Retrofit instance: init sets it, and clear sets it back to null.
 */
package com.melberix.team.download;

import retrofit2.Retrofit;

public class RetrofitUtils {
    /**
     * Null before init and after clear, so readers must check it.
     */
    public Retrofit mRetrofit;

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when this class is first used.
     */
    public static class SingleInstance {
        public static final RetrofitUtils INSTANCE = new RetrofitUtils();
    }

    private RetrofitUtils() {
    }

    public static RetrofitUtils getInstance() {
        return SingleInstance.INSTANCE;
    }

    public void init(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    public void clear() {
        mRetrofit = null;
    }
}
