/*
 * A base fragment that takes its Rx lifecycle binding from RxLifeFragment and inflates the layout
 * that the subclass names, without attaching it to the container.
 */
package com.prinetia.xzz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinetia.xzz.rx.lifecycle.RxLifeFragment;

/**
 * A lifecycle-bound fragment whose view is inflated from {@link #contentViewId()}.
 */
public abstract class BaseFragment extends RxLifeFragment {

    /**
     * The layout resource id to inflate; it is read on every onCreateView.
     */
    public abstract int contentViewId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The superclass call runs for its side effects, and the view it returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(contentViewId(), container, false);
    }
}
