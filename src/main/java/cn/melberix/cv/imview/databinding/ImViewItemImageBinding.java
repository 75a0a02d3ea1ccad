/*
 * Binds the views of the image item layout to typed fields: two ImageViews, a ProgressBar and a
 * TextView, with the root itself standing in as clContainer. inflate builds the tree from the
 * layout and passes it to bind. bind casts the root, then looks up four children by id and throws
 * for the first one absent, so every field of a returned binding is non-null.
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

public final class ImViewItemImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final TextView tvCheckWarningTip;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private ImViewItemImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivContent,
      @NonNull ImageView ivResend, @NonNull ProgressBar pbSending,
      @NonNull TextView tvCheckWarningTip) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivContent = ivContent;
    this.ivResend = ivResend;
    this.pbSending = pbSending;
    this.tvCheckWarningTip = tvCheckWarningTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller decides where getRoot() is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets matching layout params. Attachment happens below and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.im_view_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order written, so when several views are absent the message names the
    // first. For example, missing iv_resend and pb_sending reports iv_resend.
    missingId: {
      // Done before any lookup and without setting id. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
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

      id = R.id.tv_check_warning_tip;
      TextView tvCheckWarningTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckWarningTip == null) {
        break missingId;
      }

      return new ImViewItemImageBinding((ConstraintLayout) rootView, clContainer, ivContent,
          ivResend, pbSending, tvCheckWarningTip);
    }
    // Only a break reaches this point, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
