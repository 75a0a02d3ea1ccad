/*
 * Bridges a web page's JavaScript to Bluetooth LE operations and reports results back to it. Each
 * @JavascriptInterface method parses the JSON message with Gson into a model, delegates to the
 * private listener, and answers through the DSBridge handler as an IResult: 2000 on success, 7160
 * on error. Device-driven events (scan hits, incoming notifications, disconnects, permission-state
 * changes) do not use a handler; they go through postMessage as typed async events. The fields
 * lastConnectData and permissionBuilder are shared between those paths. Permission checks feed
 * changeBluetoothPermissionState, which turns system and scan state into the documented 100–107
 * codes.
 */
package com.melberix.toolssdk.jsapi

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.func.logevent.BleLogEventUtils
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
import com.melberix.toolssdk.view.ToolsWebView
import com.google.gson.Gson
import com.polidea.rxandroidble2_melberix.RxBleClient
import com.polidea.rxandroidble2_melberix.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2_melberix.exceptions.BleScanException
import com.polidea.rxandroidble2_melberix.scan.ScanResult
import org.json.JSONObject

class BluetoothJsApi(val toolsWebView: ToolsWebView?) {

    /**
     * Shared by every bridge method to parse incoming messages and to serialize IResult replies.
     */
    val gson: Gson = Gson()

    /**
     * Set only after a connect succeeds and cleared by every disconnect path; when location
     * services go off, this is how changeBluetoothPermissionState finds the device to drop.
     */
    private var lastConnectData: ConnectData? = null
    /**
     * Captured from the latest permission request result so that gotoSystemSettings with an empty
     * path can call forwardToSettings; it stays null until a request has run, and destroy clears
     * it.
     */
    private var permissionBuilder: PermissionBuilder? = null

    /**
     * The event type strings used as the type argument of postMessage, so the web side can tell
     * the events apart.
     */
    companion object {
        var namespace = "bluetooth" //原生和web约定的命名空间
        var PERIPHERAL = "peripheral" // 搜索到蓝牙设备
        var NOTIFICATION = "notification" // 设备发来数据
        var DISCONNECT = "disconnect" // 蓝牙断开
        var PERMISSION_STATE = "permissionState" // 权限状态变化
    }

    /**
     * 蓝牙操作的工具类
     */
    val rxBlueClientUtils: RxBlueClientUtils? = toolsWebView?.context?.let { RxBlueClientUtils(it) }

