/*
 * Binds the iv_loading image view and the tv_tip text view of the
 * cmplayer_layout_buffer_loading_with_speed layout to final fields. The views are inflated
 * directly into a required parent, which then serves as the binding's root and is what getRoot
 * returns.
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

public final class CmplayerLayoutBufferLoadingWithSpeedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvTip;

  private CmplayerLayoutBufferLoadingWithSpeedBinding(@NonNull View rootView,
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
  public static CmplayerLayoutBufferLoadingWithSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This attaches to parent right away, so calling inflate twice on the same parent adds the
    // views twice.
    inflater.inflate(R.layout.cmplayer_layout_buffer_loading_with_speed, parent);
    return bind(parent);
  }

  @NonNull
  public static CmplayerLayoutBufferLoadingWithSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If iv_loading is absent, tv_tip is
      // never searched and the exception names iv_loading.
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

      return new CmplayerLayoutBufferLoadingWithSpeedBinding(rootView, ivLoading, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
