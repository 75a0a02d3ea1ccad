/*
 * Holds typed references to the views of one layout whose root is a FrameLayout containing a
 * RecyclerView and a TreeIndicator. inflate builds the view tree without attaching it, adds it to
 * the parent itself if asked, and then passes the root to bind. bind looks up each required child
 * by id and throws, naming the first id not found. The root view is stored twice, once as rootView
 * and once as extendBannerWrap.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.view.TreeIndicator;

public final class ExtendBannerComponentPadBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView extendBanner;

  @NonNull
  public final TreeIndicator extendBannerShadow;

  @NonNull
  public final FrameLayout extendBannerWrap;

  public ExtendBannerComponentPadBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView extendBanner, @NonNull TreeIndicator extendBannerShadow,
      @NonNull FrameLayout extendBannerWrap) {
    this.rootView = rootView;
    this.extendBanner = extendBanner;
    this.extendBannerShadow = extendBannerShadow;
    this.extendBannerWrap = extendBannerWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendBannerComponentPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, which bind needs.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(2131559058, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendBannerComponentPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the last id searched. For
    // example, if the RecyclerView is found but the indicator is not, id holds the second value,
    // and that name goes into the message.
    missingId: {
      id = 2131363156;
      RecyclerView extendBanner = ViewBindings.findChildViewById(rootView, id);
      if (extendBanner == null) {
        break missingId;
      }

      id = 2131363157;
      TreeIndicator extendBannerShadow = ViewBindings.findChildViewById(rootView, id);
      if (extendBannerShadow == null) {
        break missingId;
      }

      // The wrap is the root itself, so the layout root must be a FrameLayout. Any other root type
      // fails with a ClassCastException here, not with the NullPointerException below.
      FrameLayout extendBannerWrap = (FrameLayout) rootView;

      return new ExtendBannerComponentPadBinding((FrameLayout) rootView, extendBanner,
          extendBannerShadow, extendBannerWrap);
    }
    // The numeric id is turned into its resource name only on the failure path, so successful
    // binds never pay for the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
