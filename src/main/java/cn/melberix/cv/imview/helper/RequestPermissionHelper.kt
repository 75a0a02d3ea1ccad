/*
 * Runs a runtime permission request for the activity behind a context and shows explanatory popups
 * around it. If every permission is already granted, the callback gets true right away. Otherwise
 * the request starts and, 300 ms later on the main thread, a description popup is shown over the
 * system prompt. When the result arrives, the popup is dismissed and any pending post is
 * cancelled. The caller is then told of success, or a popup offering the settings screen is shown.
 * The object holds one popup reference and one handler shared by all calls, so only the latest
 * popup is tracked.
 */
package cn.melberix.cv.imview.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cupermissions.Status
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.ui.popup.PermissionDescriptionPop
import cn.melberix.cv.imview.ui.popup.PermissionSetPop
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.utils.util.CuActivityUtils

object RequestPermissionHelper {

    /**
     * The popup now on screen, either the description or the settings one. dismissDialog dismisses
     * it and sets it to null.
     */
    private var permissionDialog: CustomPopup? = null
    /**
     * Created once on the main looper and reused. dismissDialog clears every pending post on it,
     * including posts queued by other requests.
     */
    private var permissionHandler: Handler? = null

    /**
     * The default texts come only from the first permission. For example, arrayOf(CAMERA,
     * RECORD_AUDIO) gets the camera title, content and settings title. grantCheck decides what
     * counts as success.
     */
    fun requestPermission(
        context: Context,
        permissions: Array<String>,
        title: String = getPermissionTitle(context, permissions),
        content: String = getPermissionContent(context, permissions),
        setTitle: String = getSetTitle(context, permissions),
        grantCheck: (Status) -> Boolean = { it.isGrant() },
        customGoSetting: (Status) -> Boolean = { false },
        function: ((result: Boolean) -> Unit)? = null,
    ) {
        // Without an activity nothing is requested, and the callback gets false.
        val activity = CuActivityUtils.getActivityByContext(context)
        if (activity == null) {
            function?.invoke(false)
            return
        }
        // If everything is already granted, no popup is shown and no request is made.
        if (CuPermissions.isGrantedPermissions(activity, permissions)) {
            function?.invoke(true)
            return
        }
        CuPermissions.request(activity, permissions) {
            // The popup is dismissed before the result is handled. If the result arrives within
            // 300 ms, the queued description popup is cancelled before it ever appears.
            dismissDialog()
            if (grantCheck.invoke(it)) {
                function?.invoke(true)
            } else {
                // A true return means the caller handles the denial itself. In that case neither
                // the settings popup nor the callback is triggered here.
                if (customGoSetting.invoke(it)) {
                    return@request
                }
                showSettingDialog(activity, permissions, setTitle, function)
            }
        }
        if (permissionHandler == null) {
            permissionHandler = Handler(Looper.getMainLooper())
        }
        // The description popup is delayed by 300 ms so it follows the request call. Its post is
        // the one that dismissDialog cancels.
        permissionHandler?.postDelayed({
            showDescriptionDialog(activity, permissions, title, content)
        }, 300) ?: function?.invoke(false)
    }

    private fun showDescriptionDialog(
        activity: Activity,
        permissions: Array<String>,
        title: String?,
        content: String?,
    ) {
        // This popup closes on an outside touch but not on back. Closing it does not affect the
        // pending request or its callback.
        permissionDialog = CvPopup.with(activity)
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
            .asCustom(PermissionDescriptionPop(activity, title ?: "", content ?: ""))
        permissionDialog?.show()
    }

    private fun showSettingDialog(
        activity: Activity,
        permissions: Array<String>,
        title: String?,
        function: ((result: Boolean) -> Unit)?,
    ) {
        // Neither a touch outside nor back can close this popup, so it is closed only through one
        // of its two buttons. Both buttons report false.
        permissionDialog = CvPopup.with(activity)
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
                PermissionSetPop(activity, title ?: "").apply {
                    setClickSetListener {
                        // Opening the settings still reports false, because a grant made there is
                        // not observed by this code.
                        CuPermissions.startPermissionActivity(this.context, permissions)
                        function?.invoke(false)
                        dismissDialog()
                    }
                    setClickCloseListener {
                        function?.invoke(false)
                        dismissDialog()
                    }
                }
            )
        permissionDialog?.show()
    }

    /**
     * 获取权限提示标题
     */
    private fun getPermissionTitle(context: Context, permissions: Array<String>): String {
        // With no permissions, the text is empty and the popup shows a blank title or content.
        if (permissions.isEmpty()) {
            return ""
        }
        // The read-storage, write-storage and media image/video permissions all map to the album
        // strings. Any other permission gets an empty string.
        return when (permissions.first()) {

            Manifest.permission.CAMERA -> {
                context.getString(R.string.im_camera_permission_apply_title_camera)
            }

            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO -> {
                context.getString(R.string.im_camera_permission_apply_title_album)
            }

            Manifest.permission.RECORD_AUDIO -> {
                context.getString(R.string.im_camera_permission_apply_title_record_audio)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 获取权限提示内容
     */
    private fun getPermissionContent(context: Context, permissions: Array<String>): String {
        if (permissions.isEmpty()) {
            return ""
        }
        return when (permissions.first()) {
            Manifest.permission.CAMERA -> {
                context.getString(R.string.im_camera_permission_apply_content_camera)
            }

            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO -> {
                context.getString(R.string.im_camera_permission_apply_content_album)
            }

            Manifest.permission.RECORD_AUDIO -> {
                context.getString(R.string.im_camera_permission_apply_content_record_audio)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 获取权限拒绝后提示标题
     */
    private fun getSetTitle(context: Context, permissions: Array<String>): String {
        if (permissions.isEmpty()) {
            return ""
        }
        return when (permissions.first()) {
            Manifest.permission.CAMERA -> {
                context.getString(R.string.im_camera_permission_go_setting_title_camera)
            }

            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO -> {
                context.getString(R.string.im_camera_permission_go_setting_title_album)
            }

            Manifest.permission.RECORD_AUDIO -> {
                context.getString(R.string.im_camera_permission_go_setting_title_record_audio)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * The popup is dismissed, the reference is cleared, and then all delayed posts are removed.
     * Without the last step, a description popup could still appear after the result.
     */
    private fun dismissDialog() {
        permissionDialog?.dismiss()
        permissionDialog = null
        permissionHandler?.removeCallbacksAndMessages(null)
    }

}
