/*
 * Receives network-quality and statistics callbacks from the RTC SDK and rate-limits them. Each
 * accepted callback is handed to callEngine.runOnMainThread as an action object and logged through
 * builder.videoCallLog. The throttling state lives on the engine. lastUploadNetworkQualityTimeMap
 * keeps one timestamp per uid, and lastUploadRtcStatsTime keeps a single timestamp for all stats,
 * both on the SystemClock.elapsedRealtime clock. A callback arriving less than 10000 ms after the
 * last accepted one of its kind is dropped entirely, with no action and no log.
 */
package com.melberix.videocall.engine

import android.os.SystemClock

import com.melberix.rtcsdk.bean.RTCStats
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.listener.RTCNetworkListener

internal class CMVideoCallEngineNetworkListener(
    private val callEngine: CMVideoCallEngine
) : RTCNetworkListener {

    override fun onNetworkQuality(
        uid: String?,
        isLocalUser: Boolean,
        txQuality: RTCNetworkQuality,
        rxQuality: RTCNetworkQuality
    ) {
        super.onNetworkQuality(uid, isLocalUser, txQuality, rxQuality)
        val curTime = SystemClock.elapsedRealtime()
        // A null uid, or one not yet in the map, reads as 0. The check then passes whenever the
        // device has been up at least 10 s. A null uid is also never recorded below, so it is
        // never throttled.
        val lastUploadTime = uid?.let { callEngine.lastUploadNetworkQualityTimeMap[it] } ?: 0L
        // 同一用户 10 秒内只上报一次
        if (curTime - lastUploadTime < 10000L) {
            return
        }
        // For example, a stored 5000 and a current time of 14000 give 9000, which returns. At
        // 15000 the check passes and 15000 becomes the new stamp, set before the action is
        // dispatched.
        if (uid != null) {
            callEngine.lastUploadNetworkQualityTimeMap[uid] = curTime
        }
        callEngine.runOnMainThread(
                NetworkQualityAction(
                        callEngine,
                        uid,
                        isLocalUser,
                        txQuality,
                        rxQuality
                )
        )
        // Both labels use the same mapping, and any quality not listed falls through to 未知.
        val txQualityStr = when (txQuality) {
            RTCNetworkQuality.EXCELLENT -> "优秀"
            RTCNetworkQuality.GOOD -> "良好"
            RTCNetworkQuality.POOR -> "一般"
            RTCNetworkQuality.BAD -> "较差"
            RTCNetworkQuality.VERY_BAD -> "很差"
            RTCNetworkQuality.DISCONNECTED -> "网络断开"
            else -> "未知"
        }
        val rxQualityStr = when (rxQuality) {
            RTCNetworkQuality.EXCELLENT -> "优秀"
            RTCNetworkQuality.GOOD -> "良好"
            RTCNetworkQuality.POOR -> "一般"
            RTCNetworkQuality.BAD -> "较差"
            RTCNetworkQuality.VERY_BAD -> "很差"
            RTCNetworkQuality.DISCONNECTED -> "网络断开"
            else -> "未知"
        }
        callEngine.builder.videoCallLog?.log(
                mapOf(
                        "message" to callEngine.logMessage("onNetworkQuality"),
                        "uid" to "$uid",
                        "isLocalUser" to "$isLocalUser",
                        "txQuality" to "$txQuality",
                        "txQuality发送质量" to "$txQualityStr",
                        "rxQuality" to "$rxQuality",
                        "rxQuality接收质量" to "$rxQualityStr",
                )
        )
    }

    override fun onRTCStats(stats: RTCStats?) {
        super.onRTCStats(stats)
        val curTime = SystemClock.elapsedRealtime()
        // 10 秒内只上报一次
        if (curTime - callEngine.lastUploadRtcStatsTime < 10000L) {
            return
        }
        callEngine.lastUploadRtcStatsTime = curTime
        // A null stats logs only the message key, but the action below is still dispatched with
        // null.
        callEngine.builder.videoCallLog?.log(
                buildMap {
                    put("message", callEngine.logMessage("onRtcStats"))
                    stats?.let {
                        put("stats", callEngine.mGson.toJson(stats))
                    }
                }
        )
        callEngine.runOnMainThread(
                RTCStatsAction(callEngine, stats)
        )
    }
}
