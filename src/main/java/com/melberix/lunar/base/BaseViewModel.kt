/*
 * Lets a view model register itself with EventBus for its lifetime and collects Rx disposables to
 * dispose when cleared.
 */
package com.melberix.lunar.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

open class BaseViewModel : ViewModel() {
    var mCompositeDisposable: CompositeDisposable? = null

    init {
        if (isNeedRegisterEventBus) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCleared() {
        if (isNeedRegisterEventBus) {
            EventBus.getDefault().unregister(this)
        }
        if (mCompositeDisposable != null) mCompositeDisposable!!.clear()
    }

    open fun addDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(disposable)
    }

    /**
     * Read during base construction and again in onCleared, so overrides must return a constant
     * not based on subclass fields.
     */
    open val isNeedRegisterEventBus: Boolean
        get() = false
}
