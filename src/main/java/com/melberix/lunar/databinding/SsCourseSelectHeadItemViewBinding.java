/*
 * Binds a layout whose entire content is one FontTextView, so the root and ssCsItem fields hold
 * the same object and no child lookup is needed.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melberix.lunar.view.FontTextView;

public final class SsCourseSelectHeadItemViewBinding implements ViewBinding {
  @NonNull
  public final FontTextView rootView;

  @NonNull
  public final FontTextView ssCsItem;

  public SsCourseSelectHeadItemViewBinding(@NonNull FontTextView rootView,
      @NonNull FontTextView ssCsItem) {
    this.rootView = rootView;
    this.ssCsItem = ssCsItem;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SsCourseSelectHeadItemViewBinding bind(@NonNull View rootView) {
    // No findChildViewById call would catch a null here, and casting null succeeds, so without
    // this check bind would return a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the item itself; a root of any other type throws ClassCastException here.
    FontTextView ssCsItem = (FontTextView) rootView;

    return new SsCourseSelectHeadItemViewBinding((FontTextView) rootView, ssCsItem);
  }
}
