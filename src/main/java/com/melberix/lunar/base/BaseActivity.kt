/*
 * Sets up a data-binding screen for subclasses: inflates the layout, creates the view model and
 * configures an immersive status bar before handing off to subclass initialisation. onCreate runs
 * binding, createViewModel, initStatusBar and initData in that order, so initData can rely on both
 * mDataBinding and mViewModel. Subclasses supply the layout through contentViewId and may name a
 * toolbar through toolBarId.
 */
package com.melberix.lunar.base

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.prinetia.xzz.utils.StatusBarUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.showStatusBar

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity<DB : ViewDataBinding, T : BaseViewModel> : AppCompatActivity() {
    lateinit var mDataBinding: DB
    lateinit var mViewModel: T
    /**
     * Toolbar height including the status bar, set in initStatusBar; stays 0 when toolBarId
     * returns 0.
     */
    var toolBarHeight2 = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding =  DataBindingUtil.setContentView(this, contentViewId())
        mViewModel = createViewModel()
        initStatusBar()
        initData()
    }

    open fun contentViewId(): Int {
        return 0
    }

    open fun getIsStatusBarDarkFont(): Boolean {
        //状态栏字体颜色是否为深色，默认
        return true
    }

    open fun initStatusBar() {
        val immersionBar = ImmersionBar.with(this)
        showStatusBar()
        immersionBar.statusBarDarkFont(getIsStatusBarDarkFont())
        if (hasNavigationBar) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        immersionBar.init()
        if (toolBarId() != 0) {
            val toolbar = findViewById<View>(toolBarId())
            // Measuring with zero (unspecified) specs gives the toolbar's natural height, which is
            // then enlarged by the status bar height so its content sits below the status bar
            // drawn over it.
            toolbar.measure(0, 0)
            toolBarHeight2 = toolbar.measuredHeight + StatusBarUtil.getStatusBarHeight(this)//计算toolbar的高度
            val layoutParams = toolbar.layoutParams
            layoutParams.height = toolBarHeight2
        }
    }

    open fun toolBarId(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    fun registerEventBus(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    open fun initData() {
        //初始化一些操作
    }

    /**
     * 该方法用于创建泛型ViewModel
     */
    abstract fun createViewModel(): T
}
