/*
 * Shared executor running tasks one at a time, in submission order, on a single thread named
 * ResponseTask. It is reached through a(), which returns one instance created by a nested holder
 * class the first time it is used.
 */
package com.meizu.cloud.pushsdk.k;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class b implements Executor{

    private final String a = getClass().getSimpleName();
    private final ThreadPoolExecutor b_3;

    private b() {
        int corePoolSize = 1;
        int maxPoolSize = 1;
        long keepAliveTime = 0;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Being unbounded, this queue keeps extra tasks waiting behind the single thread instead
        // of handing them to the rejection handler.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = runnable -> new Thread(runnable, "ResponseTask");
        RejectedExecutionHandler handler = (runnable, executor) -> {
            Log.e(a, "Exceeded ThreadPoolExecutor error");
        };
        b_3 = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public static b a() {
        return b_2.a();
    }

    @Override
    public void execute(Runnable runnable) {
        b_3.execute(runnable);
    }

    public abstract static class b_2 {
        private static final b a = new b();
        public static b a() {
            return a;
        }
    }

}
