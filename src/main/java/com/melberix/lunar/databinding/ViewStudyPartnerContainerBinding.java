/*
 * Binds a layout that is inflated directly into a caller's parent, with that parent serving as
 * root, and holds six required child views. bind looks up each id in a fixed order and stops at
 * the first view it cannot find, throwing with that view's resource name. It builds the binding
 * only after all six lookups succeed, so a partly matching hierarchy never yields a binding with
 * null fields.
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

import cn.melberix.ui.photoview.CvPhotoView;

import com.melberix.lunar.view.ShadowConstraintLayout;

public final class ViewStudyPartnerContainerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout assist;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView ivAssist;

  @NonNull
  public final ShadowConstraintLayout popView;

  @NonNull
  public final FrameLayout zoomContainer;

  @NonNull
  public final CvPhotoView zoomIv;

  public ViewStudyPartnerContainerBinding(@NonNull View rootView, @NonNull ConstraintLayout assist,
      @NonNull ImageView closeIv, @NonNull ImageView ivAssist,
      @NonNull ShadowConstraintLayout popView, @NonNull FrameLayout zoomContainer,
      @NonNull CvPhotoView zoomIv) {
    this.rootView = rootView;
    this.assist = assist;
    this.closeIv = closeIv;
    this.ivAssist = ivAssist;
    this.popView = popView;
    this.zoomContainer = zoomContainer;
    this.zoomIv = zoomIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStudyPartnerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the root, so null is rejected before inflating, with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater attaches the inflated views to parent, and bind then
    // searches parent for them.
    inflater.inflate(2131560045, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStudyPartnerContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = 2131362085;
      ConstraintLayout assist = ViewBindings.findChildViewById(rootView, id);
      if (assist == null) {
        break missingId;
      }

      id = 2131362639;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = 2131363705;
      ImageView ivAssist = ViewBindings.findChildViewById(rootView, id);
      if (ivAssist == null) {
        break missingId;
      }

      id = 2131364709;
      ShadowConstraintLayout popView = ViewBindings.findChildViewById(rootView, id);
      if (popView == null) {
        break missingId;
      }

      // zoomContainer and zoomIv are looked up separately from the root, so neither lookup depends
      // on the other being found as its parent.
      id = 2131366727;
      FrameLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomContainer == null) {
        break missingId;
      }

      id = 2131366728;
      CvPhotoView zoomIv = ViewBindings.findChildViewById(rootView, id);
      if (zoomIv == null) {
        break missingId;
      }

      return new ViewStudyPartnerContainerBinding(rootView, assist, closeIv, ivAssist, popView,
          zoomContainer, zoomIv);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
