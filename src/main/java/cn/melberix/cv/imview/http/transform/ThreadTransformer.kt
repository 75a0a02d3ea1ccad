/*
 * Gives Observable and Flowable streams the same thread setup. Subscription and disposal run on
 * the RxJava io pool, and items are delivered on the Android main thread. Apply it with compose()
 * so upstream work stays off the UI thread.
 */
package cn.melberix.cv.imview.http.transform

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * 描述:通用 Rx 线程切换器
 */
class ThreadTransformer<T> : ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    /**
     * observeOn is applied last, so every operator chained after compose() also runs on the main
     * thread.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    companion object {

        // The return type is star-projected, so callers do not see T in the result's type.
        fun <T> create(): ThreadTransformer<*> {
            return ThreadTransformer<T>()
        }
    }
}
