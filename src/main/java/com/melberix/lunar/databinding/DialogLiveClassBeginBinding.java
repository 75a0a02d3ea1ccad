/*
 * Gives typed access to a ConstraintLayout-rooted view tree holding two ImageViews, a nested
 * ConstraintLayout, two FontTextViews and a LinearLayout. bind finds each child by id under the
 * given root, stops at the first one that is absent and reports its resource name, and otherwise
 * builds an immutable binding whose fields are all non-null. The caller inflates the layout, and
 * it owns attaching the root.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.view.FontTextView;

public final class DialogLiveClassBeginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bDisagree;

  @NonNull
  public final ConstraintLayout bgView;

  @NonNull
  public final FontTextView classTip;

  @NonNull
  public final FontTextView goClass;

  @NonNull
  public final LinearLayout headList;

  @NonNull
  public final ImageView popHead;

  public DialogLiveClassBeginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bDisagree, @NonNull ConstraintLayout bgView,
      @NonNull FontTextView classTip, @NonNull FontTextView goClass,
      @NonNull LinearLayout headList, @NonNull ImageView popHead) {
    this.rootView = rootView;
    this.bDisagree = bDisagree;
    this.bgView = bgView;
    this.classTip = classTip;
    this.goClass = goClass;
    this.headList = headList;
    this.popHead = popHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveClassBeginBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // When a lookup fails, the block is left early and id keeps the failing value; for example, if
    // headList is missing, id is 2131363418.
    missingId: {
      // This id number is also used for bDisagree in the agreement binding, where it is cast to
      // CvShapeTextView; each layout decides the real type, and a mismatch throws
      // ClassCastException on assignment.
      id = 2131362127;
      ImageView bDisagree = ViewBindings.findChildViewById(rootView, id);
      if (bDisagree == null) {
        break missingId;
      }

      id = 2131362229;
      ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = 2131362603;
      FontTextView classTip = ViewBindings.findChildViewById(rootView, id);
      if (classTip == null) {
        break missingId;
      }

      id = 2131363324;
      FontTextView goClass = ViewBindings.findChildViewById(rootView, id);
      if (goClass == null) {
        break missingId;
      }

      id = 2131363418;
      LinearLayout headList = ViewBindings.findChildViewById(rootView, id);
      if (headList == null) {
        break missingId;
      }

      id = 2131364711;
      ImageView popHead = ViewBindings.findChildViewById(rootView, id);
      if (popHead == null) {
        break missingId;
      }

      // Runs only after all six lookups returned views; the root must be a ConstraintLayout for
      // the cast to succeed.
      return new DialogLiveClassBeginBinding((ConstraintLayout) rootView, bDisagree, bgView,
          classTip, goClass, headList, popHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the non-null guarantee on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
