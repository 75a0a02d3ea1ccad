/*
 * Holds typed references to a ConstraintLayout row and its five required children: an avatar
 * image, description text and icon, index text and name text. The class offers only bind, which
 * looks each child up by ID, reuses the root as ssRlSubListItemWrap, and throws, naming the first
 * absent ID, when any lookup fails.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

public final class SsRankSubListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ssRlSubListItemAvatar;

  @NonNull
  public final FontTextView ssRlSubListItemDescContent;

  @NonNull
  public final ImageView ssRlSubListItemDescIcon;

  @NonNull
  public final FontTextView ssRlSubListItemIndex;

  @NonNull
  public final FontTextView ssRlSubListItemName;

  /**
   * The same object as rootView, taken by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout ssRlSubListItemWrap;

  /**
   * Three FontTextView and two ImageView parameters share types, so the order must follow the
   * fields; a swap compiles but binds the wrong views.
   */
  public SsRankSubListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ssRlSubListItemAvatar, @NonNull FontTextView ssRlSubListItemDescContent,
      @NonNull ImageView ssRlSubListItemDescIcon, @NonNull FontTextView ssRlSubListItemIndex,
      @NonNull FontTextView ssRlSubListItemName,
      @NonNull ConstraintLayout ssRlSubListItemWrap) {
    this.rootView = rootView;
    this.ssRlSubListItemAvatar = ssRlSubListItemAvatar;
    this.ssRlSubListItemDescContent = ssRlSubListItemDescContent;
    this.ssRlSubListItemDescIcon = ssRlSubListItemDescIcon;
    this.ssRlSubListItemIndex = ssRlSubListItemIndex;
    this.ssRlSubListItemName = ssRlSubListItemName;
    this.ssRlSubListItemWrap = ssRlSubListItemWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsRankSubListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.ssRlSubListItemAvatar;
      // A view found under this ID but of another class fails with ClassCastException at this
      // assignment, not through the break.
      ImageView ssRlSubListItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ssRlSubListItemAvatar == null) {
        break missingId;
      }

      id = R.id.ssRlSubListItemDescContent;
      FontTextView ssRlSubListItemDescContent = ViewBindings.findChildViewById(rootView, id);
      if (ssRlSubListItemDescContent == null) {
        break missingId;
      }

      id = R.id.ssRlSubListItemDescIcon;
      ImageView ssRlSubListItemDescIcon = ViewBindings.findChildViewById(rootView, id);
      if (ssRlSubListItemDescIcon == null) {
        break missingId;
      }

      id = R.id.ssRlSubListItemIndex;
      FontTextView ssRlSubListItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (ssRlSubListItemIndex == null) {
        break missingId;
      }

      id = R.id.ssRlSubListItemName;
      FontTextView ssRlSubListItemName = ViewBindings.findChildViewById(rootView, id);
      if (ssRlSubListItemName == null) {
        break missingId;
      }

      // findChildViewById searches only below the root and so cannot return the root itself; the
      // root is reused here, and a root that is not a ConstraintLayout throws ClassCastException
      // at this cast.
      ConstraintLayout ssRlSubListItemWrap = (ConstraintLayout) rootView;

      return new SsRankSubListItemBinding((ConstraintLayout) rootView, ssRlSubListItemAvatar,
          ssRlSubListItemDescContent, ssRlSubListItemDescIcon, ssRlSubListItemIndex,
          ssRlSubListItemName, ssRlSubListItemWrap);
    }
    // For example, a row without ssRlSubListItemIndex leaves id at R.id.ssRlSubListItemIndex, and
    // the message ends with id/ssRlSubListItemIndex; IDs later in the order are not checked once
    // one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
