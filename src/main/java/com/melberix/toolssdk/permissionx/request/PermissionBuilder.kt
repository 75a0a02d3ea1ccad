package com.melberix.toolssdk.permissionx.request

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.callback.ForwardToSettingsCallback
import com.melberix.toolssdk.permissionx.callback.RequestCallback

/**
 * One permission request: the runtime permissions, then WRITE_SETTINGS. Permissions the system refuses without
 * asking go to onForwardToSettings, if one is set; the result reaches request's callback.
 */
class PermissionBuilder internal constructor(
    @JvmField val activity: FragmentActivity,
    @JvmField val normalPermissions: MutableSet<String>,
    @JvmField val specialPermissions: MutableSet<String>
) {
    @JvmField
    val targetSdkVersion: Int = activity.applicationInfo.targetSdkVersion

    @JvmField
    val grantedPermissions: MutableSet<String> = LinkedHashSet()

    @JvmField
    val deniedPermissions: MutableSet<String> = LinkedHashSet()

    @JvmField
    val permanentDeniedPermissions: MutableSet<String> = LinkedHashSet()

    internal var requestCallback: RequestCallback? = null
    private var forwardToSettingsCallback: ForwardToSettingsCallback? = null

    private val fragment: InvisibleFragment
        get() = InvisibleFragment.of(activity)

    fun onForwardToSettings(callback: ForwardToSettingsCallback?): PermissionBuilder {
        forwardToSettingsCallback = callback
        return this
    }

    fun request(callback: RequestCallback?) {
        requestCallback = callback
        val chain = RequestChain()
        chain.addTaskToChain(RequestNormalPermissions(this))
        chain.addTaskToChain(RequestWriteSettingsPermission(this))
        chain.runTask()
    }

    /** Opens this app's details in the system settings and calls back on return. */
    fun forwardToSettings(callback: () -> Unit) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        fragment.startForReturn(intent, callback)
    }

    internal fun requestNow(permissions: Collection<String>, chainTask: ChainTask) {
        val frag = fragment
        frag.requestPermissions(permissions) { result ->
            val forwardList = ArrayList<String>()
            for ((permission, granted) in result) {
                if (granted) {
                    grantedPermissions.add(permission)
                    deniedPermissions.remove(permission)
                    permanentDeniedPermissions.remove(permission)
                } else if (frag.shouldShowRationale(permission)) {
                    deniedPermissions.add(permission)
                } else {
                    permanentDeniedPermissions.add(permission)
                    forwardList.add(permission)
                }
            }
            val forward = forwardToSettingsCallback
            if (forward != null && forwardList.isNotEmpty()) {
                forward.onForwardToSettings(chainTask.forwardScope, forwardList)
            } else {
                chainTask.finish()
            }
        }
    }

    internal fun shouldRequestWriteSettingsPermission(): Boolean =
        specialPermissions.contains(Manifest.permission.WRITE_SETTINGS)

    internal fun requestWriteSettingsPermissionNow(chainTask: ChainTask) {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName))
        fragment.startForReturn(intent) { chainTask.finish() }
    }
}
