/*
 * Lazily creates two shared executors: a cached pool for parallel work and a single-thread
 * executor that runs its tasks one at a time, in the order they were submitted. The post helpers
 * submit to these. The getters are synchronized, so concurrent first calls still build just one of
 * each.
 */
package com.melberix.toolssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 缓存和串行线程池
 */
public class CMToolsThreadPoolUtil {

    public static volatile ExecutorService sExecutorService;

    public static volatile ExecutorService singleExecutor;


    public static synchronized ExecutorService getPool() {
        if (sExecutorService == null) {
            sExecutorService = Executors.newCachedThreadPool();
        }
        return sExecutorService;
    }

    public static synchronized ExecutorService getSingleThreadPool() {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

    /**
     * 并发执行任务
     */
    public static void post(Runnable r) {
        // A rejected task, for example one sent after the executor was shut down, is dropped
        // silently, and the caller gets no sign that it never ran.
        try {
            getPool().execute(r);
        } catch (RejectedExecutionException ignored) {
        }
    }

    /**
     * 串行执行任务
     */
    public static void singlePost(Runnable r) {
        try {
            getSingleThreadPool().execute(r);
        } catch (RejectedExecutionException ignored) {
        }
    }
}
