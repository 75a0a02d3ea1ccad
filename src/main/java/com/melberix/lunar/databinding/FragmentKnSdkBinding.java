/*
 * Wraps a layout that is a single FrameLayout, which serves as both the root and flParent. bind
 * performs no child lookups.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentKnSdkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flParent;

  public FragmentKnSdkBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flParent) {
    this.rootView = rootView;
    this.flParent = flParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnSdkBinding bind(@NonNull View rootView) {
    // A null root throws here with the message rootView. Casting null would not throw, so without
    // this check the null would reach the fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout flParent = (FrameLayout) rootView;

    return new FragmentKnSdkBinding((FrameLayout) rootView, flParent);
  }
}
