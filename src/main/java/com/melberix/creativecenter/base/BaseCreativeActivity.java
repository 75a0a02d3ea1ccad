/*
 * Publishes each activity lifecycle callback into mSubject so that Rx streams composed with
 * bindRxLifeCycle complete when the activity is destroyed. Creation-side events are emitted after
 * the superclass call, and teardown-side events before it. Both onCreate and onRestart also reset
 * the display density through CreativeScreenUtils.
 */
package com.melberix.creativecenter.base;

import android.os.Bundle;

import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.lanreza.commonui.BaseNemoUIActivity;

import io.reactivex.subjects.BehaviorSubject;

public class BaseCreativeActivity extends BaseNemoUIActivity {

    /**
     * BehaviorSubject replays the latest event to new subscribers, so a stream bound after DESTORY
     * has been emitted completes at once.
     */
    public final BehaviorSubject<CreativeActivityLifeCycleEvent> mSubject = BehaviorSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubject.onNext(CreativeActivityLifeCycleEvent.CREATE);
        CreativeScreenUtils.resetDisplayDensity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mSubject.onNext(CreativeActivityLifeCycleEvent.START);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mSubject.onNext(CreativeActivityLifeCycleEvent.RESTART);
        CreativeScreenUtils.resetDisplayDensity(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        mSubject.onNext(CreativeActivityLifeCycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Emitted before super so bound streams react before the superclass pauses.
        mSubject.onNext(CreativeActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mSubject.onNext(CreativeActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mSubject.onNext(CreativeActivityLifeCycleEvent.DESTORY);
        super.onDestroy();
    }


    /**
     * 绑定生命周期
     */
    public <K> LifeCycleTransformer<CreativeActivityLifeCycleEvent, K> bindRxLifeCycle() {
        // Only DESTORY ends the stream; every earlier event is filtered out.
        return new LifeCycleTransformer<>(mSubject, CreativeActivityLifeCycleEvent.DESTORY);
    }

}
