package com.melberix.rtcsdk.engine

import android.view.View
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.bean.RTCTokenParams
import com.melberix.rtcsdk.listener.RTCMediaListener
import com.melberix.rtcsdk.listener.RTCNetworkListener
import com.melberix.rtcsdk.listener.RTCRoomListener
import com.melberix.rtcsdk.listener.RTCSpecialListener

/**
 * RTC Engine接口
 */
interface IRTCEngine {

    /**
     * 初始化Engine
     */
    fun initEngine()

    /**
     * 加入房间
     * @param channel String
     */
    fun joinRoom(channel: String)

    /**
     * 离开房间
     */
    fun leaveRoom()

    /**
     * 销毁RTCEngine，需确保在Activity 或 DefaultLifecycleObserver中 onDestroy时 调用
     */
    fun destroyEngine()

    /**
     * 设置Room事件监听
     * @param rtcRoomListener RTCRoomListener?
     */
    fun setRoomListener(rtcRoomListener: RTCRoomListener?)

    /**
     * 设置音视频数据监听
     * @param rtcMediaListener RTCMediaListener?
     */
    fun setMediaListener(rtcMediaListener: RTCMediaListener?)

    /**
     * 设置上下行网络状况监听
     * @param rtcNetworkListener RTCNetworkListener?
     */
    fun setNetworkListener(rtcNetworkListener: RTCNetworkListener?)

    /**
     * 设置SEI、自定义数据、音视频统计数据监听
     * @param rtcSpecialListener RTCSpecialListener?
     */
    fun setSpecialListener(rtcSpecialListener: RTCSpecialListener?)

    /**
     * 开启本地音频
     */
    fun openLocalAudio()

    /**
     * 关闭本地音频
     */
    fun closeLocalAudio()

    /**
     * 开启本地视频
     */
    fun openLocalVideo()

    /**
     * 关闭本地视频
     */
    fun closeLocalVideo()

    /**
     * 开启远端视频
     */
    fun openRemoteVideo(userId: String)

    /**
     * 开启远端子视频流
     */
    fun openRemoteSubVideo(userId: String)

    /**
     * 获取本地视频View
     * @return View?
     */
    fun getLocalVideoView(): View?

    /**
     * 获取远端视频View列表（通常包含所有用户）
     * @return List<View>
     */
    fun getRemoteVideoViews(): List<View>

    /**
     * 切换摄像头
     */
    fun switchCamera()

    /**
     * 开启屏幕采集
     */
    fun startScreenCapture(captureParams: RTCCaptureParams, tokenParams: RTCTokenParams?)

    /**
     * 关闭屏幕采集
     */
    fun stopScreenCapture()

    /**
     * 采集流静音,不返回数据
     */
    fun muteScreenCapture(mute: Boolean)

    /**
     * 刷新Token，默认不做处理
     * @param token String 要更新的Token信息
     * @param isScreenCapture Boolean=false 可选 是否是屏幕共享流的Token，默认否
     */
    fun renewToken(token: String, isScreenCapture: Boolean = false) {
    }
}
