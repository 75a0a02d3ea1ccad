/*
 * Fetches the device OAID through MdidSdkHelper and reports it as an InitCallback, logging each
 * step with CMLog. getOAID runs on the single thread pool, calls tryInit once for certificate and
 * timeout setup, then starts InitSdk. The InitSdk listener builds a SupplierData and sends Success
 * or Failure, and most other status codes become a Failure sent from the pool thread.
 * requestOAIDPermission logs each permission outcome and forwards it unchanged, and the isInit
 * flag is the only state shared between calls.
 */
package com.melberix.oaid.utils

import android.content.Context
import android.os.Build
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.melberix.cmlog.CMLog
import com.melberix.oaid.bean.SupplierData
import com.melberix.utils.util.CuThreadUtils
import com.garlanix.oaidviewer.library.CertUtils
import com.garlanix.oaidviewer.library.InitCallback
import com.garlanix.oaidviewer.library.RequestPermissionCallback

object OAIDHelper {

    @JvmField
    var isInit = false

    fun tryInit(context: Context) {
        // 只在非主线程中初始化一次
        if (isInit || Looper.myLooper() == Looper.getMainLooper()) return
        // Set before the pause and the certificate step, so every later call skips setup whatever
        // that step's outcome.
        isInit = true
        // Blocks the calling thread for one second; the main-looper check above keeps this pause
        // off the UI thread.
        Thread.sleep(1000)
        // On a false return the timeout step is skipped and only a log entry records the failure.
        if (!MdidSdkHelper.InitCert(context, CertUtils.getPemFileContent(context))) {
            CMLog.createCustomLog()
                .addIndex("tag", "OAIDHelper")
                .commitLog("MdidSdkHelper初始化证书失败")
            return
        }
        // Catches Error rather than Exception, so an Error thrown by the timeout call is logged
        // instead of escaping to the pool thread.
        try {
            MdidSdkHelper.setGlobalTimeout(5000L)
        } catch (e: Error) {
            CMLog.createCustomLog()
                .addIndex("tag", "OAIDHelper")
                .addIndex("error", e.message)
                .commitLog("MdidSdkHelper设置回调超时时间异常")
        }
    }

    /**
     * 在单线程池中初始化SDK并获取OAID，结果通过callback返回
     */
    fun getOAID(context: Context, callback: (InitCallback) -> Unit) {
        CuThreadUtils.getSinglePool().submit {
            // Taken before tryInit, so on the first call executionTime includes the one-second
            // pause plus certificate setup.
            val startTime = System.nanoTime()
            tryInit(context)
            val code = MdidSdkHelper.InitSdk(
                context,
                true,
                true,
                false,
                false,
            ) {
                val endTime = System.nanoTime()
                // Null identifiers become empty strings, so the blank check below covers both a
                // null and an empty oaid.
                val data = SupplierData(
                    isSupported = it.isSupported,
                    isLimited = it.isLimited,
                    isSupportRequestOAIDPermission = it.isSupportRequestOAIDPermission,
                    oaid = it.oaid ?: "",
                    vaid = it.vaid ?: "",
                    aaid = it.aaid ?: "",
                    executionTime = endTime - startTime
                )
                CMLog.createCustomLog()
                    .addIndex("tag", "OAIDHelper")
                    .addIndex("data", GsonUtils.toJson(data))
                    .addIndex("device_mode", Build.MODEL)
                    .commitLog("获取到oaid数据")
                // Support is checked first, so an unsupported device gets this message even if an
                // id came back; Success needs both support and a non-blank oaid.
                if (!data.isSupported) {
                    callback(InitCallback.Failure("oaid不支持当前设备"))
                    return@InitSdk
                }
                if (data.oaid.isBlank()) {
                    callback(InitCallback.Failure("获取到的oaid为空"))
                    return@InitSdk
                }
                callback(InitCallback.Success(data))
            }
            val message = try {
                // Maps the status code to a label, and an unlisted code gives an empty label:
                // 1008612 becomes "1008612 device not supported", while an unknown 42 becomes "42
                // ".
                val err = when (code.toString()) {
                    "1008614" -> "result delay (async)"
                    "1008615" -> "sdk call error"
                    "1008612" -> "device not supported"
                    "1008611" -> "manufacturer not supported"
                    "1008610" -> "result ok (sync)"
                    "1008613" -> "failed to load config file"
                    "1008616" -> "cert not init or check not pass"
                    else -> ""
                }
                "$code $err"
            } catch (e: Error) {
                e.toString()
            }
            // For these two codes the listener delivers the result, so returning here keeps this
            // path from sending a second one; any other code ends in a Failure.
            if (code == 1008610 || code == 1008614) return@submit

            CMLog.createCustomLog()
                .addIndex("tag", "OAIDHelper")
                .addIndex("errMsg", message)
                .commitLog("获取oaid数据失败")
            callback(InitCallback.Failure(message))
        }
    }

    fun requestOAIDPermission(context: Context, callback: RequestPermissionCallback) {
        // Each of the three outcomes logs the permission list as JSON, then passes the same list
        // to the caller's callback.
        MdidSdkHelper.requestOAIDPermission(context, object : IPermissionCallbackListener {
            override fun onGranted(grPermission: Array<out String>) {
                CMLog.createCustomLog()
                    .addIndex("tag", "OAIDHelper")
                    .addIndex("grPermission", GsonUtils.toJson(grPermission))
                    .commitLog("请求oaid权限成功")
                callback.onGranted(grPermission)
            }

            override fun onDenied(dePermissions: List<String>) {
                CMLog.createCustomLog()
                    .addIndex("tag", "OAIDHelper")
                    .addIndex("dePermissions", GsonUtils.toJson(dePermissions))
                    .commitLog("请求oaid权限被拒绝")
                callback.onDenied(dePermissions)
            }

            override fun onAskAgain(asPermissions: List<String>) {
                CMLog.createCustomLog()
                    .addIndex("tag", "OAIDHelper")
                    .addIndex("asPermissions", GsonUtils.toJson(asPermissions))
                    .commitLog("禁止再次询问oaid权限")
                callback.onAskAgain(asPermissions)
            }
        })
    }
}
