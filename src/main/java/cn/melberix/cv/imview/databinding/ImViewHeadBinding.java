/*
 * Binds a header layout with a close icon, an image, a name text, a state text and a divider view
 * into one holder. inflate requires a parent, merges the layout's views into it and binds that
 * parent, so getRoot returns the caller's container. bind looks up the five children in a fixed
 * order and throws NullPointerException naming the first id not found. Every field is final and
 * non-null once construction succeeds.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

public final class ImViewHeadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView sivTeacherImg;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTeacherState;

  /**
   * Typed as a plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  private ImViewHeadBinding(@NonNull View rootView, @NonNull ImageView ivClose,
      @NonNull ImageView sivTeacherImg, @NonNull TextView tvTeacherName,
      @NonNull TextView tvTeacherState, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.sivTeacherImg = sivTeacherImg;
    this.tvTeacherName = tvTeacherName;
    this.tvTeacherState = tvTeacherState;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewHeadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly, since inflating into it and binding it both need a real
    // container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the layout to parent, so the views become parent's children and parent
    // acts as the root.
    inflater.inflate(R.layout.im_view_head, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewHeadBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // Lookup order is close icon, image, name, state, divider; id always holds the id being tried,
    // so a break carries the first missing one to the error below.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.siv_teacher_img;
      ImageView sivTeacherImg = ViewBindings.findChildViewById(rootView, id);
      if (sivTeacherImg == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      id = R.id.tv_teacher_state;
      TextView tvTeacherState = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherState == null) {
        break missingId;
      }

      id = R.id.v_line;
      // The result goes into a View variable, so only the id's presence is checked here, not a
      // particular widget class.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ImViewHeadBinding(rootView, ivClose, sivTeacherImg, tvTeacherName, tvTeacherState,
          vLine);
    }
    // getResourceName turns the failed numeric id into its resource name, so the exception text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
