package com.melberix.lunar.coursemodule.utils.toolssdk.constant

/**
 * The tool page's sidebar buttons whose position a step asks for, and the element ids that the
 * page gives them.
 */
object ToolsButtonType {

    enum class Type {
        BUTTON_TIPS
    }

    fun getTargetId(type: Type): String = when (type) {
        Type.BUTTON_TIPS -> "button_tips"
    }
}
