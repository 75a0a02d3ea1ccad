package com.melberix.pythonmobile.utils

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {

    /** Works on the IO threads, delivers on the main thread. */
    @JvmStatic
    fun <T> Schedulers_io(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** The same io-then-main-thread hop, under the name the export helper uses. */
    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> = Schedulers_io()
}
