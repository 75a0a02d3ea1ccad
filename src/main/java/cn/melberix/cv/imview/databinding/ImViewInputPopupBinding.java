/*
 * Binds the input popup layout: an IMEditText for text entry, an ImageView to dismiss and a
 * TextView to send, under a ConstraintLayout root. The one-argument inflate delegates to the
 * three-argument one with no parent. That one inflates without attaching, optionally adds the root
 * to parent, then passes the inflated root to bind. bind fails with the first missing id's name,
 * or returns a holder whose getRoot is the inflated ConstraintLayout.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import cn.melberix.cv.imview.ui.widget.IMEditText;

public final class ImViewInputPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMEditText etInput;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final TextView tvSend;

  private ImViewInputPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMEditText etInput, @NonNull ImageView ivDismiss, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivDismiss = ivDismiss;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewInputPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attachToParent must stay false here, and the caller places getRoot() into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewInputPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation, so the inflated root is returned and bound instead of
    // parent; parent only supplies layout params.
    View root = inflater.inflate(R.layout.im_view_input_popup, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewInputPopupBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    // Lookups run edit text, dismiss icon, send text; a break leaves id at the failed lookup, for
    // example R.id.iv_dismiss if only the dismiss icon is absent.
    missingId: {
      id = R.id.et_input;
      IMEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top view is a ConstraintLayout; otherwise it throws
      // ClassCastException after every child is found.
      return new ImViewInputPopupBinding((ConstraintLayout) rootView, etInput, ivDismiss, tvSend);
    }
    // Converts the failed id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
