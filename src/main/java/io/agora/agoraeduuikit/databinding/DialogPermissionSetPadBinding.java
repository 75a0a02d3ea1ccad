/*
 * Binds the dialog_permission_set_pad layout and looks up the same four ids as
 * DialogPermissionSetBinding, in the same order, with the same field types. The only difference is
 * the layout resource it inflates, so that layout must define iv_close, lottie_view, tv_set and
 * tv_title too. inflate builds the tree and hands its root to bind, which throws a
 * NullPointerException naming the first missing id. Only after all four are found does bind build
 * the instance.
 */
package io.agora.agoraeduuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.shapeableui.shape.CvShapeTextView;

import io.agora.agoraeduuikit.R;

public final class DialogPermissionSetPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final CvShapeTextView tvSet;

  @NonNull
  public final CvShapeTextView tvTitle;

  /**
   * Called only from bind, with every argument already checked for null there.
   */
  private DialogPermissionSetPadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LottieAnimationView lottieView, @NonNull CvShapeTextView tvSet,
      @NonNull CvShapeTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.lottieView = lottieView;
    this.tvSet = tvSet;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionSetPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionSetPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This differs from DialogPermissionSetBinding only in this layout resource; the parent is
    // used for layout params, and the root is attached below.
    View root = inflater.inflate(R.layout.dialog_permission_set_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionSetPadBinding bind(@NonNull View rootView) {
    // id names the lookup in progress, so a break leaves it pointing at the missing view, for
    // example R.id.tv_title when only that one is absent.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv_set;
      CvShapeTextView tvSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSet == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CvShapeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only here, after all four lookups; a root of another type
      // throws a ClassCastException at this point.
      return new DialogPermissionSetPadBinding((LinearLayout) rootView, ivClose, lottieView, tvSet,
          tvTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
