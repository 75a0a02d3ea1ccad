/*
 * Collects Rx subscriptions in one lazily created CompositeDisposable; clear disposes them all and
 * leaves the container open for new additions.
 */
package com.melberix.lunar.repository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DisposeRepository {
    val compositeDisposable by lazy { CompositeDisposable() }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    open fun clear() {
        compositeDisposable.clear()
    }
}
