/*
 * Maps an open connection to a single read of the characteristic with the given UUID, for use as a
 * flatMap function.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.RxBleConnection
import io.reactivex.SingleSource
import java.util.UUID

internal class ReadConnectionFunction(private val uuid: UUID) : (RxBleConnection) -> SingleSource<out ByteArray> {
    override fun invoke(rxBleConnection: RxBleConnection): SingleSource<out ByteArray> {
        return rxBleConnection.readCharacteristic(uuid)
    }
}
