/*
 * Wraps a layout made of a single CvShapeTextView, which serves as both the root and tvQuickSend.
 * inflate builds the tree and delegates to bind, which only checks for null and casts the root.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.melberix.cv.imview.R;

import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewItemQuickSendBinding implements ViewBinding {
  @NonNull
  private final CvShapeTextView rootView;

  @NonNull
  public final CvShapeTextView tvQuickSend;

  private ImViewItemQuickSendBinding(@NonNull CvShapeTextView rootView,
      @NonNull CvShapeTextView tvQuickSend) {
    this.rootView = rootView;
    this.tvQuickSend = tvQuickSend;
  }

  @Override
  @NonNull
  public CvShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemQuickSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemQuickSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply the root's layout params, while
    // the actual add is left to the next step and done only when attachToParent is true.
    View root = inflater.inflate(R.layout.im_view_item_quick_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemQuickSendBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvQuickSend and rootView end up as the same object, so changes through either field affect
    // one view.
    CvShapeTextView tvQuickSend = (CvShapeTextView) rootView;

    return new ImViewItemQuickSendBinding((CvShapeTextView) rootView, tvQuickSend);
  }
}
