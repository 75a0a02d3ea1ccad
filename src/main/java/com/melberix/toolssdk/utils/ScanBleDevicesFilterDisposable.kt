/*
 * Adds each subscription's disposable to the compositeDisposable held by the given utils.
 */
package com.melberix.toolssdk.utils

import io.reactivex.disposables.Disposable

internal class ScanBleDevicesFilterDisposable(private val utils: RxBlueClientUtils) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        utils.compositeDisposable.add(disposable)
    }
}
