/*
 * Gives typed access to a preview screen laid out in a ConstraintLayout, with two TextViews and a
 * TextureView. The one-argument inflate forwards a null parent and no attach to the three-argument
 * form. That form inflates the root, optionally adds it to parent, and calls bind. bind resolves
 * the three children in a fixed order and stops at the first one missing. It then throws with that
 * view's resource name. The root doubles as fcPreviewWrap.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FcPreviewActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fcPreviewOpen;

  @NonNull
  public final TextView fcPreviewStop;

  @NonNull
  public final TextureView fcPreviewTextureView;

  @NonNull
  public final ConstraintLayout fcPreviewWrap;

  public FcPreviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fcPreviewOpen, @NonNull TextView fcPreviewStop,
      @NonNull TextureView fcPreviewTextureView, @NonNull ConstraintLayout fcPreviewWrap) {
    this.rootView = rootView;
    this.fcPreviewOpen = fcPreviewOpen;
    this.fcPreviewStop = fcPreviewStop;
    this.fcPreviewTextureView = fcPreviewTextureView;
    this.fcPreviewWrap = fcPreviewWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FcPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, so this suits a tree
    // that becomes an activity's whole content. It does not suit one placed inside another view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FcPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout root itself. Attaching is
    // done below only when the caller asks and supplies a non-null parent.
    View root = inflater.inflate(2131559085, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FcPreviewActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run as open, stop, then texture view. If the stop text is missing, the texture view
    // is never searched, and the message names the stop text's id.
    missingId: {
      id = 2131363168;
      TextView fcPreviewOpen = ViewBindings.findChildViewById(rootView, id);
      if (fcPreviewOpen == null) {
        break missingId;
      }

      id = 2131363169;
      TextView fcPreviewStop = ViewBindings.findChildViewById(rootView, id);
      if (fcPreviewStop == null) {
        break missingId;
      }

      id = 2131363170;
      TextureView fcPreviewTextureView = ViewBindings.findChildViewById(rootView, id);
      if (fcPreviewTextureView == null) {
        break missingId;
      }

      // Both rootView and fcPreviewWrap point at the same view. This cast requires the layout root
      // to be a ConstraintLayout.
      ConstraintLayout fcPreviewWrap = (ConstraintLayout) rootView;

      return new FcPreviewActivityBinding((ConstraintLayout) rootView, fcPreviewOpen, fcPreviewStop,
          fcPreviewTextureView, fcPreviewWrap);
    }
    // Reached only by a break out of the block above, when id holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
