/*
 * Builds the data stream for one characteristic. Each emitted connection sets up notification or
 * indication, and the inner stream is flattened. Values are then throttled to the first one per
 * throttle-millisecond window, and each value that passes goes to the callback.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.model.dsbridge.NotificationsData
import com.polidea.rxandroidble2_melberix.RxBleConnection

import io.reactivex.Observable

import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 通用的观察对象函数
 */
class GeneralObservableFunction(private val notificationsData: NotificationsData, private val callback: (ByteArray) -> Unit) :
    (Observable<RxBleConnection>, UUID) -> Observable<ByteArray> {
    override fun invoke(connectionObservable: Observable<RxBleConnection>, uuid: UUID): Observable<ByteArray> =
        connectionObservable
            .flatMap(NotificationSetupFunction(notificationsData, uuid))
            .flatMap(ObservableIdentity)
            .throttleFirst(notificationsData.throttle.toLong(), TimeUnit.MILLISECONDS)
            .doOnNext(NotificationCallbackForward(callback))
}
