package com.melberix.toolssdk.permissionx.request

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A headless fragment that asks the system for permissions and opens settings pages for the permission builders,
 * handing each result back to the caller.
 */
class InvisibleFragment : Fragment() {
    private var onPermissions: ((Map<String, Boolean>) -> Unit)? = null
    private var onReturn: (() -> Unit)? = null

    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissions?.also { onPermissions = null }?.invoke(result)
        }

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onReturn?.also { onReturn = null }?.invoke()
        }

    fun requestPermissions(permissions: Collection<String>, callback: (Map<String, Boolean>) -> Unit) {
        onPermissions = callback
        permissionsLauncher.launch(permissions.toTypedArray())
    }

    fun startForReturn(intent: Intent, callback: () -> Unit) {
        onReturn = callback
        settingsLauncher.launch(intent)
    }

    fun shouldShowRationale(permission: String): Boolean = shouldShowRequestPermissionRationale(permission)

    companion object {
        private const val TAG = "InvisibleFragment"

        @JvmStatic
        fun of(activity: FragmentActivity): InvisibleFragment {
            val manager = activity.supportFragmentManager
            (manager.findFragmentByTag(TAG) as? InvisibleFragment)?.let { return it }
            val fragment = InvisibleFragment()
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            return fragment
        }
    }
}
