/*
 * Adapts calls to RequestPermissionHelperV2: checkPermission passes the permissions, title and
 * content through, turns ignoreToSetting into the customGoSetting hook, and relays the grant
 * result. permissionsMap holds user-facing labels keyed by permission name.
 */
package com.melberix.lunar.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context

import com.melberix.lunar.componentbase.log.MLog

object RequestPermissionHelper {

    /**
     * Both storage permissions share one label. The media-images entry is added only when
     * isAtLeastT() returns true, so callers must not assume it is present.
     */
    @JvmField
    val permissionsMap = hashMapOf(
        Manifest.permission.CAMERA to "摄像头",
        Manifest.permission.RECORD_AUDIO to "录音",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储",
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储"
    ).apply {
        if (isAtLeastT()) {
            this[Manifest.permission.READ_MEDIA_IMAGES] = "图片"
        }
    }

    /**
     * 请求权限接口
     * @param ignoreToSetting 为 true 时授权失败后不显示去设置弹窗，直接回调 false
     */
    @SuppressLint("CheckResult")
    fun checkPermission(
        activity: Context,
        title: String,
        content: String,
        permissions: Array<String>,
        ignoreToSetting: Boolean = false,
        isNeedGo: Boolean = true,
        callback: ((hasPermission: Boolean) -> Unit)? = null,
    ) {
        try {
            RequestPermissionHelperV2.requestPermission(
                context = activity,
                permissions = permissions,
                title = title,
                content = content,
                customGoSetting = { ignoreToSetting },
                callback = { granted ->
                    callback?.invoke(granted)
                }
            )
        } catch (throwable: Throwable) {
            // A throw during the request is only logged, and this path never invokes callback, so
            // the caller gets no result.
            MLog.d("RequestPermissionHelper", "授权异常..")
        }
    }
}
