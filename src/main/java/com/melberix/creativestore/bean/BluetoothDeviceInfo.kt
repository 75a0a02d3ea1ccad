/*
 * Groups one device's Bluetooth state under its MAC address; the disposable and characteristic
 * list stay mutable and nullable, so they can be filled or cleared after creation.
 */
package com.melberix.creativestore.bean

import com.polidea.rxandroidble2_melberix.RxBleConnection
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID

data class BluetoothDeviceInfo(
    val macAddress: String,
    val publishSubject: PublishSubject<Boolean>,
    val connectionObservable: Observable<RxBleConnection>,
    var disposable: Disposable?,
    var characteristics: List<UUID>?
)
