/*
 * Factory function that returns a new, empty CompositeDisposable each time it is invoked, so
 * instances are not shared between calls.
 */
package com.melberix.lunar.sourcespace

import io.reactivex.disposables.CompositeDisposable

/*
* 实例化CompositeDisposable
* */
internal object CompositeDisposableProvider : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
