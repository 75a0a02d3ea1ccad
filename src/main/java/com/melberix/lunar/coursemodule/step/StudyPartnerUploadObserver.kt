/*
 * Runs the given callback once the Completable ends, on success or error alike; the error and the
 * Disposable are ignored.
 */
package com.melberix.lunar.coursemodule.step

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class StudyPartnerUploadObserver(private val onNext: () -> Unit) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        onNext.invoke()
    }

    override fun onComplete() {
        onNext.invoke()
    }
}
