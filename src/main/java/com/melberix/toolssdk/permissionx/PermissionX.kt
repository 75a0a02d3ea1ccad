/*
 * Starts a permission request chain for an activity, and checks a single permission without asking
 * for it.
 */
package com.melberix.toolssdk.permissionx

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Entry of the tools' permission requests: init(activity).permissions(...).onForwardToSettings { }.request { }.
 */
object PermissionX {

    /**
     * Each call makes a new mediator, so chains share no state here.
     */
    @JvmStatic
    fun init(activity: FragmentActivity): PermissionMediator = PermissionMediator(activity)

    /**
     * Only checks and shows no dialog.
     */
    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
