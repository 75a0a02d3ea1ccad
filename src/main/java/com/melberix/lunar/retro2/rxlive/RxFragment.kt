/*
 * A base fragment that publishes each lifecycle callback, from ATTACH to DETACH, to a
 * BehaviorSubject. It forwards resume, pause, hidden, view-created and visibility-hint changes to
 * the Sensors Data FragmentTrackHelper. bindRxLifeCycle wraps the subject in a LiveScheduler keyed
 * to DESTORY, so streams composed with it complete in onDestroy, not in onDestroyView.
 */
package com.melberix.lunar.retro2.rxlive

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.subjects.BehaviorSubject

/**
 * @description 自定义BaseFragment
 */
open class RxFragment : Fragment() {
    val mSubject: BehaviorSubject<FragmentLiveEvent> = BehaviorSubject.create()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mSubject.onNext(FragmentLiveEvent.ATTACH)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mSubject.onNext(FragmentLiveEvent.CREATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // CREATE_VIEW is emitted before super builds the view, so it marks the start of view
        // creation rather than a finished view.
        mSubject.onNext(FragmentLiveEvent.CREATE_VIEW)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSubject.onNext(FragmentLiveEvent.ACTIVITY_CREATE)

    }

    override fun onStart() {
        super.onStart()
        mSubject.onNext(FragmentLiveEvent.START)

    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        mSubject.onNext(FragmentLiveEvent.RESUME)
        // Tracking runs after super and after the RESUME event, so subscribers see RESUME before
        // the helper records the resume.
        FragmentTrackHelper.trackFragmentResume(this)

    }

    @SensorsDataInstrumented
    override fun onPause() {
        // From here on, teardown events are emitted before super, so bound streams stop while the
        // fragment is still in its previous state.
        mSubject.onNext(FragmentLiveEvent.PAUSE)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)

    }

    override fun onStop() {
        mSubject.onNext(FragmentLiveEvent.STOP)
        super.onStop()

    }

    override fun onDestroyView() {
        mSubject.onNext(FragmentLiveEvent.DESTORY_VIEW)
        super.onDestroyView()

    }

    override fun onDestroy() {
        mSubject.onNext(FragmentLiveEvent.DESTORY)
        super.onDestroy()

    }


    override fun onDetach() {
        mSubject.onNext(FragmentLiveEvent.DETACH)
        super.onDetach()

    }

    /**
     * Streams bound here outlive the view. They keep running after onDestroyView until onDestroy
     * emits DESTORY.
     */
    fun <T> bindRxLifeCycle(): LiveScheduler<T, FragmentLiveEvent> {
        return LiveScheduler(mSubject, FragmentLiveEvent.DESTORY)
    }
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(@SuppressLint("SupportAnnotationUsage") isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints are forwarded as well, which covers fragments whose visibility changes
        // through the hint rather than through resume or hide.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
