/*
 * Declares the abstract binding for an empty edit item: it holds an observer and an actor as
 * bindable fields, exposes no views, and only forwards construction to ViewDataBinding.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.callback.ObserverAction;
import com.melberix.creativestore.bean.ActorVO;

public abstract class CreativeItemEditEmptyBinding extends ViewDataBinding {
    @Bindable
    public ObserverAction mObserver;

    @Bindable
    public ActorVO mActor;

    public CreativeItemEditEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
