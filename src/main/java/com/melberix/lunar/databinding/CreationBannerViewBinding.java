/*
 * Wraps the single RecyclerView of a banner layout that is inflated straight into a parent
 * supplied by the caller. The parent becomes the binding's root, and bind throws when the list
 * view is not found under it.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreationBannerViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView rvBanner;

  public CreationBannerViewBinding(@NonNull View rootView, @NonNull RecyclerView rvBanner) {
    this.rootView = rootView;
    this.rvBanner = rvBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passing parent to the two-argument inflate attaches the layout's views to it, so bind receives
   * parent rather than a new view. A null parent is rejected up front, since the annotation alone
   * does not stop one.
   */
  @NonNull
  public static CreationBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558734, parent);
    return bind(parent);
  }

  @NonNull
  public static CreationBannerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only one lookup, the only id the error path can ever report is the list's.
    missingId: {
      id = 2131365057;
      RecyclerView rvBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvBanner == null) {
        break missingId;
      }

      return new CreationBannerViewBinding(rootView, rvBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
