/*
 * Binds the agora_right_to_left_layout layout, whose RelativeLayout root holds a single close
 * image. inflate creates the tree and calls bind on its root. bind needs only the one lookup, for
 * mycloud_file_help_close, and throws a NullPointerException with that id's name if it is absent.
 * The root is exposed both through getRoot and as rightToLeftLayout.
 */
package io.agora.agoraeduuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.agora.agoraeduuikit.R;

public final class AgoraRightToLeftLayoutBinding implements ViewBinding {
  /**
   * The same object as rightToLeftLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mycloudFileHelpClose;

  @NonNull
  public final RelativeLayout rightToLeftLayout;

  private AgoraRightToLeftLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mycloudFileHelpClose, @NonNull RelativeLayout rightToLeftLayout) {
    this.rootView = rootView;
    this.mycloudFileHelpClose = mycloudFileHelpClose;
    this.rightToLeftLayout = rightToLeftLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgoraRightToLeftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgoraRightToLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so bind gets this layout's
    // root.
    View root = inflater.inflate(R.layout.agora_right_to_left_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgoraRightToLeftLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id this block can report as missing is
    // R.id.mycloud_file_help_close.
    missingId: {
      id = R.id.mycloud_file_help_close;
      ImageView mycloudFileHelpClose = ViewBindings.findChildViewById(rootView, id);
      if (mycloudFileHelpClose == null) {
        break missingId;
      }

      // The root is reused by a cast rather than found by id, so a root of another type throws a
      // ClassCastException here.
      RelativeLayout rightToLeftLayout = (RelativeLayout) rootView;

      return new AgoraRightToLeftLayoutBinding((RelativeLayout) rootView, mycloudFileHelpClose,
          rightToLeftLayout);
    }
    // The message is built from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
