/*
 * Binds the agora_roll_call_widget_content layout to typed fields for a background container, a
 * no-result image and text, a title, and the roll call view. inflate builds the tree and passes
 * the root to bind. bind resolves the five children by id in order and throws a
 * NullPointerException naming the first missing one. Only then does it build the instance, with
 * rootLayout set to the root itself.
 */
package io.agora.agoraeduuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdedex.edu.component.view.AgoraRollCallView;

import io.agora.agoraeduuikit.R;

public final class AgoraRollCallWidgetContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a ConstraintLayout, so the view under R.id.iv_bg must be one; any other class
   * fails with a ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout ivBg;

  @NonNull
  public final ImageView ivNoResult;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final AppCompatTextView tvRollCallTitle;

  @NonNull
  public final AgoraRollCallView viewRollCall;

  /**
   * Receives only non-null views, since bind calls it only after all lookups succeed; rootView and
   * rootLayout arrive as the same object.
   */
  private AgoraRollCallWidgetContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ivBg, @NonNull ImageView ivNoResult,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvNoResult,
      @NonNull AppCompatTextView tvRollCallTitle, @NonNull AgoraRollCallView viewRollCall) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivNoResult = ivNoResult;
    this.rootLayout = rootLayout;
    this.tvNoResult = tvNoResult;
    this.tvRollCallTitle = tvRollCallTitle;
    this.viewRollCall = viewRollCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgoraRollCallWidgetContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgoraRollCallWidgetContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added separately, so bind sees the ConstraintLayout root
    // and not the parent.
    View root = inflater.inflate(R.layout.agora_roll_call_widget_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgoraRollCallWidgetContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id keeps that lookup's value. If iv_no_result is absent,
    // for instance, the exception names it and tv_no_result is never checked.
    missingId: {
      id = R.id.iv_bg;
      ConstraintLayout ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_no_result;
      ImageView ivNoResult = ViewBindings.findChildViewById(rootView, id);
      if (ivNoResult == null) {
        break missingId;
      }

      // Taken by a cast with id left unchanged; a root of another type throws a
      // ClassCastException, not the missing-view exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_no_result;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tv_roll_call_title;
      AppCompatTextView tvRollCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRollCallTitle == null) {
        break missingId;
      }

      // The last required child; reaching the return below means all five lookups succeeded.
      id = R.id.view_roll_call;
      AgoraRollCallView viewRollCall = ViewBindings.findChildViewById(rootView, id);
      if (viewRollCall == null) {
        break missingId;
      }

      return new AgoraRollCallWidgetContentBinding((ConstraintLayout) rootView, ivBg, ivNoResult,
          rootLayout, tvNoResult, tvRollCallTitle, viewRollCall);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
