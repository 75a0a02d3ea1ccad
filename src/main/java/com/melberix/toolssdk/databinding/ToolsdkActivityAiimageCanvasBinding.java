/*
 * Holds direct references to every child view of the AI image canvas screen layout, so callers
 * reach each view through a field instead of repeated id lookups. The inflate overloads build the
 * view tree from the layout resource and then hand its root to bind. bind looks up each of the 24
 * child views by id in a fixed order and builds the binding only if every one is found. At the
 * first absent id it stops and throws a NullPointerException that names that id's resource. The
 * layout's root must be a FrameLayout, because bind casts the root to that type when it constructs
 * the binding.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.toolssdk.R;
import com.melberix.toolssdk.view.customize.AiImageEditCanvasView;

/**
 * Immutable after construction: every field is final and set once, so a binding stays tied to the
 * single view tree it was built from.
 */
public final class ToolsdkActivityAiimageCanvasBinding implements ViewBinding {
  /**
   * The outermost view of the layout, and the value getRoot returns; for an activity this is what
   * gets passed to setContentView.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * The SDK's own canvas view; of all the children, it is the only one whose type comes from this
   * SDK rather than from Android or AndroidX.
   */
  @NonNull
  public final AiImageEditCanvasView aiImageEditCanvasView;

  @NonNull
  public final View bgAiImageClearCanvas;

  @NonNull
  public final View bgCanvasTools;

  @NonNull
  public final ConstraintLayout clCanvas;

  @NonNull
  public final ConstraintLayout clSelectImageMode;

  /**
   * A ConstraintLayout Group has no drawing of its own; setting its visibility applies that
   * visibility to every view listed in its referenced ids, which is how a block of views can be
   * shown or hidden together.
   */
  @NonNull
  public final Group groupLoading;

  @NonNull
  public final ImageView ivAiImageClearCanvas;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBgOpenSelectImageMode;

  @NonNull
  public final ImageView ivClosePage;

  @NonNull
  public final ImageView ivOpenSelectImageMode;

  @NonNull
  public final ImageView ivProgress;

  @NonNull
  public final RecyclerView rvDrawTools;

  @NonNull
  public final RecyclerView rvSelectMode;

  @NonNull
  public final TextView tvAiImageClearCanvas;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirmCanvas;

  @NonNull
  public final TextView tvConfirmMode;

  @NonNull
  public final TextView tvGenerating;

  @NonNull
  public final TextView tvLoadingCancel;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vEditListBg;

  @NonNull
  public final View vLoadingBg;

