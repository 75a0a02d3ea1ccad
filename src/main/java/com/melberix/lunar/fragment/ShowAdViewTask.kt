/*
 * Timer task that switches to the UI thread to show the given ads in the fragment. Any exception
 * from showAdView is caught and dropped.
 */
package com.melberix.lunar.fragment

import com.blankj.utilcode.util.ViewUtils
import com.melberix.cmadview.CmAdData
import java.util.TimerTask

class ShowAdViewTask(private val fragment: PythonFragment, private val ads: ArrayList<CmAdData>) : TimerTask() {
    override fun run() {
        ViewUtils.runOnUiThread {
            try {
                fragment.showAdView(ads)
            } catch (e: Exception) {
            }
        }
    }
}
