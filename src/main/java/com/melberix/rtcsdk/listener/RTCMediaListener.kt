/*
 * Callback interface for local and remote audio and video events: enable toggles, video views
 * becoming available, volume levels, remote stream state changes and audio route switches. Every
 * method has an empty default body, so an implementer overrides only the events it needs.
 */
package com.melberix.rtcsdk.listener

import android.view.View
import com.melberix.rtcsdk.bean.RTCVolumeInfo
import com.melberix.rtcsdk.enums.AudioRoute
import com.melberix.rtcsdk.enums.RemoteChangeReason
import com.melberix.rtcsdk.enums.RemoteState

/**
 * 音视频事件监听器
 */
interface RTCMediaListener {
    /**
     * 本地摄像头的启用和禁用
     */
    fun onEnableLocalVideo(userId: String?, isEnable: Boolean) {}

    /**
     * 本地麦克风的启用和禁用
     */
    fun onEnableLocalAudio(userId: String?, isEnable: Boolean) {}

    /**
     * 远程摄像头的启用和禁用
     */
    fun onEnableRemoteVideo(userId: String?, isEnable: Boolean) {}

    /**
     * 远程麦克风的启用和禁用
     */
    fun onEnableRemoteAudio(userId: String?, isEnable: Boolean) {}

    /**
     * Supplies a non-null View for the local user's video, although the userId may be null.
     */
    fun onOpenLocalVideo(userId: String?, localVideoView: View) {}

    fun onOpenRemoteVideo(userId: String?, remoteVideoView: View) {}

    /**
     * Same shape as onOpenRemoteVideo but a separate callback for a remote sub video view.
     */
    fun onOpenRemoteSubVideo(userId: String?, remoteVideoView: View) {}

    /**
     * 音量的大小
     */
    fun onAudioVolumeChanged(volumeInfos: MutableList<RTCVolumeInfo>) {}

    /**
     * 视频状态改变
     */
    fun onRemoteVideoStateChanged(userId: String?, state: RemoteState, reason: RemoteChangeReason) {}

    /**
     * 音频状态改变
     */
    fun onRemoteAudioStateChanged(userId: String?, state: RemoteState, reason: RemoteChangeReason) {}

    /**
     * 音频输出设备的更新
     * @param newRoute	新的音频输出设备
     */
    fun onAudioRouteChanged(newRoute: AudioRoute) {}
}
