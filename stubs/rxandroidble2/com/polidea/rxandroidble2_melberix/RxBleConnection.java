// Stand-in for the maker's fork of RxAndroidBle 2 (not served): an open GATT connection, as the callers use it.
package com.polidea.rxandroidble2_melberix;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface RxBleConnection {

    enum RxBleConnectionState { CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING }

    Single<RxBleDeviceServices> discoverServices();

    Single<Integer> requestMtu(int mtu);

    Completable requestConnectionPriority(int connectionPriority, long delay, TimeUnit timeUnit);

    Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid);

    Single<byte[]> readCharacteristic(UUID characteristicUuid);

    Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data);

    Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data);

    Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid);

    Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid);
}
