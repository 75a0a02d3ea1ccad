package com.melberix.toolssdk.permissionx.request

import android.Manifest
import android.provider.Settings
import com.melberix.toolssdk.permissionx.PermissionX

/**
 * One step of a permission request chain. finish() hands on to the next step; the last one reports the result.
 */
internal abstract class BaseTask(@JvmField val pb: PermissionBuilder) : ChainTask {
    @JvmField
    var next: ChainTask? = null

    private val forwardScope = ForwardScope(pb, this)

    override fun getForwardScope(): ForwardScope = forwardScope

    override fun finish() {
        val nextTask = next
        if (nextTask != null) {
            nextTask.request()
            return
        }
        val denied = ArrayList<String>()
        for (permission in pb.normalPermissions + pb.specialPermissions) {
            val granted = if (permission == Manifest.permission.WRITE_SETTINGS) Settings.System.canWrite(pb.activity)
            else PermissionX.isGranted(pb.activity, permission)
            if (granted) pb.grantedPermissions.add(permission) else denied.add(permission)
        }
        pb.requestCallback?.onResult(denied.isEmpty(), ArrayList(pb.grantedPermissions), denied)
    }
}