    /**
     * Holds the Bluetooth logic behind the JS entry points below; each method reports through a
     * callback that the caller turns into an IResult.
     */
    private val bluetoothJsListener = object : BluetoothJsListener {
        /**
         * web端请求扫描蓝牙设备
         */
        override fun discover(data: DiscoverData, callback: (err: String?) -> Any?) {
            // Each scan result is pushed to the web as a PERIPHERAL event, while scan failures are
            // turned into an error text and handed to callback.
            rxBlueClientUtils?.scanBleDevices(data.localNames, { scanResult ->
                scanResult?.let {
                    peripheral(it)
                }
            }, { e: BleScanException ->
                callback.invoke(
                        ScanExceptionHandler.handleException(
                                toolsWebView?.context?.applicationContext,
                                e
                        )
                )
            })
            // Reports the start right away with an empty error, which discover sends as progress
            // with 2000, leaving the call open for a later failure.
            callback.invoke("")
        }

        override fun connect(data: ConnectData, callback: (connectReturnData: Array<String>?) -> Any?) {
            /**
             * 确保连接成功后mac地址才会透出到web
             */
            rxBlueClientUtils?.connect(data, {
                lastConnectData = data
                callback.invoke(it)
            }, {
                rxBlueClientUtils?.disconnect(data.peripheralId ?: "")
                this@BluetoothJsApi.disconnect(data)
            })
        }

        override fun disconnect(data: ConnectData) {
            rxBlueClientUtils?.disconnect(data.peripheralId ?: "")
            lastConnectData = null
        }

        override fun write(data: WriteData, callback: (err: String?) -> Any?) {
            rxBlueClientUtils?.write(data, {
                callback.invoke(null)
            }, {
                // A disconnect error is reported as DISCONNECT. Other write errors pass their
                // message to callback, which write answers with 7160.
                if (it is BleDisconnectedException) {
                    notifyBluetoothDisconnect(ConnectData(data.peripheralId))
                } else {
                    callback.invoke(it.message ?: it.toString())
                }
            })
        }

        override fun read(data: ReadData, callback: (values: String?) -> Any?) {
            rxBlueClientUtils?.read(data, { bytes ->
                callback.invoke(HexString.bytesToHex(bytes))
            }, {
                // As with write, a disconnect error is reported as DISCONNECT. Other read errors
                // give callback null, which read answers with 7160.
                if (it is BleDisconnectedException) {
                    notifyBluetoothDisconnect(ConnectData(data.peripheralId))
                } else {
                    callback.invoke(null)
                }
            })
        }

        // Incoming data is hex-encoded and posted as NOTIFICATION events tagged with peripheral,
        // service and characteristic; failures are not passed on.
        override fun enableNotifications(data: NotificationsData) {
            rxBlueClientUtils?.enableNotifications(data, { bytes ->
                notification(
                        NotificationReturnData(data.peripheralId, data.serviceId, data.characteristicId, HexString.bytesToHex(bytes))
                )
            }, {})
        }

        override fun readRssi(data: ConnectData): Int {
            // -999 is what the web receives when no Bluetooth helper could be built because there
            // was no context.
            return rxBlueClientUtils?.readRssi(data) ?: -999
        }

        override fun stopDiscover() {
            rxBlueClientUtils?.disposeBlueScan()
        }

        /**
         *  state定义 {
         *         100: 未知错误,
         *         101: 不支持蓝牙,
         *         102: 蓝牙被关闭,
         *         103: 没有给到权限,
         *         104: 系统蓝牙权限未开启(目前只对安卓12有效),
         *         105: 系统定位权限未开启(仅安卓12以下有效),
         *         106: 蓝牙权限无误检查正常,
         *         107: 缺失蓝牙权限(目前只对安卓12有效),
         *      }
         */
        override fun getPermissionState(callback: (state: Int) -> Unit) {
            // While a scan is running, permissions are taken as fine, and the 106 check then
            // confirms the adapter state.
            if (rxBlueClientUtils != null && rxBlueClientUtils.isScanning()) {
                changeBluetoothPermissionState(StateReturnData(106), callback)
            } else {
                // Both the scan and connect runtime permissions must be granted to skip the
                // prompt; otherwise the user is asked.
                if (rxBlueClientUtils?.getRxBleClient()?.isScanRuntimePermissionGranted() == true &&
                        rxBlueClientUtils.getRxBleClient().isConnectRuntimePermissionGranted()
                ) {
                    changeBluetoothPermissionState(StateReturnData(106), callback)
                } else {
                    requestBlueToothPermission(callback)
                }
            }
        }

        /**
         * 请求蓝牙相关权限
         */
        private fun requestBlueToothPermission(callback: (state: Int) -> Unit) {
            // The result lambda receives the builder as well as the granted and denied lists; only
            // grantedList decides the state.
            PermissionManager.requestBluetoothPermission(toolsWebView,
                    rxBlueClientUtils?.getRxBleClient(), { allGranted, grantedList, deniedList, builder ->

                // ignore flag!
                ExtLog.dBle("请求权限的结果，permissionBuilder:$builder")
                permissionBuilder = builder

                // When location permission is granted, 106 or 104 is sent once.
                if (BluetoothPermissionRequest.isRequestLocationPermissionGranted(grantedList, rxBlueClientUtils?.getRxBleClient())) {
                    if (BluetoothPermissionRequest.isRequestAndroidSBlueEnablePermissionGranted(grantedList, rxBlueClientUtils?.getRxBleClient())) {
                        changeBluetoothPermissionState(StateReturnData(106), callback)
                    } else {
                        changeBluetoothPermissionState(StateReturnData(104), callback)
                    }
                } else {
                    changeBluetoothPermissionState(StateReturnData(103), callback)
                }
            })
        }
    }

