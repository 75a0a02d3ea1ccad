/*
 * Binds the lav_load image view and the tv_tip text view of the cmplayer_layout_buffer_loading
 * layout to final fields. inflate adds the layout's views into the given parent and then binds
 * with that parent as root, so getRoot returns the parent itself.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;

public final class CmplayerLayoutBufferLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView lavLoad;

  @NonNull
  public final TextView tvTip;

  private CmplayerLayoutBufferLoadingBinding(@NonNull View rootView,
      @NonNull AppCompatImageView lavLoad, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.lavLoad = lavLoad;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutBufferLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.cmplayer_layout_buffer_loading, parent);
    // Binding from the parent works because the lookups search below the root, which is where the
    // newly inflated views now sit.
    return bind(parent);
  }

  @NonNull
  public static CmplayerLayoutBufferLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lav_load;
      AppCompatImageView lavLoad = ViewBindings.findChildViewById(rootView, id);
      if (lavLoad == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new CmplayerLayoutBufferLoadingBinding(rootView, lavLoad, tvTip);
    }
    // id still holds the lookup that failed. For example, with lav_load found but tv_tip absent,
    // id is R.id.tv_tip and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
