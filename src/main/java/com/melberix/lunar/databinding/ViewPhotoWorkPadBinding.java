/*
 * Declares the data-binding view fields for a photo-work layout: an empty-state LinearLayout, a
 * gallery RecyclerView and a retake text view. A subclass supplies them once through the
 * constructor.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ViewPhotoWorkPadBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final RecyclerView rvGallery;
    @NonNull
    public final CvShapeTextView stvRetake;

    public ViewPhotoWorkPadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llEmpty, RecyclerView rvGallery, CvShapeTextView stvRetake) {
        // The base class receives the component, the root and the observed-field count. The three
        // views are then stored in final fields and cannot be reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.llEmpty = llEmpty;
        this.rvGallery = rvGallery;
        this.stvRetake = stvRetake;
    }
}
