/*
 * Holds typed references to the extension category layout's five views, the root background plus
 * two images and two text views, as final fields set once at construction; it declares no variable
 * setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CreativeViewExtensionCategoryBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout background;
    @NonNull
    public final TextView descTv;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView selected;
    @NonNull
    public final TextView titleTv;

    /**
     * Views are assigned positionally, so a subclass must pass them in exactly this order.
     */
    public CreativeViewExtensionCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout background
        , TextView descTv
        , ImageView imageView
        , ImageView selected
        , TextView titleTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.descTv = descTv;
        this.imageView = imageView;
        this.selected = selected;
        this.titleTv = titleTv;
    }

}
