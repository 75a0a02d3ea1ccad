/*
 * Binds a control strip of four image views and a line view that is inflated directly into a
 * parent supplied by the caller. inflate attaches the layout to the parent and binds the parent,
 * after which bind looks up the five children in order. bind throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

public final class ViewKnPlayerControlBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivNextStep;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final ImageView ivRotateOrientation;

  @NonNull
  public final ImageView ivVirtualKeyboard;

  @NonNull
  public final View vLine;

  public ViewKnPlayerControlBinding(@NonNull View rootView, @NonNull ImageView ivNextStep,
      @NonNull ImageView ivReplay, @NonNull ImageView ivRotateOrientation,
      @NonNull ImageView ivVirtualKeyboard, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivNextStep = ivNextStep;
    this.ivReplay = ivReplay;
    this.ivRotateOrientation = ivRotateOrientation;
    this.ivVirtualKeyboard = ivVirtualKeyboard;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind was given, which after inflate is the caller's parent.
    return rootView;
  }

  @NonNull
  public static ViewKnPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, with its parameter name as the message, before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is referenced by a literal resource id and attached to parent, so bind searches
    // the parent's subtree.
    inflater.inflate(2131560000, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewKnPlayerControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363942;
      ImageView ivNextStep = ViewBindings.findChildViewById(rootView, id);
      if (ivNextStep == null) {
        break missingId;
      }

      // Only this id is read from R, which here is the class imported from cn.melberix.cv.imview;
      // the other lookups use literal ids.
      id = R.id.iv_replay;
      ImageView ivReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivReplay == null) {
        break missingId;
      }

      id = 2131364007;
      ImageView ivRotateOrientation = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateOrientation == null) {
        break missingId;
      }

      id = 2131364106;
      ImageView ivVirtualKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualKeyboard == null) {
        break missingId;
      }

      id = 2131366460;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, so every field of the binding is
      // set.
      return new ViewKnPlayerControlBinding(rootView, ivNextStep, ivReplay, ivRotateOrientation,
          ivVirtualKeyboard, vLine);
    }
    // Translates the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
