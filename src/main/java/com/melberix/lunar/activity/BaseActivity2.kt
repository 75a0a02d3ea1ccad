/*
 * Inflates a layout by id in onCreate, then registers the activity, EventBus and RxPermissions
 * before handing off to initData.
 */
package com.melberix.lunar.activity

import android.os.Bundle
import com.callera.cutils.util.ActivityCollectorUtils
import com.tbruyelle.rxpermissions2.RxPermissions

abstract class BaseActivity2 : BaseActivity() {

    abstract fun contentViewId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning true skips all setup below, including initData.
        if (doSomethingBeforeSetContentview()) return
        ActivityCollectorUtils.addActivity(this)
        setContentView(contentViewId())
        registerEventBus(this)
        mRxPermissions = RxPermissions(this)
        initData()
    }

}
