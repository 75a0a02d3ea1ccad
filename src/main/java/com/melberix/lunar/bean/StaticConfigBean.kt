/*
 * Holds remote static configuration, with constructor defaults for each field; it implements
 * Serializable and NoProguard.
 */
package com.melberix.lunar.bean

import java.io.Serializable

/**
 * The SDK switch defaults to the text "true" rather than a Boolean, and domainList is the only
 * mutable field.
 */
data class StaticConfigBean(
    //是否启用声网SDK
    val useShengwangSdk: String? = "true",

    //WebView CDN 代理开关
    val webviewCdnProxySwitch: Boolean? = true,

    //后台视力管理是否设置默认开关
    val visionReminderServerDefaultOn: Boolean? = false,

    //域名列表
    var domainList: List<String>? = null,

    /**
     * reminderPackageIdList: 视力提醒-默认开启的课程包列表
     */
    val reminderPackageIdList: List<Long> = emptyList()
) : NoProguard, Serializable
