/*
 * Gives typed access to a dialog layout with left, right and center buttons, title and detail
 * text, a close image, and a video player inside a card. bind looks up eleven child views under a
 * ConstraintLayout root and fails on the first one that is absent. The root itself fills two
 * fields, rootView and commomDialog. getRoot returns that root, so inflating or attaching the
 * layout is left to whoever calls bind.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.view.FontTextView;

public final class CommonDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View btBgCenter;

  @NonNull
  public final ImageView btClose;

  @NonNull
  public final View btLeft;

  @NonNull
  public final View btRight;

  @NonNull
  public final FontTextView btTextLeft;

  @NonNull
  public final FontTextView btTextRight;

  /**
   * This is the same object as rootView, because bind fills both from the one root view, so work
   * done through either reference acts on one layout.
   */
  @NonNull
  public final ConstraintLayout commomDialog;

  @NonNull
  public final CardView cvVideoCotainer;

  @NonNull
  public final FontTextView tvBtCenter;

  @NonNull
  public final FontTextView tvPopDetail;

  @NonNull
  public final FontTextView tvPopTitle;

  @NonNull
  public final VideoView videoView;

  public CommonDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View btBgCenter,
      @NonNull ImageView btClose, @NonNull View btLeft, @NonNull View btRight,
      @NonNull FontTextView btTextLeft, @NonNull FontTextView btTextRight,
      @NonNull ConstraintLayout commomDialog, @NonNull CardView cvVideoCotainer,
      @NonNull FontTextView tvBtCenter, @NonNull FontTextView tvPopDetail,
      @NonNull FontTextView tvPopTitle, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.btBgCenter = btBgCenter;
    this.btClose = btClose;
    this.btLeft = btLeft;
    this.btRight = btRight;
    this.btTextLeft = btTextLeft;
    this.btTextRight = btTextRight;
    this.commomDialog = commomDialog;
    this.cvVideoCotainer = cvVideoCotainer;
    this.tvBtCenter = tvBtCenter;
    this.tvPopDetail = tvPopDetail;
    this.tvPopTitle = tvPopTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Ids are checked in a fixed order and only the first absent one is reported, so if both btClose
   * and videoView are absent, the message names btClose's id.
   */
  @NonNull
  public static CommonDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362303;
      View btBgCenter = ViewBindings.findChildViewById(rootView, id);
      if (btBgCenter == null) {
        break missingId;
      }

      id = 2131362305;
      ImageView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = 2131362306;
      View btLeft = ViewBindings.findChildViewById(rootView, id);
      if (btLeft == null) {
        break missingId;
      }

      id = 2131362309;
      View btRight = ViewBindings.findChildViewById(rootView, id);
      if (btRight == null) {
        break missingId;
      }

      id = 2131362311;
      FontTextView btTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (btTextLeft == null) {
        break missingId;
      }

      id = 2131362312;
      FontTextView btTextRight = ViewBindings.findChildViewById(rootView, id);
      if (btTextRight == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than searched for among the children. The cast throws
      // ClassCastException when rootView is not a ConstraintLayout, and it does so before any
      // later lookup runs.
      ConstraintLayout commomDialog = (ConstraintLayout) rootView;

      id = 2131362880;
      CardView cvVideoCotainer = ViewBindings.findChildViewById(rootView, id);
      if (cvVideoCotainer == null) {
        break missingId;
      }

      id = 2131365900;
      FontTextView tvBtCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvBtCenter == null) {
        break missingId;
      }

      id = 2131366176;
      FontTextView tvPopDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPopDetail == null) {
        break missingId;
      }

      id = 2131366177;
      FontTextView tvPopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopTitle == null) {
        break missingId;
      }

      id = 2131366555;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast again here, but it already passed the same cast above, so this one cannot
      // fail.
      return new CommonDialogBinding((ConstraintLayout) rootView, btBgCenter, btClose, btLeft,
          btRight, btTextLeft, btTextRight, commomDialog, cvVideoCotainer, tvBtCenter, tvPopDetail,
          tvPopTitle, videoView);
    }
    // Reached only by a break, so id holds the first absent view's id; getResourceName throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
