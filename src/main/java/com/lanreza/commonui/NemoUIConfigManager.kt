/*
 * Holds process-wide UI settings as plain mutable fields that callers set and read directly, with
 * no persistence; locale stays null until assigned.
 */
package com.lanreza.commonui

import java.util.Locale

object NemoUIConfigManager {

    /**
     * 是否低动画等级，默认为false
     */
    var lowAnimationLevel :Boolean = false

    /**
     * 该配置为业务传入配置，不从game设置中实时获取
     */
    var isOpenEyeshieldMode :Boolean = false

    /**
     * 该配置为业务传入配置，不从game设置中实时获取
     */
    var hasEyeshieldView :Boolean = true

    var showMidiHelp: Boolean = true

    /**
     * 当前需要的语言
     */
    var locale: Locale? = null
}
