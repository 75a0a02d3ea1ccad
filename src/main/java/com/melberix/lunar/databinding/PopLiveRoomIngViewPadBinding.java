/*
 * Binds a pop-up layout that shows a live-room entry and course details, giving callers typed
 * fields for its ten child views so they need no repeated lookups. The static bind method searches
 * the given root for each required child by id, in a fixed order, and stops at the first child it
 * cannot find. Only when all ten are found does it cast the root and build the holder. A missing
 * child becomes a NullPointerException that names the resource, so a layout without one of these
 * ids fails at bind time rather than at first use.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.live.R;
import com.melberix.shapeableui.shape.CvShapeConstraintLayout;

/**
 * Holds final references to one inflated hierarchy and never looks views up again, so an instance
 * is only meaningful for the hierarchy it was built from.
 */
public final class PopLiveRoomIngViewPadBinding implements ViewBinding {
  @NonNull
  public final CvShapeConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCourseContent;

  @NonNull
  public final CvShapeConstraintLayout clLiveRoomContent;

  @NonNull
  public final ImageView ivCloseLiveRoom;

  @NonNull
  public final ImageView ivLiveRoom;

  @NonNull
  public final LottieAnimationView lottieLiveRoom;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final AppCompatTextView tvGoToCourse;

  @NonNull
  public final TextView tvLiveStartTime;

  @NonNull
  public final TextView tvLiveTitle;

  @NonNull
  public final TextView tvPackageName;

  /**
   * Stores the views as given, with no checks, so a caller that builds one directly instead of
   * through bind must supply matching children itself.
   */
  public PopLiveRoomIngViewPadBinding(@NonNull CvShapeConstraintLayout rootView,
      @NonNull ConstraintLayout clCourseContent, @NonNull CvShapeConstraintLayout clLiveRoomContent,
      @NonNull ImageView ivCloseLiveRoom, @NonNull ImageView ivLiveRoom,
      @NonNull LottieAnimationView lottieLiveRoom, @NonNull TextView tvCourseName,
      @NonNull AppCompatTextView tvGoToCourse, @NonNull TextView tvLiveStartTime,
      @NonNull TextView tvLiveTitle, @NonNull TextView tvPackageName) {
    this.rootView = rootView;
    this.clCourseContent = clCourseContent;
    this.clLiveRoomContent = clLiveRoomContent;
    this.ivCloseLiveRoom = ivCloseLiveRoom;
    this.ivLiveRoom = ivLiveRoom;
    this.lottieLiveRoom = lottieLiveRoom;
    this.tvCourseName = tvCourseName;
    this.tvGoToCourse = tvGoToCourse;
    this.tvLiveStartTime = tvLiveStartTime;
    this.tvLiveTitle = tvLiveTitle;
    this.tvPackageName = tvPackageName;
  }

  /**
   * Returns the same view that bind received, typed as the outer shaped layout.
   */
  @Override
  @NonNull
  public CvShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLiveRoomIngViewPadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, with id still
    // set to the lookup that failed. For example, if ivLiveRoom is absent, the message names
    // R.id.ivLiveRoom and the later six ids are never searched.
    missingId: {
      id = R.id.clCourseContent;
      ConstraintLayout clCourseContent = ViewBindings.findChildViewById(rootView, id);
      if (clCourseContent == null) {
        break missingId;
      }

      id = R.id.clLiveRoomContent;
      CvShapeConstraintLayout clLiveRoomContent = ViewBindings.findChildViewById(rootView, id);
      if (clLiveRoomContent == null) {
        break missingId;
      }

      id = R.id.ivCloseLiveRoom;
      ImageView ivCloseLiveRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseLiveRoom == null) {
        break missingId;
      }

      id = R.id.ivLiveRoom;
      ImageView ivLiveRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveRoom == null) {
        break missingId;
      }

      id = R.id.lottieLiveRoom;
      LottieAnimationView lottieLiveRoom = ViewBindings.findChildViewById(rootView, id);
      if (lottieLiveRoom == null) {
        break missingId;
      }

      id = R.id.tvCourseName;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tvGoToCourse;
      AppCompatTextView tvGoToCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToCourse == null) {
        break missingId;
      }

      id = R.id.tvLiveStartTime;
      TextView tvLiveStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStartTime == null) {
        break missingId;
      }

      id = R.id.tvLiveTitle;
      TextView tvLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTitle == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CvShapeConstraintLayout; any other root type
      // throws ClassCastException here even when every child was found.
      return new PopLiveRoomIngViewPadBinding((CvShapeConstraintLayout) rootView, clCourseContent,
          clLiveRoomContent, ivCloseLiveRoom, ivLiveRoom, lottieLiveRoom, tvCourseName, tvGoToCourse,
          tvLiveStartTime, tvLiveTitle, tvPackageName);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns that
    // number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
