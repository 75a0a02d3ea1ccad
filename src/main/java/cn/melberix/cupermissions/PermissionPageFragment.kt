/*
 * Opens a system settings page for a set of permissions and reports the outcome through a
 * callback, using a headless fragment that request adds by tag. The permission array travels in
 * the fragment's arguments, while the callback is kept only in a field. onResume launches the page
 * once. onActivityResult, for this request code only, waits through
 * PermissionUtils.postActivityResult, rechecks every permission and then removes the fragment.
 */
package cn.melberix.cupermissions

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A headless fragment that opens the settings page for the permissions and, when the user comes
 * back, reports GRANT when all of them are granted, else DENIED with the ones still refused.
 */
class PermissionPageFragment : Fragment() {
    private var callback: ((status: Status) -> Unit)? = null
    private var started = false

    override fun onResume() {
        super.onResume()
        // onResume runs again when the user comes back from the settings page, and this flag stops
        // that second call from opening the page again.
        if (started) return
        started = true
        val activity = activity ?: return
        val permissions = arguments?.getStringArray(KEY_PERMISSIONS) ?: return
        StartActivityManager.startActivityForResult(
            this,
            PermissionUtils.getSmartPermissionIntent(activity, permissions) ?: return,
            REQUEST_CODE,
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code go only to super and produce no report.
        if (requestCode != REQUEST_CODE) return
        val activity = activity ?: return
        val permissions = arguments?.getStringArray(KEY_PERMISSIONS) ?: return
        PermissionUtils.postActivityResult(permissions) {
            val denied = permissions.filter { !PermissionApi.isGrantedPermission(activity, it) }
            val status = if (denied.isEmpty()) Status.GRANT else Status.DENIED.also { it.deniedPermissions = denied.toTypedArray() }
            callback?.invoke(status)
            // Removal is skipped if the fragment is already detached. commitAllowingStateLoss lets
            // it run even after the host has saved its state.
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_PERMISSIONS = "REQUEST_PERMISSION"
        private const val REQUEST_CODE = 1025
        private val TAG: String = PermissionPageFragment::class.java.simpleName

        fun request(fragmentManager: FragmentManager, permissions: Array<String>, callback: ((status: Status) -> Unit)?) {
            val fragment = PermissionPageFragment()
            fragment.arguments = Bundle().apply { putStringArray(KEY_PERMISSIONS, permissions) }
            fragment.callback = callback
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        }
    }
}
