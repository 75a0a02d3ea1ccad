// Stand-in for the maker's fork of RxAndroidBle 2 (not served): a device found by a scan, connected over
// the platform's BluetoothGatt (no device is emulated).
package com.polidea.rxandroidble2_melberix;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.polidea.rxandroidble2_melberix.exceptions.BleAlreadyConnectedException;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

@SuppressLint("MissingPermission")
public class RxBleDevice {
    private final Context context;
    private final BluetoothDevice bluetoothDevice;
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> connectionState =
            BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);

    RxBleDevice(Context context, BluetoothDevice bluetoothDevice) {
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getName() {
        try {
            return bluetoothDevice.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMacAddress() { return bluetoothDevice.getAddress(); }

    public BluetoothDevice getBluetoothDevice() { return bluetoothDevice; }

    public RxBleConnection.RxBleConnectionState getConnectionState() { return connectionState.getValue(); }

    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return connectionState.distinctUntilChanged();
    }

    /** Connects on subscribe; disposing disconnects. One connection at a time. */
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.create(emitter -> {
            if (connectionState.getValue() != RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                emitter.onError(new BleAlreadyConnectedException(getMacAddress()));
                return;
            }
            connectionState.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
            GattConnection connection = new GattConnection(getMacAddress(), connectionState, emitter);
            BluetoothGatt gatt = bluetoothDevice.connectGatt(context, autoConnect, connection.callback);
            connection.gatt = gatt;
            emitter.setCancellable(() -> {
                connectionState.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTING);
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                }
                connectionState.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
            });
        });
    }
}
