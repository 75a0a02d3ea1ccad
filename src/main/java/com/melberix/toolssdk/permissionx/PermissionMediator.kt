package com.melberix.toolssdk.permissionx

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.request.PermissionBuilder

/**
 * Splits the wanted permissions into runtime ones and WRITE_SETTINGS, the one special permission of this fork.
 */
class PermissionMediator(private val activity: FragmentActivity) {

    fun permissions(permissions: List<String>): PermissionBuilder {
        val normal = LinkedHashSet<String>()
        val special = LinkedHashSet<String>()
        for (permission in permissions) {
            if (permission == Manifest.permission.WRITE_SETTINGS) special += permission else normal += permission
        }
        return PermissionBuilder(activity, normal, special)
    }

    fun permissions(vararg permissions: String): PermissionBuilder = permissions(permissions.toList())
}
