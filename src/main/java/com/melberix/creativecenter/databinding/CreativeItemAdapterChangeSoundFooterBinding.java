/*
 * Abstract binding for a footer item layout. It holds two nullable view references and two
 * bindable Boolean variables, mIsPad and mIsSelect, which a subclass fills. Only the setter for
 * isPad is declared here.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CreativeItemAdapterChangeSoundFooterBinding extends ViewDataBinding {

    @Nullable
    public final androidx.constraintlayout.widget.ConstraintLayout clBg;
    @Nullable
    public final android.widget.ImageView ivAdd;
    @Bindable
    public Boolean mIsPad;
    @Bindable
    public Boolean mIsSelect;

    public CreativeItemAdapterChangeSoundFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clBg, android.widget.ImageView ivAdd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBg = clBg;
        this.ivAdd = ivAdd;
    }

    /**
     * Subclasses must implement this, and null is accepted.
     */
    public abstract void setIsPad(@Nullable Boolean isPad);
}
