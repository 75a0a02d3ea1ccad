/*
 * Wraps the usual Rx threading setup in one transformer that works with compose on both Observable
 * and Flowable.
 */
package com.melberix.utils.util

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

object CuRxUtils {

    open class ThreadTransformer<T> : ObservableTransformer<T, T>, FlowableTransformer<T, T> {

        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            // Subscription and disposal run on the IO scheduler, while downstream emissions are
            // delivered on the Android main thread.
            return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        override fun apply(upstream: Flowable<T>): Publisher<T> {
            return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    }
}
