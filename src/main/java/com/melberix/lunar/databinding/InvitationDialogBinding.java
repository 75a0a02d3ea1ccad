/*
 * Binds the invitation dialog layout, whose root is a ConstraintLayout, to typed fields for its
 * confirm button, its Lottie animation and four text views for title, time, place and content.
 * bind finds the six required children under the root in a fixed order and hands them, with the
 * root, to the constructor. The instance afterwards only exposes those references through its
 * final fields and getRoot. A missing child stops the lookup and throws.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

@SuppressWarnings("all")
public final class InvitationDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnKnow;

  @NonNull
  public final LottieAnimationView invitation;

  @NonNull
  public final FontTextView invitationContent;

  @NonNull
  public final FontTextView invitationPlace;

  @NonNull
  public final FontTextView invitationTime;

  @NonNull
  public final FontTextView invitationTitle;

  /**
   * Stores the views without checks; callers that skip bind must supply non-null views themselves.
   */
  public InvitationDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnKnow,
      @NonNull LottieAnimationView invitation, @NonNull FontTextView invitationContent,
      @NonNull FontTextView invitationPlace, @NonNull FontTextView invitationTime,
      @NonNull FontTextView invitationTitle) {
    this.rootView = rootView;
    this.btnKnow = btnKnow;
    this.invitation = invitation;
    this.invitationContent = invitationContent;
    this.invitationPlace = invitationPlace;
    this.invitationTime = invitationTime;
    this.invitationTitle = invitationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this label skips the return and lands on the throw, with id set to the
    // lookup that failed. If btn_know is absent, no other child is searched for.
    missingId: {
      id = R.id.btn_know;
      Button btnKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnKnow == null) {
        break missingId;
      }

      id = R.id.invitation;
      LottieAnimationView invitation = ViewBindings.findChildViewById(rootView, id);
      if (invitation == null) {
        break missingId;
      }

      id = R.id.invitation_content;
      FontTextView invitationContent = ViewBindings.findChildViewById(rootView, id);
      if (invitationContent == null) {
        break missingId;
      }

      id = R.id.invitation_place;
      FontTextView invitationPlace = ViewBindings.findChildViewById(rootView, id);
      if (invitationPlace == null) {
        break missingId;
      }

      id = R.id.invitation_time;
      FontTextView invitationTime = ViewBindings.findChildViewById(rootView, id);
      if (invitationTime == null) {
        break missingId;
      }

      id = R.id.invitation_title;
      FontTextView invitationTitle = ViewBindings.findChildViewById(rootView, id);
      if (invitationTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type surfaces as
      // ClassCastException only once all six children have been found.
      return new InvitationDialogBinding((ConstraintLayout) rootView, btnKnow, invitation,
          invitationContent, invitationPlace, invitationTime, invitationTitle);
    }
    // getResourceName makes the message show the id's name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
