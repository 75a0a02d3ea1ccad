/*
 * Builds a one-shot read: the first connection is read through ReadConnectionFunction and the
 * bytes are reported to the callback as they pass.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.RxBleConnection
import io.reactivex.Observable
import java.util.UUID

internal class ReadObservableFunction constructor(private val onBytes: (ByteArray?) -> Unit) :
    (Observable<RxBleConnection>, UUID) -> Observable<ByteArray?> {
    override fun invoke(connectionObservable: Observable<RxBleConnection>, uuid: UUID): Observable<ByteArray?> {
        // firstOrError fails if the connection stream completes without emitting; later
        // connections are ignored.
        return connectionObservable.firstOrError()
            .flatMap(ReadConnectionFunction(uuid))
            .toObservable()
            .doOnNext(ReadDataCallback(onBytes))
    }
}
