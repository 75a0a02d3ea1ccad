/*
 * Binds iv_loading and tv_tip from the cmplayer_layout_buffer_loading_with_speed_pad layout. Its
 * views go straight into a non-null parent, and that parent becomes the root. bind can also wrap
 * any view tree that already holds both ids.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;

public final class CmplayerLayoutBufferLoadingWithSpeedPadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvTip;

  /**
   * The constructor is private, so instances come only from bind after both views have been found,
   * which keeps every field non-null.
   */
  private CmplayerLayoutBufferLoadingWithSpeedPadBinding(@NonNull View rootView,
      @NonNull ImageView ivLoading, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutBufferLoadingWithSpeedPadBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.cmplayer_layout_buffer_loading_with_speed_pad, parent);
    // Returns a binding whose root is parent, not a view created from the layout.
    return bind(parent);
  }

  @NonNull
  public static CmplayerLayoutBufferLoadingWithSpeedPadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new CmplayerLayoutBufferLoadingWithSpeedPadBinding(rootView, ivLoading, tvTip);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
