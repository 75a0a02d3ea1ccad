package com.melberix.cmdownload

import android.annotation.SuppressLint
import android.content.Context

/**
 * 管理类
 *
 */
@SuppressLint("StaticFieldLeak")
object CMDownloadInitHelper {

    /**
     * 上下文
     */
    internal var context: Context? = null

    /** Call once at app start, before the first download. */
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
