// Stand-in for the maker's fork of RxAndroidBle 2 (not served): RxBleConnection over a BluetoothGatt and its
// callback; one pending operation of each kind at a time.
package com.polidea.rxandroidble2_melberix;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.polidea.rxandroidble2_melberix.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2_melberix.exceptions.BleException;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

@SuppressLint("MissingPermission")
class GattConnection implements RxBleConnection {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String macAddress;
    private final BehaviorSubject<RxBleConnectionState> state;
    private final ObservableEmitter<RxBleConnection> emitter;
    BluetoothGatt gatt;
    /**
     * Each kind of request keeps one pending result, and starting another request of the same kind
     * replaces it, so a second read begun before the first answers takes the first's result over;
     * RxAndroidBle instead queues every GATT operation and runs them one after another.
     */
    private SingleSubject<RxBleDeviceServices> services;
    private SingleSubject<Integer> mtu;
    private SingleSubject<byte[]> read;
    private SingleSubject<byte[]> write;
    private final PublishSubject<BluetoothGattCharacteristic> changes = PublishSubject.create();

    GattConnection(String macAddress, BehaviorSubject<RxBleConnectionState> state, ObservableEmitter<RxBleConnection> emitter) {
        this.macAddress = macAddress;
        this.state = state;
        this.emitter = emitter;
    }

    final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                state.onNext(RxBleConnectionState.CONNECTED);
                emitter.onNext(GattConnection.this);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                state.onNext(RxBleConnectionState.DISCONNECTED);
                emitter.tryOnError(new BleDisconnectedException(macAddress, status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (services != null) services.onSuccess(new RxBleDeviceServices(g.getServices()));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (mtu == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) mtu.onSuccess(newMtu);
            else mtu.onError(new BleException("MTU request failed, status " + status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (read == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) read.onSuccess(c.getValue());
            else read.onError(new BleException("Read failed, status " + status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (write == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) write.onSuccess(c.getValue());
            else write.onError(new BleException("Write failed, status " + status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            changes.onNext(c);
        }
    };

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        return Single.defer(() -> {
            services = SingleSubject.create();
            if (!gatt.discoverServices()) return Single.error(new BleException("Service discovery did not start"));
            return services;
        });
    }

    @Override
    public Single<Integer> requestMtu(int value) {
        return Single.defer(() -> {
            mtu = SingleSubject.create();
            if (!gatt.requestMtu(value)) return Single.error(new BleException("MTU request did not start"));
            return mtu;
        });
    }

    @Override
    public Completable requestConnectionPriority(int connectionPriority, long delay, TimeUnit timeUnit) {
        return Completable.defer(() -> gatt.requestConnectionPriority(connectionPriority)
                ? Completable.timer(delay, timeUnit)
                : Completable.error(new BleException("Connection priority request failed")));
    }

    @Override
    public Single<BluetoothGattCharacteristic> getCharacteristic(UUID uuid) {
        return Single.defer(() -> {
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
                if (c != null) return Single.just(c);
            }
            return Single.error(new BleException("Characteristic " + uuid + " not found"));
        });
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID uuid) {
        return getCharacteristic(uuid).flatMap(c -> {
            read = SingleSubject.create();
            if (!gatt.readCharacteristic(c)) return Single.error(new BleException("Read did not start"));
            return read;
        });
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID uuid, byte[] data) {
        return getCharacteristic(uuid).flatMap(c -> writeCharacteristic(c, data));
    }

    @Override
    public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic c, byte[] data) {
        return Single.defer(() -> {
            write = SingleSubject.create();
            c.setValue(data);
            if (!gatt.writeCharacteristic(c)) return Single.error(new BleException("Write did not start"));
            return write;
        });
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID uuid) {
        return setup(uuid, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID uuid) {
        return setup(uuid, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * The inner stream is emitted as soon as the descriptor write is sent, without waiting for it,
     * and a characteristic with no client configuration descriptor is left with only local
     * notification turned on; RxAndroidBle emits only after that write succeeds and fails when the
     * descriptor is missing, and on disposal it also writes the disable value, where this stub
     * only turns local notification off.
     */
    private Observable<Observable<byte[]>> setup(UUID uuid, byte[] enable) {
        return getCharacteristic(uuid).toObservable().map(c -> {
            gatt.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(enable);
                gatt.writeDescriptor(descriptor);
            }
            return changes.filter(changed -> uuid.equals(changed.getUuid()))
                    .map(BluetoothGattCharacteristic::getValue)
                    .doOnDispose(() -> gatt.setCharacteristicNotification(c, false));
        });
    }
}
