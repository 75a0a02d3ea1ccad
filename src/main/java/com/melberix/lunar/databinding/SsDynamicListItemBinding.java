/*
 * Holds typed references to the views of the ss_dynamic_list_item layout, so callers reach each
 * child without doing their own lookups. inflate builds the layout under a parent and passes the
 * new root to bind. bind finds all 22 children by ID and either builds the holder or throws,
 * naming the first ID it could not find. Every field is final and set once by the constructor, so
 * one instance stays tied to one view tree.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;
import com.melberix.lunar.ui.test.IndexPrepareView;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.ShadowConstraintLayout;

/**
 * Instances come from bind, either directly or through inflate; the public constructor also lets a
 * caller hand in views it already holds, and it stores them as given without checking.
 */
public final class SsDynamicListItemBinding implements ViewBinding {
  /**
   * The top-level view of the item; bind requires it to be a ConstraintLayout, and getRoot returns
   * this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ceremonyBackground;

  @NonNull
  public final FontTextView ceremonyPath;

  @NonNull
  public final FontTextView ceremonyTime;

  @NonNull
  public final FontTextView ceremonyTitle;

  @NonNull
  public final ConstraintLayout ceremonyView;

  @NonNull
  public final FrameLayout contentImageIv;

  @NonNull
  public final FontTextView dynamicContentTv;

  @NonNull
  public final ImageView forwardIv;

  @NonNull
  public final FontTextView forwardNum;

  @NonNull
  public final IndexPrepareView itemHwPlayerPrepareView;

  @NonNull
  public final ShadowConstraintLayout itemHwWrap;

  @NonNull
  public final ImageView itemMute;

  @NonNull
  public final LottieAnimationView likeAv;

  @NonNull
  public final ImageView likeIv;

  @NonNull
  public final FontTextView likeNum;

  @NonNull
  public final FontTextView playWorkTv;

  @NonNull
  public final ImageView userHeadIv;

  @NonNull
  public final FontTextView userIdentityTv;

  @NonNull
  public final FontTextView userNameTv;

  @NonNull
  public final ConstraintLayout workLayout;

  @NonNull
  public final FontTextView workNameTv;

  @NonNull
  public final ConstraintLayout works;

  /**
   * Arguments must follow the field order; ten of them are FontTextView and several are ImageView
   * or ConstraintLayout, so swapping two of one type still compiles but binds the wrong views.
   */
  public SsDynamicListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ceremonyBackground, @NonNull FontTextView ceremonyPath,
      @NonNull FontTextView ceremonyTime, @NonNull FontTextView ceremonyTitle,
      @NonNull ConstraintLayout ceremonyView, @NonNull FrameLayout contentImageIv,
      @NonNull FontTextView dynamicContentTv, @NonNull ImageView forwardIv,
      @NonNull FontTextView forwardNum, @NonNull IndexPrepareView itemHwPlayerPrepareView,
      @NonNull ShadowConstraintLayout itemHwWrap, @NonNull ImageView itemMute,
      @NonNull LottieAnimationView likeAv, @NonNull ImageView likeIv,
      @NonNull FontTextView likeNum, @NonNull FontTextView playWorkTv,
      @NonNull ImageView userHeadIv, @NonNull FontTextView userIdentityTv,
      @NonNull FontTextView userNameTv, @NonNull ConstraintLayout workLayout,
      @NonNull FontTextView workNameTv, @NonNull ConstraintLayout works) {
    this.rootView = rootView;
    this.ceremonyBackground = ceremonyBackground;
    this.ceremonyPath = ceremonyPath;
    this.ceremonyTime = ceremonyTime;
    this.ceremonyTitle = ceremonyTitle;
    this.ceremonyView = ceremonyView;
    this.contentImageIv = contentImageIv;
    this.dynamicContentTv = dynamicContentTv;
    this.forwardIv = forwardIv;
    this.forwardNum = forwardNum;
    this.itemHwPlayerPrepareView = itemHwPlayerPrepareView;
    this.itemHwWrap = itemHwWrap;
    this.itemMute = itemMute;
    this.likeAv = likeAv;
    this.likeIv = likeIv;
    this.likeNum = likeNum;
    this.playWorkTv = playWorkTv;
    this.userHeadIv = userHeadIv;
    this.userIdentityTv = userIdentityTv;
    this.userNameTv = userNameTv;
    this.workLayout = workLayout;
    this.workNameTv = workNameTv;
    this.works = works;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view passed to bind, not a copy, so the holder and the view tree share
    // identity.
    return rootView;
  }

  @NonNull
  public static SsDynamicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that parent only supplies layout parameters suited to
    // its own type; attaching is done separately below.
    View root = inflater.inflate(R.layout.ss_dynamic_list_item, parent, false);
    if (attachToParent) {
      // The root is added before bind runs; bind's lookups only walk the root's own subtree, so
      // they do not depend on whether it is attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but only a ConstraintLayout root with all 22 IDs somewhere below it gets
   * through; any other root ends in a NullPointerException or ClassCastException.
   */
  @NonNull
  public static SsDynamicListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // The return at the end of this labeled block is its only normal exit, so any path that
    // reaches the code after the block has come through a break.
    missingId: {
      id = R.id.ceremonyBackground;
      // findChildViewById searches only the children of rootView and their descendants, and it
      // returns null when rootView is not a ViewGroup, so such a root fails here on the very first
      // ID.
      ImageView ceremonyBackground = ViewBindings.findChildViewById(rootView, id);
      if (ceremonyBackground == null) {
        break missingId;
      }

      id = R.id.ceremonyPath;
      FontTextView ceremonyPath = ViewBindings.findChildViewById(rootView, id);
      if (ceremonyPath == null) {
        break missingId;
      }

      id = R.id.ceremonyTime;
      FontTextView ceremonyTime = ViewBindings.findChildViewById(rootView, id);
      if (ceremonyTime == null) {
        break missingId;
      }

      id = R.id.ceremonyTitle;
      FontTextView ceremonyTitle = ViewBindings.findChildViewById(rootView, id);
      if (ceremonyTitle == null) {
        break missingId;
      }

      id = R.id.ceremonyView;
      ConstraintLayout ceremonyView = ViewBindings.findChildViewById(rootView, id);
      if (ceremonyView == null) {
        break missingId;
      }

      id = R.id.contentImageIv;
      FrameLayout contentImageIv = ViewBindings.findChildViewById(rootView, id);
      if (contentImageIv == null) {
        break missingId;
      }

      id = R.id.dynamicContentTv;
      FontTextView dynamicContentTv = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContentTv == null) {
        break missingId;
      }

      id = R.id.forwardIv;
      ImageView forwardIv = ViewBindings.findChildViewById(rootView, id);
      if (forwardIv == null) {
        break missingId;
      }

      id = R.id.forwardNum;
      FontTextView forwardNum = ViewBindings.findChildViewById(rootView, id);
      if (forwardNum == null) {
        break missingId;
      }

      id = R.id.itemHwPlayerPrepareView;
      // findChildViewById has a generic return type, so this assignment casts implicitly; a view
      // with this ID but of another class throws ClassCastException instead of breaking out.
      IndexPrepareView itemHwPlayerPrepareView = ViewBindings.findChildViewById(rootView, id);
      if (itemHwPlayerPrepareView == null) {
        break missingId;
      }

      id = R.id.itemHwWrap;
      ShadowConstraintLayout itemHwWrap = ViewBindings.findChildViewById(rootView, id);
      if (itemHwWrap == null) {
        break missingId;
      }

      id = R.id.itemMute;
      ImageView itemMute = ViewBindings.findChildViewById(rootView, id);
      if (itemMute == null) {
        break missingId;
      }

      id = R.id.likeAv;
      LottieAnimationView likeAv = ViewBindings.findChildViewById(rootView, id);
      if (likeAv == null) {
        break missingId;
      }

      id = R.id.likeIv;
      ImageView likeIv = ViewBindings.findChildViewById(rootView, id);
      if (likeIv == null) {
        break missingId;
      }

      id = R.id.likeNum;
      FontTextView likeNum = ViewBindings.findChildViewById(rootView, id);
      if (likeNum == null) {
        break missingId;
      }

      id = R.id.playWorkTv;
      FontTextView playWorkTv = ViewBindings.findChildViewById(rootView, id);
      if (playWorkTv == null) {
        break missingId;
      }

      id = R.id.userHeadIv;
      ImageView userHeadIv = ViewBindings.findChildViewById(rootView, id);
      if (userHeadIv == null) {
        break missingId;
      }

      id = R.id.userIdentityTv;
      FontTextView userIdentityTv = ViewBindings.findChildViewById(rootView, id);
      if (userIdentityTv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      FontTextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      id = R.id.workLayout;
      ConstraintLayout workLayout = ViewBindings.findChildViewById(rootView, id);
      if (workLayout == null) {
        break missingId;
      }

      id = R.id.workNameTv;
      FontTextView workNameTv = ViewBindings.findChildViewById(rootView, id);
      if (workNameTv == null) {
        break missingId;
      }

      id = R.id.works;
      ConstraintLayout works = ViewBindings.findChildViewById(rootView, id);
      if (works == null) {
        break missingId;
      }

      // The cast of rootView runs only after all 22 lookups have succeeded, and it throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new SsDynamicListItemBinding((ConstraintLayout) rootView, ceremonyBackground,
          ceremonyPath, ceremonyTime, ceremonyTitle, ceremonyView, contentImageIv, dynamicContentTv,
          forwardIv, forwardNum, itemHwPlayerPrepareView, itemHwWrap, itemMute, likeAv, likeIv,
          likeNum, playWorkTv, userHeadIv, userIdentityTv, userNameTv, workLayout, workNameTv,
          works);
    }
    // getResourceName turns the saved ID back into its full resource name. For example, if
    // forwardIv were absent, id would still equal R.id.forwardIv and the message would end with
    // id/forwardIv. Absent views later in the order are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block; it signals a layout whose IDs no longer match the
    // fields here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
