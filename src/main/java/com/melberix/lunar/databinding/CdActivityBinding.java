/*
 * Gives typed access to the views of the cd_activity layout, whose root is a FrameLayout. Both
 * inflate overloads inflate without attaching, optionally add the result to a parent, then pass it
 * to bind. bind looks up twelve ids under the root, reuses the root itself as cdWrap, and throws a
 * NullPointerException naming the first missing id.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.DrawableCenterTextView;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.LoadView2;
import com.google.android.material.appbar.AppBarLayout;

public final class CdActivityBinding implements ViewBinding {
  /**
   * Same object as cdWrap, since bind passes the cast root for both parameters.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout cdAppBar;

  @NonNull
  public final RecyclerView cdContent;

  @NonNull
  public final DrawableCenterTextView cdEmpty;

  @NonNull
  public final ConstraintLayout cdHead;

  @NonNull
  public final ImageView cdHeadBack;

  @NonNull
  public final ImageView cdHeadIcon;

  @NonNull
  public final LoadView2 cdLoadView;

  @NonNull
  public final ImageView cdStudyReport;

  @NonNull
  public final FrameLayout cdToolbar;

  @NonNull
  public final ImageView cdToolbarBack;

  @NonNull
  public final FontTextView cdToolbarContent;

  @NonNull
  public final FrameLayout cdWrap;

  @NonNull
  public final FontTextView headTitle;

  public CdActivityBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout cdAppBar,
      @NonNull RecyclerView cdContent, @NonNull DrawableCenterTextView cdEmpty,
      @NonNull ConstraintLayout cdHead, @NonNull ImageView cdHeadBack,
      @NonNull ImageView cdHeadIcon, @NonNull LoadView2 cdLoadView,
      @NonNull ImageView cdStudyReport, @NonNull FrameLayout cdToolbar,
      @NonNull ImageView cdToolbarBack, @NonNull FontTextView cdToolbarContent,
      @NonNull FrameLayout cdWrap, @NonNull FontTextView headTitle) {
    this.rootView = rootView;
    this.cdAppBar = cdAppBar;
    this.cdContent = cdContent;
    this.cdEmpty = cdEmpty;
    this.cdHead = cdHead;
    this.cdHeadBack = cdHeadBack;
    this.cdHeadIcon = cdHeadIcon;
    this.cdLoadView = cdLoadView;
    this.cdStudyReport = cdStudyReport;
    this.cdToolbar = cdToolbar;
    this.cdToolbarBack = cdToolbarBack;
    this.cdToolbarContent = cdToolbarContent;
    this.cdWrap = cdWrap;
    this.headTitle = headTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no parent to build layout parameters for the root, and
   * nothing is attached.
   */
  @NonNull
  public static CdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so parent only supplies layout parameters; attaching is done by
    // the explicit addView below, which lets bind receive the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.cd_activity, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CdActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, leaving id set to that view's id for the message built after
    // the block.
    missingId: {
      id = R.id.cd_appBar;
      AppBarLayout cdAppBar = ViewBindings.findChildViewById(rootView, id);
      if (cdAppBar == null) {
        break missingId;
      }

      id = R.id.cd_content;
      RecyclerView cdContent = ViewBindings.findChildViewById(rootView, id);
      if (cdContent == null) {
        break missingId;
      }

      id = R.id.cd_empty;
      DrawableCenterTextView cdEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cdEmpty == null) {
        break missingId;
      }

      id = R.id.cd_head;
      ConstraintLayout cdHead = ViewBindings.findChildViewById(rootView, id);
      if (cdHead == null) {
        break missingId;
      }

      id = R.id.cd_head_back;
      ImageView cdHeadBack = ViewBindings.findChildViewById(rootView, id);
      if (cdHeadBack == null) {
        break missingId;
      }

      id = R.id.cd_head_icon;
      ImageView cdHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (cdHeadIcon == null) {
        break missingId;
      }

      id = R.id.cd_loadView;
      LoadView2 cdLoadView = ViewBindings.findChildViewById(rootView, id);
      if (cdLoadView == null) {
        break missingId;
      }

      id = R.id.cd_study_report;
      ImageView cdStudyReport = ViewBindings.findChildViewById(rootView, id);
      if (cdStudyReport == null) {
        break missingId;
      }

      id = R.id.cd_toolbar;
      FrameLayout cdToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cdToolbar == null) {
        break missingId;
      }

      id = R.id.cd_toolbar_back;
      ImageView cdToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (cdToolbarBack == null) {
        break missingId;
      }

      id = R.id.cd_toolbar_content;
      FontTextView cdToolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (cdToolbarContent == null) {
        break missingId;
      }

      // The root view itself is the wrap layout.
      FrameLayout cdWrap = (FrameLayout) rootView;

      // If rootView is not a FrameLayout, the cast just above has already thrown
      // ClassCastException, so this lookup is never reached.
      id = R.id.head_title;
      FontTextView headTitle = ViewBindings.findChildViewById(rootView, id);
      if (headTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the constructor gets the same FrameLayout as
      // both root and cdWrap.
      return new CdActivityBinding((FrameLayout) rootView, cdAppBar, cdContent, cdEmpty, cdHead,
          cdHeadBack, cdHeadIcon, cdLoadView, cdStudyReport, cdToolbar, cdToolbarBack,
          cdToolbarContent, cdWrap, headTitle);
    }
    // Example: if cd_loadView is absent, the first six lookups succeed, id is R.id.cd_loadView,
    // and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
