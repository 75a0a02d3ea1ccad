/*
 * Binds the vd_activity layout to typed fields for its loading view, video view, web container and
 * wrap view. Both inflate forms end in bind, which requires the three child ids to be present and
 * throws a NullPointerException naming the first one that is missing.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.core.player.CMVideoView;

import com.melberix.lunar.R;
import com.melberix.lunar.view.LoadView2;

public final class VdActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoadView2 vdLoadView;

  @NonNull
  public final CMVideoView vdVideoContent;

  @NonNull
  public final FrameLayout vdWebContainer;

  @NonNull
  public final ConstraintLayout vdWrap;

  public VdActivityBinding(@NonNull ConstraintLayout rootView, @NonNull LoadView2 vdLoadView,
      @NonNull CMVideoView vdVideoContent, @NonNull FrameLayout vdWebContainer,
      @NonNull ConstraintLayout vdWrap) {
    this.rootView = rootView;
    this.vdLoadView = vdLoadView;
    this.vdVideoContent = vdVideoContent;
    this.vdWebContainer = vdWebContainer;
    this.vdWrap = vdWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that supplies no parent and does not attach, so the inflated root gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static VdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the new root; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.vd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VdActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.vdLoadView;
      LoadView2 vdLoadView = ViewBindings.findChildViewById(rootView, id);
      if (vdLoadView == null) {
        break missingId;
      }

      id = R.id.vdVideoContent;
      CMVideoView vdVideoContent = ViewBindings.findChildViewById(rootView, id);
      if (vdVideoContent == null) {
        break missingId;
      }

      id = R.id.vdWebContainer;
      FrameLayout vdWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (vdWebContainer == null) {
        break missingId;
      }

      // The root layout itself is the wrap view
      ConstraintLayout vdWrap = (ConstraintLayout) rootView;

      // vdWrap and rootView refer to the same object, so changes made through either field act on
      // the one root ConstraintLayout.
      return new VdActivityBinding((ConstraintLayout) rootView, vdLoadView, vdVideoContent,
          vdWebContainer, vdWrap);
    }
    // Reached only after a break, so id holds the last id tried, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
