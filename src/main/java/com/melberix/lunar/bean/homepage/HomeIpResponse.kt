/*
 * Describes one announcement entry with animation, voice and jump resources, and a localTimeMs
 * that defaults to the elapsed-realtime clock. The helpers compare only selected fields to spot a
 * repeated say-hi or idle state. getIpConfig maps the type code to an IpConfig, and
 * preloadNotLoadedResources passes the five media URLs to IpPreloadManager.
 */
package com.melberix.lunar.bean.homepage

import android.os.SystemClock
import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.compose.screen.main.home.utils.IpConfig
import com.melberix.lunar.util.respreload.IpPreloadManager

data class HomeIpResponse(
    // 消息记录ID
    val id: String? = null,

    // 播报内容
    val content: String? = null,
    // 消息类型
    val typeCode: String? = null,

    // 动画资源url
    val animationUrl: String? = null,
    // 动画对应的语音src
    val voiceUrl: String? = null,

    // 文字跳转目标内容
    val jumpText: String? = null,
    // 文字跳转地址
    val jumpUrl: String? = null,
    // 默认动画资源url
    val standbyAnimationUrl: String? = null,

    // 点击后播放的动画资源url
    val clickAnimationUrl: String? = null,
    // 点击交互动画对应的语音url
    val clickVoiceUrl: String? = null,
    // 点击语音的相关文字
    val clickTips: String? = null,

    // 本地时间戳
    val localTimeMs: Long = SystemClock.elapsedRealtime(),
) : NoProguard {
    companion object {
        /**
         * 基于时间互动
         */
        const val TYPE_TIME_INTERACTION = "TIME_INTERACTION"

        /**
         * 生日
         */
        const val TYPE_BIRTHDAY = "BIRTHDAY"

        /**
         * 节日
         */
        const val TYPE_FESTIVAL = "FESTIVAL"
    }


    /**
     * 是否有 say hi
     */
    fun hasSayHi(): Boolean {
        // Any non-blank code counts, including unknown codes that getIpConfig maps to
        // TIME_INTERACTION.
        return !typeCode.isNullOrBlank()
    }

    /**
     * 相同 say hi
     */
    fun isSameSayHi(response: HomeIpResponse?): Boolean {
        // Compares only content and typeCode. Two copies of the same message therefore match even
        // when data-class equality fails because their localTimeMs values differ.
        return response != null && this.content == response.content && this.typeCode == response.typeCode
    }

    /**
     * 相同 IDLE 类型
     */
    fun isSameIdleType(response: HomeIpResponse?): Boolean {
        // Matches on standby animation and content only. A null argument gives false, but two null
        // fields count as equal.
        return response != null && this.standbyAnimationUrl == response.standbyAnimationUrl && this.content == response.content
    }


    /**
     * 获取对应的 IpConfig
     */
    fun getIpConfig(): IpConfig {
        // A null or unrecognised code falls back to TIME_INTERACTION.
        return when (typeCode) {
            TYPE_TIME_INTERACTION -> IpConfig.TIME_INTERACTION
            TYPE_BIRTHDAY -> IpConfig.BIRTHDAY
            TYPE_FESTIVAL -> IpConfig.FESTIVAL
            else -> IpConfig.TIME_INTERACTION
        }
    }

    fun preloadNotLoadedResources() {
        // Null URLs are passed in the list as they are.
        IpPreloadManager.preloadResourcesIfNotLoaded(
            listOf(
                this.animationUrl,
                this.voiceUrl,
                this.standbyAnimationUrl,
                this.clickAnimationUrl,
                this.clickVoiceUrl,
            )
        )
    }
}
