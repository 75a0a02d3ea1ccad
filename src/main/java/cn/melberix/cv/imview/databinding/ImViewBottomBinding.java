/*
 * Gives typed access to the fifteen views of the im_view_bottom layout, and its inflate method
 * always inflates that layout straight into a caller-supplied parent. inflate adds the layout's
 * views to that parent and then hands the parent itself to bind, so the parent becomes the binding
 * root. bind looks up each required view by id in a fixed order beneath that root and stops at the
 * first one that is absent, so a binding object exists only when every field holds a found view.
 * The fields are final and set once in the private constructor, so callers reach the views only
 * through inflate or bind.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.cv.imview.ui.widget.IMQuickSendView;
import cn.melberix.cv.imview.ui.widget.IMServiceExpireView;

import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewBottomBinding implements ViewBinding {
  /**
   * The view the lookups searched under; when the binding comes from inflate this is the caller's
   * parent, not a view from the layout, so getRoot hands back that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group groupBottomInput;

  @NonNull
  public final ImageView ivClickInput;

  @NonNull
  public final ImageView ivPictureSelect;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivScreenShot;

  @NonNull
  public final ImageView ivSwitchInputType;

  @NonNull
  public final ImageView ivTouchSpeak;

  @NonNull
  public final LinearLayout llHoldDownSpeak;

  @NonNull
  public final IMQuickSendView rvQuickSend;

  @NonNull
  public final CvShapeTextView stvLeftShadow;

  @NonNull
  public final CvShapeTextView stvRightShadow;

  @NonNull
  public final TextView tvClickInput;

  @NonNull
  public final TextView tvHoldDownSpeak;

  @NonNull
  public final IMServiceExpireView tvServiceExpire;

  /**
   * Declared as a plain View, so only the View API is available on it without a cast.
   */
  @NonNull
  public final View vImBottom;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is a found
   * view.
   */
  private ImViewBottomBinding(@NonNull View rootView, @NonNull Group groupBottomInput,
      @NonNull ImageView ivClickInput, @NonNull ImageView ivPictureSelect,
      @NonNull ImageView ivPlay, @NonNull ImageView ivScreenShot,
      @NonNull ImageView ivSwitchInputType, @NonNull ImageView ivTouchSpeak,
      @NonNull LinearLayout llHoldDownSpeak, @NonNull IMQuickSendView rvQuickSend,
      @NonNull CvShapeTextView stvLeftShadow, @NonNull CvShapeTextView stvRightShadow,
      @NonNull TextView tvClickInput, @NonNull TextView tvHoldDownSpeak,
      @NonNull IMServiceExpireView tvServiceExpire, @NonNull View vImBottom) {
    this.rootView = rootView;
    this.groupBottomInput = groupBottomInput;
    this.ivClickInput = ivClickInput;
    this.ivPictureSelect = ivPictureSelect;
    this.ivPlay = ivPlay;
    this.ivScreenShot = ivScreenShot;
    this.ivSwitchInputType = ivSwitchInputType;
    this.ivTouchSpeak = ivTouchSpeak;
    this.llHoldDownSpeak = llHoldDownSpeak;
    this.rvQuickSend = rvQuickSend;
    this.stvLeftShadow = stvLeftShadow;
    this.stvRightShadow = stvRightShadow;
    this.tvClickInput = tvClickInput;
    this.tvHoldDownSpeak = tvHoldDownSpeak;
    this.tvServiceExpire = tvServiceExpire;
    this.vImBottom = vImBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attach flag: the layout is always attached to parent, and parent is required because
   * it becomes the binding root.
   */
  @NonNull
  public static ImViewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time because the annotation alone does not stop a null; it fails with the
    // message parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this overload attaches the inflated views to parent; its return value
    // is not kept because the lookups below run against parent directly.
    inflater.inflate(R.layout.im_view_bottom, parent);
    return bind(parent);
  }

  /**
   * Does not inflate anything, so it can wrap any view whose descendants already carry all fifteen
   * ids.
   */
  @NonNull
  public static ImViewBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Each break leaves the block with id holding the id just tried; the return inside the block
    // is reached only when all lookups succeed, so the code after the block runs only on failure.
    missingId: {
      id = R.id.group_bottom_input;
      // findChildViewById searches beneath rootView; if a view with this id exists but is not the
      // declared type, the assignment throws ClassCastException instead of reporting a missing id.
      Group groupBottomInput = ViewBindings.findChildViewById(rootView, id);
      if (groupBottomInput == null) {
        break missingId;
      }

      id = R.id.iv_click_input;
      ImageView ivClickInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClickInput == null) {
        break missingId;
      }

      id = R.id.iv_picture_select;
      ImageView ivPictureSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureSelect == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_screen_shot;
      ImageView ivScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShot == null) {
        break missingId;
      }

      id = R.id.iv_switch_input_type;
      ImageView ivSwitchInputType = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchInputType == null) {
        break missingId;
      }

      id = R.id.iv_touch_speak;
      ImageView ivTouchSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivTouchSpeak == null) {
        break missingId;
      }

      id = R.id.ll_hold_down_speak;
      LinearLayout llHoldDownSpeak = ViewBindings.findChildViewById(rootView, id);
      if (llHoldDownSpeak == null) {
        break missingId;
      }

      id = R.id.rv_quick_send;
      IMQuickSendView rvQuickSend = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickSend == null) {
        break missingId;
      }

      id = R.id.stv_left_shadow;
      CvShapeTextView stvLeftShadow = ViewBindings.findChildViewById(rootView, id);
      if (stvLeftShadow == null) {
        break missingId;
      }

      id = R.id.stv_right_shadow;
      CvShapeTextView stvRightShadow = ViewBindings.findChildViewById(rootView, id);
      if (stvRightShadow == null) {
        break missingId;
      }

      id = R.id.tv_click_input;
      TextView tvClickInput = ViewBindings.findChildViewById(rootView, id);
      if (tvClickInput == null) {
        break missingId;
      }

      id = R.id.tv_hold_down_speak;
      TextView tvHoldDownSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldDownSpeak == null) {
        break missingId;
      }

      id = R.id.tv_service_expire;
      IMServiceExpireView tvServiceExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceExpire == null) {
        break missingId;
      }

      // Lookups run top to bottom, so when several views are absent only the first in this order,
      // for example tv_service_expire before v_im_bottom, is named in the error.
      id = R.id.v_im_bottom;
      View vImBottom = ViewBindings.findChildViewById(rootView, id);
      if (vImBottom == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; same-typed views such as the
      // six ImageViews would still compile if swapped.
      return new ImViewBottomBinding(rootView, groupBottomInput, ivClickInput, ivPictureSelect,
          ivPlay, ivScreenShot, ivSwitchInputType, ivTouchSpeak, llHoldDownSpeak, rvQuickSend,
          stvLeftShadow, stvRightShadow, tvClickInput, tvHoldDownSpeak, tvServiceExpire,
          vImBottom);
    }
    // getResourceName turns the integer id into its package:type/entry name, so a missing iv_play
    // is reported by its full id name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
