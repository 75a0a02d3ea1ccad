/*
 * Truncates an Observable or a Flowable when a lifecycle BehaviorSubject emits the chosen bind
 * event. K is the event type and T the stream's element type. One instance serves both stream
 * kinds through the two apply overloads. Each of these uses getOtherObservable as the takeUntil
 * trigger.
 */
package com.melberix.creativecenter.base;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import org.reactivestreams.Publisher;

/**
 * 通用生命周期绑定
 */

public final class LifeCycleTransformer<K, T> implements ObservableTransformer<T, T>,
        FlowableTransformer<T, T> {

    public BehaviorSubject<K> mSubject;
    public K mBindEvent;

    public LifeCycleTransformer(BehaviorSubject<K> subject, K bindEvent) {
        mSubject = subject;
        this.mBindEvent = bindEvent;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(getOtherObservable());
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // Only the first matching event matters, so LATEST backpressure just keeps the trigger
        // from overflowing.
        return upstream.takeUntil(getOtherObservable().toFlowable(BackpressureStrategy.LATEST));
    }

    public final Observable<K> getOtherObservable() {
        // Because the subject replays its latest value, a bind event already emitted stops the
        // upstream on subscription.
        return mSubject.filter(new Predicate<K>() {
            @Override
            public boolean test(K activityLifeCycleEvent) throws Exception {
                return activityLifeCycleEvent.equals(mBindEvent);
            }
        });
    }
}
