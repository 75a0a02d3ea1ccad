/*
 * Abstract binding for a theme detail item. It keeps its background layout, animation image and
 * name text as final fields and declares bindable isPad and data variables, whose setters a
 * generated subclass implements to mark them dirty and rebind.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativestore.bean.ThemeMaterialDetail;

public abstract class CreativeItemAdapterThemeDetailBinding extends ViewDataBinding {

    // views

    @NonNull
    public final ConstraintLayout clBg;

    @NonNull
    public final ImageView ivAnim;

    @NonNull
    public final TextView tvName;
    // variables

    @Bindable
    public Boolean mIsPad;

    @Bindable
    public ThemeMaterialDetail mData;


    /**
     * Views are stored exactly as passed; the subclass casts them from its bindings array before
     * calling this.
     */
    public CreativeItemAdapterThemeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout clBg
            , ImageView ivAnim
            , TextView tvName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBg = clBg;
        this.ivAnim = ivAnim;
        this.tvName = tvName;
    }

    public abstract void setIsPad(@Nullable Boolean IsPad);
    public abstract void setData(@Nullable com.melberix.creativestore.bean.ThemeMaterialDetail Data);

}
