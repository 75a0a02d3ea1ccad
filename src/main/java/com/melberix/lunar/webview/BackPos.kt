package com.melberix.lunar.webview

import com.melberix.lunar.bean.NoProguard

//　接口标记，防止代码被混淆
data class BackPos(
    val x: Float = 0.0f,
    val y: Float = 0.0f,
    val width: Float = 0.0f,
    val height: Float = 0.0f
) : NoProguard
