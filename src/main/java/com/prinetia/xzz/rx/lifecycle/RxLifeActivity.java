/*
 * Activity base that pushes each lifecycle callback into a public BehaviorSubject, so Rx streams
 * can watch the screen's state and end at a chosen event. Because it is a BehaviorSubject, a late
 * subscriber first receives the most recent event.
 */
package com.prinetia.xzz.rx.lifecycle;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prinetia.xzz.rx.lifecycle.event.ActivityLifeCycleEvent;

import io.reactivex.subjects.BehaviorSubject;

public class RxLifeActivity extends AppCompatActivity {
  public final BehaviorSubject<ActivityLifeCycleEvent> mSubject = BehaviorSubject.create();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mSubject.onNext(ActivityLifeCycleEvent.CREATE);
  }

  @Override
  public void onStart() {
    super.onStart();
    mSubject.onNext(ActivityLifeCycleEvent.START);
  }

  @Override
  public void onRestart() {
    super.onRestart();
    mSubject.onNext(ActivityLifeCycleEvent.RESTART);
  }

  @Override
  public void onResume() {
    super.onResume();
    mSubject.onNext(ActivityLifeCycleEvent.RESUME);
  }

  @Override
  public void onPause() {
    // Pause, stop and destroy are emitted before super runs, so subscribers react while the
    // activity is still in its earlier state; create, start, restart and resume are emitted after
    // super.
    mSubject.onNext(ActivityLifeCycleEvent.PAUSE);
    super.onPause();
  }

  @Override
  public void onStop() {
    mSubject.onNext(ActivityLifeCycleEvent.STOP);
    super.onStop();
  }

  @Override
  public void onDestroy() {
    mSubject.onNext(ActivityLifeCycleEvent.DESTORY);
    super.onDestroy();
  }
}
