/*
 * Holds typed references to the six views of the toolsdk_activity_is_transform layout. It also
 * gives static ways to build that holder from an inflater or from a view that is already inflated.
 * The concrete subclass in this package finds the views by id and passes them to the protected
 * constructor, so callers reach each view as a final field instead of looking it up.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.melberix.toolssdk.image_selector.widget.ImageTransformView;

import com.melberix.toolssdk.R;

/**
 * Placing one image on the stage: flip, turn, then confirm.
 */
public abstract class ToolsdkActivityIsTransformBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final View clickBgTransformHorizontal;

  @NonNull
  public final View clickBgTransformRotate;

  @NonNull
  public final View clickBgTransformVertical;

  @NonNull
  public final ImageTransformView imageTransformV;

  @NonNull
  public final ImageView ivBack;

  /**
   * The parameter order must match what the subclass passes from its slot array; _localFieldCount
   * goes to the base class as the number of observed fields.
   */
  protected ToolsdkActivityIsTransformBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnConfirm, View clickBgTransformHorizontal, View clickBgTransformRotate, View clickBgTransformVertical, ImageTransformView imageTransformV, ImageView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.clickBgTransformHorizontal = clickBgTransformHorizontal;
    this.clickBgTransformRotate = clickBgTransformRotate;
    this.clickBgTransformVertical = clickBgTransformVertical;
    this.imageTransformV = imageTransformV;
    this.ivBack = ivBack;
  }

  @NonNull
  public static ToolsdkActivityIsTransformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The data binding library inflates the layout and picks the binding class from the layout id,
    // returning it with every field filled.
    return ViewDataBinding.<ToolsdkActivityIsTransformBinding>inflateInternal(inflater, R.layout.toolsdk_activity_is_transform, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolsdkActivityIsTransformBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied and the view is left
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  public static ToolsdkActivityIsTransformBinding bind(@NonNull View view) {
    return (ToolsdkActivityIsTransformBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolsdk_activity_is_transform);
  }
}
