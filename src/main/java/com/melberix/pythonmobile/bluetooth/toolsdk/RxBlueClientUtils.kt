/*
 * Wraps an RxAndroidBle client so that scanning, connecting, and writing, reading or subscribing
 * to characteristics are driven by plain callbacks keyed by a device address. Most requests are
 * posted to a private looper thread, which serializes access to the scan handle and the
 * per-address connection map. The scan subscription only caches results, and a 100 ms poll replays
 * that cache to the caller. connect looks a device up in that cache, opens a shared connection and
 * records the characteristic UUIDs it discovers. Write, read and notification requests need that
 * cache entry, a connected device and a recorded characteristic. onDestroy ends every subscription
 * and stops the thread, after which the instance serves no further requests.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.melberix.pythonmobile.bluetooth.BluetoothDeviceInfo
import com.melberix.toolssdk.utils.HexString
import com.melberix.pythonmobile.utils.LogUtils
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2_melberix.LogOptions
import com.polidea.rxandroidble2_melberix.RxBleClient
import com.polidea.rxandroidble2_melberix.RxBleConnection
import com.polidea.rxandroidble2_melberix.RxBleDevice
import com.polidea.rxandroidble2_melberix.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2_melberix.exceptions.BleDisconnectedException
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class RxBlueClientUtils(context: Context) {

    /**
     * Holds the scan poller, connection watchdogs, writes, reads, notifications and the state
     * observer, so that one dispose in onDestroy ends them all; anything added after that is
     * disposed at once.
     */
    private var compositeDisposable = CompositeDisposable()
    private var scanDisposable: Disposable? = null
    private var bleStateDispose: Disposable? = null
    private var rxBleClient: RxBleClient? = null
    /**
     * Filled on the main thread by the scan subscription and read by the poll and by worker-thread
     * lookups, so every access takes its lock; holds one entry per address and only named devices.
     */
    private val scanResultCacheList = arrayListOf<ScanResult>()
    /**
     * Keyed by device address; a null value marks a device that disconnect has handled, and the
     * key is kept so disconnectAllDevices skips it.
     */
    private val bluetoothDeviceInfoHashMap: HashMap<String, BluetoothDeviceInfo?> = hashMapOf()
    /**
     * Looper thread that runs the posted requests one at a time, in the order they were posted.
     */
    private val thread: DiscoverThread = DiscoverThread()
    // Token of the scan-result deliveries posted to the worker thread, so disposeBlueScan can drop
    // only those.
    private val scanDeliveries = Any()

    init {
        if (rxBleClient == null) {
            rxBleClient = RxBleClient.create(context)
            RxBleClient.updateLogOptions(
                LogOptions.Builder()
                    .setLogLevel(4)
                    .setMacAddressLogSetting(2)
                    .setUuidsLogSetting(2)
                    .setShouldLogAttributeValues(true)
                    .build()
            )
            thread.start()
            // Blocks the constructing thread until run() has created discoverHandler, so the posts
            // in this class do not find it null while the thread is alive.
            thread.ready.await()
        }
    }

    fun getRxBleClient(): RxBleClient = rxBleClient!!

    // 蓝牙状态接口
    fun observeStateChange(callback: (RxBleClient.State?) -> Unit) {
        // Only the latest subscription stays live, because the previous one is disposed before the
        // new one is stored; a stream error reaches callback as null.
        val bleStateDispose =
            getRxBleClient().observeStateChanges()
                .subscribe(
                    {
                        callback.invoke(it)
                    },
                    { callback.invoke(null) })
        this.bleStateDispose?.dispose()
        this.bleStateDispose = bleStateDispose
        compositeDisposable.add(bleStateDispose)
    }

    // 扫描设备
    fun scanBleDevices(
        localNames: Array<String>?,
        callback: (ScanResult) -> Unit,
        errorCallback: ((BleScanException) -> Unit)
    ) {
        // Posted with the current uptime, so it runs as soon as the worker reaches it; the
        // scanDeliveries token is what lets disposeBlueScan cancel it.
        fun delayCallback(scanResult: ScanResult) {
            thread.discoverHandler?.postAtTime({
                callback.invoke(scanResult)
            }, scanDeliveries, SystemClock.uptimeMillis())
        }
        // Replays every cached result on each call, not only new ones, so a device seen once is
        // delivered again on every poll. A result matching several names is delivered once per
        // match: names "Py" and "Pyth" with device "Python" give two deliveries per poll.
        fun checkScanResult() {
            var index = 0
            while (index < scanResultCacheList.size) {
                // The list may shrink between the size check and the read; getOrNull under the
                // lock then ends the loop instead of failing.
                val scanResult = synchronized(scanResultCacheList) { scanResultCacheList.getOrNull(index) } ?: break
                // 广播名字过滤
                if (localNames.isNullOrEmpty()) {
                    delayCallback(scanResult)
                } else {
                    for (localName in localNames) {
                        if (scanResult.bleDevice != null && !TextUtils.isEmpty(scanResult.bleDevice.name)
                            && scanResult.bleDevice.name!!.contains(localName)
                        ) {
                            delayCallback(scanResult)
                        }
                    }
                }
                index++
            }
        }
        // Runs on the worker, so the null check and assignment of scanDisposable are serialized
        // with the reset that disposeBlueScan posts.
        thread.discoverHandler?.post {
            if(scanDisposable == null) {
                LogUtils.dBle("scanDisposable为空，创建并开始扫描")
                val settings = ScanSettings.Builder()
                    .setScanMode(2)
                    .setCallbackType(1)
                    .build()
                val scanFilter = ScanFilter.Builder().build()
                // Polls the cache every 100 ms on RxJava's computation scheduler; the onSubscribe
                // handler registers it in compositeDisposable, and it is also disposed when the
                // scan ends.
                val sequentialDisposable = Observable.interval(100, TimeUnit.MILLISECONDS).subscribe(
                    {
                        checkScanResult()
                    }, {}, {
                    },
                    {
                        compositeDisposable.add(it)
                    })
                // Results are observed on the main thread and only cached there; callers receive
                // them through the poll. doFinally resets scanDisposable and stops the poll when
                // the scan completes, fails or is disposed.
                scanDisposable = rxBleClient!!.scanBleDevices(settings, scanFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        disposeBlueScan()
                        sequentialDisposable.dispose()
                    }
                    .doOnSubscribe {
                        // Each new scan starts from an empty cache, so connect and the other
                        // lookups only find devices seen since the latest scan started.
                        synchronized(scanResultCacheList) { scanResultCacheList.clear() }
                    }
                    .subscribe({ scanResult ->
                        addScanResult(scanResult)
                    }) { throwable ->
                        throwable.printStackTrace()
                        // Only scan exceptions reach errorCallback; other errors are just printed.
                        if (throwable is BleScanException) {
                            errorCallback.invoke(throwable)
                        }
                    }
            }else{
                LogUtils.dBle("scanDisposable不为空，直接检车并回调扫描结果")
                // A call made while a scan runs starts nothing new: it delivers the current cache
                // once through this call's callback and names, while the running poll keeps using
                // the first call's ones.
                checkScanResult()
            }
        }
    }

    // 建连设备
    fun connect(
        connectData: ConnectData,
        onConnected: (onConnected: Array<String>) -> Any?,
        errorCallback: (Throwable) -> Unit
    ) {
        thread.discoverHandler?.post {

            val macAddress = connectData.peripheralId

            // Returns with no callback when the address is not cached or the device is already
            // connected, so connect needs a prior scan that saw the device.
            val scanResult = findBluetoothDevice(connectData.peripheralId) ?: return@post
            val bleDevice = scanResult.bleDevice ?: return@post

            if (isConnected(bleDevice)) {
                return@post
            }
            // 建立连接
            val publishSubject = PublishSubject.create<Boolean>()
            // autoConnect is false. takeUntil ends the connection when disconnect pushes into
            // publishSubject, and ReplayingShare lets write, read and notifications reuse the live
            // connection instead of opening another.
            val connectionObservable: Observable<RxBleConnection> = bleDevice
                .establishConnection(false)
                .takeUntil(publishSubject)
                .compose(ReplayingShare.instance())
            val bluetoothDeviceInfo =
                BluetoothDeviceInfo(bleDevice.macAddress, publishSubject, connectionObservable, null, null)

            // 10秒内未获取到服务则断开连接
            var onConnectedCalled = false
            // Watchdog: if services have not been discovered 10 s after this post, the device is
            // disconnected. onConnectedCalled is captured by reference, so it sees the flag set on
            // success. A connection still pending (neither success nor error) is answered with an
            // empty array, as a TimeoutException is.
            Observable.just(1)
                .delay(10, TimeUnit.SECONDS)
                .subscribe({
                    if (!onConnectedCalled) {
                        // The discovery subscription is assigned before this fires. After an error
                        // it reports disposed, and that error path has already answered
                        // onConnected, so no second empty answer is sent.
                        val pending = bluetoothDeviceInfo.disposable?.isDisposed == false
                        disconnect(macAddress)
                        if (pending) {
                            onConnected.invoke(arrayOf())
                        }
                    }
                }, {}, {}
                    , {
                        // Registered so that onDestroy cancels a watchdog that is still waiting.
                        compositeDisposable.add(it)
                    })

            // Runs discovery for each emitted connection; service UUID strings go to onConnected,
            // and the characteristic UUIDs are kept for later lookups.
            bluetoothDeviceInfo.disposable = connectionObservable
                .flatMapSingle { it.discoverServices() }
                .subscribe({ rxBleDeviceServices ->
                    val services = arrayListOf<String>()
                    val characteristics = arrayListOf<UUID>()
                    rxBleDeviceServices.bluetoothGattServices.forEach { service ->
                        services.add(service.uuid.toString())

                        service.characteristics.forEach { characteristic ->
                            characteristics.add(characteristic.uuid)
                        }
                    }

                    // write, read and enableNotifications only accept characteristic UUIDs listed
                    // here.
                    bluetoothDeviceInfo.characteristics = characteristics

                    onConnected.invoke(services.toTypedArray())
                    Log.d("流程-蓝牙","连接成功")

                    onConnectedCalled = true
                }) { throwable ->
                    Log.d("流程-蓝牙","连接报错:${throwable}")
                    throwable.printStackTrace()
                    // onConnected gets an empty array only while it has not yet been called and
                    // state is nonzero and neither 133 nor 62. A TimeoutException or any error
                    // other than a disconnect leaves state at 0 and reports only through
                    // onConnected.
                    var state = 0
                    var isScanThrowable = false
                    if (throwable is TimeoutException) {
                        if(!onConnectedCalled) {
                            onConnected.invoke(arrayOf())
                        }
                    } else if (throwable is BleDisconnectedException) {
                        // A disconnect is reported here through errorCallback, and isScanThrowable
                        // then stops the check below from reporting it again. For example, state 8
                        // before success gives errorCallback and then an empty onConnected; state
                        // 133 gives only errorCallback.
                        state = throwable.state
                        errorCallback.invoke(throwable)
                        isScanThrowable = true
                    } else if (!onConnectedCalled) {
                        onConnected.invoke(arrayOf())
                    }
                    if (!onConnectedCalled
                        && state != 0
                        && state != 133
                        && state != 62
                        ) {
                        onConnected.invoke(arrayOf())
                    }

                    if (state != 0 && state != 133 && !isScanThrowable) {
                        errorCallback.invoke(throwable)
                    }
                }

            // Stored after both subscriptions are set up, keyed by the device's own address; a
            // later connect for the same address replaces the entry.
            bluetoothDeviceInfoHashMap[bleDevice.macAddress] = bluetoothDeviceInfo
        }
    }

    /**
     * Posted to the worker. It stops without a callback when the address is not cached, there is
     * no entry or connection, or the characteristic was not discovered (UUID match ignores case);
     * only a disconnected device reaches errorCallback.
     */
    fun write(writeData: WriteData, callback: (() -> Unit), errorCallback: (Throwable) -> Unit) {
        thread.discoverHandler?.post {
            val macAddress = writeData.peripheralId
            val uuidStr = writeData.characteristicId
            val scanResult = findBluetoothDevice(macAddress) ?: return@post
            val bleDevice = scanResult.bleDevice

            if (!isConnected(bleDevice)) {
                errorCallback(RuntimeException("Bluetooth is disconnected!!!"))
                return@post
            }
            val bluetoothDeviceInfo = bluetoothDeviceInfoHashMap[macAddress] ?: return@post
            val connectionObservable =
                bluetoothDeviceInfo.connectionObservable ?: return@post
            val uuuId =
                bluetoothDeviceInfo.characteristics?.find { it.toString().equals(uuidStr, true) }
                    ?: return@post
            // firstOrError takes the connection that ReplayingShare currently holds. withResponse
            // picks the write type set on the characteristic, and the hex message is converted to
            // bytes and passed to writeCharacteristic.
            val disposable = connectionObservable.firstOrError()
                .flatMap { connection ->
                    connection
                        .getCharacteristic(uuuId)
                        .map {
                            val writeType =
                                if (writeData.withResponse)
                                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                                else
                                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                            it.writeType = writeType
                            it.value = HexString.hexToBytes(writeData.message)
                            it
                        }
                        .flatMap { blc: BluetoothGattCharacteristic ->
                            connection.writeCharacteristic(
                                blc,
                                HexString.hexToBytes(writeData.message)
                            )
                        }
                }.subscribe({ callback() }
                ) { throwable ->
                    throwable.printStackTrace()
                    // BleAlreadyConnectedException is printed but not reported.
                    if (throwable !is BleAlreadyConnectedException) {
                        errorCallback(throwable)
                    }
                }

            // Registered so that onDestroy cancels a write still in flight.
            compositeDisposable.add(disposable)
        }
    }

    fun read(
        readData: ReadData,
        onResult: (onReadResult: ByteArray) -> Any?,
        errorCallback: (Throwable) -> Unit
    ) {
        thread.discoverHandler?.post {
            val macAddress = readData.peripheralId
            val uuid = readData.characteristicId
            // Bytes reach onResult through doOnNext; the subscriber in bluetoothAction ignores
            // values and handles only errors.
            val callback = { connectionObservable: Observable<RxBleConnection>, uuId: UUID ->
                connectionObservable.firstOrError()
                    .flatMap { rxConnection ->
                        rxConnection.readCharacteristic(uuId)
                    }
                    .toObservable()
                    .doOnNext { bytes ->
                        onResult.invoke(bytes)
                    }
            }

            bluetoothAction(macAddress, uuid, callback, errorCallback)
        }
    }

    fun enableNotifications(
        notificationsData: NotificationsData,
        callback: (ByteArray) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        thread.discoverHandler?.post {
            val macAddress = notificationsData.peripheralId
            val uuid = notificationsData.characteristicId
            // Flat-mapped over the shared connection, so values keep coming while it lasts. Type
            // "indication" sets up an indication, and any other value a notification.
            // throttleFirst drops values within 50 ms of a delivered one: values at 0, 20 and 60
            // ms deliver those at 0 and 60.
            val generalObservable = { connectionObservable: Observable<RxBleConnection>, uuId: UUID ->
                connectionObservable.flatMap { rxConnection: RxBleConnection ->
                    when (notificationsData.type) {
                        "indication" -> rxConnection.setupIndication(uuId)
                        else -> rxConnection.setupNotification(uuId)
                    }
                }
                    .flatMap { readValueObservable: Observable<ByteArray> ->
                        readValueObservable
                    }
                    .throttleFirst(50, TimeUnit.MILLISECONDS)
                    .doOnNext { bytes ->
                        callback.invoke(bytes)
                    }
            }

            bluetoothAction(macAddress, uuid, generalObservable, errorCallback)
        }
    }

    fun disposeBlueScan() {
        // Drops only the pending scan-result deliveries; queued connect/write/read posts still run.
        thread.discoverHandler?.removeCallbacksAndMessages(scanDeliveries)
        // Reset on the worker, where scanBleDevices checks scanDisposable; isScanning stays true
        // until this runs, and a new scan can start after it.
        thread.discoverHandler?.post {
            if (scanDisposable != null && !scanDisposable!!.isDisposed) {
                scanDisposable?.dispose()
            }
            scanDisposable = null
        }
    }

    // 断开所有连接的设备
    fun disconnectAllDevices():List<String> {
        val macAddresses = arrayListOf<String>()
        // Runs on the caller's thread. Setting the value of an existing key does not change the
        // map's structure, so disconnect can null entries during forEach. Returns the addresses
        // that still had an entry.
        bluetoothDeviceInfoHashMap.forEach { (t, u) ->
            if (u != null) {
                disconnect(t)
                macAddresses.add(t)
            }
        }
        return macAddresses
    }

    // 断开单个连接的设备
    fun disconnect(macAddress: String?) {
        // Does nothing for a null address or for one with no entry or a null entry.
        bluetoothDeviceInfoHashMap[macAddress ?: return]?.apply {
            // Ends the connection through takeUntil in connect, then stops service discovery.
            publishSubject.onNext(true)

            disposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            // The key is kept with a null value, so later lookups by write and bluetoothAction
            // return early.
            bluetoothDeviceInfoHashMap[macAddress] = null
        }
    }

    /**
     * Shared lookup for read and notifications, run on the worker inside their posts. It stops the
     * same way write does, then subscribes the built observable and registers it in
     * compositeDisposable.
     */
    private fun bluetoothAction(
        macAddress: String?,
        uuidStr: String?,
        observableFunction: (connectionObservable: Observable<RxBleConnection>, uuId: UUID) -> Observable<ByteArray>,
        errorCallback: (Throwable) -> Unit
    ) {
        val scanResult = findBluetoothDevice(macAddress) ?: return
        val bleDevice = scanResult.bleDevice
        if (!isConnected(bleDevice)) {
            errorCallback(RuntimeException("Bluetooth is disconnected!!!"))
            return
        }

        val bluetoothDeviceInfo = bluetoothDeviceInfoHashMap[macAddress ?: return] ?: return
        val connectionObservable =
            bluetoothDeviceInfo.connectionObservable ?: return
        val uuId =
            bluetoothDeviceInfo.characteristics?.find { it.toString().equals(uuidStr, true) }
                ?: run {
                    LogUtils.dBle("uuid为空,return")
                    return
                }

        val disposable = observableFunction.invoke(connectionObservable, uuId)
            .subscribe({
            }) { throwable ->
                throwable.printStackTrace()
                if (throwable !is BleAlreadyConnectedException) {
                    errorCallback(throwable)
                }
            }
        compositeDisposable.add(disposable)
    }

    /**
     * Runs on the caller's thread and returns the RSSI of the last cached scan result for the
     * address, not a live reading; returns -999 when the address is not cached.
     */
    fun readRssi(connectData: ConnectData): Int {
        val scanResult = findBluetoothDevice(connectData.peripheralId)
        return scanResult?.rssi ?: -999
    }

    /**
     * True from the start of a scan until the reset posted by disposeBlueScan runs.
     */
    fun isScanning() = scanDisposable != null

    /**
     * Skips unnamed devices. An address already cached (compared ignoring case) has its entry
     * replaced in place, keeping its position; a new address is appended, so a second result for
     * one device leaves one entry holding the newer result.
     */
    private fun addScanResult(scanResult: ScanResult) {
        val bleDevice = scanResult.bleDevice
        val name = bleDevice.name
        if(TextUtils.isEmpty(name))
            return

        synchronized(scanResultCacheList) {
            for (position in scanResultCacheList.indices) {
                val result = scanResultCacheList[position]
                if (result.bleDevice.macAddress.equals(scanResult.bleDevice.macAddress, true)) {
                    scanResultCacheList[position] = scanResult
                    return
                }
            }
            scanResultCacheList.add(scanResult)
        }
    }

    /**
     * 设备是否处于 CONNECTED 状态
     */
    fun isConnected(bleDevice: RxBleDevice): Boolean {
        return bleDevice.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
    }

    /**
     * Exact, case-sensitive address match in cache order, reading each element under the lock;
     * returns null when the address is absent or the list shrank during the search.
     */
    private fun findBluetoothDevice(macAddress: String?): ScanResult? {
        var index = 0
        while (index < scanResultCacheList.size) {
            val scanResult = synchronized(scanResultCacheList) { scanResultCacheList.getOrNull(index) } ?: return null
            index++
            if (scanResult.bleDevice.macAddress == macAddress) {
                return scanResult
            }
        }
        return null
    }

    class DiscoverThread : Thread() {

        /**
         * Created by run() before ready opens; the constructor waits on ready, so it is set before
         * any request is posted.
         */
        @Volatile
        var discoverHandler: Handler? = null
        val ready = CountDownLatch(1)

        override fun run() {
            super.run()
            // Creates the looper and its handler on this thread, opens ready, then loops until
            // onDestroy quits the looper.
            Looper.prepare()
            Looper.myLooper()?.run {
                discoverHandler = Handler(this)
            }
            ready.countDown()
            Looper.loop()
        }
    }

    // 销毁
    fun onDestroy() {
        // Disposed here, since the dispose disposeBlueScan posts is removed below before it runs.
        scanDisposable?.dispose()
        disposeBlueScan()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        // Disconnects each cached address that has a connection entry, then every remaining entry
        // in the map.
        cancelAllScanResult()
        disconnectAllDevices()
        // Drops every pending post, including the reset that disposeBlueScan queued, before the
        // looper stops; posts made after quitSafely are not run.
        thread.discoverHandler?.removeCallbacksAndMessages(null)
        thread.discoverHandler?.looper?.quitSafely()
    }

    // 断开所有已经在扫描结果中的设备连接
    private fun cancelAllScanResult() {
        // Addresses are copied under the lock and disconnected outside it, so disconnect never
        // runs while the list is locked.
        val macAddresses = arrayListOf<String>()
        synchronized(scanResultCacheList) {
            scanResultCacheList.forEach {
                macAddresses.add(it.bleDevice.macAddress)
            }
        }
        macAddresses.forEach {
            disconnect(it)
        }
    }

    companion object

}
