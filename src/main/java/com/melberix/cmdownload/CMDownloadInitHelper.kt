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
}
