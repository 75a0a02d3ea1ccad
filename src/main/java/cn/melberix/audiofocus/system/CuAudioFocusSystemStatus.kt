package cn.melberix.audiofocus.system

/**
 * 系统焦点申请结果。
 *
 * 这个结果只说明 Android AudioManager 当前返回的状态。
 * GRANTED/FAILED 是同步终态，DELAYED 表示之后还会通过系统回调更新。
 */
enum class CuAudioFocusSystemStatus {
    GRANTED,
    FAILED,
    /**
     * Transient-loss and UNKNOWN events also map to this status.
     */
    DELAYED
}
