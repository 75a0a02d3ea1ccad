/*
 * Rx transformer that cuts off an Observable or Flowable once a lifecycle subject emits a chosen
 * event. Both apply methods call takeUntil on the subject filtered to that event, so at the event
 * the upstream is disposed and downstream completes.
 */
package com.prinetia.xzz.rx.lifecycle.transform;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import org.reactivestreams.Publisher;

public final class LifeCycleTransformer<K, T> implements ObservableTransformer<T, T>,
    FlowableTransformer<T, T> {
  public BehaviorSubject mSubject;
  public K mBindEvent;

  public LifeCycleTransformer(@NonNull BehaviorSubject subject, @NonNull K bindEvent) {
    this.mSubject = subject;
    this.mBindEvent = bindEvent;
  }

  @Override
  public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
    return upstream.takeUntil(getOtherObservable());
  }

  @Override
  public Publisher<T> apply(@NonNull Flowable<T> upstream) {
    // LATEST is enough here, because takeUntil only needs the first matching event.
    return upstream.takeUntil(getOtherObservable().toFlowable(BackpressureStrategy.LATEST));
  }

  public final Observable getOtherObservable() {
    return mSubject.filter(new Predicate<K>() {
      @Override
      public boolean test(@NonNull K k) throws Exception {
        // Matches with equals, so the bind event must be a value of the subject's event type.
        return k.equals(mBindEvent);
      }
    });
  }

}
