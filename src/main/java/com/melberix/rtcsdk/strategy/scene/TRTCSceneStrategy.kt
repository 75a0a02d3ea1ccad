/*
 * Configures a Tencent TRTC engine for a scene. It builds video encoder parameters from
 * RTCMediaParams and applies them to the main stream, and also to the small stream when dual
 * stream is enabled. It also sets the weak-network QoS preference. Network quality reports go to a
 * lazily created TRTCStreamAutoSwitcher, but only when remote video fallback is enabled. onDestroy
 * drops that switcher, so the next report builds a fresh one.
 */
package com.melberix.rtcsdk.strategy.scene

import com.melberix.rtcsdk.bean.RTCMediaParams
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.rtcsdk.utils.tencentHandleAction
import com.melberix.rtcsdk.utils.tencentHandleResultAction
import com.melberix.rtcsdk.utils.toTencentQosPreference
import com.melberix.rtcsdk.utils.toTencentResolution
import com.melberix.rtcsdk.utils.toTencentVideoOrientation
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

internal class TRTCSceneStrategy(
    mediaParams: RTCMediaParams,
    scene: RTCScene,
    log: RTCLog?
) : RTCSceneStrategy(mediaParams, scene, log), ITRTCSceneFeature {

    override val engineName: String = RTCEngineType.Tencent.typeName

    override fun isEngineSupported(engine: Any?): Boolean {
        // A null engine is accepted; any non-null engine must be a TRTCCloud.
        return if (engine == null) true else engine is TRTCCloud
    }

    /**
     * Gives null when the base engine is absent or of another type, so the helpers below always
     * receive a nullable cloud.
     */
    val trtcEngine: TRTCCloud?
        get() {
            val e = getEngine()
            return if (e is TRTCCloud) e else null
        }

    //自动流切换器
    private var autoSwitcher: TRTCStreamAutoSwitcher? = null
    /**
     * The switcher is created on first access with whatever trtcEngine is at that moment, and it
     * keeps that cloud until onDestroy clears the reference.
     */
    val streamAutoSwitcher: TRTCStreamAutoSwitcher
        get() {
            var switcher = autoSwitcher
            if (switcher == null) {
                switcher = TRTCStreamAutoSwitcher(trtcEngine, mRTCLog)
                autoSwitcher = switcher
            }
            return switcher
        }

    override fun checkEnableDualStream() {
        if (mediaParams.enableDualStream) {
            tencentHandleResultAction(
                trtcEngine, "enableEncSmallVideoStreamError", mRTCLog
            ) {
                // The small stream reuses the same freshly built encoder parameters as the main
                // stream.
                enableEncSmallVideoStream(true, encParam)
            }
        }
    }

    override fun checkEnableRemoteVideoFallback() {
        tencentHandleAction(
            trtcEngine, "setNetworkQosParamError", mRTCLog
        ) {
            val param = TRTCCloudDef.TRTCNetworkQosParam().apply {
                preference = mediaParams.weakNetworkPriority.toTencentQosPreference()
            }
            setNetworkQosParam(param)
        }
    }

    override fun setVideoEncoderConfiguration() {
        tencentHandleAction(
            trtcEngine, "setVideoEncoderConfigurationError", mRTCLog
        ) {
            val encParam = encParam
            setVideoEncoderParam(encParam)
        }
    }

    /**
     * Built anew on each read, so changes to mediaParams show up on the next call. A missing size
     * falls back to 640x360 and a missing fps to 15; for example, videoWidth null and videoHeight
     * 720 gives the pair 640 to 720. A bitrate equal to its sentinel leaves that field as the new
     * object set it.
     */
    val encParam: TRTCCloudDef.TRTCVideoEncParam
        get() {
            val encParam = TRTCCloudDef.TRTCVideoEncParam().apply {
                val videoWidth = mediaParams.videoWidth ?: 640
                val videoHeight = mediaParams.videoHeight ?: 360
                val resolution: Pair<Int, Int> = videoWidth to videoHeight

                //分辨率
                videoResolution = resolution.toTencentResolution()
                //分辨率模式（横屏/竖屏）
                videoResolutionMode = mediaParams.videoOrientation.toTencentVideoOrientation()
                //帧率
                videoFps = mediaParams.videoFps ?: 15
                //视频编码器期望的最大码率，-100 表示未设置
                if (mediaParams.bitrate != -100) {
                    videoBitrate = mediaParams.bitrate
                }

                //期望的最小码率，-200 表示未设置
                if (mediaParams.minBitrate != -200) {
                    minVideoBitrate = mediaParams.minBitrate
                }
                //视频流是否启用分辨率调整
                enableAdjustRes = false
            }
            return encParam
        }

    override fun onNetworkQuality(
        networkQuality: RTCNetworkQuality,
        streams: List<String>?
    ) {
        //处理远端流自动切换
        if (mediaParams.enableRemoteVideoFallback && !streams.isNullOrEmpty()) {
            streamAutoSwitcher.handleNetQuality(networkQuality, streams)
        }
    }

    override fun onDestroy() {
        // Only the reference is dropped; the next instance starts again with the big stream and a
        // zero counter.
        autoSwitcher = null
    }
}
