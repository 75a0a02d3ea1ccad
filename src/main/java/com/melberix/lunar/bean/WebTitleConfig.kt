package com.melberix.lunar.bean

/**
 * Every option defaults to null, so an unset option differs from one set to false.
 */
data class WebTitleConfig(
    val title: String? = null,//标题
    val fullscreen: Boolean? = null,//全屏
    val showback: Boolean? = null,//显示后退按钮
    val showclose: Boolean? = null,//显示关闭按钮
    val share: Boolean? = null,//显示分享按钮
    val titlevisible: Boolean? = null,//标题栏是否显示
    val isblackicon: Boolean? = null,//图标颜色
    val titleColor: String? = null,//标题颜色
    val backgroundColor: String? = null,//背景颜色
    val separatorLineColor: String? = null//底部分割线颜色
) : NoProguard
