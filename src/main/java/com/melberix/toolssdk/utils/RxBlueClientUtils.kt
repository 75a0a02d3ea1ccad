/*
 * Wraps an RxAndroidBle client to scan for, connect to, read from, write to and get notifications
 * from BLE peripherals, posting most requests to one looper thread owned by the instance. Scan
 * results are cached once per MAC address. Connect looks a device up in that cache, opens a shared
 * connection and stores it with its GATT characteristic UUIDs in a map keyed by peripheral id.
 * Write, read and notifications later look up both the cache and that map. The constructor waits
 * until the looper thread has a handler, and onDestroy tears down scans, subscriptions and
 * connections before quitting that looper.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.melberix.toolssdk.func.logevent.BleLogEventUtils
import com.melberix.toolssdk.manager.ReportManager
import com.melberix.toolssdk.model.dsbridge.BluetoothDeviceInfo
import com.melberix.toolssdk.model.dsbridge.ConnectData
import com.melberix.toolssdk.model.dsbridge.NotificationsData
import com.melberix.toolssdk.model.dsbridge.ReadData
import com.melberix.toolssdk.model.dsbridge.WriteData
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2_melberix.LogOptions
import com.polidea.rxandroidble2_melberix.RxBleClient
import com.polidea.rxandroidble2_melberix.RxBleConnection
import com.polidea.rxandroidble2_melberix.RxBleDevice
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

/**
 * Construction creates the client, starts the looper thread and blocks the calling thread until
 * that thread's handler exists.
 */
class RxBlueClientUtils(val context: Context) {
    /**
     * Set once in init, so the non-null assertion in getRxBleClient holds after construction.
     */
    private var rxBleClient: RxBleClient? = null

    private var bleStateDispose: Disposable? = null
    private var scanDisposable: Disposable? = null
    /**
     * Holds at most one result per MAC address, with the newest replacing the older one. Entries
     * are only replaced or appended, never removed, so an index below the size stays valid.
     */
    private val scanResultCacheList = arrayListOf<ScanResult>()

    /**
     * Keys are peripheral ids, which are matched against MAC addresses. After disconnect a key
     * maps to null rather than being removed.
     */
    private val bluetoothDeviceInfoHashMap = hashMapOf<String, BluetoothDeviceInfo?>()
    /**
     * Collects the state, timeout, write and notification subscriptions. After onDestroy disposes
     * it, RxJava disposes anything added to it at once.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * Keyed by characteristic UUID string, not by device, so the same characteristic on two
     * devices shares one entry.
     */
    private var notificationObservableMap = HashMap<String, Disposable>()

    //开启常驻的线程
    private val thread= DiscoverThread()


    /**
     * Looper thread that runs the posted BLE work. run() sets discoverHandler before ready opens,
     * and the constructor waits on ready, so no request is posted before it exists.
     */
    class DiscoverThread:Thread(){
        // Written on the looper thread and read by callers on other threads.
        @Volatile
        var discoverHandler:Handler?=null
            private set
        val ready = CountDownLatch(1)
        override fun run() {
            super.run()
            Looper.prepare()
            Looper.myLooper()?.let {
                discoverHandler= Handler(it)
            }
            ready.countDown()
            Looper.loop()
        }
    }

    companion object {}

    init {
        if (rxBleClient == null) {
            rxBleClient = RxBleClient.create(context)
            RxBleClient.updateLogOptions(LogOptions.Builder()
                        .setLogLevel(4)
                        .setMacAddressLogSetting(2)
                        .setUuidsLogSetting(2)
                        .setShouldLogAttributeValues(true)
                        .build())
            thread.start()
            // Without this wait, discoverHandler could still be null and every ?.post call would
            // silently drop its request.
            thread.ready.await()
        }
    }

    fun getRxBleClient(): RxBleClient {
        return rxBleClient!!
    }

    /**
     * A new call disposes the previous state subscription. Errors are swallowed by the empty
     * handler.
     */
    fun observeStateChange(callback: ((RxBleClient.State) -> Unit)) {
        getRxBleClient()
            .observeStateChanges()
            .subscribe(
                callback
            ) {}
            .apply {
                bleStateDispose?.dispose()
                bleStateDispose = this
                compositeDisposable.add(this)
            }
    }

