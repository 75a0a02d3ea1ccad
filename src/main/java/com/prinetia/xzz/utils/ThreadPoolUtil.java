/*
 * Holds one cached thread pool of daemon threads named xzz-pool. post hands it non-null tasks and
 * ignores null ones, and getPool exposes the same pool.
 */
package com.prinetia.xzz.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs.
 */
public class ThreadPoolUtil {
    /**
     * A cached pool starts a new thread whenever none is idle and retires threads that stay idle
     * for sixty seconds. Daemon threads do not keep the JVM alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xzz-pool");
        t.setDaemon(true);
        return t;
    });

    public static void post(Runnable runnable) {
        if (runnable != null) POOL.execute(runnable);
    }

    public static ExecutorService getPool() {
        return POOL;
    }
}
