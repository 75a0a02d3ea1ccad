package com.melberix.toolssdk.utils

import com.melberix.toolssdk.model.dsbridge.ConnectData
import com.polidea.rxandroidble2_melberix.RxBleConnection
import io.reactivex.Single
import java.util.UUID

/**
 * Once connected: asks for the MTU the page gave (if any), then discovers the device's services and answers
 * with the UUIDs of all their characteristics, which the later reads, writes and notifications look up.
 */
fun ConnectData.getGattServices(connection: RxBleConnection): Single<List<UUID>> {
    val mtu = modifyMtu
    val ready: Single<Any> = if (mtu != null && mtu > 0) connection.requestMtu(mtu).map { it as Any } else Single.just(Unit)
    return ready
        .flatMap { connection.discoverServices() }
        .map { services -> services.bluetoothGattServices.flatMap { service -> service.characteristics.map { it.uuid } } }
}
