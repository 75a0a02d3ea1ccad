/*
 * Abstract base for the debug scene-edit item. It keeps the root FrameLayout, the index TextView
 * and the background view as final fields, along with a nullable isPad value. Subclasses implement
 * setIsPad to store that value and schedule the views to be resized.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CreativeItemSceneEditDebugBinding extends ViewDataBinding {
    @NonNull
    public final TextView index;
    @NonNull
    public final FrameLayout rlRoot;
    @NonNull
    public final View vBg;

    /**
     * Null until setIsPad is called. The Impl subclass reads null as false when it picks sizes.
     */
    @Nullable
    public Boolean mIsPad;
    public CreativeItemSceneEditDebugBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView index
        , FrameLayout rlRoot
        , View vBg
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.index = index;
        this.rlRoot = rlRoot;
        this.vBg = vBg;
    }
    /**
     * Implementations store the value and request a rebind rather than touching the views
     * directly.
     */
    public abstract void setIsPad(@Nullable Boolean IsPad);
}
