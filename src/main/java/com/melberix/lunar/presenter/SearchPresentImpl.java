/*
 * Plays the enter and exit animations of a search screen on views supplied by an AnimView host,
 * and launches the host's next activity on exit. The constructor registers this presenter with the
 * default EventBus and onDestroy unregisters it. While registered, an AnimEV whose tag matches the
 * host's class name triggers the enter animation. onResume does nothing.
 */
package com.melberix.lunar.presenter;

import com.melberix.lunar.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melberix.lunar.event.AnimEV;
import com.melberix.lunar.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchPresentImpl implements BasePresenter {
    public AnimView mAnimView;

    /**
     * Registration happens as soon as the presenter is built, so the owner must call onDestroy, or
     * the default bus keeps holding this subscriber.
     */
    public SearchPresentImpl(AnimView animView){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAnimView = animView;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void enterAnim(){
        Activity activity = mAnimView.get2Activity();
        Animation rootAnim = AnimationUtils.loadAnimation(activity, R.anim.search_root_enter);
        mAnimView.getRootView().startAnimation(rootAnim);
        Animation childAnim = AnimationUtils.loadAnimation(activity, R.anim.search_child_enter);
        mAnimView.getChildView().startAnimation(childAnim);
        // After 350 ms the root view is forced to re-layout and redraw; the null check covers a
        // host that no longer returns a root view by then.
        mAnimView.getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAnimView.getRootView()!= null) {
                    mAnimView.getRootView().requestLayout();
                    mAnimView.getRootView().invalidate();
                }
            }
        },350);
    }

    public void exitAnim(){
        Activity activity = mAnimView.get2Activity();
        Animation rootAnim = AnimationUtils.loadAnimation(activity, R.anim.search_root_exit);
        mAnimView.getRootView().startAnimation(rootAnim);
        Animation childAnim = AnimationUtils.loadAnimation(activity, R.anim.search_child_exit);
        mAnimView.getChildView().startAnimation(childAnim);
        // The next activity starts right away, not after the exit animations end, and passing 0, 0
        // suppresses the system transition.
        activity.startActivity(mAnimView.get2Intent());
        activity.overridePendingTransition(0, 0);
    }

    @Subscribe
    public void onAnimEvent(AnimEV animEV){
       // Only events tagged with this host's class name start the enter animation, so presenters
       // of other hosts sharing the bus ignore them.
       if (mAnimView.getClassName().equals(animEV.tag)) enterAnim();
    }

    public interface AnimView {
        Activity get2Activity();
        View getRootView();
        View getChildView();
        String getClassName();
        Intent get2Intent();
    }
}
