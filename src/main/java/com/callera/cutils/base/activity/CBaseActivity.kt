/*
 * Forwards a runtime permission result to a listener. The caller sets mRequestCode and
 * mPermissionListener before requesting. onRequestPermissionsResult then calls onGranted only when
 * every entry was granted, and onDenied otherwise.
 */
package com.callera.cutils.base.activity

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity

open class CBaseActivity : AppCompatActivity() {
    var mRequestCode = 0

    /**
     * This must be assigned before a result with a matching code arrives, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPermissionListener: PermissionListener

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results with other codes skip the listener but still reach super.
        if (mRequestCode == requestCode) {
            if (verifyPermiisssions(grantResults))
                mPermissionListener.onGranted()
            else
                mPermissionListener.onDenied()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun verifyPermiisssions(grantResults: IntArray): Boolean {
        // An empty result array counts as denied.
        if (grantResults.isEmpty())
            return false
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED)
                return false
        }
        return true
    }

    /** Receives the outcome of a permission request. */
    interface PermissionListener {
        fun onGranted()
        fun onDenied()
    }
}
