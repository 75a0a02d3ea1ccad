/*
 * Abstract base of the binding for toolsdk_activity_is_preview, holding one final reference per
 * bound view for screen code to use. The subclass fills these through the protected constructor.
 * inflate and bind both go through DataBindingUtil's default component, which maps the layout id
 * to the concrete binding class, so callers receive a ToolsdkActivityIsPreviewBinding without
 * naming the subclass.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.melberix.toolssdk.image_selector.widget.ManualCutOutView;

import com.melberix.toolssdk.R;

/**
 * The album preview: the chosen images, cut out by AI or by hand, then confirmed.
 */
public abstract class ToolsdkActivityIsPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final View clickBgAiCutout;

  @NonNull
  public final View clickBgIvSelect;

  @NonNull
  public final View clickManualCutout;

  @NonNull
  public final ImageView ivAiCutout;

  @NonNull
  public final ImageView ivBack;

  /**
   * A ManualCutOutView from the image_selector widgets rather than a plain ImageView, despite the
   * iv prefix.
   */
  @NonNull
  public final ManualCutOutView ivContent;

  @NonNull
  public final ImageView ivLoadingAnim;

  @NonNull
  public final ImageView ivManualCutout;

  @NonNull
  public final ImageView ivReverse;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final TextView tvAiCutout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvManualCutout;

  /**
   * _localFieldCount is the number of observable fields the binding tracks;
   * ToolsdkActivityIsPreviewBindingImpl passes 0.
   */
  protected ToolsdkActivityIsPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnConfirm, View clickBgAiCutout, View clickBgIvSelect, View clickManualCutout, ImageView ivAiCutout, ImageView ivBack, ManualCutOutView ivContent, ImageView ivLoadingAnim, ImageView ivManualCutout, ImageView ivReverse, ImageView ivSelect, ImageView ivUndo, ConstraintLayout loadingLayout, RecyclerView rvImageList, TextView tvAiCutout, TextView tvCancel, TextView tvManualCutout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.clickBgAiCutout = clickBgAiCutout;
    this.clickBgIvSelect = clickBgIvSelect;
    this.clickManualCutout = clickManualCutout;
    this.ivAiCutout = ivAiCutout;
    this.ivBack = ivBack;
    this.ivContent = ivContent;
    this.ivLoadingAnim = ivLoadingAnim;
    this.ivManualCutout = ivManualCutout;
    this.ivReverse = ivReverse;
    this.ivSelect = ivSelect;
    this.ivUndo = ivUndo;
    this.loadingLayout = loadingLayout;
    this.rvImageList = rvImageList;
    this.tvAiCutout = tvAiCutout;
    this.tvCancel = tvCancel;
    this.tvManualCutout = tvManualCutout;
  }

  @NonNull
  public static ToolsdkActivityIsPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflation is delegated to ViewDataBinding.inflateInternal with the default component; when
    // attachToRoot is true the inflated view is added to root.
    return ViewDataBinding.<ToolsdkActivityIsPreviewBinding>inflateInternal(inflater, R.layout.toolsdk_activity_is_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolsdkActivityIsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static ToolsdkActivityIsPreviewBinding bind(@NonNull View view) {
    return (ToolsdkActivityIsPreviewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolsdk_activity_is_preview);
  }
}
