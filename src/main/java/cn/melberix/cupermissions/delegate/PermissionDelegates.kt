/*
 * Answers, for each Android version, whether a permission is granted, whether a refusal is
 * permanent, and which settings page grants it. The classes form one inheritance chain from V14 to
 * V33. Each override handles the permissions its version added and passes any other to super, so a
 * call on a newer class walks down the chain until some level takes the permission, ending at the
 * V14 defaults. Special permissions are checked through their own system service or Settings call,
 * not through checkSelfPermission.
 */
package cn.melberix.cupermissions.delegate

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.annotation.RequiresApi
import cn.melberix.cupermissions.PermissionUtils

/**
 * How permissions are checked on each Android version, one class per version step, each adding
 * what that version brought. Below 6.0 runtime permissions are granted at install.
 */
open class PermissionDelegateImplV14 {
    /**
     * This is the answer for anything no subclass takes: granted. On a V23 instance, for example,
     * SCHEDULE_EXACT_ALARM falls through to here and reads true, because only V31 checks it.
     */
    open fun isGrantedPermission(context: Context, permission: String): Boolean = true

    /**
     * Nothing is permanently denied at this level; V23 adds the rationale-based check.
     */
    open fun isPermissionPermanentDenied(activity: Activity, permission: String): Boolean = false

    /**
     * This never returns null, so getPermissionIntent at every level yields some page. Permissions
     * that no level takes open the app's details page.
     */
    open fun getPermissionIntent(context: Context, permission: String): Intent? =
        PermissionUtils.getApplicationDetailsIntent(context)

    /**
     * A package URI for this app, used by the per-app settings pages from V23 on.
     */
    protected fun packageUri(context: Context): Uri = Uri.fromParts("package", context.packageName, null)
}

/**
 * V18 and V19 add nothing and keep every V14 answer.
 */
open class PermissionDelegateImplV18 : PermissionDelegateImplV14()

open class PermissionDelegateImplV19 : PermissionDelegateImplV18()

open class PermissionDelegateImplV21 : PermissionDelegateImplV19() {
    override fun isGrantedPermission(context: Context, permission: String): Boolean {
        if (permission == Manifest.permission.PACKAGE_USAGE_STATS) {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // From Q on, unsafeCheckOpNoThrow is used because checkOpNoThrow is deprecated there.
            // Both read the usage-stats app op for this uid and package.
            val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
            else @Suppress("DEPRECATION") appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
            // Only MODE_ALLOWED counts as granted. MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all
            // read as not granted.
            return mode == AppOpsManager.MODE_ALLOWED
        }
        return super.isGrantedPermission(context, permission)
    }

    override fun getPermissionIntent(context: Context, permission: String): Intent? {
        // Usage access opens the general usage-access list, with no package URI.
        if (permission == Manifest.permission.PACKAGE_USAGE_STATS) return Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        return super.getPermissionIntent(context, permission)
    }
}

/**
 * Android 6.0: dangerous permissions are granted at run time; a refused permission whose dialog
 * may not be shown again is permanently denied.
 */
@RequiresApi(Build.VERSION_CODES.M)
open class PermissionDelegateImplV23 : PermissionDelegateImplV21() {
    /**
     * Ordinary permissions go to checkSelfPermission. The four special ones listed here use their
     * own API, and usage stats goes back to the V21 app-op check.
     */
    override fun isGrantedPermission(context: Context, permission: String): Boolean = when (permission) {
        Manifest.permission.SYSTEM_ALERT_WINDOW -> Settings.canDrawOverlays(context)
        Manifest.permission.WRITE_SETTINGS -> Settings.System.canWrite(context)
        Manifest.permission.ACCESS_NOTIFICATION_POLICY ->
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted
        Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS ->
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
        // Usage stats and any special permission not named here never reach checkSelfPermission;
        // they go to super. For every one of them except usage stats, super ends in the V14 answer
        // of true.
        Manifest.permission.PACKAGE_USAGE_STATS -> super.isGrantedPermission(context, permission)
        else -> if (PermissionUtils.isSpecialPermission(permission)) super.isGrantedPermission(context, permission)
        else context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Special permissions have no runtime dialog, so this level never reports them as permanently
     * denied.
     */
    override fun isPermissionPermanentDenied(activity: Activity, permission: String): Boolean {
        if (PermissionUtils.isSpecialPermission(permission)) return false
        // Permanent means not granted and no rationale to show. The rationale flag is also false
        // before any request, so the answer only means something after the dialog has been shown
        // once.
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
            !activity.shouldShowRequestPermissionRationale(permission)
    }

    /**
     * The overlay, write-settings and battery pages target this app. Notification policy opens the
     * general access list.
     */
    override fun getPermissionIntent(context: Context, permission: String): Intent? = when (permission) {
        Manifest.permission.SYSTEM_ALERT_WINDOW -> Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(context))
        Manifest.permission.WRITE_SETTINGS -> Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri(context))
        Manifest.permission.ACCESS_NOTIFICATION_POLICY -> Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
        Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS ->
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri(context))
        else -> super.getPermissionIntent(context, permission)
    }
}

/** Android 8.0: installing other apps is a special permission. */
@RequiresApi(Build.VERSION_CODES.O)
open class PermissionDelegateImplV26 : PermissionDelegateImplV23() {
    /**
     * REQUEST_INSTALL_PACKAGES is checked with canRequestPackageInstalls; every other permission
     * goes on down the chain.
     */
    override fun isGrantedPermission(context: Context, permission: String): Boolean =
        if (permission == Manifest.permission.REQUEST_INSTALL_PACKAGES) context.packageManager.canRequestPackageInstalls()
        else super.isGrantedPermission(context, permission)

    override fun getPermissionIntent(context: Context, permission: String): Intent? =
        if (permission == Manifest.permission.REQUEST_INSTALL_PACKAGES) Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri(context))
        else super.getPermissionIntent(context, permission)
}

/**
 * V28, V29 and V33 add nothing and behave exactly like the class they extend.
 */
@RequiresApi(Build.VERSION_CODES.P)
open class PermissionDelegateImplV28 : PermissionDelegateImplV26()

@RequiresApi(Build.VERSION_CODES.Q)
open class PermissionDelegateImplV29 : PermissionDelegateImplV28()

/** Android 11: all-files access is a special permission. */
@RequiresApi(Build.VERSION_CODES.R)
open class PermissionDelegateImplV30 : PermissionDelegateImplV29() {
    /**
     * All-files access is checked with Environment.isExternalStorageManager, which reads the state
     * of the calling app.
     */
    override fun isGrantedPermission(context: Context, permission: String): Boolean =
        if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) Environment.isExternalStorageManager()
        else super.isGrantedPermission(context, permission)

    override fun getPermissionIntent(context: Context, permission: String): Intent? =
        if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri(context))
        else super.getPermissionIntent(context, permission)
}

/** Android 12: exact alarms are a special permission. */
@RequiresApi(Build.VERSION_CODES.S)
open class PermissionDelegateImplV31 : PermissionDelegateImplV30() {
    override fun isGrantedPermission(context: Context, permission: String): Boolean =
        if (permission == Manifest.permission.SCHEDULE_EXACT_ALARM) (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        else super.isGrantedPermission(context, permission)

    override fun getPermissionIntent(context: Context, permission: String): Intent? =
        if (permission == Manifest.permission.SCHEDULE_EXACT_ALARM) Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, packageUri(context))
        else super.getPermissionIntent(context, permission)
}

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
open class PermissionDelegateImplV33 : PermissionDelegateImplV31()
