/*
 * Uses the same structure for the cmplayer_layout_buffer_loading_pad layout: lav_load and tv_tip
 * are found under a root and kept in final fields. inflate requires a parent, inflates the layout
 * into it and binds with that parent as root, so no separate root view is created.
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

public final class CmplayerLayoutBufferLoadingPadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView lavLoad;

  @NonNull
  public final TextView tvTip;

  private CmplayerLayoutBufferLoadingPadBinding(@NonNull View rootView,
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
  public static CmplayerLayoutBufferLoadingPadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a message naming the argument, before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.cmplayer_layout_buffer_loading_pad, parent);
    return bind(parent);
  }

  @NonNull
  public static CmplayerLayoutBufferLoadingPadBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves id on the first view that was not
    // found. The resource name is resolved only on that failure path.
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

      return new CmplayerLayoutBufferLoadingPadBinding(rootView, lavLoad, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
