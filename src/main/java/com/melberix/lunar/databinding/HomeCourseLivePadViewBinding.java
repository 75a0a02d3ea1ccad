/*
 * Holds typed references to the fifteen child views of the home_course_live_pad_view layout, built
 * through either inflate or bind. inflate puts the layout's views straight into a parent the
 * caller supplies, then binds against that parent, so the parent becomes the binding's root. bind
 * finds each child by id below the root and throws a NullPointerException naming the first id it
 * cannot find. The fields are the same fifteen views that HomeCourseLiveViewBinding also binds,
 * without its five extra ones.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import cn.melberix.cv.imview.R;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class HomeCourseLivePadViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the views were inflated into; unlike
   * the ConstraintLayout-rooted bindings, bind does no cast and cannot fail on the root's type.
   */
  @NonNull
  public final View rootView;

  /**
   * A ConstraintLayout Group helper, so setting its visibility applies to every view it references
   * and can affect several of the fields below at once.
   */
  @NonNull
  public final Group groupContent;

  @NonNull
  public final ImageView ivHeadIc;

  @NonNull
  public final ImageView ivLiveIc;

  @NonNull
  public final ImageView ivLiveStatus;

  @NonNull
  public final LottieAnimationView lottieLiveStatus;

  @NonNull
  public final CvShapeTextView stvAllLive;

  @NonNull
  public final CvShapeTextView stvCourseTime;

  @NonNull
  public final CvShapeTextView stvEmptyLive;

  @NonNull
  public final CvShapeTextView stvTeacherName;

  /**
   * Declared CvShapeTextView despite the tv prefix; the declared type, not the prefix, decides
   * which methods callers can use on it.
   */
  @NonNull
  public final CvShapeTextView tvCountdownLive;

  @NonNull
  public final TextView tvHeadLive;

  @NonNull
  public final TextView tvLiveName;

  @NonNull
  public final TextView tvLivePackage;

  @NonNull
  public final TextView tvLiveStatus;

  @NonNull
  public final View vClickArea;

  public HomeCourseLivePadViewBinding(@NonNull View rootView, @NonNull Group groupContent,
      @NonNull ImageView ivHeadIc, @NonNull ImageView ivLiveIc, @NonNull ImageView ivLiveStatus,
      @NonNull LottieAnimationView lottieLiveStatus, @NonNull CvShapeTextView stvAllLive,
      @NonNull CvShapeTextView stvCourseTime, @NonNull CvShapeTextView stvEmptyLive,
      @NonNull CvShapeTextView stvTeacherName, @NonNull CvShapeTextView tvCountdownLive,
      @NonNull TextView tvHeadLive, @NonNull TextView tvLiveName, @NonNull TextView tvLivePackage,
      @NonNull TextView tvLiveStatus, @NonNull View vClickArea) {
    this.rootView = rootView;
    this.groupContent = groupContent;
    this.ivHeadIc = ivHeadIc;
    this.ivLiveIc = ivLiveIc;
    this.ivLiveStatus = ivLiveStatus;
    this.lottieLiveStatus = lottieLiveStatus;
    this.stvAllLive = stvAllLive;
    this.stvCourseTime = stvCourseTime;
    this.stvEmptyLive = stvEmptyLive;
    this.stvTeacherName = stvTeacherName;
    this.tvCountdownLive = tvCountdownLive;
    this.tvHeadLive = tvHeadLive;
    this.tvLiveName = tvLiveName;
    this.tvLivePackage = tvLivePackage;
    this.tvLiveStatus = tvLiveStatus;
    this.vClickArea = vClickArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCourseLivePadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the new views to parent as its
    // children, and its returned view is not used; bind is then run on parent, whose child search
    // finds them.
    inflater.inflate(R.layout.home_course_live_pad_view, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeCourseLivePadViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.groupContent;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.iv_head_ic;
      ImageView ivHeadIc = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIc == null) {
        break missingId;
      }

      id = R.id.iv_live_ic;
      ImageView ivLiveIc = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveIc == null) {
        break missingId;
      }

      id = R.id.iv_live_status;
      ImageView ivLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveStatus == null) {
        break missingId;
      }

      id = R.id.lottie_live_status;
      LottieAnimationView lottieLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (lottieLiveStatus == null) {
        break missingId;
      }

      id = R.id.stv_all_live;
      CvShapeTextView stvAllLive = ViewBindings.findChildViewById(rootView, id);
      if (stvAllLive == null) {
        break missingId;
      }

      id = R.id.stv_course_time;
      CvShapeTextView stvCourseTime = ViewBindings.findChildViewById(rootView, id);
      if (stvCourseTime == null) {
        break missingId;
      }

      id = R.id.stv_empty_live;
      CvShapeTextView stvEmptyLive = ViewBindings.findChildViewById(rootView, id);
      if (stvEmptyLive == null) {
        break missingId;
      }

      id = R.id.stv_teacher_name;
      CvShapeTextView stvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (stvTeacherName == null) {
        break missingId;
      }

      id = R.id.tv_countdown_live;
      CvShapeTextView tvCountdownLive = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownLive == null) {
        break missingId;
      }

      id = R.id.tv_head_live;
      TextView tvHeadLive = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadLive == null) {
        break missingId;
      }

      id = R.id.tv_live_name;
      TextView tvLiveName = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveName == null) {
        break missingId;
      }

      id = R.id.tv_live_package;
      TextView tvLivePackage = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePackage == null) {
        break missingId;
      }

      id = R.id.tv_live_status;
      TextView tvLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStatus == null) {
        break missingId;
      }

      id = R.id.v_click_area;
      View vClickArea = ViewBindings.findChildViewById(rootView, id);
      if (vClickArea == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, so every field of the new binding
      // holds a found view.
      return new HomeCourseLivePadViewBinding(rootView, groupContent, ivHeadIc, ivLiveIc,
          ivLiveStatus, lottieLiveStatus, stvAllLive, stvCourseTime, stvEmptyLive, stvTeacherName,
          tvCountdownLive, tvHeadLive, tvLiveName, tvLivePackage, tvLiveStatus, vClickArea);
    }
    // id still holds the last value assigned before the break, which is the id of the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
