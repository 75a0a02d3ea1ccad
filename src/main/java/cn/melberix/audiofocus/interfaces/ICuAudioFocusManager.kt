package cn.melberix.audiofocus.interfaces

import androidx.lifecycle.LifecycleOwner

import cn.melberix.audiofocus.bean.CuAudioAcquireResponse
import cn.melberix.audiofocus.bean.CuAudioConflictAction
import cn.melberix.audiofocus.bean.CuAudioSourceType
import cn.melberix.audiofocus.listeners.CuAudioFocusManagerCallback
import cn.melberix.audiofocus.policy.CuAudioDefaultSessionStrategy
import cn.melberix.audiofocus.policy.CuAudioSessionStrategy

/**
 * AudioFocusManager 访问接口：音频焦点管理
 */
interface ICuAudioFocusManager {
    /**
     * request 请求音频焦点
     * @param owner 生命周期持有者 LifecycleOwner，默认 null
     * @param type 音频类型
     * @param strategy 会话策略，默认 CuAudioDefaultSessionStrategy
     * @param callback 回调，用于接收该会话的冲突动作回调
     *
     * @return 申请结果，包括：
     *          |-- [sessionId] 会话 ID
     *          |-- [isSuccess] 是否申请成功
     *          |-- [action] 当前冲突动作
     *          |-- [reason] 当前请求结果
     */
    fun acquire(
        owner: LifecycleOwner? = null,
        type: CuAudioSourceType,
        strategy: CuAudioSessionStrategy = CuAudioDefaultSessionStrategy,
        callback: CuAudioFocusManagerCallback
    ): CuAudioAcquireResponse

    /**
     * releaseSession 释放会话，会结束音频会话
     * @param sessionId，会话Id
     */
    fun releaseSession(sessionId: String)

    /**
     * 收到冲突动作回调后，调用该方法设置当前会话的状态
     * @param sessionId 会话 Id
     * @param action 当前会话的操作
     */
    fun ackAction(sessionId: String, action: CuAudioConflictAction)

    /**
     * resumeSession 恢复会话播放，重新获得焦点
     * @param sessionId，会话Id
     */
    fun resumeSession(sessionId: String)
}
