/*
 * Builds the write for one connection: looks up the characteristic by UUID, prepares it with
 * WriteCharacteristicMapper, then sends it with WriteCharacteristicSender.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.model.dsbridge.WriteData
import com.polidea.rxandroidble2_melberix.RxBleConnection
import io.reactivex.SingleSource
import java.util.UUID

internal class WriteConnectionFunction(private val uuid: UUID, private val writeData: WriteData) : (RxBleConnection) -> SingleSource<out ByteArray> {
    override fun invoke(connection: RxBleConnection): SingleSource<out ByteArray> {
        // An error from the lookup skips the map and flatMap and is passed down the Single.
        return connection.getCharacteristic(uuid)
            .map(WriteCharacteristicMapper(writeData))
            .flatMap(WriteCharacteristicSender(connection, writeData))
    }
}
