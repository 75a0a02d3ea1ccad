// Stand-in for the maker's fork of RxAndroidBle 2 (not served): the client over the platform's BluetoothAdapter
// and BluetoothLeScanner (state, permissions, scan); no device is emulated.
package com.polidea.rxandroidble2_melberix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.polidea.rxandroidble2_melberix.exceptions.BleScanException;
import com.polidea.rxandroidble2_melberix.scan.ScanFilter;
import com.polidea.rxandroidble2_melberix.scan.ScanResult;
import com.polidea.rxandroidble2_melberix.scan.ScanSettings;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

@SuppressLint("MissingPermission")
public class RxBleClient {

    public enum State { BLUETOOTH_NOT_AVAILABLE, LOCATION_PERMISSION_NOT_GRANTED, BLUETOOTH_NOT_ENABLED, LOCATION_SERVICES_NOT_ENABLED, READY }

    private static LogOptions logOptions = new LogOptions.Builder().build();

    private final Context context;
    private final Map<String, RxBleDevice> devices = new HashMap<>();

    RxBleClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RxBleClient create(Context context) {
        return new RxBleClient(context);
    }

    /**
     * The new options replace the old ones whole and nothing here reads them; in RxAndroidBle a
     * null field keeps the current setting and the options change its logging.
     */
    public static void updateLogOptions(LogOptions options) {
        logOptions = options;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    public String[] getRecommendedScanRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return new String[]{Manifest.permission.BLUETOOTH_SCAN};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public String[] getRecommendedConnectRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return new String[]{Manifest.permission.BLUETOOTH_CONNECT};
        return new String[0];
    }

    private boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public boolean isScanRuntimePermissionGranted() { return granted(getRecommendedScanRuntimePermissions()); }

    public boolean isConnectRuntimePermissionGranted() { return granted(getRecommendedConnectRuntimePermissions()); }

    private boolean locationServicesEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null || manager.isLocationEnabled();
    }

    public State getState() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) return State.BLUETOOTH_NOT_AVAILABLE;
        if (!isScanRuntimePermissionGranted()) return State.LOCATION_PERMISSION_NOT_GRANTED;
        if (!adapter.isEnabled()) return State.BLUETOOTH_NOT_ENABLED;
        if (!locationServicesEnabled()) return State.LOCATION_SERVICES_NOT_ENABLED;
        return State.READY;
    }

    /** Emits the current state, then the state each time it changes (its callers answer the page from the first). */
    public Observable<State> observeStateChanges() {
        // Because of startWith, a subscriber gets the current state at once; RxAndroidBle's stream
        // emits only later changes, so its callers read getState() first.
        return Observable.<State>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(getState());
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
        }).startWith(getState()).distinctUntilChanged();
    }

    public RxBleDevice getBleDevice(String macAddress) {
        synchronized (devices) {
            RxBleDevice device = devices.get(macAddress);
            if (device == null) {
                device = new RxBleDevice(context, adapter().getRemoteDevice(macAddress));
                devices.put(macAddress, device);
            }
            return device;
        }
    }

    public Observable<ScanResult> scanBleDevices(ScanSettings settings, ScanFilter... filters) {
        return Observable.create(emitter -> {
            switch (getState()) {
                case BLUETOOTH_NOT_AVAILABLE: emitter.onError(new BleScanException(BleScanException.BLUETOOTH_NOT_AVAILABLE)); return;
                case LOCATION_PERMISSION_NOT_GRANTED: emitter.onError(new BleScanException(BleScanException.LOCATION_PERMISSION_MISSING)); return;
                case BLUETOOTH_NOT_ENABLED: emitter.onError(new BleScanException(BleScanException.BLUETOOTH_DISABLED)); return;
                case LOCATION_SERVICES_NOT_ENABLED: emitter.onError(new BleScanException(BleScanException.LOCATION_SERVICES_DISABLED)); return;
                default:
            }
            BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
            if (scanner == null) {
                emitter.onError(new BleScanException(BleScanException.BLUETOOTH_CANNOT_START));
                return;
            }
            ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                    ScanResult scanResult = new ScanResult(getBleDevice(result.getDevice().getAddress()), result.getRssi(), result.getTimestampNanos());
                    for (ScanFilter filter : filters) {
                        if (!filter.matches(scanResult)) return;
                    }
                    emitter.onNext(scanResult);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // The platform's failure codes 1 to 5 shift by 4 onto this class's constants,
                    // so 1 gives 5, SCAN_FAILED_ALREADY_STARTED; an unrecognised code gives a
                    // reason that no constant names, where RxAndroidBle reports
                    // UNKNOWN_ERROR_CODE.
                    emitter.tryOnError(new BleScanException(errorCode + BleScanException.LOCATION_SERVICES_DISABLED));
                }
            };
            android.bluetooth.le.ScanSettings platformSettings = new android.bluetooth.le.ScanSettings.Builder()
                    .setScanMode(settings.getScanMode())
                    .setCallbackType(settings.getCallbackType())
                    .build();
            scanner.startScan(null, platformSettings, callback);
            emitter.setCancellable(() -> scanner.stopScan(callback));
        });
    }
}
