/*
 * Bridges JavaScript calls from a web page to Bluetooth Low Energy scanning, connecting, reading,
 * writing, notifications and permission checks, and pushes device events back into the page. Each
 * @JavascriptInterface method parses its JSON argument with Gson into a request object, hands it
 * to the private bluetoothJsListener, and answers through the CompletionHandler with an IResult
 * serialized to JSON. Asynchronous events such as scan hits, notification values, disconnects and
 * permission state changes travel the other way through postMessage, which calls the page handler
 * named "bluetooth.<event>". lastConnectData and permissionBuilder are shared state: the first
 * tracks the latest successful connection so that losing location services can drop it, and the
 * second keeps the last permission request so gotoSystemSettings can forward to the settings
 * screen.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import com.melberix.pythonmobile.PythonMobileView
import com.melberix.pythonmobile.bluetooth.CreativeGsonUtil
import com.melberix.toolssdk.utils.HexString
import com.melberix.toolssdk.utils.ScanExceptionHandler
import com.melberix.pythonmobile.bluetooth.permissionx.request.PermissionBuilder
import com.melberix.pythonmobile.dsbridge.CompletionHandler
import com.melberix.pythonmobile.helper.ActivityResultCallback
import com.melberix.pythonmobile.helper.PythonWebViewHelper
import com.melberix.pythonmobile.utils.LogUtils
import com.google.gson.Gson
import com.polidea.rxandroidble2_melberix.RxBleClient
import com.polidea.rxandroidble2_melberix.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2_melberix.scan.ScanResult
import org.json.JSONObject

/**
 * Both constructor arguments may be null. With a null view or view context, rxBlueClientUtils is
 * null and the listener calls below do nothing.
 */
