/*
 * Returns each inner observable as it is, so a flatMap with it flattens the
 * Observable<Observable<ByteArray>> from setup into plain byte arrays.
 */
package com.melberix.toolssdk.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Observable<ByteArray> 的恒等映射，用于展开嵌套的 Observable
 */
object ObservableIdentity : (Observable<ByteArray>) -> ObservableSource<out ByteArray> {
    override fun invoke(observable: Observable<ByteArray>): ObservableSource<out ByteArray> = observable
}
