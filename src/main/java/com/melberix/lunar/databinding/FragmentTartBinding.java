/*
 * Binds a layout whose ConstraintLayout root holds a TextView, a FrameLayout, a LoadView2 and a
 * LoadingFullScreenView, and exposes each as a final field. bind searches for the four children
 * under the root by id and stops at the first one missing. It then hands them, with the root, to
 * the constructor, and getRoot returns that same root.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.LoadView2;
import com.melberix.toolssdk.view.pop.LoadingFullScreenView;

public final class FragmentTartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClick;

  @NonNull
  public final ConstraintLayout cppRoot;

  @NonNull
  public final FrameLayout cppWebview;

  @NonNull
  public final LoadView2 loading;

  @NonNull
  public final LoadingFullScreenView vLoading;

  /**
   * Takes the views without checking them; bind is the path that guarantees each one was found.
   */
  public FragmentTartBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClick,
      @NonNull ConstraintLayout cppRoot, @NonNull FrameLayout cppWebview,
      @NonNull LoadView2 loading, @NonNull LoadingFullScreenView vLoading) {
    this.rootView = rootView;
    this.btnClick = btnClick;
    this.cppRoot = cppRoot;
    this.cppWebview = cppWebview;
    this.loading = loading;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTartBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = cn.melberix.cv.imview.R.id.btnClick;
      TextView btnClick = ViewBindings.findChildViewById(rootView, id);
      if (btnClick == null) {
        break missingId;
      }

      // cppRoot is the root itself rather than a child, so it comes from a cast instead of a
      // lookup and ends up as the same object as rootView. A root of another type throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout cppRoot = (ConstraintLayout) rootView;

      id = cn.melberix.cv.imview.R.id.cpp_webview;
      FrameLayout cppWebview = ViewBindings.findChildViewById(rootView, id);
      if (cppWebview == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = cn.melberix.cv.imview.R.id.v_loading;
      LoadingFullScreenView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      return new FragmentTartBinding((ConstraintLayout) rootView, btnClick, cppRoot, cppWebview,
          loading, vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
