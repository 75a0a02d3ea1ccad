/*
 * Runs tasks on one cached thread pool, created on first use and shared across the process; post
 * quietly drops a task if the pool rejects it.
 */
package com.melberix.creativestore.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * desc   :线程池工具类
 */

public class CreativeThreadPoolUtil {
    public volatile static ExecutorService sExecutorService;


    /**
     * The method is synchronized so that two first calls at the same time cannot create two pools.
     */
    public static synchronized ExecutorService getPool() {
        if (sExecutorService == null) {
            // A cached pool reuses idle threads and starts new ones when none is free, with no
            // upper bound on thread count.
            sExecutorService = Executors.newCachedThreadPool();
        }
        return sExecutorService;
    }

    public static void post(Runnable runnable) {
        try {
            getPool().execute(runnable);
        } catch (RejectedExecutionException e) {
        }
    }

}
