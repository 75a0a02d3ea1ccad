/*
 * Declares the typed view fields for a next-step guide layout: a frame view, a background image, a
 * tip text and a shaped text view. It also provides the static entry points that inflate the
 * layout. Both inflate overloads end in ViewDataBinding.inflateInternal with one fixed layout id,
 * and the three-argument form supplies the default DataBindingComponent. A concrete subclass fills
 * the final fields once, through the constructor.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ViewNextStepGuideBinding extends ViewDataBinding {

    @NonNull
    public final View frame;
    @NonNull
    public final ImageView ivGuideBg;
    @NonNull
    public final TextView tvGuideTip;
    @NonNull
    public final CvShapeTextView tvNextstep;

    public ViewNextStepGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View frame, ImageView ivGuideBg, TextView tvGuideTip, CvShapeTextView tvNextstep) {
        // _localFieldCount is the number of observed local fields. The subclass in this package
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.ivGuideBg = ivGuideBg;
        this.tvGuideTip = tvGuideTip;
        this.tvNextstep = tvNextstep;
    }
    @NonNull
    public static ViewNextStepGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The caller only chooses the parent and whether to attach, and the component comes from
        // DataBindingUtil's global default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewNextStepGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot go through to inflation unchanged, and the returned
        // ViewDataBinding is cast to this abstract type.
        return (ViewNextStepGuideBinding) ViewDataBinding.inflateInternal(inflater, 2131560019, root, attachToRoot, component);
    }
}
