/*
 * Base class for fragments: a subclass gives a layout id and an initData step, and the base
 * inflates the layout, runs initView, optionally pads the view and creates the RxPermissions
 * helper. Calls follow the lifecycle: onCreate registers with the default EventBus, onCreateView
 * builds the view, onActivityCreated runs initData, and onDestroy unregisters. fullscreen and
 * doAdapt are optional helpers that subclasses may call or override.
 */
package com.melberix.lunar.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.AdaptCall
import com.melberix.lunar.event.NullEV
import com.melberix.lunar.retro2.rxlive.RxFragment
import com.prinetia.xzz.utils.DensityUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment2 : RxFragment(), AdaptCall {

    interface OnBottomDoubleTapListener {
        fun onDoubleTap()
    }

    private var bottomDoubleTapListener: OnBottomDoubleTapListener? = null

    val onBottomDoubleTapListener: OnBottomDoubleTapListener?
        get() = bottomDoubleTapListener

    fun setOnBottomDoubleTapListener(listener: OnBottomDoubleTapListener?) {
        bottomDoubleTapListener = listener
    }

    /**
     * Return true in a subclass to have doAdapt pad the content view during onCreateView.
     */
    open fun isAdapt(): Boolean {
        return false
    }

    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRxPermissions: RxPermissions

    override fun adaptValue(): Float {
        return super<AdaptCall>.adaptValue()
    }

    abstract fun contentViewId(): Int

    abstract fun initData()
    open fun initView(contentView: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(contentViewId(), container, false)
        initView(view)
        if (isAdapt()) {
            doAdapt(view)
        }
        // requireActivity throws if the fragment is not attached when the view is created.
        mRxPermissions = RxPermissions(requireActivity())

        return view
    }


    open fun getPageName(): String? = null

    override fun onResume() {
        super.onResume()
        getPageName()
    }

    override fun onPause() {
        super.onPause()
        getPageName()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so initData can use the views set up in initView.
        initData()
    }



    override fun onDestroy() {
        // Matches the registration in onCreate and runs before super so no events reach a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun finish() {
        activity?.finish()
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    @Subscribe
    fun onNullEV(ev: NullEV) {

    }
    //沉浸式
    open fun fullscreen(){
        val act = activity
        // A detached fragment or a missing window leaves nothing to style, so nothing is changed.
        if (act == null || act.window == null) {
            return
        }

        // 沉浸式状态栏
        val bar = ImmersionBar.with(this)
        hideStatusBar()
        // The navigation bar is hidden only on devices that have one; bar.init then applies the
        // settings.
        if (hasNavigationBar) {
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        bar.init()

    }

    open fun doAdapt(view: View) {
        // The smaller screen side is checked only to skip padding when screen size is not yet
        // known (zero or less).
        val height = Math.min(MainApplication.getScreenHeight(), MainApplication.getScreenWidth())
        if (height <= 0) {
            return
        }
        // Example: width 1080 px and adaptValue 360 dp at density 2 give 720 px, leaving 360, so
        // each side gets 180 px; a non-positive leftover adds no padding.
        val blankHeight = MainApplication.getScreenWidth() - DensityUtil.dip2px(context,adaptValue())
        if (blankHeight > 0) {
            val blank = (blankHeight * 0.5).toInt()
            view.setPadding(blank, 0, blank, 0)
        }
    }

}
