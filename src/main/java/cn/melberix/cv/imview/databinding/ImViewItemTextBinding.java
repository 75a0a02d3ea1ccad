/*
 * Binds a layout whose ConstraintLayout root, also exposed as clContainer, holds two ImageViews, a
 * ProgressBar, a CvShapeLinearLayout and two TextViews. inflate builds the tree and delegates to
 * bind, which resolves the six children in a fixed order and stops at the first missing one. The
 * thrown message names only that first missing id, so a layout lacking several views reports them
 * one at a time.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.shapeableui.shape.CvShapeLinearLayout;

public final class ImViewItemTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivAiType;

  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final CvShapeLinearLayout sllViewTips;

  @NonNull
  public final TextView stvViewTips;

  @NonNull
  public final TextView tvContent;

  /**
   * All eight references are stored as given; when built by bind, rootView and clContainer are the
   * same object.
   */
  private ImViewItemTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivAiType,
      @NonNull ImageView ivResend, @NonNull ProgressBar pbSending,
      @NonNull CvShapeLinearLayout sllViewTips, @NonNull TextView stvViewTips,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivAiType = ivAiType;
    this.ivResend = ivResend;
    this.pbSending = pbSending;
    this.sllViewTips = sllViewTips;
    this.stvViewTips = stvViewTips;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_view_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as clContainer instead of being looked up, since findChildViewById
      // never matches the root itself; a root that is not a ConstraintLayout throws
      // ClassCastException here, before any lookup.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // Each step sets id before searching, so a break from any check leaves id naming the view
      // that failed; for example, if iv_ai_type is found but iv_resend is not, the message names
      // iv_resend.
      id = R.id.iv_ai_type;
      ImageView ivAiType = ViewBindings.findChildViewById(rootView, id);
      if (ivAiType == null) {
        break missingId;
      }

      id = R.id.iv_resend;
      ImageView ivResend = ViewBindings.findChildViewById(rootView, id);
      if (ivResend == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.sll_view_tips;
      // The target type is inferred from the variable, so a view found under this id but of
      // another type fails with ClassCastException rather than this method's missing-view error.
      CvShapeLinearLayout sllViewTips = ViewBindings.findChildViewById(rootView, id);
      if (sllViewTips == null) {
        break missingId;
      }

      id = R.id.stv_view_tips;
      TextView stvViewTips = ViewBindings.findChildViewById(rootView, id);
      if (stvViewTips == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ImViewItemTextBinding((ConstraintLayout) rootView, clContainer, ivAiType, ivResend,
          pbSending, sllViewTips, stvViewTips, tvContent);
    }
    // Reached only through a break, so id always holds the first identifier whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
