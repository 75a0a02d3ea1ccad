/*
 * Runs a runtime permission request with explanatory popups around it. requestPermission resolves
 * an Activity and answers true at once when CuPermissions reports the permissions granted.
 * Otherwise it starts the request and schedules a description popup 300 ms later on a shared
 * main-looper handler. When the result arrives, dismissDialog clears any popup and pending post;
 * the grant check then chooses between reporting true, showing the go-to-settings popup, or
 * reporting false. The single dialog field holds whichever popup is current, and the get* helpers
 * pick the icon and texts from the requested permissions.
 */
package com.melberix.lunar.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cupermissions.Status
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup

import com.melberix.lunar.R
import com.melberix.lunar.pop.PermissionDescriptionPop
import com.melberix.lunar.pop.PermissionSetPop
import com.melberix.utils.util.CuActivityUtils
import com.libra.Color

object RequestPermissionHelperV2 {

    /**
     * Only one popup is tracked at a time: each show method overwrites this field, and
     * dismissDialog clears it.
     */
    @JvmField
    var dialog: CustomPopup? = null
    @JvmField
    var handler: Handler? = null
    /**
     * 请求权限接口
     * @param customGoSetting 是否需要自定义权限设置提示 外部返回 true 表示需要自定义， false 不需要响应
     */
    fun requestPermission(
        context: Context,
        permissions: Array<String>,
        title: String = getPermissionTitle(permissions),
        content: String = getPermissionContent(permissions),
        setTitle: String = getSetTitle(permissions),
        grantCheck: (Status) -> Boolean = { status -> status.isGrant() },
        customGoSetting: (Status) -> Boolean = { false },
        callback: ((hasPermission: Boolean) -> Unit)? = null,
    ) {
        // Without an Activity the callback gets false and nothing is requested.
        val activity = CuActivityUtils.getActivityByContext(context) ?: return callback?.invoke(false) ?: Unit
        if (CuPermissions.isGrantedPermissions(activity, permissions)) {
            callback?.invoke(true)
            return
        }
        // dismissDialog runs first so the description popup is removed. If the result arrives
        // within the 300 ms delay, the pending post is cancelled instead and the popup never
        // appears.
        CuPermissions.request(activity, permissions) { status ->
            dismissDialog()
            if (grantCheck(status)) {
                callback?.invoke(true)
            } else {
                // A true from customGoSetting means the caller handles denial itself, so only
                // false is reported; RequestPermissionHelper passes its ignoreToSetting flag here.
                if (customGoSetting(status).not()) {
                    showSettingDialog(activity, permissions, setTitle, callback = callback)
                } else {
                    callback?.invoke(false)
                }
            }
        }
        // 延迟300ms，触发弹窗
        if (handler == null) {
            // The handler is created once and reused, which lets dismissDialog cancel the delayed
            // post through the same instance.
            handler = Handler(Looper.getMainLooper())
        }
        handler?.postDelayed({
            showDescriptionDialog(
                activity = activity,
                ss = permissions,
                title = title,
                content = content
            )
        }, 300) ?: callback?.invoke(false)
    }

    fun showDescriptionDialog(activity: Activity, ss: Array<String>, title: String?, content: String?) {
        dialog = CvPopup.with(activity)
            .config(
                PopupOptions()
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isDestroyOnDismiss(true)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                    .dismissOnBackPressed(false)
                    .isViewMode(true)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(true)
                    .shadowBgColor(Color.parseColor("#d9000000"))
            )
            .asCustom(
                PermissionDescriptionPop(
                    activity,
                    getIconRes(ss),
                    title.orEmpty(),
                    content.orEmpty()
                )
            )
        dialog?.show()
    }

    /**
     * Both buttons report false. The settings button opens the system permission page and reports
     * false right away, without waiting for the user to return, so callers must check the
     * permissions again themselves.
     */
    fun showSettingDialog(activity: Activity, permissions: Array<String>, title: String?, content: String? = null, iconRes: Int? = null, callback: ((hasPermission: Boolean) -> Unit)?,) {
        dialog = CvPopup.with(activity)
            .config(
                PopupOptions()
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
            )
            .asCustom(
                PermissionSetPop(activity, title.orEmpty(), content, iconRes)
                    .apply {
                        setClickSetListener {
                            CuPermissions.startPermissionActivity(context, permissions)
                            callback?.invoke(false)
                            dismissDialog()
                        }

                        setClickCloseListener {
                            callback?.invoke(false)
                            dismissDialog()
                        }
                    }
            )
        dialog?.show()
    }

    /**
     * An icon is chosen per permission only for a single-element array: [CAMERA] gives the camera
     * icon, while [CAMERA, RECORD_AUDIO], an empty array or any unlisted permission gives the
     * storage icon.
     */
    fun getIconRes(ss: Array<String>): Int {
        return when (ss.size == 1) {
            true -> when (ss.first()) {
                Manifest.permission.CAMERA -> R.drawable.ic_camera_permission_small
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.drawable.ic_storage_permission_small
                Manifest.permission.RECORD_AUDIO -> R.drawable.ic_audio_use_permission_small
                else -> R.drawable.ic_storage_permission_small
            }
            else -> R.drawable.ic_storage_permission_small
        }
    }

    /**
     * Only the first permission decides the text, so [RECORD_AUDIO, CAMERA] yields the microphone
     * title. The empty check keeps first() from throwing on an empty array, and that case returns
     * the same fixed fallback as an unlisted permission.
     */
    fun getPermissionTitle(permissions: Array<String>): String =
        when (permissions.isEmpty()) {
            true -> "麦克风"
            else -> when (permissions.first()) {
                Manifest.permission.CAMERA -> "相机权限使用说明"
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO -> "相册权限使用说明"
                Manifest.permission.RECORD_AUDIO -> "麦克风权限使用说明"
                else -> "麦克风"
            }
        }

    /**
     * Uses the same first-permission rule and fallback as getPermissionTitle.
     */
    fun getPermissionContent(permissions: Array<String>): String =
        when (permissions.isEmpty()) {
            true -> "麦克风"
            else -> when (permissions.first()) {
                Manifest.permission.CAMERA -> "当您在使用APP时，会在录制视频打卡、使用摄像头积木、扫一扫时访问摄像头（相机）权限。不授权上述权限不影响APP其他功能使用"
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO -> "当您在使用APP时，会在上传图片时使用存储权限。不授权上述权限不影响APP其他功能使用"
                Manifest.permission.RECORD_AUDIO -> "当您在使用APP时，会在录制视频打卡、使用录音积木时访问麦克风权限。不授权上述权限不影响APP其他功能使用"
                else -> "麦克风"
            }
        }

    /**
     * Supplies the default setTitle for requestPermission's settings popup, following the same
     * first-permission rule.
     */
    fun getSetTitle(permissions: Array<String>): String =
        when (permissions.isEmpty()) {
            true -> "麦克风"
            else -> when (permissions.first()) {
                Manifest.permission.CAMERA -> "请到设置中开启相机权限"
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO -> "请到设置中开启读写权限"
                Manifest.permission.RECORD_AUDIO -> "请到设置中开启麦克风权限"
                else -> "麦克风"
            }
        }

    fun dismissDialog() {
        dialog?.run {
            dismiss()
        }
        dialog = null
        // Passing null removes every pending callback on the shared handler, including a
        // description popup still waiting out its delay.
        handler?.removeCallbacksAndMessages(null)
    }
}
