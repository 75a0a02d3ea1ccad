/*
 * Runs the supplied onNext callback when the observed Completable ends, whether it completes or
 * fails.
 */
package com.melberix.lunar.coursemodule.step

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class UploadStudyPartnerObserver(private val onNext: () -> Unit): CompletableObserver{

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
        onNext()
    }

    override fun onError(e: Throwable) {
        onNext()
    }


}
