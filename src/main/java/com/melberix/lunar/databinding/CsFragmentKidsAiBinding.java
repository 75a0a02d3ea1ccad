/*
 * Holds the content frame and loading view of a screen whose root is a ConstraintLayout. inflate
 * builds the layout, adds it to a parent if asked, and hands it to bind. bind finds both children
 * or throws an exception naming the missing id. The root view fills both the rootView and root
 * fields.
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

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.LoadView2;

public final class CsFragmentKidsAiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LoadView2 loading;

  @NonNull
  public final ConstraintLayout root;

  public CsFragmentKidsAiBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull LoadView2 loading,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.loading = loading;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with parent but with attach set to false lets the parent supply layout params for
   * the new root without adding it. The view is added afterwards, and only when attachToParent is
   * true. A null parent with attachToParent true throws NullPointerException at addView.
   */
  @NonNull
  public static CsFragmentKidsAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558866, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CsFragmentKidsAiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131363236;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // This id comes from the R class of cn.melberix.cv.imview, not from this package.
      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // root and rootView are one object; the cast throws ClassCastException for any root that is
      // not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new CsFragmentKidsAiBinding((ConstraintLayout) rootView, flContent, loading, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
