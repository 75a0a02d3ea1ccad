/*
 * Binds a layout whose root is a CvShapeFrameLayout containing a CvShapeTextView with id
 * tv_quick_send. inflate builds the tree and defers to bind, which casts the root and then looks
 * up the text view among its descendants, throwing if that view is absent.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.shapeableui.shape.CvShapeFrameLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewItemQuickSendV2Binding implements ViewBinding {
  @NonNull
  private final CvShapeFrameLayout rootView;

  @NonNull
  public final CvShapeFrameLayout sflQuickSend;

  @NonNull
  public final CvShapeTextView tvQuickSend;

  private ImViewItemQuickSendV2Binding(@NonNull CvShapeFrameLayout rootView,
      @NonNull CvShapeFrameLayout sflQuickSend, @NonNull CvShapeTextView tvQuickSend) {
    this.rootView = rootView;
    this.sflQuickSend = sflQuickSend;
    this.tvQuickSend = tvQuickSend;
  }

  @Override
  @NonNull
  public CvShapeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemQuickSendV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemQuickSendV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_view_item_quick_send_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemQuickSendV2Binding bind(@NonNull View rootView) {
    // The root itself serves as sflQuickSend, so it is cast rather than looked up by id.
    CvShapeFrameLayout sflQuickSend = (CvShapeFrameLayout) rootView;

    int id;
    // Leaving this block by break skips the return and falls through to the throw below, with id
    // still holding the identifier that was not found.
    missingId: {
      id = R.id.tv_quick_send;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null when nothing matches.
      CvShapeTextView tvQuickSend = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickSend == null) {
        break missingId;
      }

      return new ImViewItemQuickSendV2Binding((CvShapeFrameLayout) rootView, sflQuickSend,
          tvQuickSend);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // tv_quick_send rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
