/*
 * Wraps calls on the Agora and Tencent engines so every operation reports through one path. A null
 * engine, a non-zero result or a thrown Exception each log errMsg with a reason and then invoke
 * error, while a result of 0 invokes success.
 */
package com.melberix.rtcsdk.utils

import com.melberix.rtcsdk.log.RTCLog
import com.tencent.trtc.TRTCCloud

import io.agora.rtc.RtcEngine

fun agoraHandleActionResultCode(
    engine: RtcEngine?,
    errMsg: String,
    log: RTCLog?,
    error: (() -> Unit)?,
    success: (() -> Unit)?,
    action: (RtcEngine) -> Int?
) {
    // A null engine returns early, before the action runs.
    if (engine == null){
        log?.log(mapOf("message" to errMsg, "reason" to "RtcEngine is null"))
        error?.invoke()
        return
    }
    try {
        val result = action.invoke(engine)
        // The action may return null, and null is not equal to 0, so it counts as a failure and is
        // logged with the reason "null".
        if (result != 0) {
            log?.log(mapOf("message" to errMsg, "reason" to result.toString()))
            error?.invoke()
        }else{
            success?.invoke()
        }
    }catch (e: Exception){
        log?.log(mapOf("message" to errMsg, "reason" to e.toString()))
        error?.invoke()
    }
}

fun tencentHandleAction(
    cloud: TRTCCloud?,
    errMsg: String,
    log: RTCLog?,
    error: (() -> Unit)? = null,
    success: (() -> Unit)? = null,
    action: TRTCCloud.() -> Unit
) {
    tencentHandleResultAction(cloud, errMsg, log, error, success) {
        // This always returns 0, so only a thrown Exception counts as a failure for these Unit
        // actions.
        action.invoke(this)
        0
    }
}
/**
 * 腾讯操作结果接口封装
 */
fun tencentHandleResultAction(
    cloud: TRTCCloud?,
    errMsg: String,
    log: RTCLog?,
    error: (() -> Unit)? = null,
    success: (() -> Unit)? = null,
    action: TRTCCloud.() -> Int
) {
    if (cloud == null){
        log?.log(mapOf("message" to errMsg, "reason" to "TRTCCloud is null"))
        error?.invoke()
        return
    }
    try {
        val result = action.invoke(cloud)
        // Any non-zero value, negative or positive, is treated as failure, and the value itself is
        // logged as the reason.
        if (result != 0) {
            log?.log(mapOf("message" to errMsg, "reason" to result.toString()))
            error?.invoke()
        }else{
            success?.invoke()
        }
    }catch (e: Exception){
        log?.log(mapOf("message" to errMsg, "reason" to e.toString()))
        error?.invoke()
    }

}
