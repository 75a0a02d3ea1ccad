/*
 * Describes how the home IP figure behaves: whether it animates, plays audio and shows text on
 * every appearance, which animation assets to use, and how long resources may take to load. The
 * companion holds three presets. BIRTHDAY differs from the others only in its say-hi animation
 * path.
 */
package com.melberix.lunar.compose.screen.main.home.utils

/**
 * Ip动画元素配置
 */
data class IpConfig(
    val needAnimEachTime: Boolean,

    val needAudioEachTime: Boolean,

    /**
     * 每次都展示IP说话的文字
     */
    val needTextEachTime: Boolean,

    /**
     * 默认打招呼动画
     */
    val defaultSayHiAnimPath: String,

    /**
     * 默认待机动画
     */
    val defaultIdleAnimPath: String,

    /**
     * 默认点击动画
     */
    val defaultClickAnimPath: String,

    /**
     * 加载资源超时时间(毫秒)
     */
    val timeoutMsToLoadRes: Long,
) {
    companion object {

        /**
         * Every preset animates and shows text each time, does not play audio each time, and
         * allows 1000 ms for loading resources.
         */
        val BIRTHDAY = IpConfig(
            needAnimEachTime = true,
            needAudioEachTime = false,
            needTextEachTime = true,
            defaultSayHiAnimPath = "assets://pag/home_ip_sayhi_birthday.pag",
            defaultIdleAnimPath = "assets://pag/home_ip_idle_default.pag",
            defaultClickAnimPath = "assets://pag/home_ip_click_default.pag",
            timeoutMsToLoadRes = 1000
        )

        /**
         * Has the same values as TIME_INTERACTION in every field, and as data class instances the
         * two compare equal with ==.
         */
        val FESTIVAL = IpConfig(
            needAnimEachTime = true,
            needAudioEachTime = false,
            needTextEachTime = true,
            defaultSayHiAnimPath = "assets://pag/home_ip_sayhi_default.pag",
            defaultIdleAnimPath = "assets://pag/home_ip_idle_default.pag",
            defaultClickAnimPath = "assets://pag/home_ip_click_default.pag",
            timeoutMsToLoadRes = 1000
        )

        val TIME_INTERACTION = IpConfig(
            needAnimEachTime = true,
            needAudioEachTime = false,
            needTextEachTime = true,
            defaultSayHiAnimPath = "assets://pag/home_ip_sayhi_default.pag",
            defaultIdleAnimPath = "assets://pag/home_ip_idle_default.pag",
            defaultClickAnimPath = "assets://pag/home_ip_click_default.pag",
            timeoutMsToLoadRes = 1000
        )
    }
}
