package com.melberix.lunar.mvp;

import android.os.Bundle;

import com.melberix.lunar.activity.BaseActivity2;

/**
 * Activity with a presenter: the presenter is created before the content view is set, and follows
 * the activity's resume and destroy.
 */
public abstract class MvpActivity extends BaseActivity2 {
    public BasePresenter presenter;

    public abstract BasePresenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
