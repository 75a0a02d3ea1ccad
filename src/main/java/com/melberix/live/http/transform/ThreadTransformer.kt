/*
 * Runs a stream's subscription and disposal on the RxJava io scheduler and delivers its items on
 * the Android main thread. One class serves both Flowable and Observable through compose.
 */
package com.melberix.live.http.transform

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

class ThreadTransformer<T> : ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    companion object {
        /**
         * Returns a new instance on each call, typed to the stream it is composed into.
         */
        fun <T> create(): ThreadTransformer<T> {
            return ThreadTransformer()
        }
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
