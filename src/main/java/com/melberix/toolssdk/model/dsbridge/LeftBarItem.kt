package com.melberix.toolssdk.model.dsbridge

/**
 * 左边工具栏按钮
 */
data class LeftBarItem(
    //按钮显示的icon资源名
    val icon: String,
    //按钮id，唯一
    val id: String,
    //按钮显示的文字
    val title: String
)
