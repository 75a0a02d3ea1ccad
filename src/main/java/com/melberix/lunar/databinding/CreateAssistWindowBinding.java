/*
 * Binds an image view and a ConstraintLayout pop-up container that the layout adds directly into a
 * parent supplied by the caller, so the binding's root is that parent rather than a view of its
 * own. inflate must be given the parent, and bind then searches that parent for both ids.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreateAssistWindowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView assist;

  @NonNull
  public final ConstraintLayout popView;

  public CreateAssistWindowBinding(@NonNull View rootView, @NonNull ImageView assist,
      @NonNull ConstraintLayout popView) {
    this.rootView = rootView;
    this.assist = assist;
    this.popView = popView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateAssistWindowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558733, parent);
    return bind(parent);
  }

  @NonNull
  public static CreateAssistWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // assist is looked up first, so if both views are absent, the error names assist's id.
    missingId: {
      id = 2131362085;
      ImageView assist = ViewBindings.findChildViewById(rootView, id);
      if (assist == null) {
        break missingId;
      }

      id = 2131364709;
      ConstraintLayout popView = ViewBindings.findChildViewById(rootView, id);
      if (popView == null) {
        break missingId;
      }

      return new CreateAssistWindowBinding(rootView, assist, popView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
