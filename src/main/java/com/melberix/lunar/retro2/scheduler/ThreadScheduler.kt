package com.melberix.lunar.retro2.scheduler

import com.melberix.utils.util.CuRxUtils

/**
 * Used through compose(): the request runs on the io scheduler and its results arrive on the main
 * thread.
 */
object ThreadScheduler {
    @JvmStatic
    fun <T> compose(): CuRxUtils.ThreadTransformer<T> = CuRxUtils.ThreadTransformer()
}
