/*
 * Base fragment that inflates the layout id a subclass supplies, hands the new view to initView,
 * and runs initData once the host activity is created. It registers with the default EventBus in
 * onCreate and unregisters in onDestroy. It also wraps finish and startActivity with transition
 * animations, asks for runtime permissions, and forwards lifecycle and visibility changes to the
 * Sensors fragment tracker.
 */
package cn.melberix.cv.imview.ui.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cv.imview.entity.event.NullEV
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment : Fragment() {
    /**
     * checkPermissions calls onGranted when the permissions are already held or the request is
     * granted, and deGranted otherwise.
     */
    interface PermissionsResult {
        fun onGranted()
        fun deGranted()
    }

    abstract fun contentViewId(): Int

    open fun initView(view: View) {}

    abstract fun initData()

    open fun getPageName(): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this) // event bus service
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(contentViewId(), container, false)
        initView(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so initData can use views set up in initView.
        initData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun finish() {
        activity?.finish()
    }

    fun finishAnim(enterAnim: Int, exitAnim: Int) {
        activity?.also {
            it.finish()
            // overridePendingTransition must come right after finish to replace that transition.
            it.overridePendingTransition(enterAnim, exitAnim)
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    fun startActivityAnim(intent: Intent, enterAnim: Int, exitAnim: Int) {
        super.startActivity(intent)
        activity?.overridePendingTransition(enterAnim, exitAnim)
    }

    @Subscribe
    fun onNullEV(ev: NullEV) {

    }

    @SuppressLint("CheckResult")
    fun checkPermissions(result: PermissionsResult, permissions: Array<String>) {
        // If the fragment has no context, it returns without calling either callback.
        context ?: return
        if (CuPermissions.isGrantedPermissions(context!!, permissions)) {
            result.onGranted()
        } else {
            CuPermissions.request(context!!, permissions) {
                if (it.isGrant()) {
                    result.onGranted()
                } else {
                    result.deGranted()
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