    /**
     * 释放蓝牙资源
     */
    fun destroy() {
        // Releases the helper's Bluetooth resources and drops the stored builder, so
        // forwardToSettings is no longer possible afterwards.
        rxBlueClientUtils?.onDestroy()
        permissionBuilder = null
    }

    /**
     * 扫描蓝牙触发
     */
    @JavascriptInterface
    fun discover(msg: Any, handler: CTCompletionHandler<String?>) {
        // An empty err becomes a progress update with 2000; any other text completes the call with
        // 7160 and that text.
        bluetoothJsListener.discover(gson.fromJson(msg.toString(), DiscoverData::class.java)) { err ->
            val json = gson.toJson(IResult(if (TextUtils.isEmpty(err)) 2000 else 7160, err))
            if (TextUtils.isEmpty(err)) handler.setProgressData(json) else handler.complete(json)
        }
    }

    /**
     * 链接蓝牙触发
     */
    @JavascriptInterface
    fun connect(msg: Any, handler: CTCompletionHandler<String?>) {
        // Only the success path reaches this handler; a failed connect is reported as a DISCONNECT
        // event instead.
        bluetoothJsListener.connect(
                gson.fromJson(msg.toString(), ConnectData::class.java)
        ) { connectReturnData ->
            val json = gson.toJson(IResult(2000, ConnectReturnData(connectReturnData)))
            handler.complete(json)
        }
    }

    /**
     * 断开蓝牙触发
     */
    @JavascriptInterface
    fun disconnect(msg: Any, handler: CTCompletionHandler<String?>) {
        // Replies 2000 at once, without waiting for the link to close.
        bluetoothJsListener.disconnect(
                gson.fromJson(msg.toString(), ConnectData::class.java)
        )
        val json = gson.toJson(IResult(2000, null))
        handler.complete(json)
    }

    /**
     * 向其他设备写数据触发
     */
    @JavascriptInterface
    fun write(msg: Any, handler: CTCompletionHandler<String?>?) {
        // The handler may be null, in which case the write runs and its result is dropped.
        bluetoothJsListener.write(
                gson.fromJson(msg.toString(), WriteData::class.java)
        ) { err ->
            handler?.complete(gson.toJson(IResult(if (err == null) 2000 else 7160, err)))
        }
    }

    /**
     * 向其他设备read数据触发
     */
    @JavascriptInterface
    fun read(msg: Any, handler: CTCompletionHandler<String?>) {
        // A null value means the read failed, giving 7160; otherwise the hex string is returned
        // with 2000.
        bluetoothJsListener.read(
                gson.fromJson(msg.toString(), ReadData::class.java),
        ) { values -> handler.complete(gson.toJson(IResult(if (values == null) 7160 else 2000, values))) }
    }