class BluetoothJsApi(
    val toolsWebView: PythonMobileView?,
    val helper: PythonWebViewHelper?
) {

    val gson = Gson()

    /**
     * Set only when a connect succeeds and cleared by each disconnect path here.
     * changeBluetoothPermissionState reads it to drop that device when location services turn off.
     */
    var lastConnectData: ConnectData? = null

    /**
     * Built once at construction from the view's context. It is null when toolsWebView or its
     * context is null.
     */
    val rxBlueClientUtils = toolsWebView?.context?.let {
        RxBlueClientUtils(
            it
        )
    }

    /**
     * Holds the builder returned by the latest permission request, so gotoSystemSettings with an
     * empty path can forward to settings. It is null until a request has run, and again after
     * destroy.
     */
    private var permissionBuilder: PermissionBuilder? = null

    /**
     * Releases the BLE helper and drops the saved permission builder. rxBlueClientUtils itself
     * stays referenced.
     */
    fun destroy() {
        rxBlueClientUtils?.onDestroy()
        permissionBuilder = null
    }

    /**
     * Does the BLE work behind the JavaScript entry points. It turns the helper's callbacks into
     * the plain string, array or int results that those entry points wrap.
     */
    private val bluetoothJsListener: BluetoothJsListener = object : BluetoothJsListener {
        override fun discover(
            discoverData: DiscoverData, function1: (String?) -> Unit
        ) {
            // Scan hits for the requested local names go straight to the page as peripheral
            // events, not through function1. A scan failure is turned into a message by
            // ScanExceptionHandler and passed to function1.
            rxBlueClientUtils?.scanBleDevices(
                discoverData.localNames,
                callback = {
                    if (it != null) {
                        peripheral(it)
                    }
                },
                errorCallback = { bleScanException ->
                    LogUtils.dBle("扫描异常：" + bleScanException.message)
                    val s = ScanExceptionHandler.handleException(
                        toolsWebView?.context?.applicationContext,
                        bleScanException
                    )
                    function1.invoke(s)
                })

            // Called with an empty string right after the scan starts, so the JavaScript side gets
            // a progress reply at once. A later scan error calls function1 a second time.
            function1.invoke("")
        }

        override fun connect(
            connectData: ConnectData,
            function1: (Array<String>?) -> Unit
        ) {
            // On success, the connect result array goes back to the caller and the connection is
            // remembered. On failure, the device is disconnected natively and a disconnect event
            // is posted to the page, which also clears lastConnectData.
            rxBlueClientUtils?.connect(connectData, onConnected = {
                // 记录最近一次连接的信息
                lastConnectData = connectData
                function1.invoke(it)
            }, errorCallback = { _ ->
                // 连接失败需要主动断开连接
                rxBlueClientUtils.disconnect(connectData.peripheralId)
                this@BluetoothJsApi.disconnect(connectData)
            })

        }

        // Disconnects natively and forgets the last connection without posting a disconnect event
        // to the page.
        override fun disconnect(discoverData: ConnectData) {
            val peripheralId = discoverData.peripheralId
            rxBlueClientUtils?.disconnect(peripheralId)
            lastConnectData = null
        }

        override fun write(writeData: WriteData, function1: (String?) -> Unit) {
            rxBlueClientUtils?.write(writeData, callback = {
                function1.invoke(null)
            }, errorCallback = {
                if (it is BleDisconnectedException) {
                    // A dropped link is reported to the page as a disconnect event, which also
                    // disconnects natively, instead of going through function1.
                    notifyBluetoothDisconnect(ConnectData(writeData.peripheralId))
                } else {
                    function1.invoke(it.message ?: it.toString())
                }
            })

        }

        override fun read(readData: ReadData, function1: (String?) -> Unit) {
            // Bytes that are read come back as a hex string. Any other failure yields null, which
            // the JavaScript read method answers with 7160.
            rxBlueClientUtils?.read(readData, onResult = {
                function1.invoke(HexString.bytesToHex(it))

            }, errorCallback = {
                if (it is BleDisconnectedException) {
                    notifyBluetoothDisconnect(ConnectData(readData.peripheralId))
                } else {
                    function1.invoke(null)
                }
            })


        }

        override fun enableNotifications(notificationsData: NotificationsData) {
            // Each notification value is pushed to the page as hex, together with the peripheral,
            // service and characteristic ids. Errors go to the empty lambda and are dropped.
            rxBlueClientUtils?.enableNotifications(notificationsData, { success ->
                notification(
                    NotificationReturnData(
                        notificationsData.peripheralId,
                        notificationsData.serviceId,
                        notificationsData.characteristicId,
                        HexString.bytesToHex(success)
                    )
                )
            }, {}
            )

        }

        override fun readRssi(connectData: ConnectData): Int {
            // Returns -999 when no BLE helper exists.
            return rxBlueClientUtils?.readRssi(connectData) ?: -999
        }

        override fun stopDiscover() {
            rxBlueClientUtils?.disposeBlueScan()
        }

        // An active scan, or scan and connect permissions both granted on the client, leads to the
        // 106 check. A failed checkScanConnectPermission, or missing client permissions on API 23
        // and later, leads to a permission request. Below API 23 the callback gets 106 directly.
        override fun getPermissionState(callback: (code: Int) -> Unit) {


            if (rxBlueClientUtils?.isScanning() == true) {
                LogUtils.dBle("扫描中,直接去判断权限并回调给web")
                changeBluetoothPermissionState(
                    StateReturnData(
                        106
                    ), false, callback
                )
            } else if (toolsWebView?.context?.let {
                    // Evaluates to null when there is no view or context, so that case falls
                    // through to the client permission checks.
                    BluetoothUtils.checkScanConnectPermission(it)
                } == false) {
                //权限没通过,就要直接弹窗去请求
                requestBlueToothPermission(callback)
            } else if (rxBlueClientUtils?.getRxBleClient()?.isScanRuntimePermissionGranted == true && rxBlueClientUtils.getRxBleClient()?.isConnectRuntimePermissionGranted == true) {
                LogUtils.dBle("非扫描中,但权限都通过了,直接去判断权限并回调给web")
                changeBluetoothPermissionState(
                    StateReturnData(
                        106
                    ), false, callback
                )

            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    LogUtils.dBle("非扫描中,但权限判断未通过,去请求权限")

                    requestBlueToothPermission(callback)
                } else {
                    // Runtime permissions are not requested below API 23, so 106 is reported
                    // without observing state or scanning.
                    callback.invoke(106)
                }
            }
        }

        // Stores the builder for later use by gotoSystemSettings. If
        // isRequestLocationPermissionGranted accepts the granted list, the full 106 check runs.
        // Otherwise 103 is reported directly.
        fun requestBlueToothPermission(function: (Int) -> Unit) {
            PermissionManager.requestBluetoothPermission(
                toolsWebView,
                rxBlueClientUtils?.getRxBleClient()
            ) { allGranted, grantedList, _, builder ->
                val rxBlueClientUtils1 = rxBlueClientUtils
                permissionBuilder = builder
                if (BluetoothPermissionRequest.isRequestLocationPermissionGranted(
                        grantedList, rxBlueClientUtils1?.getRxBleClient()
                    )
                ) {
                    LogUtils.dBle("请求权限结果,权限全部就绪")
                    changeBluetoothPermissionState(
                        StateReturnData(
                            106
                        ), function
                    )
                } else {
                    LogUtils.dBle("请求权限结果,没有位置权限")
                    changeBluetoothPermissionState(
                        StateReturnData(
                            103
                        ), function
                    )
                }
            }
        }
    }


    /**
     * In the normal case the reply is an immediate progress message with code 2000, and scan hits
     * then arrive as peripheral events. Only a non-empty error message completes the call: a scan
     * failure with message "X" gives IResult(7160, "X") through complete.
     */
    @JavascriptInterface
    fun discover(msg: Any, handler: CompletionHandler<String?>) {
        val discoverData = gson.fromJson(msg.toString(), DiscoverData::class.java)
        LogUtils.dBle("js方法执行discover:$discoverData")
        bluetoothJsListener.discover(discoverData) {
            var resultCode = 2000
            if (!TextUtils.isEmpty(it)) {
                resultCode = 7160
            }
            val iResult = IResult(resultCode, it)
            // setProgressData keeps the JavaScript call open for further replies, while complete
            // ends it.
            if (resultCode == 2000) handler.setProgressData(gson.toJson(iResult)) else handler.complete(gson.toJson(iResult))
        }
    }

    @JavascriptInterface
    fun connect(msg: Any, handler: CompletionHandler<String?>) {
        val connectData = gson.fromJson(msg.toString(), ConnectData::class.java)
        LogUtils.dBle("js方法执行connect:$connectData")
        // The connect result array is wrapped in ConnectReturnData. Connection failures reach the
        // page through the disconnect event instead.
        bluetoothJsListener.connect(connectData) {
            val iResult = IResult(2000, ConnectReturnData(it))
            handler.complete(gson.toJson(iResult))
        }
    }

    @JavascriptInterface
    fun disconnect(msg: Any, handler: CompletionHandler<String?>) {
        val disconnectData = gson.fromJson(msg.toString(), ConnectData::class.java)
        LogUtils.dBle("js方法执行disconnect:$disconnectData")
        // The reply is sent right after the disconnect is requested, always with 2000 and no data.
        bluetoothJsListener.disconnect(disconnectData)
        val iResult = IResult<Nothing>(2000, null)
        handler.complete(gson.toJson(iResult))
    }

    @JavascriptInterface
    fun write(msg: Any, handler: CompletionHandler<String?>?) {
        val writeData = gson.fromJson(msg.toString(), WriteData::class.java)
        LogUtils.dBle("js方法执行write:$writeData")
        Log.d("蓝牙", "write:$writeData")
        // The handler is optional. A failed write other than a disconnect answers 7160.
        bluetoothJsListener.write(writeData) {
            if (handler != null) {
                // A null result means success and gives 2000 with no data. A disconnect during the
                // write reaches neither branch and is reported as a disconnect event.
                val iResult = IResult(if (it == null) 2000 else 7160, it)
                handler.complete(gson.toJson(iResult))
            }
        }
    }

    @JavascriptInterface
    fun read(msg: Any, handler: CompletionHandler<String?>) {
        val readData = gson.fromJson(msg.toString(), ReadData::class.java)
        LogUtils.dBle("js方法执行read:$readData")

        bluetoothJsListener.read(readData) {
            Log.d("蓝牙", "read内容:$it")
            // Null marks a failed read, giving 7160 with null data. Otherwise the reply is 2000
            // with the hex string.
            val iResult = IResult(if (it == null) 7160 else 2000, it)
            handler.complete(gson.toJson(iResult))
        }
    }

    @JavascriptInterface
    fun enableNotifications(msg: Any, handler: CompletionHandler<String?>) {
        val notificationsData = gson.fromJson(msg.toString(), NotificationsData::class.java)
        LogUtils.dBle("js方法执行enableNotifications:$notificationsData")
        // Answers 2000 as soon as notifications are requested. The values arrive later as
        // notification events.
        bluetoothJsListener.enableNotifications(notificationsData)
        val iResult = IResult<Nothing>(2000, null)
        handler.complete(gson.toJson(iResult))
    }

    @JavascriptInterface
    fun readRssi(msg: Any, handler: CompletionHandler<String?>) {
        val connectData = gson.fromJson(msg.toString(), ConnectData::class.java)
        LogUtils.dBle("js方法执行readRssi:$connectData")

        // The RSSI is obtained synchronously and sent as the data of a 2000 reply.
        val readRssi = bluetoothJsListener.readRssi(connectData)
        val iResult = IResult(2000, readRssi)
        handler.complete(gson.toJson(iResult))
    }

    @JavascriptInterface
    fun stopDiscover(msg: Any, handler: CompletionHandler<String?>) {
        LogUtils.dBle("js方法执行stopDiscover")
        bluetoothJsListener.stopDiscover()
        val iResult = IResult<Nothing>(2000, null)
        handler.complete(gson.toJson(iResult))
    }

    @JavascriptInterface
    fun getPermissionState(msg: Any, handler: CompletionHandler<String?>) {
        LogUtils.dBle("js方法执行getPermissionState")
        // The callback can fire several times: an immediate 106, then scan or state-change
        // results. Each time it completes the handler with 2000 and the state code as data.
        bluetoothJsListener.getPermissionState { state ->
            LogUtils.dBle("回调js方法getPermissionState:$state")
            val iResult = IResult(2000, state)
            handler.complete(gson.toJson(iResult))
        }

    }

    /**
     * 跳转前往系统设置,打开蓝牙或者位置
     *
     * @param msg     数据
     * @param handler 回调
     */
    @SuppressLint("MissingPermission")
    @JavascriptInterface
    fun gotoSystemSettings(msg: Any, handler: CompletionHandler<String?>) {

        // path selects the target. An empty path goes through the saved permission builder,
        // "bluetooth" and "location" open system settings for a result, and any other value opens
        // nothing.
        val settingPathType = gson.fromJson(msg.toString(), SettingPathType::class.java)

        LogUtils.dBle("js方法执行gotoSystemSettings:" + settingPathType + ","
                + helper?.bluetoothHelper?.onActivityResultCallback)
        val context = toolsWebView?.context
        val context1 = context as? Activity
        // One-shot result hook that clears itself after any result, so each settings launch needs
        // a new one installed.
        helper?.bluetoothHelper?.onActivityResultCallback = object : ActivityResultCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, intent: Intent?) {
                LogUtils.dBle("权限结果:" + requestCode + ",resultCode:" + resultCode)
                if (resultCode == Activity.RESULT_OK) {
                    // For the location request (1006), an OK result with no data opens location
                    // settings once more.
                    if (requestCode == 1006 && intent == null) {
                        LogUtils.dBle("跳转定位设置页面")
                        val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        context1?.startActivity(settingsIntent)
                    }
                } else if (requestCode == 1007) {
                    // When the Bluetooth settings screen (1007) returns without RESULT_OK, the
                    // permission check runs again with an empty callback. The outcome then reaches
                    // the page only through permissionState events.
                    bluetoothJsListener.getPermissionState {}
                }
                helper?.bluetoothHelper?.onActivityResultCallback = null
            }
        }


        // Settings are launched on the UI thread. Nothing runs if the view context is not an
        // Activity.
        context1?.runOnUiThread {
            if (TextUtils.isEmpty(settingPathType.path)) {
                // Does nothing unless an earlier permission request stored a builder. After
                // settings, granted scan and connect permissions start the full 106 check;
                // otherwise getPermissionState decides again.
                permissionBuilder?.forwardToSettings {
                    val rxBleClient = rxBlueClientUtils?.getRxBleClient()
                    if (rxBleClient?.isScanRuntimePermissionGranted == true && rxBleClient.isConnectRuntimePermissionGranted == true) {
                        changeBluetoothPermissionState(StateReturnData(106)) {}
                    } else {
                        bluetoothJsListener.getPermissionState {}
                    }
                }
            } else if (settingPathType.path == "bluetooth") {
                LogUtils.dBle("跳转开启蓝牙设置页面")

                //跳转权限界面
                val serviceIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                context1.startActivityForResult(
                    serviceIntent,
                    1007
                )
            } else if (settingPathType.path == "location") {
                //跳转权限设置界面
                LogUtils.dBle("跳转开启定位设置页面")

                val serviceIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                context1.startActivityForResult(
                    serviceIntent,
                    1006
                )
            }
        }

        // Sent immediately, before the settings screen returns. Later results reach the page
        // through permissionState events.
        val iResult = IResult<Nothing>(2000, null)
        handler.complete(gson.toJson(iResult))

    }

    fun callHandler(method: String, returnValue: Any?) {
        val webView = toolsWebView?.webView
        // Calls the page handler "bluetooth.<method>", for example "bluetooth.peripheral", with
        // returnValue as its single argument.
        webView?.callHandler(namespace + "." + method, arrayOf(returnValue))
    }

    fun postMessage(method: String, returnValue: Any?) {
        val creativeGsonUtil = CreativeGsonUtil.getInstance()
        val returnStr = creativeGsonUtil.toJsonStr(returnValue)
        // The value is serialized with CreativeGsonUtil and parsed into a JSONObject, so the page
        // receives an object rather than a JSON string.
        callHandler(method, JSONObject(returnStr))
    }


    /**
     * Sends each scan hit's MAC address, signal strength and advertised name.
     */
    fun peripheral(result: ScanResult) {
        postMessage(
            PERIPHERAL, PeripheralReturnData(
                result.bleDevice.macAddress,
                result.rssi,
                result.bleDevice.name
            )
        )
    }

    fun notification(data: NotificationReturnData) {
        postMessage(NOTIFICATION, data)
    }

    /**
     * Tells the page the device is gone and forgets the last connection. It does not disconnect
     * natively; notifyBluetoothDisconnect does both.
     */
    fun disconnect(data: ConnectData) {
        postMessage(DISCONNECT, data)
        lastConnectData = null
    }
    /*
    状态,参数类型：StateReturnData蓝牙状态变更后回调web状态
     */
    fun permissionState(data: StateReturnData) {
        LogUtils.dBle("主动通知权限状态改变:$data")
        postMessage(PERMISSION_STATE, data)
    }

    /**
     * Used when a read or write fails with BleDisconnectedException and when location services
     * turn off.
     */
    fun notifyBluetoothDisconnect(data: ConnectData) {
        rxBlueClientUtils?.disconnect(data.peripheralId)
        disconnect(data)
    }

    fun changeBluetoothPermissionState(
        data: StateReturnData,
        function: (Int) -> Unit
    ) {
        // Shortcut that passes autoStartScan as true.
        changeBluetoothPermissionState(data, true, function)
    }

    /**
     * Only state 106 triggers real checking. A state observer is registered, the callback gets 106
     * at once, and a scan with no name filter probes the adapter. Any other state goes to the
     * callback and the page unchanged, so function can run several times for one request.
     */
    fun changeBluetoothPermissionState(
        data: StateReturnData,
        autoStartScan: Boolean,
        function: (Int) -> Unit
    ) {
        LogUtils.dBle("真正执行蓝牙权限检查")
        if (data.state == 106) {
            LogUtils.dBle("注册状态改变:$rxBlueClientUtils")

            // Each adapter or permission state change is mapped to a code and reported to both
            // function and the page. For example, BLUETOOTH_NOT_ENABLED gives 104.
            rxBlueClientUtils?.observeStateChange { state ->

                val statusCode = when (state) {
                    RxBleClient.State.READY -> 106
                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> 103
                    RxBleClient.State.BLUETOOTH_NOT_ENABLED -> 104
                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> 105
                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> 102
                    else -> 100
                }
                LogUtils.dBle(
                    "接收到权限状态改变的回调:$statusCode"
                )
                function.invoke(statusCode)
                permissionState(
                    StateReturnData(
                        statusCode
                    )
                )

                // 如果权限状态改变,位置权限没开,就断开最后一次连接的设备
                if (state == RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED) {
                    // Defaults to an empty id, so nothing is disconnected when no connection is
                    // remembered.
                    val peripheralId = lastConnectData?.peripheralId ?: ""
                    if (!peripheralId.isNullOrEmpty()) {
                        notifyBluetoothDisconnect(ConnectData(peripheralId))
                    }
                }

            }

            if (data.state == 106) {
                LogUtils.dBle("蓝牙权限状态已就绪")

                function.invoke(data.state)
            }
            LogUtils.dBle("启动蓝牙扫描")


            // The first hit shows that scanning works. The scan is stopped, and 500 ms later,
            // posted on the view, 106 is reported again to function and the page.
            rxBlueClientUtils?.scanBleDevices(
                null,
                callback = {
                    rxBlueClientUtils.disposeBlueScan()
                    toolsWebView?.postDelayed({
                        LogUtils.dBle("蓝牙正在扫描,回调权限就绪")
                        function.invoke(106)
                        permissionState(
                            StateReturnData(
                                106
                            )
                        )
                    }, 500)

                },
                errorCallback = { bleScanException ->
                    // 扫描异常原因码映射为权限状态码
                    val code = when (bleScanException.reason) {
                        1 -> 104

                        2 -> 102

                        3 -> 103

                        4 -> 105

                        // These reasons share 101. Any reason not listed falls to 100.
                        0, 5, 6, 7, 8, 9, 2147483646 -> 101

                        else -> 100
                    }
                    var finalCode = code
                    // 有位置权限,但是应用本身没有
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && bleScanException.reason == 3 && !checkBluetoothPermission()) {
                        // On Android 12 and later, reason 3 with BLUETOOTH_SCAN or
                        // BLUETOOTH_CONNECT not granted is reported as 107 instead of 103.
                        finalCode = 107
                    }
                    LogUtils.dBle("蓝牙扫描异常,根据异常码,返回权限状态:$finalCode")
                    function.invoke(finalCode)
                    permissionState(StateReturnData(finalCode))

                },

                )

        } else {
            // For example, 103 from a denied request is reported as it is, without observing state
            // or scanning.
            LogUtils.dBle("权限未准备好,直接返回状态码:${data.state}")

            function.invoke(data.state)
            permissionState(data)
        }
    }

    /**
     * 判断蓝牙权限
     *
     * @return boolean
     */
    fun checkBluetoothPermission(): Boolean {
        // With no view the check returns true. Otherwise both BLUETOOTH_SCAN and BLUETOOTH_CONNECT
        // must be granted.
        var sdkEnable = true
        if (toolsWebView != null) {
            val scanPermissionState = ContextCompat.checkSelfPermission(
                toolsWebView.context,
                Manifest.permission.BLUETOOTH_SCAN
            )
            val connectPermissionState = ContextCompat.checkSelfPermission(
                toolsWebView.context,
                Manifest.permission.BLUETOOTH_CONNECT
            )
            sdkEnable = scanPermissionState == PackageManager.PERMISSION_GRANTED && connectPermissionState == PackageManager.PERMISSION_GRANTED
        }
        return sdkEnable
    }

    companion object {
        /**
         * Prefix of every page handler name that callHandler builds.
         */
        val namespace = "bluetooth"

        /**
         * Event names appended to the namespace. The page has to register handlers under names
         * such as "bluetooth.notification".
         */
        const val PERIPHERAL = "peripheral"
        const val NOTIFICATION = "notification"
        const val DISCONNECT = "disconnect"
        const val PERMISSION_STATE = "permissionState"
    }
}
