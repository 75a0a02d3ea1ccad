/*
 * Contract for stopping every audio playback, with success reported as a Boolean.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.base.interfaces

interface IToolsBaseApi {

    /**
     * # 停止音频播放
     */
    fun stopAllAudioPlay(listener: (result: Boolean) -> Unit)
}
