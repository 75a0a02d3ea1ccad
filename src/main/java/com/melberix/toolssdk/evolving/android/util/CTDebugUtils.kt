/*
 * Debug helpers that currently do nothing: showToast ignores its text and forceOffline always
 * returns false.
 */
package com.melberix.toolssdk.evolving.android.util

/**
 * 用于开发,调试使用的方法
 */
object CTDebugUtils {

    /**
     * Read once on first access, so if the Application is still null at that moment, the null
     * stays cached.
     */
    val context by lazy {
        CTContextUtils.getApplicationContext()
    }

    /**
     * 应用是否debuggable
     */
    private val debug by lazy {
        CTApplicationUtils.isAppDebuggable(context)
    }

    /**
     * 显示Toast,当前不执行任何操作
     */
    fun showToast(content: String) {
    }

    /**
     * 是否强制断网
     */
    fun forceOffline(): Boolean {
        return false
    }

}
