/*
 * Handles the outcome of a link copy. On success the URL goes to the clipboard with a success
 * toast; on failure only a debug log is written.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.toastSuccess

class CopyLinkCallback(private val fragment: PythonFragment) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, url: String) {
        if (success) {
            putTextIntoClip(fragment.requireContext(), url)
            toastSuccess(2131886392)
        } else {
            MLog.d("PythonFragment", "复制失败")
        }
    }
}
