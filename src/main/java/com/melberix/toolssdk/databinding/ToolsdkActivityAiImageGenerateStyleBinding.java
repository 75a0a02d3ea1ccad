/*
 * Binds the views of the toolsdk_activity_ai_image_generate_style layout to typed fields. inflate
 * builds the view tree from the layout and hands its root to bind, which looks up each required
 * child by id, throws if any is absent, and passes them all to the private constructor. A binding
 * therefore holds a non-null reference for every field, and getRoot returns the ConstraintLayout
 * at the top of the tree.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.toolssdk.R;

/**
 * The AI style page: the drawing, the styles to pick and the result.
 */
public final class ToolsdkActivityAiImageGenerateStyleBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgAiConfirmCanvas;

  @NonNull
  public final View bgAiImageRefresh;

  @NonNull
  public final View bgCanvasTools;

  @NonNull
  public final ConstraintLayout clCanvas;

  @NonNull
  public final ImageView ivClosePage;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final RecyclerView rvStyle;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check.
   */
  private ToolsdkActivityAiImageGenerateStyleBinding(@NonNull ConstraintLayout rootView, @NonNull View bgAiConfirmCanvas, @NonNull View bgAiImageRefresh, @NonNull View bgCanvasTools, @NonNull ConstraintLayout clCanvas, @NonNull ImageView ivClosePage, @NonNull ImageView ivResult, @NonNull RecyclerView rvStyle) {
    this.rootView = rootView;
    this.bgAiConfirmCanvas = bgAiConfirmCanvas;
    this.bgAiImageRefresh = bgAiImageRefresh;
    this.bgCanvasTools = bgCanvasTools;
    this.clCanvas = clCanvas;
    this.ivClosePage = ivClosePage;
    this.ivResult = ivResult;
    this.rvStyle = rvStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsdkActivityAiImageGenerateStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsdkActivityAiImageGenerateStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params while the add
    // stays under this method's control; attachToParent true therefore needs a non-null parent,
    // since the next step calls addView on it.
    View root = inflater.inflate(R.layout.toolsdk_activity_ai_image_generate_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsdkActivityAiImageGenerateStyleBinding bind(@NonNull View rootView) {
    // Lookups are checked in a fixed order, so when several views are missing only the first,
    // bg_ai_confirm_canvas here, is reported.
    View bgAiConfirmCanvas = ViewBindings.findChildViewById(rootView, R.id.bg_ai_confirm_canvas);
    if (bgAiConfirmCanvas == null) {
      // getResourceName turns the numeric id into its resource name so the message names the
      // missing view.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bg_ai_confirm_canvas));
    }
    View bgAiImageRefresh = ViewBindings.findChildViewById(rootView, R.id.bg_ai_image_refresh);
    if (bgAiImageRefresh == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bg_ai_image_refresh));
    }
    View bgCanvasTools = ViewBindings.findChildViewById(rootView, R.id.bg_canvas_tools);
    if (bgCanvasTools == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bg_canvas_tools));
    }
    ConstraintLayout clCanvas = ViewBindings.findChildViewById(rootView, R.id.cl_canvas);
    if (clCanvas == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cl_canvas));
    }
    ImageView ivClosePage = ViewBindings.findChildViewById(rootView, R.id.iv_close_page);
    if (ivClosePage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close_page));
    }
    ImageView ivResult = ViewBindings.findChildViewById(rootView, R.id.iv_result);
    if (ivResult == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_result));
    }
    RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, R.id.rv_style);
    if (rvStyle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_style));
    }
    // rootView is cast to ConstraintLayout, so a root of any other type fails here with
    // ClassCastException even after every child was found.
    return new ToolsdkActivityAiImageGenerateStyleBinding((ConstraintLayout) rootView, bgAiConfirmCanvas, bgAiImageRefresh, bgCanvasTools, clCanvas, ivClosePage, ivResult, rvStyle);
  }
}
