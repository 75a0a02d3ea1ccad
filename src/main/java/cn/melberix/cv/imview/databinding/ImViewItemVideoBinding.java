/*
 * Binds a layout with a ConstraintLayout root, exposed also as clContainer, that holds a nested
 * ConstraintLayout, two ImageViews, a ProgressBar and a TextView. inflate builds the tree and
 * passes it to bind, which casts the root and then looks up the five children in a fixed order,
 * throwing at the first one missing.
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

public final class ImViewItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Found by id among the root's descendants, unlike clContainer, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final TextView tvCheckWarningTip;

  private ImViewItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clContent,
      @NonNull ImageView ivContent, @NonNull ImageView ivResend, @NonNull ProgressBar pbSending,
      @NonNull TextView tvCheckWarningTip) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clContent = clContent;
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
  public static ImViewItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the root can be bound before it is ever added; attaching
    // is a separate addView on the same parent.
    View root = inflater.inflate(R.layout.im_view_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // Lookups run cl_content, iv_content, iv_resend, pb_sending, tv_check_warning_tip; if both
      // iv_content and pb_sending are absent, the break at iv_content fires first and only
      // iv_content is reported.
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_content;
      // Each search starts from rootView, not clContent, so iv_content is found wherever it sits
      // in the tree, nested or not.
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

      return new ImViewItemVideoBinding((ConstraintLayout) rootView, clContainer, clContent,
          ivContent, ivResend, pbSending, tvCheckWarningTip);
    }
    // The resource name comes from the root's own Resources, so the message gives the id's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
