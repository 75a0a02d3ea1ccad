/*
 * Reports whether a video finished playing and whether by a click.
 */
package com.melberix.toolssdk.model.dsbridge.codelab

data class CodeLabVideoComplete(
    @JvmField val videoComplete: Boolean, //视频是否播放完毕
    @JvmField val clickComplete: Boolean  //视频是否是点击完成的
)
