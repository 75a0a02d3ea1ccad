/*
 * Retry handler for RxJava's retryWhen. Each upstream error decrements a counter and either emits
 * a one-second timer, which triggers a resubscription, or passes the error on once the counter
 * reaches zero. The counter belongs to the instance, so reusing one instance keeps counting down
 * from where it stopped.
 */
package com.melberix.lunar.download;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryStrategy implements Function<Observable<? extends Throwable>, Observable<?>> {
    public AtomicInteger retryCount;

    public RetryStrategy(int tryTimes) {
        this.retryCount = new AtomicInteger(tryTimes);
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> throwableObservable) throws Exception {
        return throwableObservable.flatMap(new Function<Throwable, Observable<Long>>() {
            @Override
            public Observable<Long> apply(Throwable throwable) throws Exception {
                // With tryTimes 3, the first two errors leave 2 and then 1, each followed by a
                // one-second wait, and the third error is emitted downstream, giving at most two
                // retries.
                retryCount.getAndDecrement();
                if (retryCount.get() == 0) {
                    return Observable.error(throwable);
                }
                return Observable.timer(1, TimeUnit.SECONDS);
            }
        });
    }
}
