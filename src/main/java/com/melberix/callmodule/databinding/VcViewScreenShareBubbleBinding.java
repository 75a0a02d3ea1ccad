/*
 * Binds the single image view of a merged layout to a field. inflate merges the layout into the
 * parent and binds on it, and bind throws, naming the id, when the image is absent.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melberix.capture.R;

/**
 * A view binding class for the layout file vc_view_screen_share_bubble.xml: the collapsed sharing bubble.
 */
public final class VcViewScreenShareBubbleBinding implements ViewBinding {
  /**
   * The view passed to bind; through inflate, this is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivScreenShareBubble;

  private VcViewScreenShareBubbleBinding(@NonNull View rootView, @NonNull ImageView ivScreenShareBubble) {
    this.rootView = rootView;
    this.ivScreenShareBubble = ivScreenShareBubble;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to parent, which becomes the root. */
  @NonNull
  public static VcViewScreenShareBubbleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // An explicit check, as @NonNull is not enforced at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is what a merge layout needs.
    inflater.inflate(R.layout.vc_view_screen_share_bubble, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewScreenShareBubbleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_screen_share_bubble;
      // Searches rootView's children and their descendants, so an image set on rootView itself is
      // not found.
      ImageView ivScreenShareBubble = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShareBubble == null) {
        break missingId;
      }

      return new VcViewScreenShareBubbleBinding(rootView, ivScreenShareBubble);
    }
    // id still holds the image's id, the only one looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
