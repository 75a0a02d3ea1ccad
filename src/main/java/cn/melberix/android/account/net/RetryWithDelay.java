/*
 * Rx retryWhen handler that resubscribes after a delay that grows linearly with the attempt count,
 * and gives up by re-emitting the error.
 */
package cn.melberix.android.account.net;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Simple rx retry when catch exception
 */
public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Publisher<?>> {

    private int maxRetries;
    private int retryDelayMillis;
    /**
     * Counts every error this instance sees and is never reset, so one object spends its retry
     * budget only once.
     */
    private int retryCount;

    public RetryWithDelay() {
        this.maxRetries = 10;
        this.retryDelayMillis = 1000;
        this.retryCount = 0;
    }

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.retryCount = 0;
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<? extends Throwable> attempts) throws Exception {
        return attempts.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Throwable throwable) throws Exception {
                // Pre-increment makes the first retry use a count of 1. With the defaults, the
                // delays are 1000, 2000, and so on up to 10000 ms, and the eleventh error is
                // passed on.
                if (++retryCount <= maxRetries) {
                    return Flowable.timer(retryDelayMillis * retryCount,
                            TimeUnit.MILLISECONDS);
                }
                return Flowable.error(throwable);
            }
        });
    }

}
