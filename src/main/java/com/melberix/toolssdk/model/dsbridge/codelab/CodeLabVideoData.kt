package com.melberix.toolssdk.model.dsbridge.codelab

import java.io.Serializable

/**
 * @Description 步骤页面的视频数据
 */
data class CodeLabVideoData(
    val url: String?, //视频url
    val isFinal: Boolean?, //是否是毕业项目
    val enableSeek: Boolean? //是否可以快进
):Serializable
