package cn.melberix.audiofocus.bean

/**
 * 音频请求结果
 * @param sessionId 会话 ID
 * @param isSuccess 是否请求音频焦点成功
 * @param action 音频请求后的动作
 * @param reason 音频请求后的状态
 */
data class CuAudioAcquireResponse(
    val sessionId: String,
    val isSuccess: Boolean,
    val action: CuAudioConflictAction,
    val reason: CuAudioArbitrationReason
) {
    /**
     * Unlike the generated data class text, this quotes sessionId so its exact bounds show in
     * logs.
     */
    override fun toString(): String {
        return "CuAudioAcquireResponse(sessionId='$sessionId', isSuccess=$isSuccess, action=$action, reason=$reason)"
    }
}
