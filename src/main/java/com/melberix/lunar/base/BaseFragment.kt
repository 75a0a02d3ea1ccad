/*
 * Inflates a data-binding layout in onCreateView, creates the view model lazily on first access,
 * and forwards lifecycle and visibility events to the SensorsData fragment tracking helper.
 * handleInit runs right after inflation and before the root is returned, so it can use
 * mDataBinding while the view is not yet attached.
 */
package com.melberix.lunar.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.greenrobot.eventbus.EventBus

abstract class BaseFragment<DB : ViewDataBinding, T : BaseViewModel> : Fragment() {
    lateinit var mDataBinding: DB
    private var _mViewModel: T? = null
    /**
     * Created on first read through createViewModel; the default returns null, so reading
     * mViewModel in a subclass that does not override it throws a NullPointerException from the
     * non-null assertion.
     */
    val mViewModel: T
        get() {
            if (_mViewModel == null) {
                _mViewModel = createViewModel()
            }
            return _mViewModel!!
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mDataBinding = DataBindingUtil.inflate(inflater, contentViewId(), container, false)
        handleInit()
        return mDataBinding.root
    }

    abstract fun contentViewId(): Int
    open fun handleInit() {}
    open fun createViewModel(): T? {
        return null
    }

    open fun registerEventBus() {
        // The check avoids registering twice, which EventBus rejects for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    open fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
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
