/*
 * Holds typed references to a ConstraintLayout root and to seven views of its tree. bind looks up
 * six child ids in a fixed order: cv_player, fl_content, fl_play_cover, iv_back, iv_play, then
 * loading. It throws a NullPointerException naming the first one missing. Otherwise it builds the
 * binding, with both rootView and root pointing to the view that was passed in.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.KNPlayerControlView;
import com.melberix.lunar.view.LoadView2;

public final class FragmentKnPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KNPlayerControlView cvPlayer;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flPlayCover;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LoadView2 loading;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Assigns references without checking them; bind is what ensures each one was found.
   */
  public FragmentKnPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull KNPlayerControlView cvPlayer, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flPlayCover, @NonNull ImageView ivBack, @NonNull ImageView ivPlay,
      @NonNull LoadView2 loading, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.cvPlayer = cvPlayer;
    this.flContent = flContent;
    this.flPlayCover = flPlayCover;
    this.ivBack = ivBack;
    this.ivPlay = ivPlay;
    this.loading = loading;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnPlayerBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id naming the failed lookup. For example, a layout without
    // iv_play passes the first four lookups, reports iv_play, and never searches for loading.
    missingId: {
      id = R.id.cv_player;
      // The lookup result is cast to the field's type on assignment, so a view of another class
      // under this id throws ClassCastException, not the missing-view message.
      KNPlayerControlView cvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayer == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_play_cover;
      FrameLayout flPlayCover = ViewBindings.findChildViewById(rootView, id);
      if (flPlayCover == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // This cast runs only after all child lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentKnPlayerBinding((ConstraintLayout) rootView, cvPlayer, flContent,
          flPlayCover, ivBack, ivPlay, loading, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
