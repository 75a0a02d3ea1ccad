/*
 * Binds the cmplayer_layout_error_v2_pad layout with a CvShapeLinearLayout root. The text views
 * cmplayer_status_btn and error_text come from lookups below the root, while errorRootLayout is
 * the root cast to its type. Fields and steps match the binding for cmplayer_layout_error_v2,
 * differing only in the layout inflated.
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

public final class CmplayerLayoutErrorV2PadBinding implements ViewBinding {
  @NonNull
  private final CvShapeLinearLayout rootView;

  @NonNull
  public final AppCompatTextView cmplayerStatusBtn;

  @NonNull
  public final CvShapeLinearLayout errorRootLayout;

  @NonNull
  public final AppCompatTextView errorText;

  /**
   * bind calls this only after every lookup has succeeded, so no field is null.
   */
  private CmplayerLayoutErrorV2PadBinding(@NonNull CvShapeLinearLayout rootView,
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
  public static CmplayerLayoutErrorV2PadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutErrorV2PadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cmplayer_layout_error_v2_pad, parent, false);
    // If attachToParent is true with a null parent, addView throws NullPointerException, so a
    // parent must be passed whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutErrorV2PadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cmplayer_status_btn;
      AppCompatTextView cmplayerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerStatusBtn == null) {
        break missingId;
      }

      CvShapeLinearLayout errorRootLayout = (CvShapeLinearLayout) rootView;

      // Reached only after cmplayer_status_btn was found. If error_text is missing, id now names
      // it in the thrown message.
      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      return new CmplayerLayoutErrorV2PadBinding((CvShapeLinearLayout) rootView, cmplayerStatusBtn,
          errorRootLayout, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
