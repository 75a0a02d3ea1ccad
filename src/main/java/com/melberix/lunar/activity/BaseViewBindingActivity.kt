/*
 * Drives a fixed onCreate order for subclasses: an optional early exit, then setup, then initData
 * last, once the content view exists.
 */
package com.melberix.lunar.activity

import android.os.Bundle
import android.view.View
import com.callera.cutils.util.ActivityCollectorUtils
import com.tbruyelle.rxpermissions2.RxPermissions

abstract class BaseViewBindingActivity : BaseActivity() {

    abstract fun getContentView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A true return skips everything below, including initData.
        if (doSomethingBeforeSetContentview()) {
            return
        }

        ActivityCollectorUtils.addActivity(this)
        setContentView(getContentView())
        registerEventBus(this)
        // Set before initData so subclasses can use it there.
        mRxPermissions = RxPermissions(this)
        initData()
    }
}
