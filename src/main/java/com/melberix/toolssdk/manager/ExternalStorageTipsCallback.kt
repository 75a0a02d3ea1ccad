package com.melberix.toolssdk.manager

import android.content.Context
import com.melberix.toolssdk.view.ToolsWebView

/**
 * 请求外部存储权限，并处理权限请求结果
 * @param callback 当权限请求完成时调用的回调函数，参数为是否获得权限
 * @param context 应用上下文，用于权限请求的上下文环境
 * @param array 权限字符串列表，用于指定需要请求的权限
 * @param toolsWebView WebView实例，传给后续的权限请求流程
 */
class ExternalStorageTipsCallback(
    private val callback: (success: Boolean) -> Unit,
    private val context: Context,
    private val array: List<String>,
    private val toolsWebView: ToolsWebView
) : Function1<Boolean, Unit> {
    /**
     * 决定是否继续请求权限时调用的方法
     * @param p1 true表示继续请求权限，false表示直接返回失败
     */
    override fun invoke(p1: Boolean) {
        // True passes toolsWebView on to requestExternalStoragePermissionExecute. False skips the
        // request entirely and reports failure straight to the callback.
        if (p1) {
            // 为 true 时执行外部存储权限请求的执行方法
            PermissionManager.requestExternalStoragePermissionExecute(
                context, array, callback, toolsWebView
            )
        } else {
            // 否则调用回调函数，返回false表示权限请求失败
            callback.invoke(false)
        }
    }
}
