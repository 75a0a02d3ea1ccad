package cn.melberix.audiofocus.bean

import cn.melberix.audiofocus.system.CuAudioFocusSystemStatus

/**
 * 仲裁结果
 */
sealed class CuAudioArbitrationReason {
    // 请求时 获得焦点，直接播放
    object FocusGained : CuAudioArbitrationReason()

    // 请求时 失败，焦点被其他音频类型占用中
    data class FocusDeniedBy(val by: CuAudioSourceType) : CuAudioArbitrationReason()

    // 请求失败，附带系统音频焦点状态
    data class FocusSystemFailed(val systemStatus: CuAudioFocusSystemStatus) :
        CuAudioArbitrationReason()
}
