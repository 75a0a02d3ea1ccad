/*
 * Wraps an RxAndroidBle client to scan for Bluetooth LE devices, connect to them and read, write
 * or subscribe to their characteristics. Scan results are cached by MAC address. connect only
 * works on a device already in that cache, and it stores a shared connection and the discovered
 * characteristic UUIDs in a map keyed by peripheral id. write, read and enableNotifications look
 * up both the cache entry and the map entry, match the characteristic id against the discovered
 * UUIDs and then run on the shared connection. The expected order is scan, then connect, then
 * characteristic operations. disconnect ends a connection by emitting on its stop subject, and
 * onDestroy disposes all subscriptions.
 */
package com.melberix.creativestore.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.text.TextUtils
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativestore.bean.BluetoothDeviceInfo
import com.melberix.creativestore.jsbridge.bean.ConnectData
import com.melberix.creativestore.jsbridge.bean.NotificationsData
import com.melberix.creativestore.jsbridge.bean.ReadData
import com.melberix.creativestore.jsbridge.bean.WriteData
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2_melberix.RxBleClient
import com.polidea.rxandroidble2_melberix.RxBleConnection
import com.polidea.rxandroidble2_melberix.RxBleDevice
import com.polidea.rxandroidble2_melberix.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2_melberix.exceptions.BleScanException
import com.polidea.rxandroidble2_melberix.scan.ScanFilter
import com.polidea.rxandroidble2_melberix.scan.ScanResult
import com.polidea.rxandroidble2_melberix.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID

class RxBlueClientUtils {

    companion object

    /**
     * Fetched from CreativeCenterUtils on first use and then reused from cachedRxBleClient; the
     * `!!` relies on getInstance().rxBleClient being non-null.
     */
    private val rxBleClient: RxBleClient
        get() {
            if (cachedRxBleClient == null) {
                cachedRxBleClient = CreativeCenterUtils.getInstance().rxBleClient
            }
            return cachedRxBleClient!!
        }

    @Suppress("PropertyName")
    private var cachedRxBleClient: RxBleClient? = null

    /**
     * Each adapter state change goes to callback, and an error on the stream reaches it as null.
     * The subscription lives in compositeDisposable, so it ends in onDestroy.
     */
    fun observeStateChange(callback: (RxBleClient.State?) -> Unit) {
        val disposable = rxBleClient.observeStateChanges().subscribe(callback) {
            callback(null)
        }
        compositeDisposable.add(disposable)
    }

    /**
     * Non-null while a scan is running; isScanning reads it, and scanBleDevices uses it to choose
     * between starting a scan and replaying the cache.
     */
    private var scanDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    fun scanBleDevices(
        names: Array<String>?,
        callback: (ScanResult?) -> Unit,
        errorCallback : (BleScanException) -> Unit
    ) {
        // The first call starts a low-latency scan that reports every match, with an empty filter,
        // so all advertisements arrive and the names argument is not applied to them.
        if (scanDisposable == null) {
            val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build()

            val scanFilter = ScanFilter.Builder()
                .build()

            // doFinally runs disposeBlueScan whether the scan errors or is disposed, which clears
            // scanDisposable so the next call starts a fresh scan.
            scanDisposable = rxBleClient.scanBleDevices(scanSettings, scanFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // 扫描终止时清理扫描状态
                    disposeBlueScan()
                }
                .subscribe({ bleScanResult ->
                    callback(null)
                    // Live results reach the cache only through addScanResult, which drops unnamed
                    // devices and replaces an entry that has the same MAC.
                    addScanResult(bleScanResult)
                }, {
                    it.printStackTrace()
                    // Only BleScanException reaches errorCallback; any other error is just
                    // printed.
                    if (it is BleScanException){
                        errorCallback(it)
                    }
                })
        } else {
            // 重新扫描时从缓存列表再次返回数据
            var i = 0
            // The size is re-read on every pass and each item is fetched under the lock with
            // getOrNull, so if disconnect shrinks the list mid-loop, for example from 3 to 1 while
            // i is 1, the loop breaks instead of throwing; callbacks run outside the lock.
            while (i < scanResultCacheList.size) {
                val item = synchronized(scanResultCacheList) { scanResultCacheList.getOrNull(i) } ?: break
                if (names == null) {
                    callback(item)
                } else {
                    // An item is reported once for each name it contains as a substring. For
                    // example, names ["Ab", "A"] and a device named "Abc" produce two callbacks,
                    // while devices with empty names produce none.
                    names.forEach {
                        item.bleDevice?.let { rxBle ->
                            if (!TextUtils.isEmpty(rxBle.name)) {
                                if (item.bleDevice.name.contains(it)) {
                                    callback(item)
                                }
                            }
                        }
                    }
                }
                i++
            }
        }
    }

