/*
 * Declares the abstract binding for a scene edit item: a bindable pad flag, three final view
 * references (index text, root frame, background) stored by the constructor in parameter order,
 * and an abstract setter for the flag.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CreativeItemSceneEditBinding extends ViewDataBinding {
    @Bindable
    public Boolean mIsPad;

    public final android.widget.TextView index;
    public final android.widget.FrameLayout rlRoot;
    public final android.view.View vBg;
    public CreativeItemSceneEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView index, android.widget.FrameLayout rlRoot, android.view.View vBg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.index = index;
        this.rlRoot = rlRoot;
        this.vBg = vBg;
    }
    public abstract void setIsPad(@Nullable java.lang.Boolean IsPad);
}
