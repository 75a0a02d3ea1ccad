/*
 * Declares the view fields for a check-pass panel: two shaped containers, a FontTextView and a top
 * image. It also provides the static factories that inflate the panel's layout. The three-argument
 * inflate fills in DataBindingUtil's default component and delegates to the four-argument form.
 * The four-argument form calls ViewDataBinding.inflateInternal with a fixed layout id and casts
 * the result.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeLinearLayout;

public abstract class ViewPythonPartnerCheckPassBinding extends ViewDataBinding {

    @NonNull
    public final CvShapeLinearLayout dismiss;
    @NonNull
    public final CvShapeLinearLayout runWork;
    @NonNull
    public final FontTextView text;
    @NonNull
    public final ImageView topBg;

    public ViewPythonPartnerCheckPassBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CvShapeLinearLayout dismiss, CvShapeLinearLayout runWork, FontTextView text, ImageView topBg) {
        // The base class records the component, root and observed-field count before the four
        // views are stored in final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.dismiss = dismiss;
        this.runWork = runWork;
        this.text = text;
        this.topBg = topBg;
    }
    @NonNull
    public static ViewPythonPartnerCheckPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is looked up on every call rather than cached here.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewPythonPartnerCheckPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot are passed through unchanged, and the binding that comes back is
        // cast to this abstract type.
        return (ViewPythonPartnerCheckPassBinding) ViewDataBinding.inflateInternal(inflater, 2131560027, root, attachToRoot, component);
    }
}
