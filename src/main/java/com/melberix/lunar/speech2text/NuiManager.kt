/*
 * Wraps one NativeNui speech-recognition engine. initialize builds a JSON init string, passes it
 * with the caller's callback to the native engine, and marks the manager ready only when the
 * engine returns 0. startDialog sends the genConfig settings through setParams and then starts a
 * push-to-talk dialog; stopDialog ends it. The isInitialized flag is shared by every method:
 * dialog calls return early without touching the engine until initialize succeeds. release resets
 * the flag so the guard in initialize passes again.
 */
package com.melberix.lunar.speech2text

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.NativeNui
import com.blankj.utilcode.util.DeviceUtils
import com.melberix.lunar.MainApplication

class NuiManager(private val context: Context) {
    private var nui = NativeNui()

    private var isInitialized = false


    fun initialize(
        appKey: String, token: String, debugPath: String, onSuccess: () -> Unit,
        onError: (Int, String) -> Unit, nativeNuiCallback: INativeNuiCallback
    ) {

        // A repeated call only logs a warning and calls neither onSuccess nor onError, so a caller
        // waiting on either callback gets no reply.
        if (isInitialized) {
            Log.w(TAG, "NuiManager is already initialized")
            return
        }
        Log.i(TAG, "Current SDK version: ${nui.GetVersion()}")

        // This uses the application context, not the constructor's context. The !! throws if no
        // model path is returned.
        val modelPath = CommonUtils.getModelPath(MainApplication.context)!!
        val initParams = generateInitParams(appKey, token, modelPath, debugPath)
        val ret: Int = nui.initialize(
            nativeNuiCallback, initParams, Constants.LogLevel.LOG_LEVEL_VERBOSE, true
        )
        // Only a zero return sets the flag. Any other code goes to onError and leaves the flag
        // false, so initialize can be called again.
        if (ret == 0) {
            isInitialized = true
            onSuccess()
        } else {
            val errorMessage = "Failed to initialize NUI with error code: $ret"
            Log.e(TAG, errorMessage)
            onError(ret, errorMessage)
        }
    }

    fun startDialog(): Int {
        if (!isInitialized) {
            Log.i(TAG, "NuiManager is not initialized")
            // This returns -999 when not initialized, while stopDialog returns -1 in the same
            // state.
            return -999
        }
        val parameters = genConfig()
        Log.i(TAG, "nui set params $parameters")
        // Parameters are set before every start. If genConfig failed, setParams receives an empty
        // string.
        nui.setParams(parameters)
        val ret = nui.startDialog(
            Constants.VadMode.TYPE_P2T, "{}"
        )
        if (ret == 0) {
            Log.i(TAG, "Dialog started successfully")
        } else {
            Log.e(TAG, "Failed to start dialog with error code: $ret")
        }
        return ret
    }

    // 结束对话
    fun stopDialog(): Int {
        if (!isInitialized) {
            Log.e(TAG, "NuiManager is not initialized")
            return -1
        }
        return nui.stopDialog()
    }

    // 释放资源
    fun release() {
        if (isInitialized) {
            // The flag is cleared only after the native release. Calling release when not
            // initialized does nothing.
            nui.release()
            isInitialized = false
        }
    }

    // modelPath is written into the init params as the workspace
    fun generateInitParams(
        AppKey: String, Token: String, modelPath: String, debugPath: String
    ): String {
        return try {
            JSONObject().apply {
                put("app_key", AppKey)
                put("token", Token)
                put("workspace", modelPath)
                put("device_id", DeviceUtils.getUniqueDeviceId(true))
                put("url", "wss://nls-gateway-cn-shanghai.aliyuncs.com/ws/v1")
                put("save_wav", "true")
                put("debug_path", debugPath)
                put("service_mode", "1")
            }.toString()
        } catch (e: JSONException) {
            Log.e(TAG, "Error generating init params", e)
            // This rethrows after logging, whereas genConfig swallows the error and returns an
            // empty string.
            throw e
        }
    }

    // 外部可以检查初始化状态
    fun getIsInitialized(): Boolean {
        return isInitialized
    }

    // genConfig用来生成启动对话的配置信息
    fun genConfig(): String {
        var params: JSONObject
        return try {
            params = JSONObject()
            // 是否开启传入的中间结果
            params.put("enable_intermediate_result", true)
            // 是否开启传入的标点符号
            params.put("enable_punctuation_prediction", true)
            // 采样率
            params.put("sample_rate", 16000);
            // pcm/opus音频格式
            params.put("sr_format", "pcm")
            // The settings are nested under one key, giving {"nls_config":{...},"service_type":4}.
            val nls_config = JSONObject()
            nls_config.put("nls_config", params)
            nls_config.put("service_type", 4)
            val config = nls_config.toString()
            config
        } catch (e: JSONException) {
            // This returns an empty string instead of throwing, and startDialog still passes that
            // string to setParams.
            e.printStackTrace()
            ""
        }
    }

    companion object {
        private const val TAG = "NuiManager"
    }
}
