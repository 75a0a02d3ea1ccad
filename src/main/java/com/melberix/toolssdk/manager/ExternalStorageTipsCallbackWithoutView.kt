package com.melberix.toolssdk.manager

import android.content.Context

/**
 * 请求外部存储权限，并处理继续请求或直接失败的情况。
 *
 * @param callback 权限处理的回调函数，成功或失败时都会调用此方法。
 * @param context 应用的上下文。
 * @param array 请求的权限列表。
 */
class ExternalStorageTipsCallbackWithoutView(
    private val callback: (success: Boolean) -> Unit,
    private val context: Context,
    private val array: List<String>
) : Function1<Boolean, Unit> {

    /**
     * 决定是否继续请求权限时调用的函数。
     *
     * @param p1 是否继续请求权限。
     */
    override fun invoke(p1: Boolean) {
        // True continues in requestExternalStoragePermissionExecute7 with the same list and
        // callback. False reports failure immediately.
        if (p1) {
            // 为 true 时执行外部存储权限的请求逻辑。
            PermissionManager.requestExternalStoragePermissionExecute7(
                context, array, callback
            )
        } else {
            // 否则调用回调函数并传递false给调用者。
            callback.invoke(false)
        }
    }
}
