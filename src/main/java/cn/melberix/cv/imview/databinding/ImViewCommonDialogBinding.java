/*
 * Binds a common dialog layout made of three TextViews: a title, a left button and a right button.
 * inflate merges the layout into a required parent and binds that parent, so getRoot is the parent
 * itself. bind checks the children in the order left button, right button, title, and throws at
 * the first one it cannot find, naming its resource id.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

public final class ImViewCommonDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvLeftBtn;

  @NonNull
  public final TextView tvRightBtn;

  @NonNull
  public final TextView tvTitle;

  private ImViewCommonDialogBinding(@NonNull View rootView, @NonNull TextView tvLeftBtn,
      @NonNull TextView tvRightBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvLeftBtn = tvLeftBtn;
    this.tvRightBtn = tvRightBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not block a null at runtime, so this check throws before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views are added to parent by this call, and its return value is not needed
    // because parent is what gets bound.
    inflater.inflate(R.layout.im_view_common_dialog, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewCommonDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // Each lookup sets id first, so the exception after the block reports the id that failed; for
    // example, a missing title leaves id = R.id.tv_title after both buttons were found.
    missingId: {
      id = R.id.tv_left_btn;
      TextView tvLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftBtn == null) {
        break missingId;
      }

      id = R.id.tv_right_btn;
      TextView tvRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRightBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so any container type works as the root.
      return new ImViewCommonDialogBinding(rootView, tvLeftBtn, tvRightBtn, tvTitle);
    }
    // getResourceName converts the failed id back to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
