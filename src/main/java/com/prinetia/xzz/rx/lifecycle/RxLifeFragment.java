/*
 * Fragment base that publishes lifecycle callbacks the same way and also reports visibility
 * changes to an analytics tracking helper. Each callback emits its FragmentLifeCycleEvent into the
 * public BehaviorSubject. bindRxLifeCycle wraps that subject in a LifeCycleTransformer so a bound
 * stream ends when DESTORY is emitted. Teardown events go out before super and setup events after
 * it.
 */
package com.prinetia.xzz.rx.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prinetia.xzz.rx.lifecycle.event.FragmentLifeCycleEvent;
import com.prinetia.xzz.rx.lifecycle.transform.LifeCycleTransformer;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.subjects.BehaviorSubject;

public class RxLifeFragment extends Fragment {
  /**
   * Shared by every transformer returned from bindRxLifeCycle. Because it replays the latest event
   * to each new subscriber, binding a stream after DESTORY has been emitted ends that stream at
   * once.
   */
  public final BehaviorSubject<FragmentLifeCycleEvent> mSubject = BehaviorSubject.create();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mSubject.onNext(FragmentLifeCycleEvent.ATTACH);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mSubject.onNext(FragmentLifeCycleEvent.CREATE);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Emitted before the view exists; a subclass that overrides this method without calling super
    // also skips this event.
    mSubject.onNext(FragmentLifeCycleEvent.CREATE_VIEW);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mSubject.onNext(FragmentLifeCycleEvent.ACTIVITY_CREATE);
  }

  @Override
  public void onStart() {
    super.onStart();
    mSubject.onNext(FragmentLifeCycleEvent.START);
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    mSubject.onNext(FragmentLifeCycleEvent.RESUME);
    // On resume the order is super, then the event, then tracking; on pause it is the event, then
    // super, then tracking.
    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onPause() {
    mSubject.onNext(FragmentLifeCycleEvent.PAUSE);
    super.onPause();
    FragmentTrackHelper.trackFragmentPause(this);
  }

  @Override
  public void onStop() {
    mSubject.onNext(FragmentLifeCycleEvent.STOP);
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    mSubject.onNext(FragmentLifeCycleEvent.DESTORY_VIEW);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    mSubject.onNext(FragmentLifeCycleEvent.DESTORY);
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    mSubject.onNext(FragmentLifeCycleEvent.DETACH);
    super.onDetach();
  }

  /**
   * 子Fragment 绑定生命周期
   */
  @NonNull
  public <T> LifeCycleTransformer<FragmentLifeCycleEvent, T> bindRxLifeCycle() {
    // Binds to DESTORY rather than DESTORY_VIEW, so streams tied to views keep running after
    // onDestroyView until the fragment itself is destroyed.
    return new LifeCycleTransformer<>(mSubject, FragmentLifeCycleEvent.DESTORY);
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Show and hide changes emit no lifecycle event; only the tracker is told.
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
