/*
 * Pads the web view left and right by a fraction of screen width, 0.17 by default, applied before
 * the base setup runs. modifyHorizontalPadding takes a percentage string, updates the fraction and
 * logs the result.
 */
package com.melberix.lunar.activity

import android.view.View

import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.padding
import com.melberix.lunar.util.ScreenUtils

class PadCourseWebViewActivity : BaseCourseWebViewActivity() {

    @JvmField
    var mHorizontalPadding = 0.17f

    override fun initData() {
        resetHorizontalPadding()
        super.initData()
    }

    override fun modifyHorizontalPadding(padding: String?) {
        padding?.let {
            // toInt throws on a string that is not a whole number.
            val data = it.toInt()
            // in [0,50]
            if (data in 0 until 51) {
                // For example "20" gives 0.2, so a 1000-pixel-wide screen gets 200 pixels on each
                // side; out-of-range values leave the fraction unchanged but are still logged.
                mHorizontalPadding = data / 100f
                resetHorizontalPadding()
            }
            CMLog.createCustomLog().addIndex("value", mHorizontalPadding.toString()).commitLogAndException("WebActivityPad", "修改pad的padding值")
        }
    }

    fun resetHorizontalPadding() {
        val padding = (mHorizontalPadding * ScreenUtils.getScreenWidth()).toInt()
        findViewById<View>(R.id.mWebview).padding(left = padding, right = padding)
    }
}
