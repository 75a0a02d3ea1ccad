/*
 * Shows a works-list web view and reacts to the events it sends: an OPEN_NEKO event for target
 * NEKO starts CreateBcmActivity with a work id and orientation, and EXIT finishes the host
 * activity. Network state decides whether the web view or a lazily inflated empty view is shown.
 * checkIsConnect swaps the two views, and loadPage loads only when connected. Outside the RELEASE,
 * STAGING and DEV modes, a row of check boxes acts as a single-choice switch that sets
 * CMToolsManager's environment mode and reloads the page.
 */
package com.melberix.toolssdk.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.CreateBcmActivity
import com.melberix.toolssdk.manager.CMTEnvMode
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.view.WorksListWebView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * The class is open so subclasses can override openCreateBcmActivity and change how the editor
 * activity is started.
 */
open class WorkListFragment : Fragment() {
    @JvmField
    var worksListWebView: WorksListWebView? = null
    @JvmField
    var emptyViewStub: ViewStub? = null
    /**
     * Stays null until showEmptyView first inflates the stub; a non-null value is how later calls
     * know the stub has already been replaced.
     */
    @JvmField
    var emptyView: View? = null

    companion object {
        /**
         * Each call returns a new instance with no arguments.
         */
        fun get(): WorkListFragment {
            return WorkListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both calls change the host activity's window, and each does nothing if activity is null.
        hideBottomUIMenu()
        fullScreen()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.toolsdk_fragment_work_list, null)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        worksListWebView = view.findViewById(R.id.webView)
        emptyViewStub = view.findViewById(R.id.empty_viewStub)
        worksListWebView?.eventCallback = object : WorksListWebView.EventCallback {
            override fun onEventCallBack(event: ToolsEvent) {
                // Events whose target id is not "NEKO" are ignored, as are other event names for
                // that target.
                if (event.target.id == "NEKO") {
                    if (event.name == "OPEN_NEKO") {
                        var isLandscape = false
                        var workId = -1L
                        try {
                            // Numbers in the event value are read as Double and truncated, so 42.0
                            // gives 42L; a missing or non-Double workId gives 0.
                            workId = ((event.value?.get("workId")) as? Double)?.toLong() ?: 0
                            val stageType = ((event.value?.get("stageType")) as? Double)?.toInt()
                            // A missing stageType gives null, so isLandscape stays false unless
                            // the value matches StageType.Landscape.type.
                            if (stageType == StageType.Landscape.type) {
                                isLandscape = true
                            }
                        } catch (e: Exception) {
                        }
                        // Runs even when parsing threw, using whatever workId and isLandscape had
                        // been set by then; the tool type "KN", mode "normal" and needClearTask
                        // true are fixed for this event.
                        openCreateBcmActivity(
                            activity,
                            workId,
                            isLandscape,
                            "KN",
                            "normal",
                            true
                        )
                    } else if (event.name == "EXIT") {
                        activity?.finish()
                    }
                }
            }
        }
        // initCheckBox runs first, so a box checked in the layout can set the environment mode
        // before loadPage does the first load.
        initCheckBox()
        loadPage()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    open fun openCreateBcmActivity(
        context: Activity?,
        workId: Long,
        isLandscape: Boolean?,
        toolType: String,
        toolMode: String,
        needClearTask: Boolean
    ) {
        CreateBcmActivity.startActivity(
            context,
            workId,
            isLandscape,
            toolType,
            toolMode,
            needClearTask
        )
    }

    /**
     * The first call inflates the stub and wires the back and reload buttons; later calls only
     * make the existing empty view visible again.
     */
    fun showEmptyView() {
        worksListWebView?.visibility = View.GONE
        if (emptyView != null) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView = emptyViewStub?.inflate()
            // These buttons are looked up only after inflate, because they exist in the hierarchy
            // only from that point on.
            val reloadTextV = view?.findViewById<TextView>(R.id.reload_textV)
            val ivBack = view?.findViewById<ImageView>(R.id.ivBack)
            ivBack?.setOnClickListener {
                activity?.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            reloadTextV?.setOnClickListener {
                // Retrying goes through loadPage, which checks connectivity again and switches
                // views before loading.
                loadPage()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    fun hideEmptyView() {
        worksListWebView?.visibility = View.VISIBLE
        // Before the stub has been inflated, only the web view's visibility changes.
        if (emptyView != null) {
            emptyView?.visibility = View.GONE
        }
    }

    fun loadPage() {
        // checkIsConnect also shows or hides the empty view, so callers need nothing else to keep
        // the views in step with the network.
        val isConnect = checkIsConnect()
        if (isConnect) {
            worksListWebView?.loadUrl()
        }
    }

    fun initCheckBox() {
        // Each lookup can return null if the layout lacks that id, and every later use is
        // null-safe.
        val bcmBtn00: CheckBox? = view?.findViewById(R.id.btn_test)
        val bcmBtn01: CheckBox? = view?.findViewById(R.id.btn_test01)
        val bcmBtn02: CheckBox? = view?.findViewById(R.id.btn_test02)
        val bcmBtn03: CheckBox? = view?.findViewById(R.id.btn_test03)
        val bcmBtn04: CheckBox? = view?.findViewById(R.id.btn_test04)
        val bcmBtn05: CheckBox? = view?.findViewById(R.id.btn_test05)
        val bcmBtn06: CheckBox? = view?.findViewById(R.id.btn_test06)

        val checkBoxBtns = ArrayList<CheckBox?>()
        checkBoxBtns.add(bcmBtn00)
        checkBoxBtns.add(bcmBtn01)
        checkBoxBtns.add(bcmBtn02)
        checkBoxBtns.add(bcmBtn03)
        checkBoxBtns.add(bcmBtn04)
        checkBoxBtns.add(bcmBtn05)
        checkBoxBtns.add(bcmBtn06)

        // Each box's tag holds the mode it selects, and the listener and the loop below cast it
        // back to CMTEnvMode.
        bcmBtn00?.tag = CMTEnvMode.TEST
        bcmBtn01?.tag = CMTEnvMode.TEST01
        bcmBtn02?.tag = CMTEnvMode.TEST02
        bcmBtn03?.tag = CMTEnvMode.TEST03
        bcmBtn04?.tag = CMTEnvMode.TEST04
        bcmBtn05?.tag = CMTEnvMode.TEST05
        bcmBtn06?.tag = CMTEnvMode.TEST06

        // In these three modes the boxes are unchecked and hidden along with their scroll view, no
        // listener is attached, and the mode is left unchanged.
        if (CMToolsManager.getEnvMode() == CMTEnvMode.RELEASE || CMToolsManager.getEnvMode() == CMTEnvMode.STAGING || CMToolsManager
                .getEnvMode() == CMTEnvMode.DEV
        ) {
            checkBoxBtns.forEach {
                it?.apply {
                    isChecked = false
                    visibility = View.GONE
                }
            }
            view?.findViewById<View>(R.id.scroll_view)?.visibility = View.GONE
        } else {
            // Checking a box sets the mode from its tag, unchecks every other box and reloads.
            // Each of those unchecks fires this listener again with isChecked false, which only
            // records the click. Unchecking the current box keeps the mode.
            val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { v, isChecked ->
                if (isChecked) {
                    CMToolsManager.envMode(v.tag as CMTEnvMode)
                    checkBoxBtns.forEach {
                        if (it != v) {
                            it?.isChecked = false
                        }
                    }
                    loadPage()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            bcmBtn00?.setOnCheckedChangeListener(onCheckedChangeListener)
            bcmBtn01?.setOnCheckedChangeListener(onCheckedChangeListener)
            bcmBtn02?.setOnCheckedChangeListener(onCheckedChangeListener)
            bcmBtn03?.setOnCheckedChangeListener(onCheckedChangeListener)
            bcmBtn04?.setOnCheckedChangeListener(onCheckedChangeListener)
            bcmBtn05?.setOnCheckedChangeListener(onCheckedChangeListener)
            bcmBtn06?.setOnCheckedChangeListener(onCheckedChangeListener)

            // This runs after the listeners are attached and only reads state. The first checked
            // box in list order sets the mode, and return leaves initCheckBox; for example, if
            // boxes 02 and 05 start checked, TEST02 wins. If none is checked, the mode is not
            // changed.
            checkBoxBtns.forEach {
                if (it?.isChecked == true) {
                    val mode = it.tag as CMTEnvMode
                    CMToolsManager.envMode(mode)
                    return
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 refreshes the list in place; other results are ignored.
        if (requestCode == 1001) {
            worksListWebView?.updateWorkList()
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // This switches between the web view and the empty view; the page is loaded only if the
        // empty view was showing.
        if (emptyView?.visibility == View.VISIBLE) {
            loadPage()
        } else {
            // The result is ignored; the call is made so the views match the current network
            // state.
            checkIsConnect()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    fun checkIsConnect(): Boolean {
        var isConnect = false
        // A disconnected result shows the empty view, and a connected one hides it, every time
        // this is called.
        if (NetWorkHelper.isConnect(context)) {
            isConnect = true
            hideEmptyView()
        } else {
            showEmptyView()
        }
        return isConnect
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed here, when the fragment itself is destroyed.
        worksListWebView?.destroy()
    }

    fun hideBottomUIMenu() {
        var lp = activity?.window?.attributes
        // Cutout mode exists from API 28; SHORT_EDGES lets content extend into cutout areas on the
        // short edges. The attributes are written back on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES //延伸显示区域到刘海
        }
        activity?.window?.attributes = lp
    }

    /**
     * 全面屏
     */
    fun fullScreen() {
        val decorView = activity?.window?.decorView
        // These flags lay the content out behind the status bar with stable insets. They do not
        // hide any system bar by themselves.
        decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This and the other annotated overrides only forward lifecycle changes to the tracking
        // helper after calling super.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
