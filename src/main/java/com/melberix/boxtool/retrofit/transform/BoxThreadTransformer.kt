/*
 * Sets threading for a stream: upstream work and disposal run on the RxJava io scheduler, and
 * results are delivered on the Android main thread, for both Observable and Flowable. It is
 * applied with compose, as BoxTokenHelper does before subscribing a BoxSubscribe.
 */
package com.melberix.boxtool.retrofit.transform

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.reactivestreams.Publisher

/**
 * 创建类定义:
 * 一个转化器，对事件分发的流程进行规定
 */
class BoxThreadTransformer<T : Any?> : ObservableTransformer<T, T>,
    FlowableTransformer<T, T> {
    /**
     * 对Observable进行处理
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 对Flowable进行处理
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    companion object {
        // Returns a new instance on each call; T must match the stream's element type.
        fun <T : Any?> create() = BoxThreadTransformer<T>()
    }
}
