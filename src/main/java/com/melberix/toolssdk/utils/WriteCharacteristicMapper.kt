/*
 * Prepares a characteristic for a write by setting its write type and its value, then returns the
 * same object.
 */
package com.melberix.toolssdk.utils

import android.bluetooth.BluetoothGattCharacteristic
import com.melberix.toolssdk.model.dsbridge.WriteData

internal class WriteCharacteristicMapper(private val writeData: WriteData) : (BluetoothGattCharacteristic) -> BluetoothGattCharacteristic {
    override fun invoke(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic {
        // withResponse true picks the default acknowledged write type; false picks write without
        // response.
        characteristic.writeType = if (writeData.withResponse) {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        } else {
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        }
        // The characteristic is mutated in place, so any other holder of this object sees the new
        // type and value.
        characteristic.value = HexString.hexToBytes(writeData.message)
        return characteristic
    }
}
