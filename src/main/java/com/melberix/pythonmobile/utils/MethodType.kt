/*
 * Enum of method types whose only constant is STOP_RECORD_AUDIO.
 */
package com.melberix.pythonmobile.utils

enum class MethodType {
    /** 停止录音 */
    STOP_RECORD_AUDIO,
}
