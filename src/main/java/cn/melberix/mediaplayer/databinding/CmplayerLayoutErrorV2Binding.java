/*
 * Binds the cmplayer_layout_error_v2 layout, whose root is a CvShapeLinearLayout, to final fields:
 * the AppCompatTextViews cmplayer_status_btn and error_text found below the root, and
 * errorRootLayout, which is the root itself. inflate creates a new root, attaches it to the parent
 * only on request, and delegates to bind.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;

import com.melberix.shapeableui.shape.CvShapeLinearLayout;

public final class CmplayerLayoutErrorV2Binding implements ViewBinding {
  @NonNull
  private final CvShapeLinearLayout rootView;

  @NonNull
  public final AppCompatTextView cmplayerStatusBtn;

  /**
   * Points at the same view as rootView, obtained by a cast in bind.
   */
  @NonNull
  public final CvShapeLinearLayout errorRootLayout;

  @NonNull
  public final AppCompatTextView errorText;

  private CmplayerLayoutErrorV2Binding(@NonNull CvShapeLinearLayout rootView,
      @NonNull AppCompatTextView cmplayerStatusBtn,
      @NonNull CvShapeLinearLayout errorRootLayout, @NonNull AppCompatTextView errorText) {
    this.rootView = rootView;
    this.cmplayerStatusBtn = cmplayerStatusBtn;
    this.errorRootLayout = errorRootLayout;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public CvShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutErrorV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutErrorV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.cmplayer_layout_error_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutErrorV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cmplayer_status_btn is searched first, so when both text views are absent the message
      // names it.
      id = R.id.cmplayer_status_btn;
      AppCompatTextView cmplayerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerStatusBtn == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException rather than the
      // missing-view exception.
      CvShapeLinearLayout errorRootLayout = (CvShapeLinearLayout) rootView;

      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      return new CmplayerLayoutErrorV2Binding((CvShapeLinearLayout) rootView, cmplayerStatusBtn,
          errorRootLayout, errorText);
    }
    // Reached only by a break, with id left on the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
