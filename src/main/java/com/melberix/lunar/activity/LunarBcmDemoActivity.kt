/*
 * Demo screen that forces full-screen immersive mode and then hosts a CSNemoFragment for one fixed
 * work built in code.
 */
package com.melberix.lunar.activity

import android.view.View
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.live.R
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.coursemodule.step.CSNemoFragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hideStatusBar

class LunarBcmDemoActivity : BaseActivity2() {
    override fun contentViewId(): Int {
        return R.layout.activity_lunarbcm_demo
    }

    override fun viewName(): String {
        return "bcm fragment demo"
    }

    override fun initData() {
        val bar = ImmersionBar.with(this)
        // ImmersionBar hides the status and navigation bars first; the raw flags below then keep
        // them hidden.
        hideStatusBar()
        bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        bar.init()

        // 设置窗口为沉浸式，确保在隐藏导航栏时不会因为窗口边缘的触摸事件而导致系统UI显示出来
        val decorView = window.decorView
        val newOptions = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = newOptions

        // 设置一个监听器来隐藏系统UI，确保在系统UI内容面板显示时一直隐藏
        decorView.setOnSystemUiVisibilityChangeListener {
            // The fullscreen bit being cleared means the bars came back, so the same flags are
            // applied again.
            if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0)) {
                decorView.systemUiVisibility = newOptions
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        // The work is filled with a fixed id, name, an absolute .bcm path on the device and type
        // 1, with no data taken from the intent.
        val workEvent = WorksEvent()
        workEvent.workId = "31002950"
        workEvent.name = "追击飞电鼠（下）"
        workEvent.srcPath = "/data/user/0/com.melberix.lunar/files/nemo_users_db/1000012126/user_works/2029139217/2029139217.bcm"
        workEvent.type = 1
        val cSNemoFragment = CSNemoFragment.newInstance(workEvent, EnterClassBean())
        // R.id.web_view serves as the fragment container.
        transaction.add(R.id.web_view, cSNemoFragment).commit()
    }

    companion object {}
}
