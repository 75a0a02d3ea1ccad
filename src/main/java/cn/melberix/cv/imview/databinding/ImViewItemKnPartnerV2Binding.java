/*
 * Binds the views of the kn partner v2 item layout to typed fields. Nineteen views are found by
 * id, and the root also serves as clContainer. The lookups cover ConstraintLayout helpers (a
 * Barrier and three Groups), two custom layouts from this module's widget package, a Lottie
 * animation view, shape text views, TextViews, ImageViews and a plain View. inflate builds the
 * tree and hands the root to bind. bind checks each child in a fixed order and throws at the first
 * absent one, so a returned binding has no null field.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.cv.imview.ui.widget.IMKnPartnerRoleGridLayout;
import cn.melberix.cv.imview.ui.widget.MultiImageLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewItemKnPartnerV2Binding implements ViewBinding {
  /**
   * The same object as clContainer; exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper rather than a drawn view. It is still found by id like any child, so
   * the layout must declare it.
   */
  @NonNull
  public final Barrier barrierImagesBottom;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final IMKnPartnerRoleGridLayout glImagesGrid;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references, so one
   * field controls a whole head section.
   */
  @NonNull
  public final Group groupHeadBlock;

  @NonNull
  public final Group groupHeadRole;

  @NonNull
  public final Group groupHeadScreen;

  @NonNull
  public final ImageView ivHeadBlock;

  @NonNull
  public final ImageView ivHeadRole;

  @NonNull
  public final ImageView ivPreviewImages;

  @NonNull
  public final LottieAnimationView lavBottomReason;

  @NonNull
  public final MultiImageLayout milImagesVertical;

  @NonNull
  public final CvShapeTextView stvBg;

  @NonNull
  public final CvShapeTextView stvBottomBg;

  @NonNull
  public final TextView tvBottomReasonDesc;

  @NonNull
  public final TextView tvHeadBlockType;

  @NonNull
  public final TextView tvHeadRoleName;

  @NonNull
  public final TextView tvHeadRoleType;

  @NonNull
  public final TextView tvHeadScreenNum;

  @NonNull
  public final TextView tvHeadScreenType;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewBottomSpace;

  /**
   * Private, so only bind builds instances, after all nineteen lookups have returned non-null
   * views.
   */
  private ImViewItemKnPartnerV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierImagesBottom, @NonNull ConstraintLayout clContainer,
      @NonNull IMKnPartnerRoleGridLayout glImagesGrid, @NonNull Group groupHeadBlock,
      @NonNull Group groupHeadRole, @NonNull Group groupHeadScreen, @NonNull ImageView ivHeadBlock,
      @NonNull ImageView ivHeadRole, @NonNull ImageView ivPreviewImages,
      @NonNull LottieAnimationView lavBottomReason, @NonNull MultiImageLayout milImagesVertical,
      @NonNull CvShapeTextView stvBg, @NonNull CvShapeTextView stvBottomBg,
      @NonNull TextView tvBottomReasonDesc, @NonNull TextView tvHeadBlockType,
      @NonNull TextView tvHeadRoleName, @NonNull TextView tvHeadRoleType,
      @NonNull TextView tvHeadScreenNum, @NonNull TextView tvHeadScreenType,
      @NonNull View viewBottomSpace) {
    this.rootView = rootView;
    this.barrierImagesBottom = barrierImagesBottom;
    this.clContainer = clContainer;
    this.glImagesGrid = glImagesGrid;
    this.groupHeadBlock = groupHeadBlock;
    this.groupHeadRole = groupHeadRole;
    this.groupHeadScreen = groupHeadScreen;
    this.ivHeadBlock = ivHeadBlock;
    this.ivHeadRole = ivHeadRole;
    this.ivPreviewImages = ivPreviewImages;
    this.lavBottomReason = lavBottomReason;
    this.milImagesVertical = milImagesVertical;
    this.stvBg = stvBg;
    this.stvBottomBg = stvBottomBg;
    this.tvBottomReasonDesc = tvBottomReasonDesc;
    this.tvHeadBlockType = tvHeadBlockType;
    this.tvHeadRoleName = tvHeadRoleName;
    this.tvHeadRoleType = tvHeadRoleType;
    this.tvHeadScreenNum = tvHeadScreenNum;
    this.tvHeadScreenType = tvHeadScreenType;
    this.viewBottomSpace = viewBottomSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemKnPartnerV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root gets no container layout params until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemKnPartnerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the root's layout params. It is attached
    // below only when asked, and asking with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.im_view_item_kn_partner_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemKnPartnerV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the error path with id still holding the failed id. For example, a
    // missing stv_bottom_bg leaves id equal to R.id.stv_bottom_bg, and later lookups never run.
    missingId: {
      id = R.id.barrier_images_bottom;
      Barrier barrierImagesBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierImagesBottom == null) {
        break missingId;
      }

      // Taken from the root with no lookup, and it sits between two lookups without changing id. A
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.gl_images_grid;
      // The result is cast to the custom layout type. A view with this id of another class throws
      // ClassCastException rather than the missing-view error.
      IMKnPartnerRoleGridLayout glImagesGrid = ViewBindings.findChildViewById(rootView, id);
      if (glImagesGrid == null) {
        break missingId;
      }

      id = R.id.group_head_block;
      Group groupHeadBlock = ViewBindings.findChildViewById(rootView, id);
      if (groupHeadBlock == null) {
        break missingId;
      }

      id = R.id.group_head_role;
      Group groupHeadRole = ViewBindings.findChildViewById(rootView, id);
      if (groupHeadRole == null) {
        break missingId;
      }

      id = R.id.group_head_screen;
      Group groupHeadScreen = ViewBindings.findChildViewById(rootView, id);
      if (groupHeadScreen == null) {
        break missingId;
      }

      id = R.id.iv_head_block;
      ImageView ivHeadBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadBlock == null) {
        break missingId;
      }

      id = R.id.iv_head_role;
      ImageView ivHeadRole = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadRole == null) {
        break missingId;
      }

      id = R.id.iv_preview_images;
      ImageView ivPreviewImages = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewImages == null) {
        break missingId;
      }

      id = R.id.lav_bottom_reason;
      LottieAnimationView lavBottomReason = ViewBindings.findChildViewById(rootView, id);
      if (lavBottomReason == null) {
        break missingId;
      }

      id = R.id.mil_images_vertical;
      MultiImageLayout milImagesVertical = ViewBindings.findChildViewById(rootView, id);
      if (milImagesVertical == null) {
        break missingId;
      }

      id = R.id.stv_bg;
      CvShapeTextView stvBg = ViewBindings.findChildViewById(rootView, id);
      if (stvBg == null) {
        break missingId;
      }

      id = R.id.stv_bottom_bg;
      CvShapeTextView stvBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (stvBottomBg == null) {
        break missingId;
      }

      id = R.id.tv_bottom_reason_desc;
      TextView tvBottomReasonDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomReasonDesc == null) {
        break missingId;
      }

      id = R.id.tv_head_block_type;
      TextView tvHeadBlockType = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadBlockType == null) {
        break missingId;
      }

      id = R.id.tv_head_role_name;
      TextView tvHeadRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadRoleName == null) {
        break missingId;
      }

      id = R.id.tv_head_role_type;
      TextView tvHeadRoleType = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadRoleType == null) {
        break missingId;
      }

      id = R.id.tv_head_screen_num;
      TextView tvHeadScreenNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadScreenNum == null) {
        break missingId;
      }

      id = R.id.tv_head_screen_type;
      TextView tvHeadScreenType = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadScreenType == null) {
        break missingId;
      }

      id = R.id.view_bottom_space;
      View viewBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSpace == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with the root passed both as the private root
      // and as clContainer. Reordering the lookups above changes only which id a failure reports.
      return new ImViewItemKnPartnerV2Binding((ConstraintLayout) rootView, barrierImagesBottom,
          clContainer, glImagesGrid, groupHeadBlock, groupHeadRole, groupHeadScreen, ivHeadBlock,
          ivHeadRole, ivPreviewImages, lavBottomReason, milImagesVertical, stvBg, stvBottomBg,
          tvBottomReasonDesc, tvHeadBlockType, tvHeadRoleName, tvHeadRoleType, tvHeadScreenNum,
          tvHeadScreenType, viewBottomSpace);
    }
    // Only reachable by a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
