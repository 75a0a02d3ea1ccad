/*
 * Finds the Activity behind a Context and changes its window's soft-input mode, either for a page
 * load or around a dialog. Both setters find the Activity through getActivityFromContext and
 * return quietly when there is no Activity or window. The dialog setter keeps the earlier mode in
 * defaultSoftInputMode so that a later false call can restore it.
 */
package com.melberix.toolssdk.evolving.android.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager

import com.melberix.toolssdk.utils.ExtLog

/**
 * Activity级相关的工具类
 */
object CTActivityUtils {
    /**
     * 根据当前上下文获取Activity
     * params: 当前上下文
     * return Activity
     */
    @JvmStatic
    fun getActivityFromContext(context: Context?): Activity? {
        if (context is Activity) {
            return context
        }
        // A wrapper that is not an Activity is unwrapped one baseContext at a time and searched
        // again, and a chain that ends in a plain Context or null gives null.
        if (context is ContextWrapper) {
            val baseContext = context.baseContext
            return getActivityFromContext(baseContext)
        }
        return null
    }


    /**
     * 设置软键盘模式
     * params context:上下文
     *        isBlankUrl:是否为空页面
     *        url:作品链接
     */
    fun setSoftInputMode(context: Context?, isBlankUrl: Boolean, url: String?) {
        val activity = getActivityFromContext(context) ?: return
        val window = activity.window ?: return
        // For a blank page the window's mode is left as it is, and only a log line is written.
        if (isBlankUrl) {
            ExtLog.dKeyboard("x5设置adjustNothing")
            return
        }
        ExtLog.dKeyboard("设置adjustResize")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    /**
     * 设置输入模式
     */
    @JvmField
    var defaultSoftInputMode: Int? = null
    /**
     * With true, the current mode is saved and then hidden-plus-resize is set. With false, the
     * saved mode is restored, or hidden-plus-resize is used when nothing was saved, so the
     * original mode comes back only after an earlier true call.
     */
    fun setDialogSoftInputMode(context: Context?, setReSizeMode: Boolean) {
        if (context == null) {
            return
        }
        val activity = getActivityFromContext(context) ?: return
        val window = activity.window ?: return
        if (setReSizeMode) {
            defaultSoftInputMode = window.attributes.softInputMode
            ExtLog.dKeyboard("默认的inputMode：$defaultSoftInputMode")
        }
        //传输为resize 设置
        val inputMode = if (setReSizeMode) {
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        } else {
            defaultSoftInputMode ?: (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        if (setReSizeMode) {
            window.setSoftInputMode(inputMode)
            ExtLog.dKeyboard("设置resizeMode：$inputMode")
        } else {
            window.setSoftInputMode(inputMode)
            ExtLog.dKeyboard("恢复默认mode：$inputMode")
        }
    }
}
