/*
 * Holds typed references to the nine views of the toolsdk_camera_kn_image_cut layout, a mix of
 * ImageView, TextView, ProgressBar and plain View, and gives static ways to build that holder. A
 * subclass in this package finds the views by id and passes them to the protected constructor,
 * after which each field stays fixed.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melberix.toolssdk.R;

/**
 * Cutting out a photo taken for a KN work.
 */
public abstract class ToolsdkCameraKnImageCutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView captureImage;

  @NonNull
  public final View close;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final View cutDone;

  @NonNull
  public final View cutRevoke;

  @NonNull
  public final ProgressBar doneProgress;

  @NonNull
  public final ImageView imageCutScan;

  @NonNull
  public final ImageView revokeImage;

  @NonNull
  public final TextView revokeText;

  /**
   * Each field is set once here; the parameter order has to match the slot order the subclass
   * passes in.
   */
  protected ToolsdkCameraKnImageCutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView captureImage, View close, TextView closeText, View cutDone, View cutRevoke, ProgressBar doneProgress, ImageView imageCutScan, ImageView revokeImage, TextView revokeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureImage = captureImage;
    this.close = close;
    this.closeText = closeText;
    this.cutDone = cutDone;
    this.cutRevoke = cutRevoke;
    this.doneProgress = doneProgress;
    this.imageCutScan = imageCutScan;
    this.revokeImage = revokeImage;
    this.revokeText = revokeText;
  }

  @NonNull
  public static ToolsdkCameraKnImageCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The library inflates the layout and picks the binding class from the layout id.
    return ViewDataBinding.<ToolsdkCameraKnImageCutBinding>inflateInternal(inflater, R.layout.toolsdk_camera_kn_image_cut, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolsdkCameraKnImageCutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays unattached and its XML layout parameters are
    // not applied.
    return inflate(inflater, null, false);
  }

  public static ToolsdkCameraKnImageCutBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; the cast assumes the library builds this
    // binding type for that layout id.
    return (ToolsdkCameraKnImageCutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolsdk_camera_kn_image_cut);
  }
}
