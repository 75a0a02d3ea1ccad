/*
 * Holds typed references to the sixteen child views of the assist_tips_view layout so callers
 * reach them without repeated lookups. inflate adds the layout's views straight into a
 * caller-supplied parent and then binds against that parent, so the binding's root is the parent
 * itself rather than a newly created view. bind checks the ids in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so either every field is set or no
 * binding is returned.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.RoundStrokeImageView;
import com.melberix.shapeableui.shape.CvShapeFrameLayout;

/**
 * All fields are final and set once in the constructor; nothing here changes after binding.
 */
public final class AssistTipsViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent inflate received, or whatever view
   * bind was given, and getRoot returns it unchanged.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final RoundStrokeImageView avatarIv;

  @NonNull
  public final ImageView blockCategory;

  @NonNull
  public final ImageView blockTypeView;

  @NonNull
  public final FontTextView changeFinish;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FontTextView comleted;

  @NonNull
  public final LinearLayout llBlockType;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final FontTextView nameTx;

  @NonNull
  public final ImageView playAuido;

  @NonNull
  public final LinearLayout popBottom;

  @NonNull
  public final CvShapeFrameLayout popBottomBg;

  @NonNull
  public final TextView tips;

  @NonNull
  public final ImageView toFont;

  @NonNull
  public final ImageView toNext;

  @NonNull
  public final CvShapeFrameLayout topBg;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one was
   * found, so direct callers must pass non-null views themselves.
   */
  public AssistTipsViewBinding(@NonNull View rootView, @NonNull RoundStrokeImageView avatarIv,
      @NonNull ImageView blockCategory, @NonNull ImageView blockTypeView,
      @NonNull FontTextView changeFinish, @NonNull ImageView close, @NonNull FontTextView comleted,
      @NonNull LinearLayout llBlockType, @NonNull LinearLayout llControl,
      @NonNull FontTextView nameTx, @NonNull ImageView playAuido, @NonNull LinearLayout popBottom,
      @NonNull CvShapeFrameLayout popBottomBg, @NonNull TextView tips, @NonNull ImageView toFont,
      @NonNull ImageView toNext, @NonNull CvShapeFrameLayout topBg) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.blockCategory = blockCategory;
    this.blockTypeView = blockTypeView;
    this.changeFinish = changeFinish;
    this.close = close;
    this.comleted = comleted;
    this.llBlockType = llBlockType;
    this.llControl = llControl;
    this.nameTx = nameTx;
    this.playAuido = playAuido;
    this.popBottom = popBottom;
    this.popBottomBg = popBottomBg;
    this.tips = tips;
    this.toFont = toFont;
    this.toNext = toNext;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag: the two-argument LayoutInflater.inflate with a non-null root attaches
   * the inflated views to parent, and bind(parent) then finds them as descendants of parent.
   */
  @NonNull
  public static AssistTipsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into a NullPointerException with the message "parent" before inflating,
    // since the views need somewhere to be attached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.assist_tips_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AssistTipsViewBinding bind(@NonNull View rootView) {
    // id always holds the most recent id tried, so after a break it names the view that was
    // missing.
    int id;
    // The labeled block is a single failure exit: any failed lookup breaks out to the error path
    // below and skips the constructor call.
    missingId: {
      id = R.id.avatar_iv;
      // findChildViewById searches beneath rootView and returns null when no view there carries
      // this id.
      RoundStrokeImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.block_category;
      ImageView blockCategory = ViewBindings.findChildViewById(rootView, id);
      if (blockCategory == null) {
        break missingId;
      }

      id = R.id.block_type_view;
      ImageView blockTypeView = ViewBindings.findChildViewById(rootView, id);
      if (blockTypeView == null) {
        break missingId;
      }

      id = R.id.change_finish;
      FontTextView changeFinish = ViewBindings.findChildViewById(rootView, id);
      if (changeFinish == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.comleted;
      FontTextView comleted = ViewBindings.findChildViewById(rootView, id);
      if (comleted == null) {
        break missingId;
      }

      id = R.id.ll_block_type;
      LinearLayout llBlockType = ViewBindings.findChildViewById(rootView, id);
      if (llBlockType == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.name_tx;
      FontTextView nameTx = ViewBindings.findChildViewById(rootView, id);
      if (nameTx == null) {
        break missingId;
      }

      id = R.id.play_auido;
      ImageView playAuido = ViewBindings.findChildViewById(rootView, id);
      if (playAuido == null) {
        break missingId;
      }

      id = R.id.pop_bottom;
      LinearLayout popBottom = ViewBindings.findChildViewById(rootView, id);
      if (popBottom == null) {
        break missingId;
      }

      id = R.id.pop_bottom_bg;
      CvShapeFrameLayout popBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (popBottomBg == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.to_font;
      ImageView toFont = ViewBindings.findChildViewById(rootView, id);
      if (toFont == null) {
        break missingId;
      }

      id = R.id.to_next;
      ImageView toNext = ViewBindings.findChildViewById(rootView, id);
      if (toNext == null) {
        break missingId;
      }

      id = R.id.top_bg;
      CvShapeFrameLayout topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views; they are passed in the order of the
      // constructor's parameters.
      return new AssistTipsViewBinding(rootView, avatarIv, blockCategory, blockTypeView,
          changeFinish, close, comleted, llBlockType, llControl, nameTx, playAuido, popBottom,
          popBottomBg, tips, toFont, toNext, topBg);
    }
    // Example: if avatar_iv and block_category are found but block_type_view is not, id is
    // R.id.block_type_view here, getResourceName gives a name of the form
    // package:id/block_type_view, and the message is "Missing required view with ID: " followed by
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