    /**
     * 开始监听其他设备发送数据触发
     */
    @JavascriptInterface
    fun enableNotifications(msg: Any, handler: CTCompletionHandler<String?>) {
        bluetoothJsListener.enableNotifications(
                gson.fromJson(msg.toString(), NotificationsData::class.java)
        )
        // Completes as soon as the subscription is requested; the data itself arrives later as
        // NOTIFICATION events.
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    /**
     * 直接读取信号强度
     */
    @JavascriptInterface
    fun readRssi(msg: Any, handler: CTCompletionHandler<String?>) {
        handler.complete(
                gson.toJson(IResult(
                        2000, bluetoothJsListener.readRssi(gson.fromJson(msg.toString(), ConnectData::class.java))
                ))
        )
    }

    /**
     * 手动停止扫描蓝牙触发
     */
    @JavascriptInterface
    fun stopDiscover(msg: Any, handler: CTCompletionHandler<String?>) {
        bluetoothJsListener.stopDiscover()
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    /**
     * 获取蓝牙权限状态
     */
    @JavascriptInterface
    fun getPermissionState(msg: Any, handler: CTCompletionHandler<String?>) {
        ExtLog.dBle("web通知原生获取权限状态")
        // Each state delivered by the listener is logged and sent with 2000; the state code itself
        // carries the outcome.
        bluetoothJsListener.getPermissionState {
            BleLogEventUtils.permission(it)
            handler.complete(gson.toJson(IResult(2000, it)))
        }
    }

    /**
     * 跳转系统设置
     */
    @SuppressLint("MissingPermission")
    @JavascriptInterface
    fun gotoSystemSettings(msg: Any, handler: CTCompletionHandler<String?>) {
        ExtLog.dBle("web通知原生跳转设置")
        val bluetoothSystemWrapper = gson.fromJson(msg.toString(), SettingPathType::class.java)
        // Null when the WebView context is not an Activity, in which case no settings page is
        // opened.
        val activity = toolsWebView?.context as? Activity
        // Registers a one-time result listener that clears itself at the end, so later activity
        // results do not reach it.
        toolsWebView?.cmToolsManager?.setOnActivityResultCallback(object : ActivityResultCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                ExtLog.dBle("原生跳转设置后响应onActivityResult")
                // 从定位设置界面返回(请求码1006)
                if (resultCode == Activity.RESULT_OK) {
                    // 1006 matches the request code used for the location settings page below; an
                    // OK result with no data reopens that page.
                    if (requestCode == 1006) {
                        if (data == null) {
                            // 再次打开定位设置界面
                            activity?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                    }
                }
                toolsWebView?.cmToolsManager?.setOnActivityResultCallback(null)
            }
        })
        activity?.runOnUiThread {
            // An empty path goes to the app settings page through the stored builder; if no
            // permission request has run yet, the builder is null and nothing opens.
            if (TextUtils.isEmpty(bluetoothSystemWrapper.path)) {
                ExtLog.dBle("web通知原生跳转设置的path：${bluetoothSystemWrapper.path}")
                permissionBuilder?.forwardToSettings {
                    // On return, both runtime permissions being granted triggers the 106 state
                    // check; otherwise the full permission flow runs again with its result
                    // ignored.
                    if (rxBlueClientUtils?.getRxBleClient()?.isScanRuntimePermissionGranted() == true && rxBlueClientUtils.getRxBleClient().isConnectRuntimePermissionGranted()) {
                        changeBluetoothPermissionState(StateReturnData(106)) { _ -> }
                    } else {
                        bluetoothJsListener.getPermissionState { }
                    }
                }
            } else if (bluetoothSystemWrapper.path.equals("bluetooth")) {
                BluetoothUtils.skipBleSettingsPage(activity)
            } else if (bluetoothSystemWrapper.path.equals("location")) {
                activity.startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        1006
                )
            }

        }
        // Replies 2000 straight away, whatever page was opened and before the user returns.
        handler.complete(gson.toJson(IResult(2000, null)))
    }

    /**
     * 封装好发送到web监听的消息回调：OnMessageJsApi
     */
    fun <T> postMessage(type: String, data: T) {
        // Without a WebView there is nowhere to deliver the event, so it is silently dropped.
        if (toolsWebView == null) return

        val option = MessageOptions(type, data)
        // The MessageOptions is turned into a JSONObject through its JSON form, because
        // postAsyncEvent takes a JSONObject.
        val opt = JSONObject(
                Gson().toJson(option)
        )
        // Fire-and-forget: the response and error callbacks are empty.
        OnMessageJsApi.postAsyncEvent(toolsWebView, opt, { }) { _: Int, _: String -> }
    }

    /**
     * 当搜索到新的蓝牙设备时触发
     */
    fun peripheral(scanResult: ScanResult) {
        // Sends the MAC address, RSSI and name of each scan hit to the web.
        postMessage(
                PERIPHERAL, PeripheralReturnData(
                scanResult.bleDevice.macAddress,
                scanResult.rssi, // 该设备的信号强度，单位：DB
                scanResult.bleDevice.name
        )
        )
    }

    /**
     * 打开通知时监听到设备发来的数据时回调
     */
    fun notification(data: NotificationReturnData) {
        postMessage(NOTIFICATION, data)
    }

    /**
     * 通知web蓝牙已断开
     */
    fun disconnect(data: ConnectData) {
        // Posts the ConnectData as given and forgets the recorded connection, whichever device is
        // named.
        postMessage(DISCONNECT, data)
        lastConnectData = null
    }

