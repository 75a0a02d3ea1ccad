package com.melberix.lunar.webview

import com.melberix.lunar.bean.NoProguard

//　接口标记，防止代码被混淆
data class BackPos(
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0
) : NoProguard
