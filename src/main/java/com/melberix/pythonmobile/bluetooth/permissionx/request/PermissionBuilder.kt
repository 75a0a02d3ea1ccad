package com.melberix.pythonmobile.bluetooth.permissionx.request

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melberix.pythonmobile.bluetooth.permissionx.PermissionX
import com.melberix.pythonmobile.bluetooth.permissionx.callback.RequestCallback
import com.melberix.toolssdk.permissionx.request.InvisibleFragment

/**
 * One permission request: the runtime permissions, then the special ones that need a settings page.
 * The result reaches request's callback.
 */
class PermissionBuilder(
    activity: FragmentActivity?,
    fragment: Fragment?,
    @JvmField val normalPermissions: MutableSet<String>,
    @JvmField val specialPermissions: MutableSet<String>
) {
    @JvmField
    val activity: FragmentActivity = activity ?: fragment!!.requireActivity()

    @JvmField
    val targetSdkVersion: Int = this.activity.applicationInfo.targetSdkVersion

    @JvmField
    val grantedPermissions: MutableSet<String> = LinkedHashSet()

    @JvmField
    val permissionsWontRequest: MutableSet<String> = LinkedHashSet()

    private var requestCallback: RequestCallback? = null

    private val fragment: InvisibleFragment
        get() = InvisibleFragment.of(activity)

    fun request(callback: RequestCallback?) {
        requestCallback = callback
        val chain = RequestChain()
        chain.addTaskToChain(RequestNormalPermissions(this))
        chain.addTaskToChain(RequestBackgroundLocationPermission(this))
        chain.addTaskToChain(RequestSystemAlertWindowPermission(this))
        chain.addTaskToChain(RequestWriteSettingsPermission(this))
        chain.addTaskToChain(RequestManageExternalStoragePermission(this))
        chain.addTaskToChain(RequestInstallPackagesPermission(this))
        chain.runTask()
    }

    /** Opens this app's details in the system settings and calls back on return. */
    fun forwardToSettings(callback: () -> Unit) {
        fragment.startForReturn(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)), callback)
    }

    internal fun reportResult() {
        val denied = ArrayList<String>()
        for (permission in normalPermissions + specialPermissions) {
            if (permission in permissionsWontRequest) continue
            if (isGranted(permission)) grantedPermissions.add(permission) else denied.add(permission)
        }
        requestCallback?.onResult(denied.isEmpty(), ArrayList(grantedPermissions), denied)
    }

    private fun isGranted(permission: String): Boolean = when (permission) {
        Manifest.permission.SYSTEM_ALERT_WINDOW -> Settings.canDrawOverlays(activity)
        Manifest.permission.WRITE_SETTINGS -> Settings.System.canWrite(activity)
        Manifest.permission.MANAGE_EXTERNAL_STORAGE -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
        Manifest.permission.REQUEST_INSTALL_PACKAGES -> activity.packageManager.canRequestPackageInstalls()
        else -> PermissionX.isGranted(activity, permission)
    }

    internal fun requestNow(permissions: Collection<String>, chainTask: ChainTask) {
        fragment.requestPermissions(permissions) { result ->
            result.forEach { (permission, granted) -> if (granted) grantedPermissions.add(permission) }
            chainTask.finish()
        }
    }

    internal fun shouldRequestBackgroundLocationPermission() = Manifest.permission.ACCESS_BACKGROUND_LOCATION in specialPermissions

    internal fun shouldRequestSystemAlertWindowPermission() = Manifest.permission.SYSTEM_ALERT_WINDOW in specialPermissions

    internal fun shouldRequestWriteSettingsPermission() = Manifest.permission.WRITE_SETTINGS in specialPermissions

    internal fun shouldRequestManageExternalStoragePermission() = Manifest.permission.MANAGE_EXTERNAL_STORAGE in specialPermissions

    internal fun shouldRequestInstallPackagesPermission() = Manifest.permission.REQUEST_INSTALL_PACKAGES in specialPermissions

    internal fun requestAccessBackgroundLocationNow(chainTask: ChainTask) =
        requestNow(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), chainTask)

    internal fun requestSystemAlertWindowPermissionNow(chainTask: ChainTask) =
        settingsPage(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, chainTask)

    internal fun requestWriteSettingsPermissionNow(chainTask: ChainTask) =
        settingsPage(Settings.ACTION_MANAGE_WRITE_SETTINGS, chainTask)

    internal fun requestManageExternalStoragePermissionNow(chainTask: ChainTask) =
        settingsPage(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, chainTask)

    internal fun requestInstallPackagePermissionNow(chainTask: ChainTask) =
        settingsPage(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, chainTask)

    private fun settingsPage(action: String, chainTask: ChainTask) {
        fragment.startForReturn(Intent(action, Uri.parse("package:" + activity.packageName))) { chainTask.finish() }
    }
}
