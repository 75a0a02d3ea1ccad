/*
 * Binds an already-inflated view tree whose root is a ConstraintLayout, exposing a Lottie
 * animation view, three ImageViews, a LinearLayout and two FontTextViews as typed final fields.
 * bind looks each child up by id under the root, treats the root itself as one of the named views,
 * and calls the constructor only when every lookup succeeded. No inflate method exists here, so
 * callers must inflate the layout themselves before calling bind.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jpush.client.android.R;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.view.FontTextView;

/**
 * getRoot returns the same object held by popBack, because bind passes rootView for both.
 */
public final class DialogFestivalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final LottieAnimationView eggLa;

  @NonNull
  public final FontTextView giftName;

  @NonNull
  public final ImageView openEgg;

  /**
   * Always the same view as rootView, so changes made through either field affect one object.
   */
  @NonNull
  public final ConstraintLayout popBack;

  @NonNull
  public final LinearLayout popTitle;

  @NonNull
  public final ImageView prizeIv;

  @NonNull
  public final FontTextView titleTv;

  public DialogFestivalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgView,
      @NonNull LottieAnimationView eggLa, @NonNull FontTextView giftName,
      @NonNull ImageView openEgg, @NonNull ConstraintLayout popBack,
      @NonNull LinearLayout popTitle, @NonNull ImageView prizeIv,
      @NonNull FontTextView titleTv) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.eggLa = eggLa;
    this.giftName = giftName;
    this.openEgg = openEgg;
    this.popBack = popBack;
    this.popTitle = popTitle;
    this.prizeIv = prizeIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFestivalBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup jumps past the return with id set to the failing id; for example, a
    // missing giftName leaves id at 2131363314 for the error message.
    missingId: {
      // The same id symbol resolves to an ImageView here but to a ConstraintLayout in the
      // agreement binding, since each binding casts its own result independently.
      id = R.id.bg_view;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = 2131363035;
      LottieAnimationView eggLa = ViewBindings.findChildViewById(rootView, id);
      if (eggLa == null) {
        break missingId;
      }

      id = 2131363314;
      FontTextView giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }

      id = 2131364583;
      ImageView openEgg = ViewBindings.findChildViewById(rootView, id);
      if (openEgg == null) {
        break missingId;
      }

      // The root itself is reused as popBack, so this entry needs no lookup and can never be the
      // missing view; only the cast can fail, for a root that is not a ConstraintLayout.
      ConstraintLayout popBack = (ConstraintLayout) rootView;

      id = 2131364712;
      LinearLayout popTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTitle == null) {
        break missingId;
      }

      id = 2131364733;
      ImageView prizeIv = ViewBindings.findChildViewById(rootView, id);
      if (prizeIv == null) {
        break missingId;
      }

      id = 2131365755;
      FontTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter; both casts succeed or fail
      // together.
      return new DialogFestivalBinding((ConstraintLayout) rootView, bgView, eggLa, giftName,
          openEgg, popBack, popTitle, prizeIv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
