/*
 * Provides shared thread-pool schedulers and a transformer that runs upstream work on the IO pool
 * and delivers results on the Android main thread.
 */
package com.melberix.cmlog.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public class RxUtils {

    public static Scheduler schedulerIO;
    public static Scheduler schedulerComputation;

    public static void init(){
        schedulerIO = Schedulers.from(Executors.newFixedThreadPool(10));
        // Sized to the processor count, so an eight-core device gets eight threads.
        schedulerComputation = Schedulers.from(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()));
    }

    public static Scheduler getSchedulerIO(){
        // Lazily builds both pools on first use.
        if (schedulerIO == null) {
            init();
        }
        return schedulerIO;
    }

    public static <T> ObservableTransformer<T,T> applySchedulers() {
        return observable -> observable.subscribeOn(getSchedulerIO())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