    fun connect(
        connectData: ConnectData, function1: (Array<String>) -> Any, errorCallback: (Throwable) -> Unit
    ) {
        val deviceId = connectData.peripheralId
        // The device must already be in the scan cache; otherwise connect returns without calling
        // either callback.
        val findBluetoothDevice = findBluetoothDevice(connectData.peripheralId) ?: return
        val bleDevice = findBluetoothDevice.bleDevice ?: return
        // An already connected device is disconnected first. Because disconnect also removes it
        // from the cache, addScanResult puts it back so later lookups still find it.
        if (isConnected(bleDevice)) {
            disconnect(bleDevice.macAddress)
            addScanResult(findBluetoothDevice)
        }
        // The subject is the stop signal: disconnect emits on it, takeUntil completes the
        // connection stream and the link is released. ReplayingShare lets write, read and
        // notifications share this one connection and receive the latest RxBleConnection at once.
        val publishSubject = PublishSubject.create<Boolean>()
        val connectionObservable = bleDevice.establishConnection(false)
            .takeUntil(publishSubject)
            .compose(ReplayingShare.instance())
        val connectResult = BluetoothDeviceInfo(
            bleDevice.macAddress,
            publishSubject,
            connectionObservable,
            null,
            null
        )
        // Records whether discovery succeeded. A later error, such as a dropped link, then calls
        // only errorCallback; an error before discovery calls function1 with an empty array first.
        var serviceFlag = false
        connectResult.disposable =
            connectionObservable.flatMapSingle { rxBleConnection -> rxBleConnection.discoverServices() }
                .subscribe({ rxBleDeviceServices ->
                    val mUuids = mutableListOf<String>()
                    val characteristics = mutableListOf<UUID>()
                    // Service UUID strings are returned to function1, while the characteristic
                    // UUIDs of all services are flattened into one list that later lookups match
                    // against.
                    rxBleDeviceServices.bluetoothGattServices.forEach { it ->
                        mUuids.add(it.uuid.toString())
                        it.characteristics.forEach { characteristic ->
                            characteristics.add(characteristic.uuid)
                        }
                    }
                    connectResult.characteristics = characteristics
                    function1(mUuids.toTypedArray())
                    serviceFlag = true
                }, {
                    it.printStackTrace()
                    if (!serviceFlag) {
                        function1(arrayOf())
                    }
                    errorCallback(it)
                })
        // Stored before the connection completes. characteristics stays null until discovery
        // finishes, so write and bluetoothAction return silently at that check until then.
        bluetoothDeviceInfoHashMap[deviceId] = connectResult
    }

    @SuppressLint("CheckResult")
    fun write(writeData: WriteData, callback: () -> Unit, errorCallback: (Throwable) -> Unit) {
        val peripheralId = writeData.peripheralId
        val characteristicId = writeData.characteristicId
        val findBluetoothDevice = findBluetoothDevice(peripheralId) ?: return
        val bleDevice = findBluetoothDevice.bleDevice
        // When the device is not connected, errorCallback gets the same error bluetoothAction gives.
        if (isConnected(bleDevice)) {
            val bluetoothDeviceInfo = bluetoothDeviceInfoHashMap[peripheralId] ?: return
            val connectionObservable = bluetoothDeviceInfo.connectionObservable ?: return
            val characteristics = bluetoothDeviceInfo.characteristics ?: return

            // The characteristic id is matched case-insensitively against the UUID's string form;
            // an unknown id returns without any callback.
            val uuid =
                characteristics.firstOrNull { it.toString().equals(characteristicId, true) }
                    ?: return
            // firstOrError takes the current connection from the replayed share rather than
            // opening a new one, and the subscription is tracked in compositeDisposable.
            compositeDisposable.add(connectionObservable.firstOrError().flatMap { rxBleConnection ->
                rxBleConnection.getCharacteristic(uuid).map {
                    it.apply {
                        // withResponse selects between the default acknowledged write type and the
                        // no-response type; the message is decoded as hex by HexString.hexToBytes.
                        writeType =
                            if (writeData.withResponse) BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT else BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        setValue(HexString.hexToBytes(writeData.message))
                    }
                }.flatMap {
                    rxBleConnection.writeCharacteristic(it, HexString.hexToBytes(writeData.message))
                }
            }.subscribe({
                callback()
            }, {
                it.printStackTrace()
                // BleAlreadyConnectedException is only printed; all other errors go to
                // errorCallback.
                if (it !is BleAlreadyConnectedException) {
                    errorCallback(it)
                }
            }))
        } else {
            errorCallback(RuntimeException("Bluetooth is disconnected!!!"))
        }

    }

