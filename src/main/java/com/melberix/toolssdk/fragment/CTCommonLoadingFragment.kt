/*
 * Base fragment that shows a full-screen loading pop and forwards that pop's back and retry
 * buttons. The pop is created on the first show and reused afterwards. Back finishes the hosting
 * activity, and retry calls the overridable onRetry hook. showErrorLoad only updates a pop that
 * already exists, so showLoadingDialog must run first. Lifecycle overrides report visibility
 * changes to Sensors Analytics tracking.
 */
package com.melberix.toolssdk.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class CTCommonLoadingFragment : Fragment() {
    var basePopupView: LoadingFullScreenPop? = null

    fun showLoadingDialog() {
        // Without a context, such as when the fragment is detached, nothing is created or shown.
        context?.let {
            // Created only once, so repeated calls show the same pop instance.
            if (this.basePopupView == null) {
                this.basePopupView = LoadingFullScreenPop.generateXPop(
                    it,
                    object : LoadingFullScreenPop.ButtonOnClickListener {
                        override fun onBack() {
                            activity?.finish()
                        }

                        override fun onRetry() {
                            this@CTCommonLoadingFragment.onRetry()
                        }
                    })
            }
            basePopupView?.show()
        }
    }

    open fun dismissLoadDialog() {
        basePopupView?.dismiss()
    }

    /**
     * Empty by default; subclasses override it to reload when the pop's retry button is pressed.
     */
    open fun onRetry() {
    }

    fun showErrorLoad(type: Int) {
        // Does nothing if the loading pop was never created; the numeric status is turned into
        // text by CMTStatus.
        if (basePopupView != null) {
            basePopupView.let {
                it?.showError(CMTStatus.getLoadErrorStr(type))
            }
        }
    }


    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
