/*
 * Bridges a web page's Bluetooth calls to native BLE work through RxBlueClientUtils. Each
 * JavaScript call arrives as a JSON message, which Gson parses into a data model. The call then
 * goes through the private bluetoothJsListener, and the result is answered once as an IResult JSON
 * through the CTCompletionHandler. Events that keep happening (scan results, notifications,
 * disconnects, permission states) are pushed to the page separately through postMessage.
 * lastConnectData and permissionBuilder hold state between calls.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.webkit.JavascriptInterface

import androidx.core.content.ContextCompat

import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.func.logevent.BleLogEventUtils
import com.melberix.toolssdk.jsapi.BluetoothJsListener
import com.melberix.toolssdk.manager.ActivityResultCallback
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.model.dsbridge.ConnectData
import com.melberix.toolssdk.model.dsbridge.ConnectReturnData
import com.melberix.toolssdk.model.dsbridge.DiscoverData
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.NotificationReturnData
import com.melberix.toolssdk.model.dsbridge.NotificationsData
import com.melberix.toolssdk.model.dsbridge.PeripheralReturnData
import com.melberix.toolssdk.model.dsbridge.ReadData
import com.melberix.toolssdk.model.dsbridge.SettingPathType
import com.melberix.toolssdk.model.dsbridge.StateReturnData
import com.melberix.toolssdk.model.dsbridge.WriteData
import com.melberix.toolssdk.permissionx.request.PermissionBuilder
import com.melberix.toolssdk.utils.BluetoothPermissionRequest
import com.melberix.toolssdk.utils.BluetoothUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.HexString
import com.melberix.toolssdk.utils.RxBlueClientUtils
import com.melberix.toolssdk.utils.ScanExceptionHandler
import com.google.gson.Gson
import com.polidea.rxandroidble2_melberix.RxBleClient
import com.polidea.rxandroidble2_melberix.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2_melberix.scan.ScanResult

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

@SuppressLint("MissingPermission")
class CppBluetoothJsApi(val toolsWebView: IToolsWebView?) : CppBaseJsApi() {
    /**
     * Returns the companion's mutable namespace as it stands when the bridge asks, so reassigning
     * it changes the name used from then on.
     */
    override fun getNameSpace(): String = namespace

    companion object {

        var namespace = "bluetooth"

        /**
         * The event names below become the event field of MessageOptions in postMessage; the page
         * tells pushed events apart by them.
         */
        var PERIPHERAL = "peripheral"

        var NOTIFICATION = "notification"

        var DISCONNECT = "disconnect"

        var PERMISSION_STATE = "permissionState"
    }

    /**
     * Set only when requestBlueToothPermission's result callback runs, and cleared by destroy.
     * While it is null, gotoSystemSettings with an empty path has no settings page to forward to.
     */
    private var permissionBuilder: PermissionBuilder? = null

    /**
     * Set only after a successful connect and cleared by either disconnect.
     * changeBluetoothPermissionState reads it to drop the open connection when location services
     * go off.
     */
    private var lastConnectData:ConnectData? = null

    /**
     * Null when there is no web view or view context; then calls made through it with ?. are
     * skipped, and readRssi falls back to -999.
     */
    val rxBlueClientUtils = toolsWebView?.viewContext?.let {
        RxBlueClientUtils(
            it.applicationContext
        )
    }

    val gson = Gson()

    /**
     * 释放
     */
    fun destroy() {
        // Releases the BLE helper and drops the stored permission builder.
        rxBlueClientUtils?.onDestroy()
        permissionBuilder = null
    }

    /**
     * 监听
     */
    private val bluetoothJsListener: BluetoothJsListener = object : BluetoothJsListener {
        /**
         * 扫描蓝牙设备
         */
        override fun discover(discoverData: DiscoverData, function2: (s: String?) -> Any?) {
            // Scan results never go to the handler; each non-null result is pushed as a peripheral
            // event. The empty string sent right after starting reaches discover as 2000 progress.
            // A later scan error calls function2 again with the handler's message, which discover
            // turns into a 7160 completion.
            rxBlueClientUtils?.scanBleDevices(discoverData.localNames, callback = {
                //收到的扫描结果,通过web传给前端
                if (it != null) {
                    peripheral(it)
                }
            }, { throwable ->
                //通过web返回扫描异常
                function2(
                    ScanExceptionHandler.handleException(
                        toolsWebView?.viewContext?.applicationContext,
                        throwable
                    )
                )
            })
            //成功调用scanBleDevices通知前端调用成功
            function2("")
        }


        /**
         * 连接蓝牙设备
         */
        override fun connect(connectData: ConnectData, function2: (s: Array<String>?) -> Any?) {
            //连接蓝牙设备成功,返回日志询问状态
            rxBlueClientUtils?.connect(connectData, function1 = { it ->
                lastConnectData = connectData
                toolsWebView?.lifecycleCoroutineScope?.launch {
                    // Waits 150 ms in the web view's lifecycle scope before returning the connect
                    // result. If that scope is null, the result is never delivered. On a connect
                    // error, the link is dropped and a disconnect event is pushed instead of
                    // answering the handler.
                    delay(150)
                    function2.invoke(it)
                }

            }, errorCallback = {
                rxBlueClientUtils.disconnect(connectData.peripheralId ?: "")
                this@CppBluetoothJsApi.disconnect(connectData)
            })
        }

        /**
         * 断开链接蓝牙设备
         */
        override fun disconnect(discoverData: ConnectData) {
            // A missing peripheralId is passed on as an empty string. Only the radio link is
            // closed here; no disconnect event is posted.
            val id = discoverData.peripheralId
            rxBlueClientUtils?.disconnect(id ?: "")
            lastConnectData = null
        }

        /**
         * 向蓝牙写入数据
         */
        override fun write(writeData: WriteData, function2: (s: String?) -> Any?) {
            // Success reports null, which write maps to 2000.
            rxBlueClientUtils?.write(writeData, {
                function2(null)
            }, {
                // Disconnection errors are reported as a "disconnect" event. Other write errors
                // pass their message to function2, which write answers with 7160.
                if (it is BleDisconnectedException) {
                    //通过web返回蓝牙断开连接
                    notifyBluetoothDisconnect(ConnectData(writeData.peripheralId))
                } else {
                    function2(it.message ?: it.toString())
                }
            })
        }

        /**
         * 读取数据
         */
        override fun read(readData: ReadData, function2: (s: String?) -> Any?) {
            // A successful read returns the bytes as hex. On a BleDisconnectedException the
            // handler is not answered and a disconnect event goes out instead. Any other error
            // returns null, which read maps to 7160.
            rxBlueClientUtils?.read(readData, function1 = {
                function2(HexString.bytesToHex(it))
            }, errorCallback = {
                if (it is BleDisconnectedException) {
                    //通过web返回蓝牙断开连接
                    notifyBluetoothDisconnect(ConnectData(readData.peripheralId))
                } else {
                    function2(null)
                }
            })
        }

        /**
         * 开启通知
         */
        override fun enableNotifications(notificationsData: NotificationsData) {
            // Each notified value is pushed as a notification event with the request's peripheral,
            // service and characteristic ids and the bytes in hex. Notification errors produce no
            // event.
            rxBlueClientUtils?.enableNotifications(notificationsData, callback = {
                //收到的通知,通过web传给前端
                notification(
                    NotificationReturnData(
                        notificationsData.peripheralId,
                        notificationsData.serviceId,
                        notificationsData.characteristicId,
                        HexString.bytesToHex(it)
                    )
                )
            }, errorCallback = {
            })
        }

        /**
         * 读取RSSI
         * 返回消息
         */
        override fun readRssi(connectData: ConnectData): Int {
            // -999 stands in whenever the helper is missing or returns no value.
            return rxBlueClientUtils?.readRssi(connectData) ?: -999
        }

        /**
         * 停止扫描
         */
        override fun stopDiscover() {
            rxBlueClientUtils?.disposeBlueScan()
        }

        /**
         * 获取权限状态
         */
        override fun getPermissionState(callback: (result: Int) -> Unit) {
            // While a scan is running, the permission prompt is skipped and the 106 path re-checks
            // the adapter state.
            if (rxBlueClientUtils?.isScanning() == true) {
                changeBluetoothPermissionState(
                    StateReturnData(106),
                    callback
                )
            } else {
                // Both scan and connect runtime permissions must already be granted to skip the
                // request dialog; otherwise the user is asked.
                if (rxBlueClientUtils?.getRxBleClient()?.isScanRuntimePermissionGranted == true && rxBlueClientUtils.getRxBleClient()?.isConnectRuntimePermissionGranted == true
                ) {
                    changeBluetoothPermissionState(
                        StateReturnData(106),
                        callback
                    )
                } else {
                    requestBlueToothPermission(callback)
                }
            }
        }

        // Keeps the returned builder for gotoSystemSettings, then checks the granted list.
        // Location refused gives 103; location granted but the Android S Bluetooth permission not
        // granted gives 104; both granted go to the 106 path for an adapter check.
        private fun requestBlueToothPermission(function2: (s: Int) -> Unit) {
            PermissionManager.requestBluetoothPermission(
                toolsWebView?.viewContext,
                toolsWebView?.toolType,
                rxBlueClientUtils?.getRxBleClient()
            ) { _, grantedList, _, builder ->
                    permissionBuilder = builder
                    if (BluetoothPermissionRequest.isRequestLocationPermissionGranted(grantedList, rxBlueClientUtils?.getRxBleClient())) {
                        if (BluetoothPermissionRequest.isRequestAndroidSBlueEnablePermissionGranted(
                                grantedList,
                                rxBlueClientUtils?.getRxBleClient()
                            )
                        ) {
                            changeBluetoothPermissionState(
                                StateReturnData(106),
                                function2
                            )
                        } else {
                            //打开蓝牙
                            changeBluetoothPermissionState(
                                StateReturnData(104),
                                function2
                            )
                        }
                    } else {
                        //地理权限未开
                        changeBluetoothPermissionState(
                            StateReturnData(103),
                            function2
                        )
                    }
                }
        }

    }

    /**
     * The handler may receive progress first and a completion later, because the listener can call
     * back twice.
     */
    @JavascriptInterface
    fun discover(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dBle("web通知原生discover")
        val discoverData = gson.fromJson(msg.toString(), DiscoverData::class.java)
        bluetoothJsListener.discover(discoverData, { s ->
            val code = if (TextUtils.isEmpty(s)) {
                // An empty string means the scan started.
                2000
            } else {
                // Any text is a scan error message produced by ScanExceptionHandler.
                7160
            }
            ExtLog.dBle("原生给web扫描结果：${gson.toJson(IResult(code, s))}")
            // 2000 uses setProgressData, so the JavaScript call stays open for a later 7160 error;
            // 7160 completes and closes it.
            if (code == 2000) handler.setProgressData(gson.toJson(IResult(code, s))) else handler.complete(gson.toJson(IResult(code, s)))
        })
    }

    @JavascriptInterface
    fun connect(msg: Any, handler: CTCompletionHandler<String>) {
        val connectData = gson.fromJson(msg.toString(), ConnectData::class.java)
        ExtLog.dBle("web通知原生connect:${connectData}")
        // Only the success path answers, wrapping the returned string array in ConnectReturnData.
        // A failed connect shows up on the page as a disconnect event.
        bluetoothJsListener.connect(connectData, { s ->
            handler.complete(gson.toJson(IResult(2000, ConnectReturnData(s))))
        })
    }

    @JavascriptInterface
    fun disconnect(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dBle("web通知原生断开连接")
        val connectData = gson.fromJson(msg.toString(), ConnectData::class.java)
        bluetoothJsListener.disconnect(connectData)
        // Answers 2000 right away, whether or not a link existed.
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    @JavascriptInterface
    fun write(msg: Any, handler: CTCompletionHandler<String>?) {
        val writeData = gson.fromJson(msg.toString(), WriteData::class.java)
        ExtLog.dBle("web通知原生写数据:${writeData}")
        // A null result answers 2000 and a message answers 7160. The handler is nullable, so a
        // call without one still writes.
        bluetoothJsListener.write(
            writeData,
            { s -> handler?.complete(gson.toJson(IResult(if (s == null) 2000 else 7160, s))); Unit })
    }

    @JavascriptInterface
    fun read(msg: Any, handler: CTCompletionHandler<String>) {
        val readData = gson.fromJson(msg.toString(), ReadData::class.java)
        ExtLog.dBle("web通知原生读数据:${readData}")
        // Here null means failure: no value answers 7160, and a hex string answers 2000.
        bluetoothJsListener.read(readData, { s ->
            handler.complete(gson.toJson(IResult(if (s == null) 7160 else 2000, s)))
        })
    }

    @JavascriptInterface
    fun enableNotifications(msg: Any, handler: CTCompletionHandler<String>) {
        val notificationsData = gson.fromJson(msg.toString(), NotificationsData::class.java)
        ExtLog.dBle("web通知原生开启通知:${notificationsData}")
        bluetoothJsListener.enableNotifications(notificationsData)
        // Answers 2000 as soon as the subscription is requested; values and errors come later as
        // events, or not at all.
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    @JavascriptInterface
    fun readRssi(msg: Any, handler: CTCompletionHandler<String>) {
        val connectData = gson.fromJson(msg.toString(), ConnectData::class.java)
        ExtLog.dBle("web通知原生读取rssi:${connectData}")
        val result = bluetoothJsListener.readRssi(connectData)
        // The RSSI, or -999, is sent as the data of a 2000 result.
        handler.complete(gson.toJson(IResult(2000, result)))
    }

    @JavascriptInterface
    fun stopDiscover(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dBle("web通知原生停止扫描")
        bluetoothJsListener.stopDiscover()
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    @JavascriptInterface
    fun getPermissionState(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dBle("web通知原生获取权限状态")
        // Every path answers 2000, with the permission code as data.
        // changeBluetoothPermissionState also pushes the same code as a permissionState event.
        bluetoothJsListener.getPermissionState { s ->
            BleLogEventUtils.permission(s)
            handler.complete(gson.toJson(IResult(2000, s)))
            ExtLog.dBle("原生通知web蓝牙状态结果:$s")
        }
    }

    @SuppressLint("MissingPermission")
    @JavascriptInterface
    fun gotoSystemSettings(msg: Any, handler: CTCompletionHandler<String>) {
        val path = gson.fromJson(msg.toString(), SettingPathType::class.java)
        ExtLog.dBle("web通知原生跳转设置:${path}")
        val context = toolsWebView?.viewContext
        val activity = context as? Activity
        // Registered before any settings screen opens, so the result callback is in place when the
        // activity returns; it clears itself after any result.
        toolsWebView?.toolsManager?.setActivityResultCallback(object : ActivityResultCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                ExtLog.dBle("原生跳转设置后响应onActivityResult")
                if (resultCode == Activity.RESULT_OK) {
                    // 1006 is the request code used for the location settings launch below. An OK
                    // result with no data opens location settings once more.
                    if (requestCode == 1006) {
                        if (data == null) {
                            activity?.startActivity(
                                Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                            )
                        }
                    }
                }
                toolsWebView?.toolsManager?.clearActivityResultListener()
            }
        })
        // The settings navigation runs on the UI thread. The handler is answered with 2000 below
        // without waiting for the user.
        activity?.runOnUiThread {
            // An empty path reuses the builder from the last permission request to open app
            // settings. On return, both runtime permissions are re-checked: either the adapter
            // check runs, or a fresh permission check runs with its callback discarded.
            if (TextUtils.isEmpty(path.path)) {
                ExtLog.dBle("web通知原生跳转设置的path：${path.path}")
                permissionBuilder?.forwardToSettings {
                    if (rxBlueClientUtils?.getRxBleClient()?.isScanRuntimePermissionGranted == true && rxBlueClientUtils.getRxBleClient()?.isConnectRuntimePermissionGranted == true
                    ) {
                        changeBluetoothPermissionState(StateReturnData(106)) { }
                    } else {
                        bluetoothJsListener.getPermissionState { }
                    }
                }
            } else if (path.path.equals("bluetooth")) {
                BluetoothUtils.skipBleSettingsPage(activity)
            } else if (path.path.equals("location")) {
                activity?.startActivityForResult(
                    Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    ), 1006
                )
            }
        }
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    /**
     * Pushes an event with no reply by wrapping event and data in MessageOptions and turning the
     * Gson JSON into a JSONObject; does nothing without a web view.
     */
    fun <T> postMessage(event: String, data: T) {
        if (toolsWebView == null) return
        val messageOptions = MessageOptions(event, data)
        val gson = Gson()
        CppOnMessageCallWeb.postAsyncEvent(
            toolsWebView,
            JSONObject(gson.toJson(messageOptions)),
            {}
        ) { _, _ -> }
    }

    /**
     * Sends the MAC address, RSSI and name of one scan result.
     */
    fun peripheral(params: ScanResult) {
        ExtLog.dBle("通知web扫描结果：${params.bleDevice.name}")
        postMessage(
            PERIPHERAL,
            PeripheralReturnData(params.bleDevice.macAddress, params.rssi, params.bleDevice.name)
        )
    }

    fun notification(params: NotificationReturnData) {
        ExtLog.dBle("蓝牙通知发送给前端:$params")
        postMessage(NOTIFICATION, params)
    }

    /**
     * Only informs the page and clears lastConnectData; closing the radio link is left to the
     * caller, as notifyBluetoothDisconnect does.
     */
    fun disconnect(params: ConnectData) {
        ExtLog.dBle("通知前端已断联")
        postMessage(DISCONNECT, params)
        lastConnectData = null
    }

    fun permissionState(params: StateReturnData?) {
        // A null state is logged as 0, while null itself is what gets posted.
        BleLogEventUtils.permission(params?.state ?: 0)
        postMessage(PERMISSION_STATE, params)
    }

    /**
     * 通知蓝牙断开连接
     * 1、主动调用disconnect断开connect
     * 2、通过web返回蓝牙断开连接
     */
    fun notifyBluetoothDisconnect(connectData: ConnectData) {
        // Closes the link first, then posts the disconnect event and clears lastConnectData.
        rxBlueClientUtils?.disconnect(connectData.peripheralId ?: "")
        disconnect(connectData)
    }

    fun changeBluetoothPermissionState(
        stateData: StateReturnData,
        function2: (s: Int) -> Unit
    ) {
        // 106 means check the adapter before confirming. The state observer is started, and then a
        // direct probe runs. Both can report a code, so function2 may run more than once.
        if (stateData.state == 106) {
            // For each state the observer delivers: READY gives 106, not available gives 102,
            // location permission missing gives 103, Bluetooth off gives 104, location services
            // off gives 105, and anything else gives 100.
            rxBlueClientUtils?.observeStateChange { state ->
                val code = when (state) {
                    RxBleClient.State.READY -> {
                        106
                    }

                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> {
                        102
                    }

                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> {
                        103
                    }

                    RxBleClient.State.BLUETOOTH_NOT_ENABLED -> {
                        104
                    }

                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> {
                        105
                    }

                    else -> {
                        100
                    }
                }
                // Sent through the current view's message queue, with 104 held back 100 ms;
                // without a current view nothing is sent.
                toolsWebView?.currentView?.postDelayed(
                    {
                        function2.invoke(code)
                        permissionState(StateReturnData(code))
                    },
                    if (code == 104) {
                        100
                    } else {
                        0
                    }
                )
                // Losing location services drops the last connected device and posts disconnect;
                // with no stored peripheral it returns early.
                if (state == RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED) {
                    val mMacAddress = lastConnectData?.peripheralId ?:""
                    if (mMacAddress?.isEmpty() == true) return@observeStateChange
                    notifyBluetoothDisconnect(ConnectData(mMacAddress))
                }
            }
            // Below API 29 the client's current state is read once and mapped with the same table
            // as the observer.
            if (Build.VERSION.SDK_INT < 29) {
                val state = rxBlueClientUtils?.getRxBleClient()?.state
                var code = when (state) {
                    RxBleClient.State.READY -> {
                        106
                    }

                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> {
                        102
                    }

                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> {
                        103
                    }

                    RxBleClient.State.BLUETOOTH_NOT_ENABLED -> {
                        104
                    }

                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> {
                        105
                    }
                    else -> {
                        100
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && state == RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED) {
                    if (!checkBluetoothPermission()) {
                        code = 107
                    }
                }
                toolsWebView?.currentView?.postDelayed(
                    {
                        function2.invoke(code)
                        permissionState(StateReturnData(code))
                    },
                    if (code == 104) {
                        100
                    } else {
                        0
                    }
                )
            } else {
                // From API 29 the check runs an unfiltered scan. The first result stops the scan
                // and reports 106 after 500 ms.
                rxBlueClientUtils?.scanBleDevices(null, {
                    // 第一个发现该设备就返回。
                    rxBlueClientUtils?.disposeBlueScan()
                    toolsWebView?.currentView?.postDelayed(
                        {
                            function2.invoke(106)
                            permissionState(StateReturnData(106))
                        },
                        500
                    )
                }, {
                    // Scan error reasons map to codes. For example, reason 1 gives 104 and reason
                    // 4 gives 105. Reasons 0, 5 to 9 and 2147483646 give 101, and unlisted reasons
                    // give 100.
                    val code = when (it.reason) {
                        1 -> {
                            104
                        }

                        2 -> {
                            102
                        }

                        3 -> {
                            103
                        }

                        4 -> {
                            105
                        }

                        0, 5, 6, 7, 8, 9, 2147483646 -> {
                            101
                        }

                        else -> {
                            100
                        }
                    }
                    var finalCode = code
                    // On Android S and later, reason 3 becomes 107 when BLUETOOTH_SCAN or
                    // BLUETOOTH_CONNECT is not granted; otherwise it stays 103.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && it.reason == 3) {
                        if (!checkBluetoothPermission()) {
                            finalCode = 107
                        }
                    }
                    // Scan errors are reported at once, not through the view queue.
                    function2.invoke(finalCode)
                    permissionState(StateReturnData(finalCode))
                })
            }

        } else {
            // Any code other than 106 is already final and is passed through and posted unchanged.
            function2.invoke(stateData.state)
            permissionState(stateData)
        }
    }

    /**
     * Returns true when there is no web view. Otherwise it returns false if either BLUETOOTH_SCAN
     * or BLUETOOTH_CONNECT is not granted for the view's context.
     */
    fun checkBluetoothPermission(): Boolean {
        var permission = true
        toolsWebView?.let {
            val scan = ContextCompat.checkSelfPermission(
                it.viewContext,
                "android.permission.BLUETOOTH_SCAN"
            )
            val connect = ContextCompat.checkSelfPermission(
                it.viewContext,
                "android.permission.BLUETOOTH_CONNECT"
            )
            if (scan != PackageManager.PERMISSION_GRANTED || connect != PackageManager.PERMISSION_GRANTED) {
                permission = false
            }
        }
        return permission
    }

    /**
     * Closes every device link the helper holds; no disconnect events are posted.
     */
    fun disconnectAllDevice() {
        rxBlueClientUtils?.disconnectAllDevices()
    }
}
