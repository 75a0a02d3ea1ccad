/*
 * Identifies which tool to open, with app id and signature defaulting to fixed strings and mode
 * defaulting to normal; the companion constants name the tool-type values.
 */
package com.melberix.toolssdk.model.dsbridge

data class ToolsData(
    var toolType: String,
    var appId: String? = "1",
    var signature: String? = "123456",
    var toolMode: String = ToolMode.NORMAL,
) {
    companion object {
        const val KN = "KN"
        const val CODE_LAB = "CODE_LAB"
        const val EXAM_KN = "EXAM_KN"
        const val GUYU_KN = "GUYU_KN"
        const val TANYUE_KN = "TANYUE_KN"
        const val KN_PLAYER = "KN_PLAYER"
        const val PYTHON = "PYTHON"
        const val PYTHON_OJ = "PYTHON_OJ"
        const val CPP = "CPP"
        const val ROKI = "ROKI"
        const val EXAMPLE = "EXAMPLE"

        const val AI_KIDS = "AI_KIDS"
    }

    /**
     * Leaves toolMode out of the text.
     */
    override fun toString(): String {
        return "ToolsData(toolType='$toolType', appId=$appId, signature=$signature)"
    }

    /**
     * Read-only alias that returns the current toolType on each read.
     */
    val workType: String get() = toolType
}
