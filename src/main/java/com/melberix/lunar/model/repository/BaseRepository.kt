/*
 * Holds one lazily created CompositeDisposable that subclasses can add subscriptions to, so that
 * unSubscribe disposes all of them together.
 */
package com.melberix.lunar.model.repository

import io.reactivex.disposables.CompositeDisposable

open class BaseRepository {

    val mCompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun unSubscribe() {
        mCompositeDisposable.dispose()
    }
}
