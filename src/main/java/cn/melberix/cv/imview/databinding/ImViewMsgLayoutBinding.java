/*
 * Binds the message-screen layout's child views to typed fields, so callers reach the header, the
 * message list, the bottom bar, the media popup, the background image and the two text views
 * without repeated lookups. inflate puts the layout's views straight into a given parent, and bind
 * then looks up each view by id under that parent. bind can also be called alone on any view that
 * already holds these children. Every field is set once in the private constructor and never
 * changes. A lookup that finds nothing aborts the whole binding with an exception that names the
 * missing id.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.cv.imview.ui.IMRecyclerView;
import cn.melberix.cv.imview.ui.widget.IMBottomView;
import cn.melberix.cv.imview.ui.widget.IMHeadView;
import cn.melberix.cv.imview.ui.widget.IMMediaPopView;

public final class ImViewMsgLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clImContainer;

  @NonNull
  public final IMBottomView imBottomView;

  @NonNull
  public final IMMediaPopView imMediaPopup;

  @NonNull
  public final ImageView ivLeftBg;

  @NonNull
  public final IMRecyclerView rvImList;

  @NonNull
  public final TextView tvHasNewMessage;

  @NonNull
  public final TextView tvToast;

  @NonNull
  public final IMHeadView vImHead;

  private ImViewMsgLayoutBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clImContainer, @NonNull IMBottomView imBottomView,
      @NonNull IMMediaPopView imMediaPopup, @NonNull ImageView ivLeftBg,
      @NonNull IMRecyclerView rvImList, @NonNull TextView tvHasNewMessage,
      @NonNull TextView tvToast, @NonNull IMHeadView vImHead) {
    this.rootView = rootView;
    this.clImContainer = clImContainer;
    this.imBottomView = imBottomView;
    this.imMediaPopup = imMediaPopup;
    this.ivLeftBg = ivLeftBg;
    this.rvImList = rvImList;
    this.tvHasNewMessage = tvHasNewMessage;
    this.tvToast = tvToast;
    this.vImHead = vImHead;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated into parent, and parent itself is then passed to bind, so getRoot
   * returns the caller's parent rather than a new view. There is no attachToParent choice here,
   * and a null parent is rejected before any inflation.
   */
  @NonNull
  public static ImViewMsgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why parent, not the
    // return value, is bound.
    inflater.inflate(R.layout.im_view_msg_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewMsgLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so after a break, id still holds the first
    // view that was not found. The views are checked in this fixed order, and once one is missing
    // the later ones are never looked up.
    missingId: {
      id = R.id.cl_im_container;
      ConstraintLayout clImContainer = ViewBindings.findChildViewById(rootView, id);
      if (clImContainer == null) {
        break missingId;
      }

      id = R.id.im_bottom_view;
      IMBottomView imBottomView = ViewBindings.findChildViewById(rootView, id);
      if (imBottomView == null) {
        break missingId;
      }

      id = R.id.im_media_popup;
      IMMediaPopView imMediaPopup = ViewBindings.findChildViewById(rootView, id);
      if (imMediaPopup == null) {
        break missingId;
      }

      id = R.id.iv_left_bg;
      ImageView ivLeftBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBg == null) {
        break missingId;
      }

      id = R.id.rv_im_list;
      IMRecyclerView rvImList = ViewBindings.findChildViewById(rootView, id);
      if (rvImList == null) {
        break missingId;
      }

      id = R.id.tv_has_new_message;
      TextView tvHasNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvHasNewMessage == null) {
        break missingId;
      }

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      id = R.id.v_im_head;
      IMHeadView vImHead = ViewBindings.findChildViewById(rootView, id);
      if (vImHead == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the root passed in is kept as given,
      // with no cast.
      return new ImViewMsgLayoutBinding(rootView, clImContainer, imBottomView, imMediaPopup,
          ivLeftBg, rvImList, tvHasNewMessage, tvToast, vImHead);
    }
    // Converts the numeric id to its full resource name for the message, so a missing tv_toast is
    // reported by a name containing tv_toast rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
