/*
 * Gives BaseCloudSearchActivity its own layout and wires the cancel view to doCancel once the base
 * setup has run.
 */
package com.melberix.lunar.activity

import android.view.View

import com.melberix.lunar.R

class PadCloudSearchActivity : BaseCloudSearchActivity() {
    override fun contentViewId(): Int = 2131558482

    override fun initData() {
        super.initData()
        findViewById<View>(R.id.mTvCancel).setOnClickListener {
            doCancel()
        }
    }
}
