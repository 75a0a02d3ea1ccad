package com.melberix.lunar.bean

import java.io.Serializable

/**
 * 加载中配置页
 */
data class LoadingConfig(
        val loadingVoice: String?,//音频地址
        val loadingText: ArrayList<String>,//引导文案
        val videoGuideUrl: String? = null,//引导视频地址
        val audioGuideUrl: String? = null,//引导音频地址
        val picGuideUrl: String? = null//引导静态图片url
) : Serializable
