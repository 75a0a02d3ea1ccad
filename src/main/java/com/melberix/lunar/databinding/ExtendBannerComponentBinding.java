/*
 * Wraps the extend_banner_component layout, whose FrameLayout root holds a Banner and a
 * RoundStrokeImageView. inflate creates the tree against the given parent, attaches it only when
 * asked, and calls bind. bind requires both children and throws a NullPointerException naming the
 * first one missing.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.RoundStrokeImageView;
import com.youth.banner.Banner;

public final class ExtendBannerComponentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Banner extendBanner;

  @NonNull
  public final RoundStrokeImageView extendBannerShadow;

  /**
   * The root FrameLayout again, taken by cast in bind rather than searched for.
   */
  @NonNull
  public final FrameLayout extendBannerWrap;

  public ExtendBannerComponentBinding(@NonNull FrameLayout rootView, @NonNull Banner extendBanner,
      @NonNull RoundStrokeImageView extendBannerShadow, @NonNull FrameLayout extendBannerWrap) {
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

  /**
   * The only inflate variant here, so callers always state a parent and whether to attach.
   * Attaching with a null parent throws at addView.
   */
  @NonNull
  public static ExtendBannerComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.extend_banner_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendBannerComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.extend_banner;
      Banner extendBanner = ViewBindings.findChildViewById(rootView, id);
      if (extendBanner == null) {
        break missingId;
      }

      id = R.id.extend_banner_shadow;
      RoundStrokeImageView extendBannerShadow = ViewBindings.findChildViewById(rootView, id);
      if (extendBannerShadow == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so the wrapper is taken by casting it. A root
      // that is not a FrameLayout throws ClassCastException.
      FrameLayout extendBannerWrap = (FrameLayout) rootView;

      return new ExtendBannerComponentBinding((FrameLayout) rootView, extendBanner,
          extendBannerShadow, extendBannerWrap);
    }
    // Reached with id set to extend_banner or extend_banner_shadow, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
