package cn.melberix.cupermissions

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Opens a settings page from the permission fragment; a page that does not exist falls back to
 * the app's details page.
 */
object StartActivityManager {
    @Suppress("DEPRECATION")
    fun startActivityForResult(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            val context = fragment.context ?: return
            fragment.startActivityForResult(PermissionUtils.getApplicationDetailsIntent(context), requestCode)
        }
    }
}
