/*
 * Gives typed access to the views of the home_course_live_view layout. These are the fifteen views
 * that HomeCourseLivePadViewBinding also binds, plus a FrameLayout, two LinearLayouts, an
 * ImageView and a TextView. inflate attaches the layout's views directly to a required parent and
 * binds against that parent, which becomes the root returned by getRoot. bind looks up the twenty
 * children by id, in a fixed order, under any root it is given. It throws a NullPointerException
 * naming the first one that is absent. Each reference is final and set once in the constructor.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import cn.melberix.cv.imview.R;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class HomeCourseLiveViewBinding implements ViewBinding {
  /**
   * Plain View because it is the parent passed to inflate or whatever view is given to bind; no
   * cast is applied, so any view type can serve as root.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout flLiveHeadRight;

  /**
   * A ConstraintLayout Group helper: its visibility applies to each view it references, so
   * toggling it can change several of the views below together.
   */
  @NonNull
  public final Group groupContent;

  @NonNull
  public final ImageView ivExpandCollapse;

  @NonNull
  public final ImageView ivHeadIc;

  @NonNull
  public final ImageView ivLiveIc;

  @NonNull
  public final ImageView ivLiveStatus;

  @NonNull
  public final LinearLayout llExpandCollapse;

  @NonNull
  public final LinearLayout llLiveHeadLeft;

  @NonNull
  public final LottieAnimationView lottieLiveStatus;

  @NonNull
  public final CvShapeTextView stvAllLive;

  @NonNull
  public final CvShapeTextView stvCourseTime;

  @NonNull
  public final CvShapeTextView stvEmptyLive;

  /**
   * A plain TextView, while its stv-prefixed neighbours are CvShapeTextView and tvCountdownLive is
   * the reverse; callers must go by these declared types, not by the prefixes.
   */
  @NonNull
  public final TextView stvExpandCollapse;

  @NonNull
  public final CvShapeTextView stvTeacherName;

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

  /**
   * Parameters follow the fields' alphabetical order after rootView, and bind passes them by
   * position. Several share a type: five CvShapeTextView, five TextView and four ImageView. Two
   * same-typed arguments swapped in the call would still compile, so adding or moving a view means
   * updating the field, this list and the call in bind together.
   */
  public HomeCourseLiveViewBinding(@NonNull View rootView, @NonNull FrameLayout flLiveHeadRight,
      @NonNull Group groupContent, @NonNull ImageView ivExpandCollapse,
      @NonNull ImageView ivHeadIc, @NonNull ImageView ivLiveIc, @NonNull ImageView ivLiveStatus,
      @NonNull LinearLayout llExpandCollapse, @NonNull LinearLayout llLiveHeadLeft,
      @NonNull LottieAnimationView lottieLiveStatus, @NonNull CvShapeTextView stvAllLive,
      @NonNull CvShapeTextView stvCourseTime, @NonNull CvShapeTextView stvEmptyLive,
      @NonNull TextView stvExpandCollapse, @NonNull CvShapeTextView stvTeacherName,
      @NonNull CvShapeTextView tvCountdownLive, @NonNull TextView tvHeadLive,
      @NonNull TextView tvLiveName, @NonNull TextView tvLivePackage, @NonNull TextView tvLiveStatus,
      @NonNull View vClickArea) {
    this.rootView = rootView;
    this.flLiveHeadRight = flLiveHeadRight;
    this.groupContent = groupContent;
    this.ivExpandCollapse = ivExpandCollapse;
    this.ivHeadIc = ivHeadIc;
    this.ivLiveIc = ivLiveIc;
    this.ivLiveStatus = ivLiveStatus;
    this.llExpandCollapse = llExpandCollapse;
    this.llLiveHeadLeft = llLiveHeadLeft;
    this.lottieLiveStatus = lottieLiveStatus;
    this.stvAllLive = stvAllLive;
    this.stvCourseTime = stvCourseTime;
    this.stvEmptyLive = stvEmptyLive;
    this.stvExpandCollapse = stvExpandCollapse;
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
  public static HomeCourseLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate adds the layout's views to parent directly;
    // the returned view is not used, and the following bind searches parent for them.
    inflater.inflate(R.layout.home_course_live_view, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeCourseLiveViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first, so a root holding none of these views fails here and the message names
      // flLiveHeadRight.
      id = R.id.flLiveHeadRight;
      FrameLayout flLiveHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (flLiveHeadRight == null) {
        break missingId;
      }

      id = R.id.groupContent;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.iv_expand_collapse;
      ImageView ivExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandCollapse == null) {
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

      id = R.id.ll_expand_collapse;
      LinearLayout llExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (llExpandCollapse == null) {
        break missingId;
      }

      id = R.id.ll_live_head_left;
      LinearLayout llLiveHeadLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLiveHeadLeft == null) {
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

      id = R.id.stv_expand_collapse;
      TextView stvExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (stvExpandCollapse == null) {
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

      // Reached only when all twenty lookups succeeded; the arguments go in the constructor's
      // parameter order.
      return new HomeCourseLiveViewBinding(rootView, flLiveHeadRight, groupContent, ivExpandCollapse, ivHeadIc, ivLiveIc, ivLiveStatus, llExpandCollapse, llLiveHeadLeft, lottieLiveStatus, stvAllLive, stvCourseTime, stvEmptyLive, stvExpandCollapse, stvTeacherName, tvCountdownLive, tvHeadLive, tvLiveName, tvLivePackage, tvLiveStatus, vClickArea);
    }
    // Reached only by a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
