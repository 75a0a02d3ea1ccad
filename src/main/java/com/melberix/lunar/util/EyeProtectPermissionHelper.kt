/*
 * Requests the camera permission and, if it is refused, shows a popup that back press and outside
 * touches cannot dismiss, offering to open this app's system settings page. The result reaches the
 * caller in one of two ways: directly, from a granted request or the popup's cancel button, or
 * later, through the stored callback when the host's onResume is forwarded here after settings.
 * The host should call requestCameraPermission first, forward onResume, and call release when
 * done.
 */
package com.melberix.lunar.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cupermissions.Status
import com.melberix.lunar.R
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.sensors.SensorsCustomReport

class EyeProtectPermissionHelper {
    /**
     * 当处于系统设置页时 标识当前等待权限
     */
    private var isWaitingForPermission = true
    /**
     * Keeps the callback from the last request so onResume can report a grant made in system
     * settings.
     */
    private var mCallback: ((isOk: Boolean) -> Unit)? = null

    /**
     * Any status other than GRANT leads to the popup, and page is used only in the usage reports
     * of the two popup buttons.
     */
    fun requestCameraPermission(context: Context, page: String, callback: (isOk: Boolean) -> Unit) {
        mCallback = callback
        CuPermissions.request(context, arrayOf(Manifest.permission.CAMERA)) {
            if (it == Status.GRANT) { // 相机的权限正常
                callback(true)
            } else {
                //请到开启权限
                CvCommonCenterPopupViewV2.showPopup(
                    context = context,
                    options = CvCommonCenterPopupViewV2.defaultPopupOptions
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false),
                    viewParams = PopupViewParams(
                        title = string(R.string.eye_protect_authorize_popup_title),
                        content = string(R.string.eye_protect_authorize_popup_content),
                        primaryText = string(R.string.eye_protect_authorize_popup_confirm),
                        primaryCallback = {
                            SensorsCustomReport.reportEyeProtectUsageState(
                                "EyesProtectRemind",
                                page,
                                "window_button",
                                true
                            )
                            isWaitingForPermission = true
                            // 跳转到本应用的系统设置详情页
                            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                // Starting an activity from a context that may not be an Activity
                                // needs the new-task flag.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // The package URI opens this app's own details page rather than
                                // the general settings list.
                                data = Uri.fromParts("package", context.packageName, null)
                            })
                        },
                        secondaryText = string(R.string.eye_protect_authorize_popup_cancel),
                        secondaryCallback = {
                            SensorsCustomReport.reportEyeProtectUsageState(
                                "EyesProtectRemind",
                                page,
                                "window_button",
                                false
                            )
                            callback(false)
                        }
                    )
                )
            }
        }
    }

    /**
     * 从系统设置页返回时 若已获得权限则回调
     */
    fun onResume(context: Context) {
        // The flag is cleared before the check, so each return gives at most one check, and a
        // permission that is still denied gives no callback.
        if (isWaitingForPermission) {
            isWaitingForPermission = false
            if (checkCameraPermissionsGranted(context)) {
                mCallback?.invoke(true)
            }
        }
    }
    /**
     * 释放回调引用
     */
    fun release() {
        mCallback = null
    }

    companion object {
        /**
         * 是否拥有CAMERA权限
         * @return Boolean
         */
        fun checkCameraPermissionsGranted(context: Context): Boolean {
            // This reads the current grant state without prompting, so onResume can call it at any
            // time.
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
