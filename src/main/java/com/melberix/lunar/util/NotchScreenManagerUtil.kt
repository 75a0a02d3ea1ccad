/*
 * Reports notch areas to the given callback. For the model in HUA_WEI_SHRINK it builds the result
 * itself from the status bar height; for every other model it hands the request to
 * NotchScreenManager.
 */
package com.melberix.lunar.util

import android.app.Activity
import android.graphics.Rect
import android.os.Build

import com.melberix.creativecenter.utils.INotchScreen
import com.melberix.creativecenter.utils.NotchScreenManager
import com.melberix.utils.util.CuBarUtils

/**
 * 刘海屏工具类
 * 型号 MRX-AL09 单独处理，以状态栏高度作为刘海区域，其余机型交给刘海屏管理库
 */
object NotchScreenManagerUtil {

    private const val HUA_WEI_SHRINK = "MRX-AL09"

    /**
     * 获取刘海屏信息
     */
    fun getNotchInfo(
        activity: Activity,
        notchScreenCallback: INotchScreen.NotchScreenCallback
    ) {
        if (Build.MODEL == HUA_WEI_SHRINK) {
            val statusBarHeight = CuBarUtils.getStatusBarHeight()
            val notchScreenInfo = INotchScreen.NotchScreenInfo()
            notchScreenInfo.hasNotch = true
            // A square with sides of statusBarHeight at the top-left corner; in this branch the
            // callback runs synchronously.
            notchScreenInfo.notchRects = listOf<Rect>(Rect(0, 0, statusBarHeight, statusBarHeight))
            notchScreenCallback.onResult(notchScreenInfo)
        } else {
            NotchScreenManager.getInstance().getNotchInfo(activity, notchScreenCallback)
        }
    }

}
