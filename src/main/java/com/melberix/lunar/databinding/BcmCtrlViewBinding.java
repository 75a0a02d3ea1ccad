/*
 * Binds the four image controls of the bcm_ctrl_view layout. inflate places the layout's views
 * directly into the given parent and binds against that parent, so the root field is the parent;
 * bind can also be used alone on a view that already holds these children.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;

public final class BcmCtrlViewBinding implements ViewBinding {
  /**
   * The caller's parent when created through inflate, not a view built from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView bcmCtrlExpand;

  @NonNull
  public final ImageView bcmCtrlHelp;

  @NonNull
  public final ImageView bcmCtrlSubmit;

  @NonNull
  public final ImageView bcmCtrlTips;

  public BcmCtrlViewBinding(@NonNull View rootView, @NonNull ImageView bcmCtrlExpand,
      @NonNull ImageView bcmCtrlHelp, @NonNull ImageView bcmCtrlSubmit,
      @NonNull ImageView bcmCtrlTips) {
    this.rootView = rootView;
    this.bcmCtrlExpand = bcmCtrlExpand;
    this.bcmCtrlHelp = bcmCtrlHelp;
    this.bcmCtrlSubmit = bcmCtrlSubmit;
    this.bcmCtrlTips = bcmCtrlTips;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BcmCtrlViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException naming parent, because the two-argument inflate call
    // attaches to it and bind then searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.bcm_ctrl_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BcmCtrlViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order; the first null breaks to the error path with id still
    // set to that view's id.
    missingId: {
      id = R.id.bcm_ctrl_expand;
      ImageView bcmCtrlExpand = ViewBindings.findChildViewById(rootView, id);
      if (bcmCtrlExpand == null) {
        break missingId;
      }

      id = R.id.bcm_ctrl_help;
      ImageView bcmCtrlHelp = ViewBindings.findChildViewById(rootView, id);
      if (bcmCtrlHelp == null) {
        break missingId;
      }

      id = R.id.bcm_ctrl_submit;
      ImageView bcmCtrlSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bcmCtrlSubmit == null) {
        break missingId;
      }

      id = R.id.bcm_ctrl_tips;
      ImageView bcmCtrlTips = ViewBindings.findChildViewById(rootView, id);
      if (bcmCtrlTips == null) {
        break missingId;
      }

      // Only reached when all four image views exist under rootView.
      return new BcmCtrlViewBinding(rootView, bcmCtrlExpand, bcmCtrlHelp, bcmCtrlSubmit,
          bcmCtrlTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
