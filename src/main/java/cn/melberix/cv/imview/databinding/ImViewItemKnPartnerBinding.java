/*
 * Binds the views of the kn partner item layout to typed fields: four ImageViews, a
 * CvShapeImageView, three CvShapeTextViews and two TextViews, plus the root, which also serves as
 * clContainer. inflate builds the view tree from the layout resource and passes its root to bind.
 * bind can also be called alone on an existing tree. It looks up the ten children in a fixed order
 * and stops with a NullPointerException at the first one absent, so a returned binding never holds
 * a null field.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.shapeableui.shape.CvShapeImageView;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewItemKnPartnerBinding implements ViewBinding {
  /**
   * The same object as clContainer; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivBlockCategory;

  @NonNull
  public final ImageView ivBlockTypeView;

  @NonNull
  public final ImageView ivToNext;

  @NonNull
  public final ImageView ivToPrev;

  @NonNull
  public final CvShapeImageView sivAvatar;

  @NonNull
  public final CvShapeTextView stvBg;

  @NonNull
  public final CvShapeTextView stvHeadBg;

  @NonNull
  public final CvShapeTextView stvRule;

  @NonNull
  public final TextView tvBlockTips;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, with all twelve references already checked.
   */
  private ImViewItemKnPartnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivBlockCategory,
      @NonNull ImageView ivBlockTypeView, @NonNull ImageView ivToNext, @NonNull ImageView ivToPrev,
      @NonNull CvShapeImageView sivAvatar, @NonNull CvShapeTextView stvBg,
      @NonNull CvShapeTextView stvHeadBg, @NonNull CvShapeTextView stvRule,
      @NonNull TextView tvBlockTips, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivBlockCategory = ivBlockCategory;
    this.ivBlockTypeView = ivBlockTypeView;
    this.ivToNext = ivToNext;
    this.ivToPrev = ivToPrev;
    this.sivAvatar = sivAvatar;
    this.stvBg = stvBg;
    this.stvHeadBg = stvHeadBg;
    this.stvRule = stvRule;
    this.tvBlockTips = tvBlockTips;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemKnPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached and without parent layout params, so the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewItemKnPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, because attachToRoot is false here. The root
    // is then added by hand when attachToParent is true, which throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.im_view_item_kn_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewItemKnPartnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks to the error path after this block. Lookups go in the
    // order written, so a layout missing both iv_to_next and tv_name reports iv_to_next.
    missingId: {
      // Uses the root directly, with no lookup and no change to id. This cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.iv_block_category;
      ImageView ivBlockCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivBlockCategory == null) {
        break missingId;
      }

      id = R.id.iv_block_type_view;
      ImageView ivBlockTypeView = ViewBindings.findChildViewById(rootView, id);
      if (ivBlockTypeView == null) {
        break missingId;
      }

      id = R.id.iv_to_next;
      ImageView ivToNext = ViewBindings.findChildViewById(rootView, id);
      if (ivToNext == null) {
        break missingId;
      }

      id = R.id.iv_to_prev;
      ImageView ivToPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivToPrev == null) {
        break missingId;
      }

      id = R.id.siv_avatar;
      // The lookup's result is cast to the declared field type. A view with this id but of another
      // class throws ClassCastException instead of taking the missing-view path.
      CvShapeImageView sivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sivAvatar == null) {
        break missingId;
      }

      id = R.id.stv_bg;
      CvShapeTextView stvBg = ViewBindings.findChildViewById(rootView, id);
      if (stvBg == null) {
        break missingId;
      }

      id = R.id.stv_head_bg;
      CvShapeTextView stvHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (stvHeadBg == null) {
        break missingId;
      }

      id = R.id.stv_rule;
      CvShapeTextView stvRule = ViewBindings.findChildViewById(rootView, id);
      if (stvRule == null) {
        break missingId;
      }

      id = R.id.tv_block_tips;
      TextView tvBlockTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockTips == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is passed twice: once as the private root and once as clContainer.
      return new ImViewItemKnPartnerBinding((ConstraintLayout) rootView, clContainer,
          ivBlockCategory, ivBlockTypeView, ivToNext, ivToPrev, sivAvatar, stvBg, stvHeadBg,
          stvRule, tvBlockTips, tvName);
    }
    // id still holds the failing lookup's id and is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
