/*
 * Base activity that adds shared behaviour to RxActivity: a shake-triggered test menu that
 * subclasses opt into through dispatchShake, EventBus register and unregister helpers that ignore
 * repeat calls, and side padding that centres content of a fixed dp width. Subclasses implement
 * initData and decide when it runs. onDestroy unregisters from EventBus and removes the activity
 * from ActivityCollectorUtils before calling super.
 */
package com.melberix.lunar.activity

import android.content.res.Configuration
import android.view.View
import com.callera.cutils.util.ActivityCollectorUtils
import com.melberix.lunar.MainApplication
import com.melberix.lunar.event.NullEV
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.melberix.lunar.router.TestRouter
import com.prinetia.xzz.utils.DensityUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.impl.CenterListPopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.min

abstract class BaseActivity : RxActivity(), ViewCallBack, AdaptCall {

    var mRxPermissions: RxPermissions? = null

    /**
     * Non-null only while the test menu is open; the dismiss callback clears it, so a second shake
     * cannot stack a second menu.
     */
    var popTest: CenterListPopupView? = null

    override fun adaptValue(): Float {
        return super<AdaptCall>.adaptValue()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * dispatchShake 返回 true 时, 弹出测试菜单 (同一时间只弹出一个)
     */
    open fun onShake() {
        if (!dispatchShake()) {
            return
        }
        if (popTest != null) {
            return
        }
        // Items come from TestRouter.titles, and a pick hands the item text and this activity to
        // TestRouter.doAction.
        popTest = XPopup.Builder(this)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        popTest = null
                    }
                })
                .isDestroyOnDismiss(true)
                .asCenterList("测试阶段弹出自定义事件", TestRouter.titles) { position, text ->
                    TestRouter.doAction(text, this)
                }
        popTest?.show()
    }

    /**
     * 子类返回 true 以在 onShake 时弹出测试菜单
     */
    open fun dispatchShake(): Boolean = false

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        ActivityCollectorUtils.removeActivity(this)
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * 有动画效果的 finish
     */
    fun finishAnim(enterAnim: Int, exitAnim: Int) {
        super.finish()
        // Called right after finish so the given animations replace the default transition.
        overridePendingTransition(enterAnim, exitAnim)
    }

    @Subscribe
    fun onNullEV(ev: NullEV) {

    }

    /**
     * @param childView 打算处理的视图
     * 屏幕宽度减去 adaptValue 对应的像素, 剩余空间的一半作为左右两侧的 padding
     */
    open fun doAdapt(childView: View) {
        // Skips adaptation while either screen dimension is still zero.
        if (min(MainApplication.getScreenHeight(), MainApplication.getScreenWidth()) > 0) {
            // Example: a 1080 px wide screen with adaptValue 360 dp at density 2 leaves 1080 - 720
            // = 360 px, so 180 px goes on each side, and top and bottom padding are reset to zero.
            val space = MainApplication.getScreenWidth() - DensityUtil.dip2px(this, adaptValue())
            if (space > 0) {
                val padding = (space * 0.5).toInt()
                childView.setPadding(padding, 0, padding, 0)
            }
        }
    }

    fun registerEventBus(subscriber: Any) {
        // EventBus throws when the same subscriber registers twice, so this check makes repeat
        // calls do nothing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregisterEventBus(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /**
     * 返回 true 则跳过 setContentView 及后续的初始化
     */
    open fun doSomethingBeforeSetContentview(): Boolean {
        return false
    }

    abstract fun initData()
}
