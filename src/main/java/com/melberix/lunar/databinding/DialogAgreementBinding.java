/*
 * Holds typed references to the child views of a dialog layout whose root is a ConstraintLayout
 * containing two CvShapeTextView buttons, three container layouts and six FontTextView text
 * fields. The inflate methods build the view tree and pass its root to bind. bind resolves each
 * child by id beneath that root and hands every found view to the constructor, so a returned
 * instance has all of its fields non-null and never changes them afterwards. If any child is
 * absent, bind throws instead of returning a partial binding.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jpush.client.android.R;

import com.melberix.lunar.view.FontTextView;
import com.melberix.shapeableui.shape.CvShapeTextView;

/**
 * Each field is final and assigned once in the constructor, so one instance stays tied to one
 * inflated view tree for its whole life.
 */
public final class DialogAgreementBinding implements ViewBinding {
  /**
   * This is the root passed to bind, not a looked-up child; bind casts it to ConstraintLayout, so
   * a root of any other type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CvShapeTextView bAgree;

  @NonNull
  public final CvShapeTextView bDisagree;

  @NonNull
  public final ConstraintLayout bgView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout llAgreement;

  @NonNull
  public final FontTextView tvAgreeementContent;

  @NonNull
  public final FontTextView tvChildPrivateProvision;

  @NonNull
  public final FontTextView tvPermissionTitle;

  @NonNull
  public final FontTextView tvPrivacyPrompt;

  @NonNull
  public final FontTextView tvPrivateProvision;

  @NonNull
  public final FontTextView tvUserAgreement;

  /**
   * Stores the arguments without checking them; only bind guarantees that they are non-null and
   * belong to the same tree.
   */
  public DialogAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CvShapeTextView bAgree, @NonNull CvShapeTextView bDisagree,
      @NonNull ConstraintLayout bgView, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout llAgreement, @NonNull FontTextView tvAgreeementContent,
      @NonNull FontTextView tvChildPrivateProvision, @NonNull FontTextView tvPermissionTitle,
      @NonNull FontTextView tvPrivacyPrompt, @NonNull FontTextView tvPrivateProvision,
      @NonNull FontTextView tvUserAgreement) {
    this.rootView = rootView;
    this.bAgree = bAgree;
    this.bDisagree = bDisagree;
    this.bgView = bgView;
    this.linearLayout = linearLayout;
    this.llAgreement = llAgreement;
    this.tvAgreeementContent = tvAgreeementContent;
    this.tvChildPrivateProvision = tvChildPrivateProvision;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvPrivacyPrompt = tvPrivacyPrompt;
    this.tvPrivateProvision = tvPrivateProvision;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the returned root is detached and must be added to a
   * window or container by the caller.
   */
  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // instead of the layout root, and bind needs the root; the parent is still passed so it can
    // supply layout params during inflation.
    View root = inflater.inflate(2131558939, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing child throws with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogAgreementBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup, control leaves the labeled block with id still holding the id that
    // failed; for example, if bDisagree is absent, id is 2131362127 when getResourceName runs.
    missingId: {
      id = 2131362126;
      // findChildViewById searches beneath the root rather than matching the root itself, and the
      // generic result is cast on assignment, so a view of the wrong type throws
      // ClassCastException.
      CvShapeTextView bAgree = ViewBindings.findChildViewById(rootView, id);
      if (bAgree == null) {
        break missingId;
      }

      id = 2131362127;
      CvShapeTextView bDisagree = ViewBindings.findChildViewById(rootView, id);
      if (bDisagree == null) {
        break missingId;
      }

      id = R.id.bg_view;
      ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = 2131364202;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131364230;
      RelativeLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = 2131365877;
      FontTextView tvAgreeementContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeementContent == null) {
        break missingId;
      }

      id = 2131365924;
      FontTextView tvChildPrivateProvision = ViewBindings.findChildViewById(rootView, id);
      if (tvChildPrivateProvision == null) {
        break missingId;
      }

      id = 2131366170;
      FontTextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = 2131366187;
      FontTextView tvPrivacyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPrompt == null) {
        break missingId;
      }

      id = 2131366189;
      FontTextView tvPrivateProvision = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateProvision == null) {
        break missingId;
      }

      id = 2131366350;
      FontTextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, and this is the only place an instance is
      // created.
      return new DialogAgreementBinding((ConstraintLayout) rootView, bAgree, bDisagree, bgView,
          linearLayout, llAgreement, tvAgreeementContent, tvChildPrivateProvision,
          tvPermissionTitle, tvPrivacyPrompt, tvPrivateProvision, tvUserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
