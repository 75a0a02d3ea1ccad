/*
 * Holds the Application passed to setApplication and returns it as the global Context; it stays
 * null until that is called.
 */
package com.melberix.toolssdk.evolving.android.util

import android.app.Application
import android.content.Context

/**
 * Context相关的工具类
 */
object CTContextUtils {

    @JvmField
    var application: Application? = null

    /**
     * 获取全局Context
     */
    fun getApplicationContext(): Context? {
        return application
    }

    fun setApplication(application: Application?) {
        this.application = application
    }

}
