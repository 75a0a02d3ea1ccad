/*
 * Models one run-check entry: a key, a mutable value, an integer type code, optional tips and a
 * status that starts at DEFAULT.
 */
package com.melberix.lunar.bean.mine

data class RunCheckBean(
    val key: String,
    var value: String,
    val type: Int = TYPE_INFO,
    val tips: String? = null,
    val status: RunCheckStatus = RunCheckStatus.DEFAULT
) {
    /**
     * Integer codes for the type field; TYPE_INFO is the default.
     */
    companion object {
        const val TYPE_INFO = 0
        const val TYPE_LINE = 1
        const val TYPE_PERMISSION = 2
        const val TYPE_AI_CAMERA = 3
        const val TYPE_EDITOR_KN = 4
        const val TYPE_EDITOR_PYTHON = 5
        const val TYPE_NET=6
    }
}
