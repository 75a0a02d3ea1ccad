package com.melberix.toolssdk.model.dsbridge

/**
 * 底层返回物理按钮点击事件
 */
data class ButtonEvent(
    val type: String = "BUTTON",
    val button: String
)
