/*
 * Fragment base that pushes each lifecycle callback into mSubject so streams composed with
 * bindRxLifeCycle complete at DESTORY. It also forwards resume, pause, hidden changes, view
 * creation and visibility hints to the Sensors Analytics FragmentTrackHelper for automatic page
 * tracking. Entry-side events are emitted after the superclass call, and teardown-side events
 * before it. Each tracking call comes after super.
 */
package com.melberix.creativecenter.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Rx生命周期Fragment
 */
public class CreativeRxLifeFragment extends Fragment {

    /**
     * BehaviorSubject replays the latest event, so a stream bound after DESTORY completes
     * immediately.
     */
    public final BehaviorSubject<CreativeFragmentLifeCycleEvent> mSubject = BehaviorSubject.create();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSubject.onNext(CreativeFragmentLifeCycleEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubject.onNext(CreativeFragmentLifeCycleEvent.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Emitted before super builds the view, unlike the other entry-side events.
        mSubject.onNext(CreativeFragmentLifeCycleEvent.CREATE_VIEW);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSubject.onNext(CreativeFragmentLifeCycleEvent.ACTIVITY_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mSubject.onNext(CreativeFragmentLifeCycleEvent.START);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        mSubject.onNext(CreativeFragmentLifeCycleEvent.RESUME);
        // Tracked after the RESUME event so subscribers see the lifecycle change first.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        // PAUSE goes out before super, while tracking follows it.
        mSubject.onNext(CreativeFragmentLifeCycleEvent.PAUSE);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onStop() {
        mSubject.onNext(CreativeFragmentLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Streams bound with bindRxLifeCycle survive this event and keep running until onDestroy.
        mSubject.onNext(CreativeFragmentLifeCycleEvent.DESTORY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mSubject.onNext(CreativeFragmentLifeCycleEvent.DESTORY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mSubject.onNext(CreativeFragmentLifeCycleEvent.DETACH);
        super.onDetach();
    }

    /**
     * 绑定生命周期
     */
    public <K> LifeCycleTransformer<CreativeFragmentLifeCycleEvent, K> bindRxLifeCycle() {
        // Ends at DESTORY rather than DESTORY_VIEW, so view-bound work must not rely on it to stop
        // at view teardown.
        return new LifeCycleTransformer<>(mSubject, CreativeFragmentLifeCycleEvent.DESTORY);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lets the tracker record show and hide changes that do not trigger onResume or onPause.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the tracker the created view after the superclass has handled it.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints are forwarded so pager-style fragments are tracked when they become
        // visible.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
