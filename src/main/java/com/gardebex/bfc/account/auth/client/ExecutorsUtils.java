/*
 * Runs every submitted task on one shared pool of ten threads, so at most ten requests run at once
 * and the rest wait in its queue.
 */
package com.gardebex.bfc.account.auth.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具
 */
public class ExecutorsUtils {

    public static ExecutorService mExecutorService = Executors.newFixedThreadPool(10);

    public static void execute(Runnable runnable){
        mExecutorService.execute(runnable);
    }
}
