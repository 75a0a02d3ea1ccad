/*
 * Binds the im_view_camera_guide_switch_pad layout, using the same five child ids and types as the
 * im_view_camera_guide_switch binding but reading its own layout resource. Inflation never
 * attaches during the inflate call itself; the root is added to the parent afterwards only on
 * request, then handed to bind. bind resolves each child in order and throws naming the first
 * absent one, so every returned binding has all fields populated and a ConstraintLayout root.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewCameraGuideSwitchPadBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, which bind enforces with a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivRightLine;

  @NonNull
  public final CvShapeTextView tvBg;

  @NonNull
  public final CvShapeTextView tvGuideBtn;

  @NonNull
  public final TextView tvGuideTip;

  private ImViewCameraGuideSwitchPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivRightLine,
      @NonNull CvShapeTextView tvBg, @NonNull CvShapeTextView tvGuideBtn,
      @NonNull TextView tvGuideTip) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivRightLine = ivRightLine;
    this.tvBg = tvBg;
    this.tvGuideBtn = tvGuideBtn;
    this.tvGuideTip = tvGuideTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewCameraGuideSwitchPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewCameraGuideSwitchPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent without adding
    // the view; attaching happens separately below.
    View root = inflater.inflate(R.layout.im_view_camera_guide_switch_pad, parent, false);
    if (attachToParent) {
      // Only valid when a non-null parent was given together with attachToParent true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewCameraGuideSwitchPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // A break exits this block with id set to the id being tried; success returns from inside the
    // block, so the lines after it handle only a missing view.
    missingId: {
      id = R.id.clContent;
      // If a view with this id exists but has a different type, the assignment throws
      // ClassCastException rather than taking the missing-view path.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivRightLine;
      ImageView ivRightLine = ViewBindings.findChildViewById(rootView, id);
      if (ivRightLine == null) {
        break missingId;
      }

      id = R.id.tvBg;
      CvShapeTextView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tvGuideBtn;
      CvShapeTextView tvGuideBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideBtn == null) {
        break missingId;
      }

      id = R.id.tvGuideTip;
      TextView tvGuideTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTip == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ImViewCameraGuideSwitchPadBinding((ConstraintLayout) rootView, clContent,
          ivRightLine, tvBg, tvGuideBtn, tvGuideTip);
    }
    // Resolves the failing integer id to its full package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
