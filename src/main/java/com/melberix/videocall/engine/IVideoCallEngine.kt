package com.melberix.videocall.engine

import android.view.View
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.videocall.entity.VCTokenParam

/**
 * 音视频通信引擎能力
 */
interface IVideoCallEngine {

    /**
     * 切换摄像头
     */
    fun switchCamera()

    /**
     * 获取本地摄像头画面视图（单人呼叫时有值）
     */
    fun getLocalVideoView(): View?

    /**
     * 获取远端摄像头画面视图列表（单人呼叫时有值）
     */
    fun getRemoteVideoViews(): List<View>

    /**
     * 主动调用token续期（单人呼叫时有值）
     *
     * @param token 续期token
     * @param isMain 是否续主列表：true主列表、false子列表
     */
    fun renewToken(token: String, isMain: Boolean)

    /**
     * 接听视频通话（单人呼叫时有值）
     */
    fun answerVideoCall(config: RTCEngineConfig)

    /**
     * 开启本地摄像头画面摄像（单人呼叫时有值）
     */
    fun openLocalVideo()

    /**
     * 关闭本地摄像头画面摄像（单人呼叫时有值）
     */
    fun closeLocalVideo()

    /**
     * 是否开启本地画面摄像（单人呼叫时有值）
     */
    fun isLocalVideoEnabled(): Boolean

    /**
     * 开启本地麦克风录音（单人呼叫时有值）
     */
    fun openLocalAudio()

    /**
     * 关闭本地麦克风录音（单人呼叫时有值）
     */
    fun closeLocalAudio()

    /**
     * 静音本地屏幕录屏采集（屏幕共享时有值）
     *
     * @param mute 是否静音采集：true静音、false取消静音
     */
    fun muteScreenCapture(mute: Boolean)

    /**
     * 开始屏幕录屏，自主申请投屏（屏幕共享时有值）
     *
     * @param params 录屏需要的宽高
     * @param breakParam 生成break token需要的参数
     */
    fun startScreenCapture(params: RTCCaptureParams = RTCCaptureParams(), breakParam: VCTokenParam? = null)

    /**
     * 停止屏幕录屏（屏幕共享时有值）
     */
    fun stopScreenCapture()

    /**
     * 结束单人呼叫通话（单人呼叫时有值）
     */
    fun endVideoCall()

    /**
     * 销毁引擎实例
     */
    fun destroyEngine()

    /**
     * 获取用于onAudioVolumeIndication()回调的本地用户RTC UID
     */
    fun getLocalRtcUid(): String?

    /**
     * 获取onAudioVolumeIndication()回调的远端用户RTC UID
     */
    fun getRemoteUidSet(): Set<String>
}