    @SuppressLint("CheckResult")
    fun read(readData: ReadData, function1: (ByteArray) -> Any, errorCallback: (Throwable) -> Unit) {
        // A read yields a single value, since only the first connection is used; the bytes reach
        // function1 through doOnNext, and errors go through bluetoothAction.
        bluetoothAction(readData.peripheralId ?: "", readData.characteristicId ?: "", { connectionObservable, uuId->
            connectionObservable.firstOrError().flatMap { rxBleConnection ->
                rxBleConnection.readCharacteristic(uuId)
            }.toObservable().doOnNext {
                function1(it)
            }
        }, errorCallback)
    }

    @SuppressLint("CheckResult")
    fun enableNotifications(
        notificationsData: NotificationsData, callback: (ByteArray) -> Unit, errorCallback: (Throwable) -> Unit
    ) {
        // The whole connection stream is used rather than only its first item, so the subscription
        // lasts as long as the connection. Type "indication" sets up indications and any other
        // value sets up notifications, and the inner flatMap passes every changed value to
        // callback.
        bluetoothAction(notificationsData.peripheralId ?: "", notificationsData.characteristicId ?: "", { connectionObservable, uuId->
            connectionObservable.flatMap { rxBleConnection ->
                if (notificationsData.type == "indication") {
                    rxBleConnection.setupIndication(uuId)
                } else {
                    rxBleConnection.setupNotification(uuId)
                }
            }.flatMap { characteristicChangedObservable -> characteristicChangedObservable }.doOnNext {
                callback(it)
            }
        }, errorCallback)
    }

    /**
     * Shared lookup path for read and notifications, with the same checks as write: cached device,
     * CONNECTED state, map entry, connection stream, discovered characteristics and matching UUID.
     * A missing item returns silently, and a disconnected device gets a RuntimeException. onNext
     * is empty because each action delivers its values in doOnNext.
     */
    private fun bluetoothAction(
        peripheralId: String,
        characteristicId: String,
        action: (Observable<RxBleConnection>, UUID) -> Observable<ByteArray>,
        errorCallback: (Throwable) -> Unit
    ) {
        val findBluetoothDevice = findBluetoothDevice(peripheralId) ?: return
        val bleDevice = findBluetoothDevice.bleDevice
        if (isConnected(bleDevice)) {
            val bluetoothDeviceInfo = bluetoothDeviceInfoHashMap[peripheralId] ?: return
            val connectionObservable = bluetoothDeviceInfo.connectionObservable ?: return
            val characteristics = bluetoothDeviceInfo.characteristics ?: return

            val uuid =
                characteristics.firstOrNull { it.toString().equals(characteristicId, true) }
                    ?: return
            val disposable = action(connectionObservable, uuid).subscribe({ }, {
                it.printStackTrace()
                if (it !is BleAlreadyConnectedException) {
                    errorCallback(it)
                }
            })
            compositeDisposable.add(disposable)
        } else {
            errorCallback(RuntimeException("Bluetooth is disconnected!!!"))
        }
    }

    /**
     * Once onDestroy disposes it, RxJava disposes any disposable added later right away, so
     * subscriptions started after that never run.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Guarded by synchronizing on the list itself; it holds at most one entry per MAC, compared
     * case-insensitively, and only devices with a name.
     */
    private val scanResultCacheList = ArrayList<ScanResult>()

