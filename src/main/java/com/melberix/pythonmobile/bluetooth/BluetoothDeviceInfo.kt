/*
 * Holds Bluetooth LE state for one device: a private MAC address, a Boolean subject, the
 * RxAndroidBle connection stream, a mutable subscription handle and an optional list of
 * characteristic UUIDs. Because it is a data class, equality compares all of these, including the
 * mutable fields.
 */
package com.melberix.pythonmobile.bluetooth

import com.polidea.rxandroidble2_melberix.RxBleConnection
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID

data class BluetoothDeviceInfo(
        private val macAddress:String,
        val publishSubject: PublishSubject<Boolean>,
        val connectionObservable: Observable<RxBleConnection>,
        var disposable: Disposable?,
        // 特征 uuid
        var characteristics:List<UUID>?
)
