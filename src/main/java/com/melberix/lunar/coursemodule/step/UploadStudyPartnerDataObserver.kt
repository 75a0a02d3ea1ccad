/*
 * Completable observer that runs the same onNext callback whether the upload completes or fails,
 * so the caller moves on either way. The Disposable is not kept.
 */
package com.melberix.lunar.coursemodule.step

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/**
 * upload study partner data observer
 */
class UploadStudyPartnerDataObserver(private val onNext: () -> Unit) : CompletableObserver {
    override fun onSubscribe(p0: Disposable) {
    }

    override fun onError(error: Throwable) {
        onNext.invoke()
    }

    override fun onComplete() {
        onNext.invoke()
    }

}