    /**
     * disconnect sets a device's value to null rather than removing the key, so a null value marks
     * a device that has been disconnected.
     */
    private val bluetoothDeviceInfoHashMap = HashMap<String, BluetoothDeviceInfo?>()

    /**
     * Returns the ids that had a live entry. Setting existing keys to null inside forEach is not a
     * structural change to the HashMap, so the iteration does not fail.
     */
    fun disconnectAllDevices() : MutableList<String> {
        val mutableList = mutableListOf<String>()
        bluetoothDeviceInfoHashMap.forEach { (key, bluetoothDeviceInfo) ->
            if (bluetoothDeviceInfo != null) {
                disconnect(key)
                mutableList.add(key)
            }
        }
        return mutableList
    }

    /**
     * The stop signal is sent first to end the connection, then the discovery subscription is
     * disposed. After that the entry is nulled and the device is dropped from the scan cache, so
     * it must be scanned again before reconnecting. An unknown or already null id does nothing.
     */
    fun disconnect(peripheralId: String) {
        bluetoothDeviceInfoHashMap[peripheralId]?.let {
            it.publishSubject.onNext(true)
            if (it.disposable != null && !it.disposable!!.isDisposed) {
                it.disposable!!.dispose()
            }
            bluetoothDeviceInfoHashMap[peripheralId] = null
            synchronized(scanResultCacheList) {
                scanResultCacheList.firstOrNull { item ->
                    item.bleDevice.macAddress.equals(peripheralId, true)
                }?.let { filterItem ->
                    scanResultCacheList.remove(filterItem)
                }
            }
        }
    }

    /**
     * Returns the RSSI stored with the last cached scan result, not a live reading, or -999 when
     * the device is not cached.
     */
    fun readRssi(connectData: ConnectData): Int {
        val findBluetoothDevice = findBluetoothDevice(connectData.peripheralId) ?: return -999
        return findBluetoothDevice.rssi
    }

    fun isScanning() = scanDisposable != null

    fun disposeBlueScan() {
        if (scanDisposable != null && !scanDisposable!!.isDisposed) {
            scanDisposable?.dispose()
        }
        // Clearing scanDisposable is what makes isScanning false and lets scanBleDevices start a
        // new scan.
        scanDisposable = null
    }

    /**
     * Stops the scan, disposes every tracked subscription, then disconnects all mapped devices
     * before cancelAllScanResult walks the cached MACs.
     */
    fun onDestroy(){
        disposeBlueScan()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        disconnectAllDevices()
        cancelAllScanResult()
    }

    fun cancelAllScanResult() {
        // The MACs are copied under the lock and disconnect is called outside it, since disconnect
        // takes the same lock. Only ids with a live map entry are affected, so cache entries for
        // devices that were never connected stay.
        synchronized(scanResultCacheList) { scanResultCacheList.map { it.bleDevice.macAddress } }.let {
            it.forEach {devId->
                disconnect(devId)
            }
        }
    }

    /**
     * 添加扫描结果
     */
    private fun addScanResult(result: ScanResult) {
        // Unnamed devices are never cached, so they cannot be connected, written or read.
        if (TextUtils.isEmpty(result.bleDevice.name)) return
        synchronized(scanResultCacheList) {
            val size = scanResultCacheList.size
            //更新同Address结果
            for (i in 0 until size) {
                // A repeat advertisement replaces the entry in place, which refreshes the RSSI
                // that readRssi returns.
                if (scanResultCacheList[i].bleDevice.macAddress.equals(result.bleDevice.macAddress, true)) {
                    scanResultCacheList[i] = result
                    return
                }
            }
            //新的Address结果,add list 中
            scanResultCacheList.add(result)
        }
    }

    fun isConnected(bleDevice: RxBleDevice): Boolean {
        return bleDevice.connectionState === RxBleConnection.RxBleConnectionState.CONNECTED
    }

    private fun findBluetoothDevice(peripheralId: String?): ScanResult? {
        synchronized(scanResultCacheList) {
            for (i in scanResultCacheList.indices) {
                val result = scanResultCacheList[i]
                // This comparison is case-sensitive, unlike addScanResult, so peripheralId must
                // use the same letter case as the device's MAC.
                if (result.bleDevice.macAddress == peripheralId) {
                    return result
                }
            }
        }
        return null
    }

}
