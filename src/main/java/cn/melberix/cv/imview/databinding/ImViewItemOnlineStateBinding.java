/*
 * Wraps a layout whose root view is an IMOfflineStateView and exposes that one view twice, as the
 * root and as viewOfflineState. Both inflate overloads build the view tree and then hand it to
 * bind, which can also be called on an existing view.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.melberix.cv.imview.R;
import cn.melberix.cv.imview.ui.IMOfflineStateView;

public final class ImViewItemOnlineStateBinding implements ViewBinding {
  @NonNull
  private final IMOfflineStateView rootView;

  @NonNull
  public final IMOfflineStateView viewOfflineState;

  private ImViewItemOnlineStateBinding(@NonNull IMOfflineStateView rootView,
      @NonNull IMOfflineStateView viewOfflineState) {
    this.rootView = rootView;
    this.viewOfflineState = viewOfflineState;
  }

  @Override
  @NonNull
  public IMOfflineStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemOnlineStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemOnlineStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_view_item_online_state, parent, false);
    // A true attachToParent requires a non-null parent; the one-argument overload passes null with
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemOnlineStateBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is rejected here with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only bound view, so no child lookup happens; a root of another type fails
    // with ClassCastException.
    IMOfflineStateView viewOfflineState = (IMOfflineStateView) rootView;

    return new ImViewItemOnlineStateBinding((IMOfflineStateView) rootView, viewOfflineState);
  }
}