    /**
     * 当蓝牙权限发生变化的时候
     */
    fun permissionState(data: StateReturnData?) {
        // A null state is logged as 0 and is still posted to the web as null.
        BleLogEventUtils.permission(data?.state ?: 0)
        postMessage(PERMISSION_STATE, data)
    }

    /**
     * 断开链接和通知web蓝牙断开
     */
    fun notifyBluetoothDisconnect(data: ConnectData) {
        // Closes the link first and then informs the web, unlike disconnect(data), which only
        // informs.
        rxBlueClientUtils?.disconnect(data.peripheralId ?: "")
        disconnect(data)
    }

    /**
     * 检测蓝牙相关权限是否正常
     * @param data 权限状态，为106时再检测蓝牙状态
     */
    fun changeBluetoothPermissionState(data: StateReturnData, callback: (state: Int) -> Unit) {
        // Only 106 gets further checking; any other state is passed to callback and to the web
        // unchanged.
        if (data.state == 106) {
            // 监听蓝牙状态变化
            rxBlueClientUtils?.observeStateChange({ bleState ->
                /**
                 * state定义 {
                 *         100: 未知错误,
                 *         101: 不支持蓝牙,
                 *         102: 蓝牙被关闭,
                 *         103: 没有给到权限,
                 *         104: 系统蓝牙权限未开启(目前只对安卓12有效),
                 *         105: 系统定位权限未开启(仅安卓12以下有效),
                 *         106: 蓝牙权限无误检查正常,
                 *         107: 缺失蓝牙权限(目前只对安卓12有效),
                 *      }
                 */
                val newState = when (bleState) {
                    RxBleClient.State.READY -> 106
                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> 102
                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> 103
                    RxBleClient.State.BLUETOOTH_NOT_ENABLED -> 104
                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> 105
                    else -> 100
                }
                // 104时延时100ms再回调
                toolsWebView?.postDelayed({
                    callback.invoke(newState)
                    //发送类型的新版全埋机打点
                    permissionState(StateReturnData(newState))
                }, if (newState == 104) 100 else 0)

                // 连接中的蓝牙需要根据状态去断开
                if (bleState == RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED) {
                    val connectId = lastConnectData?.peripheralId ?: ""
                    if (connectId.isNotEmpty()) notifyBluetoothDisconnect(ConnectData(connectId))
                }
            })
            // A probe scan with no name filter: the first hit proves scanning works, so the scan
            // is stopped and 106 is reported 500 ms later.
            rxBlueClientUtils?.scanBleDevices(null, {
                //完全不处理设备信息，只是每次扫描出来设备重新刷新链接状态
                //发送类型的新版全埋机打点
                rxBlueClientUtils.disposeBlueScan()
                toolsWebView?.postDelayed({
                    callback.invoke(106)
                    permissionState(StateReturnData(106))
                }, 500)
            }, { e: BleScanException ->
                // 按扫描异常的reason映射权限状态
                val newState = when (e.reason) {
                    0, 5, 6, 7, 8, 9 -> 101
                    1 -> 104
                    2 -> 102
                    3 -> 103
                    4 -> 105
                    2147483646 -> 101
                    else -> 100
                }

                // On Android 12 and above, reason 3 (normally 103) becomes 107 unless both
                // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are held.
                val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e.reason == 3) {
                    // 缺失蓝牙权限
                    if (checkBluetoothPermission()) newState else 107
                } else newState
                callback.invoke(state)
                //发送类型的新版全埋机打点
                permissionState(StateReturnData(state))
            })
        } else {
            callback.invoke(data.state)
            //发送类型的新版全埋机打点
            permissionState(data)
        }
    }

    // 检查蓝牙权限是否给到
    fun checkBluetoothPermission(): Boolean {
        // Both permissions must be granted; one alone gives false.
        toolsWebView?.let {
            return ContextCompat.checkSelfPermission(it.context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(it.context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        }
        // Without a WebView there is no context to check, so true is returned and the caller keeps
        // its mapped state.
        return true
    }
}
