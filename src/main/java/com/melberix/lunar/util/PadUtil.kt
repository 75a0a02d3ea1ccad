package com.melberix.lunar.util

import android.content.Context
import com.melberix.utils.util.isPadDevice

object PadUtil {
    /**
     * 是否是PAD设备
     *
     * @param ctx ctx
     * @return 是 true,否 false
     */
    @JvmStatic
    fun isPad(ctx: Context): Boolean = isPadDevice(ctx)
}
