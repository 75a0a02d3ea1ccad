/*
 * Ends an Rx stream at a chosen lifecycle event. Both apply overloads use takeUntil on the subject
 * filtered to mBindEvent, so the stream completes the first time the subject emits that value.
 */
package com.melberix.lunar.retro2.rxlive

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.BehaviorSubject
import org.reactivestreams.Publisher

/**
 * @description 生命周期绑定
 */
class LiveScheduler<T, K>(
    /**
     *生命顺序订阅者
     */
    @JvmField var mSubject: BehaviorSubject<K>,
    /**
     *绑定停止事件
     */
    @JvmField var mBindEvent: K
) : ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.takeUntil(getOtherObservable())
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.takeUntil(getOtherObservable().toFlowable(BackpressureStrategy.LATEST))
    }

    /**
     * BehaviorSubject replays its latest value to new subscribers, so if the bind event was the
     * last emission, the stream ends as soon as it subscribes.
     */
    fun getOtherObservable(): Observable<K> {
        return mSubject.filter { it == mBindEvent }
    }
}
