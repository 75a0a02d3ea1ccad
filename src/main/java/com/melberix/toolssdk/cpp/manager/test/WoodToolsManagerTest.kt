/*
 * Resolves an optional local host for testing, returned only when both the debug and the
 * local-test switches report true.
 */
package com.melberix.toolssdk.cpp.manager.test

object WoodToolsManagerTest {

    @JvmField
    var customLocalHost: String? = null

    // 是否是debug模式
    fun isDebug(): Boolean {
        return false
    }

    // 是否开启本地调试
    fun enableTestLocalHost(): Boolean {
        return false
    }

    /**
     * Both switches return false as written, so this getter yields null whatever customLocalHost
     * holds.
     */
    val testLocalHost: String?
        get() {
            // 只有debug模式且开启本地调试时才使用本地地址
            if (isDebug()) {
                if (enableTestLocalHost()) {
                    return customLocalHost
                }
            }
            return null
        }

}