    /**
     * 开启蓝牙扫描
     */
    fun scanBleDevices(
        findServiceUuids: Array<String>?,
        callback: (ScanResult?) -> Unit, errorCallback: (BleScanException) -> Unit
    ) {
        ExtLog.dBle("执行扫描")
        // Index 0 becomes true once any scan result arrives, and index 1 once a named match has
        // been reported. Each call gets its own pair, shared by the poller, the scan callbacks and
        // doFinally.
        val resultAndAnuthorization = arrayOf(false, false)
        thread.discoverHandler?.post {
            // A scan already running is not restarted. That call only checks the current cache
            // once, using its own filter and flags.
            if (scanDisposable == null) {
                val scanSettings = ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build()

                val scanFilter = ScanFilter.Builder().build()

                // Polls the cache every 100 ms. Each tick re-delivers every cached match, so one
                // matching device gets its callback about ten times a second until the scan ends.
                // The interval subscription is the receiver of run, so dispose() in doFinally
                // stops this poller.
                Observable.interval(100L, TimeUnit.MILLISECONDS).subscribe (
                    {
                        it?.let {
                            checkScanResult(findServiceUuids, resultAndAnuthorization, callback)
                        }
                    }, {
                        ExtLog.dBle("错误:${it.message}")
                    },{}
                ){
                }.run {
                    getRxBleClient()
                        .scanBleDevices(scanSettings, scanFilter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally {
                            // Ending the scan for any reason also stops the poller. It logs a
                            // failed discovery only if no named match was ever reported.
                            disposeBlueScan()
                            dispose()
                            if (!resultAndAnuthorization[1]) {
                                BleLogEventUtils.discoverResult(
                                    false,
                                    findServiceUuids ?: emptyArray(),
                                    "是否扫描到蓝牙设备:${resultAndAnuthorization[0]},没有匹配的设备"
                                )
                            }
                            ReportManager.sendCollectionReport("蓝牙,扫描结束")
                            ExtLog.dBle("扫描结束")
                        }
                        .doOnSubscribe {
                            ExtLog.dBle("开始扫描")
                            ReportManager.sendCollectionReport("蓝牙,开始扫描")
                        }
                        .subscribe({ scanResult ->
                            resultAndAnuthorization[0] = true
                            addScanResult(scanResult)
                        }) { throwable ->
                            BleLogEventUtils.discoverResult(
                                false,
                                findServiceUuids ?: emptyArray(),
                                "${throwable.message}"
                            )
                            ExtLog.dBle("扫描失败：${throwable.message}")
                            ReportManager.sendCollectionReport("蓝牙,扫描失败")
                            // The error is cast because errorCallback takes a BleScanException.
                            errorCallback(throwable as BleScanException)
                        }
                        .apply {
                            // Assigned only after subscribe returns. isScanning reports true from
                            // here until disposeBlueScan clears it.
                            scanDisposable = this
                        }
                }
            }else{
                ExtLog.dBle("不为空")
                checkScanResult(findServiceUuids, resultAndAnuthorization, callback)
            }
        }
    }

    /**
     * 延迟执行回调
     */
    private fun delayCallback(function: (ScanResult?) -> Unit, result: ScanResult?) {
        val bleDevice = result?.bleDevice
        // Connected devices are not reported again. Other results are posted so the callback runs
        // on the looper thread rather than the interval's thread.
        if (bleDevice != null && isConnected(bleDevice)) {
            return
        }
        thread.discoverHandler?.post {
            ExtLog.dBle("回调的结果："+ result?.bleDevice?.name)
            function(result)
        }
    }

    /**
     * 检查是否扫描到蓝牙设备结果
     * @param findServiceUuids 设备名称需包含的内容
     * @param function 回调
     */
    private fun checkScanResult(findServiceUuids: Array<String>?,resultAndAnuthorization: Array<Boolean>,function: (ScanResult?) -> Unit){
        var i = 0
        while (i < scanResultCacheList.size){
            // Each element read takes the lock, but the loop re-reads size on every pass, so
            // results added mid-loop are also visited.
            val result=synchronized(scanResultCacheList) { scanResultCacheList[i] }
            // With no filter, every cached result is delivered, and those are only ones with a
            // name.
            if (findServiceUuids==null||findServiceUuids.isEmpty()){
                delayCallback(function, result)
            }else{
                // A name containing several filter strings is delivered once per match. For
                // example, "AB-CD" with filters ["AB","CD"] gives two callbacks per tick.
                findServiceUuids.forEach { uuid ->
                    if (result.bleDevice!=null&&!TextUtils.isEmpty(result.bleDevice.name)){
                        //身份验证，使用名称包含内容
                        if (result.bleDevice.name.contains(uuid)){
                            delayCallback(function, result)
                            // Logs success only on the first match of this scan call.
                            if (!resultAndAnuthorization[1]) {
                                resultAndAnuthorization[1] = true
                                BleLogEventUtils.discoverResult(true, findServiceUuids)
                            }
                        }
                    }
                }
            }
            i++
        }
    }

    /**
     * 单纯的建立连接
     * @param connectData 连接相关数据
     * @param function1 回调
     * @param errorCallback 错误回调
     */
    fun connect(
        connectData: ConnectData,
        function1: ((Array<String>) -> Any?),
        errorCallback: (Throwable) -> Unit
    ) {
        thread.discoverHandler?.post {
            val fullPeripheralId=connectData.peripheralId
            // With no cached scan result for the id, neither callback is called.
            val bluetoothDevice= findBluetoothDevice(connectData.peripheralId ?: "")?:return@post
            bluetoothDevice.bleDevice?.run {
                ExtLog.dBle("发起连接：${bluetoothDevice.bleDevice.name}")
                ReportManager.sendCollectionReport("蓝牙,发起连接:${bluetoothDevice.bleDevice.name}")
                // An already connected device is only logged, and function1 is not called.
                if (isConnected(bluetoothDevice.bleDevice)){
                    ExtLog.dBle("判定为已连接:${bluetoothDevice.bleDevice.name}")
                    ReportManager.sendCollectionReport("蓝牙,判定为已连接:${bluetoothDevice.bleDevice.name}")
                }else{
                    //需要配置与连接状态连动的断开连接,否则存在逻辑上连接成功，实际上断开的情况
                    val publishSubject = PublishSubject.create<Boolean>()
                    // takeUntil ends the connection when disconnect emits on the subject.
                    // ReplayingShare keeps one underlying connection and replays the latest
                    // RxBleConnection to later subscribers such as write and read.
                    val connectObservable =
                        establishConnection(false)
                            .takeUntil(publishSubject)
                            .compose(ReplayingShare.instance())

                    BluetoothDeviceInfo(
                        this.macAddress,
                        publishSubject,
                        connectObservable,
                        null,
                        null
                    ).apply {
                        // Mutable flag captured by both the timeout and the success lambdas.
                        val isConnect = booleanArrayOf(false)
                        // If the services have not arrived within 10 seconds, the device is
                        // disconnected and a TimeoutException is reported.
                        val connectTimeoutDisposable =
                            Observable.just(1).delay(10, TimeUnit.SECONDS).subscribe {
                                if (!isConnect[0]) {
                                    ReportManager.sendCollectionReport("蓝牙,连接超时:${bluetoothDevice.bleDevice.name},断开连接")
                                    disconnect(fullPeripheralId ?: "")
                                    errorCallback(TimeoutException("Bluetooth connect timeout"))
                                }
                            }
                        compositeDisposable.add(connectTimeoutDisposable)
                        // Holding this subscription keeps the shared connection open, and
                        // disposing it in disconnect drops that subscriber.
                        disposable = connectObservable
                            .flatMapSingle { connectData.getGattServices(it) }
                            .subscribe({
                                // On success the scan is stopped and the timeout cancelled. The
                                // characteristic UUIDs are stored for later lookups by write, read
                                // and notifications.
                                disposeBlueScan()
                                connectTimeoutDisposable.dispose()
                                isConnect[0] = true
                                characteristics = it

                                ExtLog.dBle("连接成功：${bluetoothDevice.bleDevice.name}")
                                ReportManager.sendCollectionReport("蓝牙,连接成功:${bluetoothDevice.bleDevice.name}")

                                function1(it.map { uuid ->
                                    uuid.toString()
                                }.toTypedArray())
                            }) { throwable ->
                                disconnect(fullPeripheralId ?: "")

                                ExtLog.dBle("连接失败：${throwable.message}")
                                ReportManager.sendCollectionReport("蓝牙,连接失败:${bluetoothDevice.bleDevice.name}:${throwable.message}")

                                connectTimeoutDisposable.dispose()
                                errorCallback(throwable)
                            }
                        // Stored before the connection completes, so a timeout or failure can
                        // still find and tear down this entry.
                        bluetoothDeviceInfoHashMap[fullPeripheralId ?: ""] = this
                    }
                }
            }
        }
    }

    /**
     * 向已连接设备的特征写入数据
     */
    fun write(writeData: WriteData, callback: () -> Unit, errorCallback: (Throwable) -> Unit) {
        thread.discoverHandler?.post {
            val peripheralId = writeData.peripheralId
            val serviceUuid= writeData.characteristicId
            val result= findBluetoothDevice(peripheralId ?: "")
            result?:return@post
            // A device that is not connected gets errorCallback. One with no cached connection, or
            // lacking the characteristic, makes the write return with neither callback called.
            if (isConnected(result.bleDevice)) {
                // If the connection or the characteristic is missing, the write returns with
                // neither callback called.
                val connectionObservable = bluetoothDeviceInfoHashMap[peripheralId]?.connectionObservable
                connectionObservable?:return@post
                // Matches the characteristic by its string form, ignoring case.
                val uuid=bluetoothDeviceInfoHashMap[peripheralId]?.characteristics?.firstOrNull{
                    it.toString().equals(serviceUuid,true)
                }
                uuid?:return@post
                // Takes the replayed connection once, so each call performs exactly one write.
                connectionObservable.firstOrError()
                        .flatMap { rxBleConnection ->
                            return@flatMap rxBleConnection.writeCharacteristic( uuid, HexString.hexToBytes(writeData.message))
                        }
                        .subscribe({ _ ->
                            callback()
                        }) { throwable ->
                            errorCallback(throwable)
                        }
                        .run {
                            // Kept in the composite so onDestroy cancels a write still in flight.
                            compositeDisposable.add(this)
                        }
            }else{
                errorCallback(RuntimeException("Bluetooth is disconnected!!!"))
            }
        }
    }


    /**
     * 读取特定的值
     */
    fun read(
        readData: ReadData,
        function1: ((ByteArray) -> Any?),
        errorCallback: (Throwable) -> Unit
    ) {
        thread.discoverHandler?.post {
            val callback = { connectionObservable: Observable<RxBleConnection>, uuid: UUID ->
                connectionObservable.flatMapSingle { rxBleConnection -> rxBleConnection.readCharacteristic(uuid) }
                    .doOnNext { byteArray -> function1(byteArray) }
            }
            // Passes true, so the read subscription is kept and stored under the characteristic id
            // like a notification.
            bluetoothAction(
                readData.peripheralId ?: "",
                readData.characteristicId,
                true,
                callback,
                errorCallback
            )
        }
    }

    /**
     * A null enable flag is treated as true. With false, bluetoothAction disposes the new
     * subscription immediately and also the one stored for that characteristic.
     */
    fun enableNotifications(
        notificationsData: NotificationsData,
        callback: ((ByteArray) -> Unit),
        errorCallback: (Throwable) -> Unit
    ) {
        thread.discoverHandler?.post {
            val constantReportProperty= notificationsData.peripheralId
            val serviceUuid= notificationsData.characteristicId
            // setupNotification yields an observable of notifications, which the second flatMap
            // flattens into the byte arrays.
            val generalObservable = {connectionObservable: Observable<RxBleConnection>, uuid:UUID->
                connectionObservable.flatMap { rxBleConnection -> rxBleConnection.setupNotification(uuid) }
                    .flatMap { notifyObservable -> notifyObservable }
                    .doOnNext { byteArray ->
                        callback(byteArray)
                    }
            }
            bluetoothAction(
                constantReportProperty ?: "",
                serviceUuid,
                notificationsData.enable?:true,
                generalObservable,
                errorCallback
            )
        }
    }

    /**
     * 停止扫描
     */
    fun disposeBlueScan() {
        // Clears the field at once, so isScanning turns false immediately. The actual dispose is
        // posted to the looper thread. Because doFinally calls this again with the field already
        // null, it does not recurse.
        scanDisposable?.let {
            scanDisposable = null
            thread.discoverHandler?.post {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
        }
    }

    /**
     * 解除所有的连接
     */
    fun disconnectAllDevices(): List<String> {
        // Entries already nulled are skipped. Setting a value for an existing key is not a
        // structural change to a HashMap, so disconnecting inside forEach does not break the
        // iteration.
        val results = arrayListOf<String>()
        bluetoothDeviceInfoHashMap.run {
            forEach {
                if (it.value != null) {
                    disconnect(it.key)
                    results.add(it.key)
                }
            }
        }
        return results
    }

    /**
     * 断开连接
     */
    fun disconnect(peripheralId: String) {
        ExtLog.dBle("触发断开连接:$peripheralId")
        // An id with no live entry does nothing. Emitting on the subject completes takeUntil
        // before the subscription is disposed.
        bluetoothDeviceInfoHashMap[peripheralId]?.run {
            publishSubject.onNext(true)
            if (disposable != null && !disposable!!.isDisposed) {
                ExtLog.dBle("执行断开连接:${characteristics}")
                disposable!!.dispose()
            }
            bluetoothDeviceInfoHashMap[peripheralId] = null
        }
    }

    /**
     *  蓝牙的操作，Rx回调
     **/
    private fun bluetoothAction(
        peripheralId: String,
        serviceUuid: String?,
        isNotifications: Boolean,
        function: (Observable<RxBleConnection>, UUID) -> Observable<ByteArray>,
        errorCallback: (Throwable) -> Unit
    ) {
        // Any missing piece, whether the cached result, the connection or the characteristic,
        // makes this return without calling errorCallback.
        val bluetoothDeviceInfo = findBluetoothDevice(peripheralId)
        bluetoothDeviceInfo?.run {
            if (isConnected(bleDevice)) {
                val connectionObservable = bluetoothDeviceInfoHashMap[peripheralId]?.connectionObservable
                connectionObservable?:return
                val uuid=bluetoothDeviceInfoHashMap[peripheralId]?.characteristics?.firstOrNull {
                    it.toString().equals(serviceUuid,true)
                }
                uuid ?: return
                function(connectionObservable, uuid)
                    .subscribe(
                        {
                            ExtLog.dBle("bluetoothAction 字节长度=${it.toList()}")
                        }, errorCallback
                    ).apply {
                        // One-shot calls are disposed right after subscribing, together with any
                        // stored subscription for the same characteristic.
                        if (!isNotifications) {
                            this.dispose()
                            notificationObservableMap[serviceUuid ?: ""]?.dispose()
                            return
                        }

                        compositeDisposable.add(this)
                        val previous = notificationObservableMap[serviceUuid ?: ""]
                        // A second enable for the same characteristic wraps both in a
                        // CompositeDisposable, so one later disable disposes both.
                        notificationObservableMap[serviceUuid ?: ""] = if (previous != null) CompositeDisposable(previous, this) else this
                    }
            }else{
                errorCallback(RuntimeException("Bluetooth is disconnected!!!"))
            }
        }
    }

    fun readRssi(connectData: ConnectData): Int {
        // Returns the RSSI of the cached scan result, not a live reading, or -999 when the device
        // is not cached.
        return findBluetoothDevice(connectData.peripheralId ?: "")?.rssi?:-999
    }


    fun isScanning(): Boolean {
        return scanDisposable != null
    }

    fun onDestroy() {
        ExtLog.dBle("webview销毁,注销蓝牙连接")
        // Disposed directly here because the dispose that disposeBlueScan posts is removed below
        // together with the looper's other pending messages.
        scanDisposable?.dispose()
        disposeBlueScan()

        // Entries are cleared without being disposed, and the composite disposed next covers them.
        notificationObservableMap.clear()

        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }

        cancelAllScanResult()

        // Runs after cancelAllScanResult, which has already nulled entries whose keys are cached
        // MACs. This call catches any others that remain.
        disconnectAllDevices()

        // Drops pending posted work and ends the looper thread.
        thread.discoverHandler?.removeCallbacksAndMessages(null)
        thread.discoverHandler?.looper?.quitSafely()
    }

    /**
     * 断开所有扫描到的设备
     */
    fun cancelAllScanResult() {
        // MACs are collected first. disconnect only acts on those that are also keys of the device
        // map.
        val macAddresses = arrayListOf<String>()
        for (i in 0..scanResultCacheList.size - 1) {
            val macAddress = scanResultCacheList[i].bleDevice.macAddress
            macAddresses.add(macAddress)
        }
        for (macAddress in macAddresses) {
            disconnect(macAddress)
        }
    }

    fun addScanResult(scanResult: ScanResult) {
        // Nameless results are never cached, so such devices can be neither found nor connected.
        if (TextUtils.isEmpty(scanResult.bleDevice.name)) return
        synchronized(scanResultCacheList) {
            for (i in 0..scanResultCacheList.size - 1) {
                val itScanResult = scanResultCacheList[i]
                // The MAC match ignores case. Replacing in place keeps the list order and
                // refreshes the RSSI.
                if (itScanResult.bleDevice.macAddress.equals(scanResult.bleDevice.macAddress, true)) {
                    scanResultCacheList[i] = scanResult
                    return
                }
            }
            scanResultCacheList.add(scanResult)
        }
    }

    fun isConnected(bleDevice:RxBleDevice): Boolean {
        return bleDevice.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
    }

    /**
     * Unlike addScanResult, this match is case-sensitive. For example, "aa:bb" does not find a
     * cached "AA:BB" and gives null.
     */
    fun findBluetoothDevice(peripheralId:String):ScanResult?{
        var i = 0
        while (i < scanResultCacheList.size){
            val scanResult=synchronized(scanResultCacheList) { scanResultCacheList[i] }
            i++
            if (scanResult.bleDevice.macAddress == peripheralId){
                return scanResult
            }
        }
        return null
    }
}
