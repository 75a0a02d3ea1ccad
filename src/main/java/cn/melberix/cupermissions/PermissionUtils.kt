package cn.melberix.cupermissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * Helpers of the permission request: which permissions are special (granted on a settings page,
 * not by the runtime dialog), the settings page for them, and main-thread scheduling.
 */
object PermissionUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Permissions granted on a system settings page rather than the runtime dialog. */
    private val SPECIAL_PERMISSIONS = setOf(
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.REQUEST_INSTALL_PACKAGES,
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.WRITE_SETTINGS,
        Manifest.permission.ACCESS_NOTIFICATION_POLICY,
        Manifest.permission.PACKAGE_USAGE_STATS,
        Manifest.permission.SCHEDULE_EXACT_ALARM,
        Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
    )

    fun isSpecialPermission(permission: String): Boolean = permission in SPECIAL_PERMISSIONS

    fun containsPermission(permissions: Array<String>, permission: String): Boolean = permissions.contains(permission)

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    /**
     * Runs after returning from a settings page. The system applies some special grants a moment
     * after the page closes, so the check waits a little.
     */
    fun postActivityResult(permissions: Array<String>, runnable: Runnable) {
        val delay = if (permissions.any { isSpecialPermission(it) }) 300L else 100L
        mainHandler.postDelayed(runnable, delay)
    }

    /** The settings page where these permissions are granted: that of the first one that has a page. */
    fun getSmartPermissionIntent(context: Context, permissions: Array<String>): Intent? {
        for (permission in permissions) {
            PermissionApi.getPermissionIntent(context, permission)?.let { return it }
        }
        return getApplicationDetailsIntent(context)
    }

    fun getApplicationDetailsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
}
