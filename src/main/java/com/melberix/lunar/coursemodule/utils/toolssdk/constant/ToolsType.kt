/*
 * Lists the tools a session can load and gives each tool two separate string codes.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.constant

/**
 * The tool that a tools-SDK session loads.
 */
enum class ToolsType {
    TANYUE_KN,
    NEKO,
    ROKI,
    EXAMPLE,
    KIDS_AI,
    KN_PLAYER,
    PYTHON,
    PYTHON_OJ
}

/**
 * The two mappings differ: here NEKO yields "KN", while getToolsTypeStr gives "KN" for TANYUE_KN.
 */
internal fun ToolsType.getToolType() =
    when (this) {
        ToolsType.TANYUE_KN -> "TANYUE_KN"
        ToolsType.NEKO -> "KN"
        ToolsType.ROKI -> "ROKI"
        ToolsType.EXAMPLE -> "EXAMPLE"
        ToolsType.KIDS_AI -> "AI_KIDS"
        ToolsType.KN_PLAYER -> "KN_PLAYER"
        ToolsType.PYTHON -> "PYTHON"
        ToolsType.PYTHON_OJ -> "PYTHON_OJ"
    }

/**
 * Codes use mixed case, e.g. ROKI gives "Kids" and PYTHON gives "Python".
 */
internal fun ToolsType.getToolsTypeStr() =
    when (this) {
        ToolsType.TANYUE_KN -> "KN"
        ToolsType.NEKO -> "NEKO"
        ToolsType.ROKI -> "Kids"
        ToolsType.EXAMPLE -> "EXAMPLE"
        ToolsType.KIDS_AI -> "KIDS_AI"
        ToolsType.KN_PLAYER -> "KN_PLAYER"
        ToolsType.PYTHON -> "Python"
        ToolsType.PYTHON_OJ -> "Python_OJ"
    }