  /**
   * Stores the references as given, without checking them, so the non-null guarantee on the fields
   * holds only when the binding comes from bind, which never passes a null.
   */
  public ToolsdkActivityAiimageCanvasBinding(@NonNull FrameLayout rootView,
      @NonNull AiImageEditCanvasView aiImageEditCanvasView,
      @NonNull View bgAiImageClearCanvas, @NonNull View bgCanvasTools,
      @NonNull ConstraintLayout clCanvas, @NonNull ConstraintLayout clSelectImageMode,
      @NonNull Group groupLoading, @NonNull ImageView ivAiImageClearCanvas,
      @NonNull ImageView ivBackground, @NonNull ImageView ivBgOpenSelectImageMode,
      @NonNull ImageView ivClosePage, @NonNull ImageView ivOpenSelectImageMode,
      @NonNull ImageView ivProgress, @NonNull RecyclerView rvDrawTools,
      @NonNull RecyclerView rvSelectMode, @NonNull TextView tvAiImageClearCanvas,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirmCanvas,
      @NonNull TextView tvConfirmMode, @NonNull TextView tvGenerating,
      @NonNull TextView tvLoadingCancel, @NonNull TextView tvProgress, @NonNull TextView tvTitle,
      @NonNull View vEditListBg, @NonNull View vLoadingBg) {
    this.rootView = rootView;
    this.aiImageEditCanvasView = aiImageEditCanvasView;
    this.bgAiImageClearCanvas = bgAiImageClearCanvas;
    this.bgCanvasTools = bgCanvasTools;
    this.clCanvas = clCanvas;
    this.clSelectImageMode = clSelectImageMode;
    this.groupLoading = groupLoading;
    this.ivAiImageClearCanvas = ivAiImageClearCanvas;
    this.ivBackground = ivBackground;
    this.ivBgOpenSelectImageMode = ivBgOpenSelectImageMode;
    this.ivClosePage = ivClosePage;
    this.ivOpenSelectImageMode = ivOpenSelectImageMode;
    this.ivProgress = ivProgress;
    this.rvDrawTools = rvDrawTools;
    this.rvSelectMode = rvSelectMode;
    this.tvAiImageClearCanvas = tvAiImageClearCanvas;
    this.tvCancel = tvCancel;
    this.tvConfirmCanvas = tvConfirmCanvas;
    this.tvConfirmMode = tvConfirmMode;
    this.tvGenerating = tvGenerating;
    this.tvLoadingCancel = tvLoadingCancel;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.vEditListBg = vEditListBg;
    this.vLoadingBg = vLoadingBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot resolve the root's layout_ attributes from the XML, so
   * those attributes are dropped; this is the usual form for an activity's content view.
   */
  @NonNull
  public static ToolsdkActivityAiimageCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because the parent is dereferenced to add
   * the root.
   */
  @NonNull
  public static ToolsdkActivityAiimageCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that parent's type, but
    // attach is always false here; attaching is done separately just below.
    View root = inflater.inflate(R.layout.toolsdk_activity_aiimage_canvas, parent, false);
    // addView appends the root as the parent's last child, using the layout params that were built
    // during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the root was attached, so a missing view throws only after the root is
    // already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not only one from inflate; the lookups run in the
   * same order as the fields, so the first absent id in that order is the one reported.
   */
  @NonNull
  public static ToolsdkActivityAiimageCanvasBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each step assigns id before it looks the view up, so after a break the variable still holds
    // the id that failed; the return at the end of the block is reached only when all lookups
    // succeed.
    missingId: {
      id = R.id.ai_image_edit_canvas_view;
      // The search covers the descendants of rootView and yields null when no descendant has this
      // id, which is the value the check below tests for.
      AiImageEditCanvasView aiImageEditCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (aiImageEditCanvasView == null) {
        break missingId;
      }

      id = R.id.bg_ai_image_clear_canvas;
      View bgAiImageClearCanvas = ViewBindings.findChildViewById(rootView, id);
      if (bgAiImageClearCanvas == null) {
        break missingId;
      }

      id = R.id.bg_canvas_tools;
      View bgCanvasTools = ViewBindings.findChildViewById(rootView, id);
      if (bgCanvasTools == null) {
        break missingId;
      }

      id = R.id.cl_canvas;
      ConstraintLayout clCanvas = ViewBindings.findChildViewById(rootView, id);
      if (clCanvas == null) {
        break missingId;
      }

      id = R.id.cl_select_image_mode;
      ConstraintLayout clSelectImageMode = ViewBindings.findChildViewById(rootView, id);
      if (clSelectImageMode == null) {
        break missingId;
      }

      id = R.id.group_loading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      id = R.id.iv_ai_image_clear_canvas;
      ImageView ivAiImageClearCanvas = ViewBindings.findChildViewById(rootView, id);
      if (ivAiImageClearCanvas == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_bg_open_select_image_mode;
      ImageView ivBgOpenSelectImageMode = ViewBindings.findChildViewById(rootView, id);
      if (ivBgOpenSelectImageMode == null) {
        break missingId;
      }

      id = R.id.iv_close_page;
      ImageView ivClosePage = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePage == null) {
        break missingId;
      }

      id = R.id.iv_open_select_image_mode;
      ImageView ivOpenSelectImageMode = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenSelectImageMode == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.rv_draw_tools;
      RecyclerView rvDrawTools = ViewBindings.findChildViewById(rootView, id);
      if (rvDrawTools == null) {
        break missingId;
      }

      id = R.id.rv_select_mode;
      RecyclerView rvSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectMode == null) {
        break missingId;
      }

      id = R.id.tv_ai_image_clear_canvas;
      TextView tvAiImageClearCanvas = ViewBindings.findChildViewById(rootView, id);
      if (tvAiImageClearCanvas == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm_canvas;
      TextView tvConfirmCanvas = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCanvas == null) {
        break missingId;
      }

      id = R.id.tv_confirm_mode;
      TextView tvConfirmMode = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmMode == null) {
        break missingId;
      }

      id = R.id.tv_generating;
      TextView tvGenerating = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerating == null) {
        break missingId;
      }

      id = R.id.tv_loading_cancel;
      TextView tvLoadingCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingCancel == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_edit_list_bg;
      View vEditListBg = ViewBindings.findChildViewById(rootView, id);
      if (vEditListBg == null) {
        break missingId;
      }

      id = R.id.v_loading_bg;
      View vLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingBg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, and this happens only
      // after every child lookup has already succeeded.
      return new ToolsdkActivityAiimageCanvasBinding((FrameLayout) rootView, aiImageEditCanvasView,
          bgAiImageClearCanvas, bgCanvasTools, clCanvas, clSelectImageMode, groupLoading,
          ivAiImageClearCanvas, ivBackground, ivBgOpenSelectImageMode, ivClosePage,
          ivOpenSelectImageMode, ivProgress, rvDrawTools, rvSelectMode, tvAiImageClearCanvas,
          tvCancel, tvConfirmCanvas, tvConfirmMode, tvGenerating, tvLoadingCancel, tvProgress,
          tvTitle, vEditListBg, vLoadingBg);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // exact view resource that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown whether a single view or several are absent; only the first missing
    // id in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
