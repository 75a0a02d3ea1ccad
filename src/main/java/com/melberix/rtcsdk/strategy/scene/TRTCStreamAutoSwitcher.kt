/*
 * Debounces remote stream switching. Each network quality report is tested against a threshold,
 * and only a run of consistent reports moves all listed remote streams between the big and the
 * small stream. The state lives in three public fields that every call reads and updates.
 */
package com.melberix.rtcsdk.strategy.scene

import android.util.Log
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.rtcsdk.utils.tencentHandleResultAction
import com.tencent.trtc.TRTCCloud

class TRTCStreamAutoSwitcher(
    val mCloud: TRTCCloud?,
    val mRTCLog: RTCLog?,
    val changeSmallStreamTime: Int = 10,//多少时间后切小流
    val changeBigStreamTime: Int = 20, //多少时间后切大流
    val netQualityThreshold: RTCNetworkQuality = RTCNetworkQuality.VERY_BAD //网络回调状态阈值
) {

    companion object

    /**上一次网络情况下是否能转大流*/
    var lastCanBigStream = true //默认大流
    /**当前是否认为是大流*/
    var curOpenBigStream = true //默认大流
    /**检测计数*/
    var checkCount = 0

    fun handleNetQuality(
        networkQuality: RTCNetworkQuality,
        streams: List<String>?
    ) {
        //网络质量变低的时候，应该切到小流，其他情况下开启大流；
        val canBigStream = networkQuality.level < netQualityThreshold.level
        if (lastCanBigStream != canBigStream) { //当前可开启大流状态和上一次不一致了，计数重置
            // The map is built before the update below, so it records the old lastCanBigStream.
            mRTCLog?.log(createLog("当前可开启大流状态和上一次不一致", canBigStream, networkQuality))
            lastCanBigStream = canBigStream
            checkCount = 0
            return
        } else {
            //当前可以开启大流（流畅） 但是 当前是小流，计数达到 changeBigStreamTime / 2 就切大流
            //当前不可以开启大流（卡顿） 但是 当前是大流，计数达到 changeSmallStreamTime / 2 就切小流
            if (curOpenBigStream == canBigStream) { //当前流和可开启大流状态一致，不需要检测
                checkCount = 0
                return
            }
            // Trace with the defaults, starting on the big stream: the first bad report only flips
            // lastCanBigStream, then five more bad reports reach checkCount 5 (10 / 2) and switch
            // to small. Going back takes one flip report plus ten good ones (20 / 2).
            checkCount++
        }
        Log.d("TRTCStreamAutoSwitcher", createLog("检测计数", canBigStream, networkQuality).toString())
        // The count is compared with ==, so a time below 2 halves to 0 and that switch never
        // fires; an odd value rounds down.
        if (checkCount == changeSmallStreamTime / 2 && !lastCanBigStream) {
            //需要切小流
            curOpenBigStream = false
            mRTCLog?.log(createLog("当前切换成了小流", canBigStream, networkQuality))
            setRemoteVideoStreamType(streams)
            return
        }

        if (checkCount == changeBigStreamTime / 2 && lastCanBigStream) {
            //需要切大流
            curOpenBigStream = true
            mRTCLog?.log(createLog("当前切换成了大流", canBigStream, networkQuality))
            setRemoteVideoStreamType(streams)
            return
        }
    }

    fun setRemoteVideoStreamType(streams: List<String>?) {
        // Reset even for a null list, so the next switch needs a full new run of reports.
        checkCount = 0
        if (streams == null) return
        for (stream in streams) {
            tencentHandleResultAction(
                mCloud, "tencentHandleResultActionError", mRTCLog
            ) {
                // 0：大流，1：小流
                setRemoteVideoStreamType(
                    stream,
                    if (curOpenBigStream) 0 else 1
                )
            }
        }
    }

    fun createLog(
        tag: String,
        canBigStream: Boolean,
        netQuality: RTCNetworkQuality
    ): Map<String, String> {
        return mutableMapOf(
            "tag" to "TRTCStreamAutoSwitcher",
            "message" to tag,
            "netQuality" to "当前网络质量：$netQuality",
            "lastCanBigStream" to lastCanBigStream.toString(),
            "canBigStream" to canBigStream.toString(),
            "curOpenBigStream" to curOpenBigStream.toString(),
            "checkCount" to checkCount.toString(),
        )
    }

}
