/*
 * Binds the list-element editing screen's layout to typed fields, following the same
 * inflate-then-bind path as the canvas binding. inflate builds the tree from the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind first casts the root to
 * ConstraintLayout, then looks up 16 children by id in field order and throws a
 * NullPointerException naming the first id it cannot find. The constraintLayout field is not
 * looked up: it is the root itself, so it and rootView hold the same object.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.toolssdk.R;

/**
 * Every field is final, so a binding refers only to the view tree it was bound to.
 */
public final class ToolsdkActivityEditListElementsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as constraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the root cast in bind rather than from an id lookup, so it always equals rootView
   * in a binding made by bind.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * The only editable text field in this layout; unlike the TextView fields, its contents can
   * change from user input.
   */
  @NonNull
  public final EditText etNumbers;

  @NonNull
  public final ImageView ivAddNewElement;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIconAdd;

  @NonNull
  public final ImageView ivIconDelete;

  @NonNull
  public final ImageView ivTitleIcon;

  @NonNull
  public final ConstraintLayout layoutAddNewElement;

  @NonNull
  public final ConstraintLayout layoutNumbersEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAddNewElement;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEditLeft;

  @NonNull
  public final TextView tvEditRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vEditListBg;

  @NonNull
  public final View vMaskBg;

  /**
   * Performs no checks on its arguments; bind is the path that guarantees none of them is null.
   */
  public ToolsdkActivityEditListElementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull EditText etNumbers,
      @NonNull ImageView ivAddNewElement, @NonNull ImageView ivClose, @NonNull ImageView ivIconAdd,
      @NonNull ImageView ivIconDelete, @NonNull ImageView ivTitleIcon,
      @NonNull ConstraintLayout layoutAddNewElement, @NonNull ConstraintLayout layoutNumbersEdit,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAddNewElement,
      @NonNull TextView tvConfirm, @NonNull TextView tvEditLeft, @NonNull TextView tvEditRight,
      @NonNull TextView tvTitle, @NonNull View vEditListBg, @NonNull View vMaskBg) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.etNumbers = etNumbers;
    this.ivAddNewElement = ivAddNewElement;
    this.ivClose = ivClose;
    this.ivIconAdd = ivIconAdd;
    this.ivIconDelete = ivIconDelete;
    this.ivTitleIcon = ivTitleIcon;
    this.layoutAddNewElement = layoutAddNewElement;
    this.layoutNumbersEdit = layoutNumbersEdit;
    this.recyclerView = recyclerView;
    this.tvAddNewElement = tvAddNewElement;
    this.tvConfirm = tvConfirm;
    this.tvEditLeft = tvEditLeft;
    this.tvEditRight = tvEditRight;
    this.tvTitle = tvTitle;
    this.vEditListBg = vEditListBg;
    this.vMaskBg = vMaskBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent, so the root's layout_ attributes from the XML
   * are not applied.
   */
  @NonNull
  public static ToolsdkActivityEditListElementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent while parent is null fails when the root is added, so the two
   * arguments must agree.
   */
  @NonNull
  public static ToolsdkActivityEditListElementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attach stays false because attaching
    // is done below.
    View root = inflater.inflate(R.layout.toolsdk_activity_edit_list_elements, parent, false);
    // The root is added as the parent's last child before bind runs, so a bind failure leaves it
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout as well as contain every required id.
   */
  @NonNull
  public static ToolsdkActivityEditListElementsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so after a break it holds the id of the view that was absent.
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing child is reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.et_numbers;
      EditText etNumbers = ViewBindings.findChildViewById(rootView, id);
      if (etNumbers == null) {
        break missingId;
      }

      id = R.id.iv_add_new_element;
      ImageView ivAddNewElement = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNewElement == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon_add;
      ImageView ivIconAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAdd == null) {
        break missingId;
      }

      id = R.id.iv_icon_delete;
      ImageView ivIconDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDelete == null) {
        break missingId;
      }

      id = R.id.iv_title_icon;
      ImageView ivTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleIcon == null) {
        break missingId;
      }

      id = R.id.layout_add_new_element;
      ConstraintLayout layoutAddNewElement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddNewElement == null) {
        break missingId;
      }

      id = R.id.layout_numbers_edit;
      ConstraintLayout layoutNumbersEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumbersEdit == null) {
        break missingId;
      }

      // This id is camel case, unlike the other ids in this layout, so its field name matches the
      // id exactly rather than being converted from snake case.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add_new_element;
      TextView tvAddNewElement = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewElement == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_edit_left;
      TextView tvEditLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLeft == null) {
        break missingId;
      }

      id = R.id.tv_edit_right;
      TextView tvEditRight = ViewBindings.findChildViewById(rootView, id);
      if (tvEditRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_edit_list_bg;
      View vEditListBg = ViewBindings.findChildViewById(rootView, id);
      if (vEditListBg == null) {
        break missingId;
      }

      id = R.id.v_mask_bg;
      View vMaskBg = ViewBindings.findChildViewById(rootView, id);
      if (vMaskBg == null) {
        break missingId;
      }

      // Reached only when all 16 lookups returned a view; rootView is cast again here and passed
      // alongside the constraintLayout value it equals.
      return new ToolsdkActivityEditListElementsBinding((ConstraintLayout) rootView,
          constraintLayout, etNumbers, ivAddNewElement, ivClose, ivIconAdd, ivIconDelete,
          ivTitleIcon, layoutAddNewElement, layoutNumbersEdit, recyclerView, tvAddNewElement,
          tvConfirm, tvEditLeft, tvEditRight, tvTitle, vEditListBg, vMaskBg);
    }
    // The resource name is in package:type/entry form, pointing to the exact id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
