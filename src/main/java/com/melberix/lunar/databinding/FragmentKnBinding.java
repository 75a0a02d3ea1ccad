/*
 * Binds a layout whose ConstraintLayout root holds a content FrameLayout and a LoadView2, and
 * keeps references to both and to the root. bind looks up content_frame and then loading, and
 * reports the first one not found by resource name in a NullPointerException. knRoot and rootView
 * are the same object.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.LoadView2;

public final class FragmentKnBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ConstraintLayout knRoot;

  @NonNull
  public final LoadView2 loading;

  public FragmentKnBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ConstraintLayout knRoot,
      @NonNull LoadView2 loading) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.knRoot = knRoot;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and leaves id set to the lookup that failed, which the code after
    // the block turns into the error message.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout knRoot = (ConstraintLayout) rootView;

      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new FragmentKnBinding((ConstraintLayout) rootView, contentFrame, knRoot, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
