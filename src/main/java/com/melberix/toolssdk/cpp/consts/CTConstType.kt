/*
 * Groups shared constants for recording state, a wood-work label source and a Python work type.
 */
package com.melberix.toolssdk.cpp.consts

object CTConstType {
    /**
     * 录音状态
     */
    val RECORD_STATE_END = 0

    val RECORD_STATE_CALLING = 1

    /**
     * 来源(例如来自木作标签)
     */
    const val WOOD_WORK_SOURCE_LABEL_TANYUE = 8

    /**
     * 作品类型
     */
    const val PYTHON_WORK_TYPE_HARDWARE = "python_hardware"
}
