/*
 * Second step of a write: sends the prepared characteristic over the connection and yields the
 * Single of the written bytes.
 */
package com.melberix.toolssdk.utils

import android.bluetooth.BluetoothGattCharacteristic
import com.melberix.toolssdk.model.dsbridge.WriteData
import com.polidea.rxandroidble2_melberix.RxBleConnection
import io.reactivex.SingleSource

internal class WriteCharacteristicSender(private val connection: RxBleConnection, private val writeData: WriteData) : (BluetoothGattCharacteristic) -> SingleSource<out ByteArray> {
    override fun invoke(characteristic: BluetoothGattCharacteristic): SingleSource<out ByteArray> {
        // The payload is decoded again from writeData.message here rather than taken from
        // characteristic.value.
        return connection.writeCharacteristic(characteristic, HexString.hexToBytes(writeData.message))
    }
}
