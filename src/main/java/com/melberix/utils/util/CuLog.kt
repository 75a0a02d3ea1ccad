package com.melberix.utils.util

import com.blankj.utilcode.util.LogUtils

/**
 * Logcat logging: d/e take any contents under the default tag, dTag/eTag under the given tag.
 */
object CuLog {
    @JvmStatic
    fun d(vararg contents: Any?) = LogUtils.d(*contents)

    @JvmStatic
    fun dTag(tag: String?, vararg contents: Any?) = LogUtils.dTag(tag, *contents)

    @JvmStatic
    fun e(vararg contents: Any?) = LogUtils.e(*contents)

    @JvmStatic
    fun eTag(tag: String?, vararg contents: Any?) = LogUtils.eTag(tag, *contents)
}
