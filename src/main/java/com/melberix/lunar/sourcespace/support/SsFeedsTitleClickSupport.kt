/*
 * Tangram click support with optimized mode on and no click handling of its own. It only keeps the
 * Rx subscriptions passed to addDisposable and clears them in destroy after the base cleanup.
 */
package com.melberix.lunar.sourcespace.support

import com.tmall.wireless.tangram.support.SimpleClickSupport
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SsFeedsTitleClickSupport:SimpleClickSupport() {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        setOptimizedMode(true)
    }


    fun addDisposable(disposable: Disposable){
        mCompositeDisposable.add(disposable)
    }

    override fun destroy() {
        super.destroy()
        mCompositeDisposable.clear()
    }
}
