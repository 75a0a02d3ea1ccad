/*
 * Sorts requested permission names into normal runtime permissions and special permissions, using
 * the set from getAllSpecialPermissions, then passes both sets and the host to a new
 * PermissionBuilder. Background location is moved into the normal set on Android 10, and on
 * Android 11 when the app targets below 11.
 */
package com.melberix.pythonmobile.bluetooth.permissionx

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melberix.pythonmobile.bluetooth.permissionx.dialog.getAllSpecialPermissions
import com.melberix.pythonmobile.bluetooth.permissionx.request.PermissionBuilder

class PermissionMediator {
    /**
     * This is the only constructor, so fragment stays null and targetSdk is always read from the
     * activity.
     */
    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * Add all permissions which needs to be requested.
     */
    fun permissions(permissions: List<String>): PermissionBuilder {
        // Sets drop duplicate names, and mutableSetOf keeps insertion order for the builder.
        val normalPermissions = mutableSetOf<String>()
        val specialPermissions = mutableSetOf<String>()
        val deviceSdk = Build.VERSION.SDK_INT
        val targetSdk = if (activity != null) activity!!.applicationInfo.targetSdkVersion
        else fragment!!.requireContext().applicationInfo.targetSdkVersion
        val allSpecialPermissions = getAllSpecialPermissions()
        for (permission in permissions) {
            if (allSpecialPermissions.contains(permission))
                specialPermissions += permission
            else
                normalPermissions += permission
        }
        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // On Android 10, or on Android 11 with targetSdk below Android 11,
            // background location is requested as a normal runtime permission.
            if (deviceSdk == Build.VERSION_CODES.Q ||
                    (deviceSdk == Build.VERSION_CODES.R && targetSdk < Build.VERSION_CODES.R)
            ) {
                // For example, deviceSdk 30 with targetSdk 29 takes this branch. deviceSdk 30 with
                // targetSdk 30, or deviceSdk 31, leaves it special.
                specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        return PermissionBuilder(activity, fragment, normalPermissions, specialPermissions)

    }

    /**
     * This initializer runs before the constructor body, so the null default does not overwrite
     * the activity assigned there.
     */
    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null

}
