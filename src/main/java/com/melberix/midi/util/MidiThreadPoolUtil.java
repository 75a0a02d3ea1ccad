/*
 * Shares one lazily created cached thread pool; post submits to it and silently drops any task the
 * pool rejects.
 */
package com.melberix.midi.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class MidiThreadPoolUtil {

    /**
     * ExecutorService
     */
    public static volatile ExecutorService sExecutorService;

    /**
     * 获得线程池 懒汉单例模式
     */
    public static synchronized ExecutorService getPool() {
        // synchronized stops two first callers from building two pools.
        if (sExecutorService == null) {
            sExecutorService = Executors.newCachedThreadPool();
        }
        return sExecutorService;
    }

    /**
     * 向线程池添加任务
     */
    public static void post(Runnable r) {
        try {
            getPool().execute(r);
        }catch (RejectedExecutionException e){

        }
    }
}
