/*
 * Wraps a layout that is a single TextView, exposed both as the root and as tvContent. inflate
 * builds the view and delegates to bind, which casts it after a null check.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.melberix.cv.imview.R;

public final class ImViewItemTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ImViewItemTimeBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_view_item_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemTimeBinding bind(@NonNull View rootView) {
    // A null root is rejected before the cast, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; tvContent and rootView refer to the same TextView, and any other
    // root type throws ClassCastException.
    TextView tvContent = (TextView) rootView;

    return new ImViewItemTimeBinding((TextView) rootView, tvContent);
  }
}
