/*
 * Abstract typed holder for a layout with a fragment container, back and icon images, a LoadView2
 * and a shaped completion panel with a continue text. Its constructor only stores the views that a
 * subclass passes in. The static bind methods get the binding for a view that is already inflated
 * from the data binding library.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.melberix.lunar.view.LoadView2;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ActivityCourseH5Binding extends ViewDataBinding {
  public final CvShapeConstraintLayout clComplete;

  public final ConstraintLayout clRoot;

  public final FragmentContainerView fragmentContainer;

  public final ImageView ivBack;

  public final ImageView ivIcon;

  public final LoadView2 loading;

  public final CvShapeTextView tvContinue;

  public ActivityCourseH5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CvShapeConstraintLayout clComplete, ConstraintLayout clRoot,
      FragmentContainerView fragmentContainer, ImageView ivBack, ImageView ivIcon, LoadView2 loading,
      CvShapeTextView tvContinue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clComplete = clComplete;
    this.clRoot = clRoot;
    this.fragmentContainer = fragmentContainer;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.loading = loading;
    this.tvContinue = tvContinue;
  }

  /**
   * Uses the app-wide default binding component held by DataBindingUtil.
   */
  public static ActivityCourseH5Binding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCourseH5Binding bind(View view, Object component) {
    // Asks the data binding library to create the binding registered for the given layout id. The
    // cast holds only if that registration is this class or a subclass of it.
    return (ActivityCourseH5Binding) ViewDataBinding.bind(component, view, 2131558485);
  }
}
