/*
 * Lists the focus events the manager emits and folds each into a request status: GAIN gives
 * GRANTED, LOSS gives FAILED, and both transient losses and UNKNOWN give DELAYED.
 */
package cn.melberix.audiofocus.system

/**
 * 系统焦点事件。
 */
enum class CuAudioFocusSystemEvent {
    GAIN,
    LOSS,
    LOSS_TRANSIENT,
    LOSS_TRANSIENT_CAN_DUCK,
    UNKNOWN;

    fun mapToSystemStatus(): CuAudioFocusSystemStatus {
        return when (this) {
            GAIN -> CuAudioFocusSystemStatus.GRANTED
            LOSS -> CuAudioFocusSystemStatus.FAILED
            else -> CuAudioFocusSystemStatus.DELAYED
        }
    }
}
