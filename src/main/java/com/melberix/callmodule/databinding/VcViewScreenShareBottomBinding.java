/*
 * Binds nine views of a merged layout to typed fields: three ConstraintLayout containers, three
 * icons and three labels. bind looks them up in field order under rootView and throws on the first
 * missing one with its resource name, so every field of a returned binding is set. inflate merges
 * the layout into the parent and binds on it.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melberix.capture.R;

/**
 * A view binding class for the layout file vc_view_screen_share_bottom.xml: the microphone, camera and end-call controls while sharing.
 */
public final class VcViewScreenShareBottomBinding implements ViewBinding {
  /**
   * The view given to bind, which through inflate is the parent holding the merged views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clChangeCamera;

  @NonNull
  public final ConstraintLayout clSelectorCamera;

  @NonNull
  public final ConstraintLayout clSelectorMicrophone;

  @NonNull
  public final ImageView ivChangeCamera;

  @NonNull
  public final ImageView ivSelectorCamera;

  @NonNull
  public final ImageView ivSelectorMicrophone;

  @NonNull
  public final TextView tvCloseCall;

  @NonNull
  public final TextView tvSelectorCamera;

  @NonNull
  public final TextView tvSelectorMicrophone;

  private VcViewScreenShareBottomBinding(@NonNull View rootView, @NonNull ConstraintLayout clChangeCamera, @NonNull ConstraintLayout clSelectorCamera, @NonNull ConstraintLayout clSelectorMicrophone, @NonNull ImageView ivChangeCamera, @NonNull ImageView ivSelectorCamera, @NonNull ImageView ivSelectorMicrophone, @NonNull TextView tvCloseCall, @NonNull TextView tvSelectorCamera, @NonNull TextView tvSelectorMicrophone) {
    this.rootView = rootView;
    this.clChangeCamera = clChangeCamera;
    this.clSelectorCamera = clSelectorCamera;
    this.clSelectorMicrophone = clSelectorMicrophone;
    this.ivChangeCamera = ivChangeCamera;
    this.ivSelectorCamera = ivSelectorCamera;
    this.ivSelectorMicrophone = ivSelectorMicrophone;
    this.tvCloseCall = tvCloseCall;
    this.tvSelectorCamera = tvSelectorCamera;
    this.tvSelectorMicrophone = tvSelectorMicrophone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to parent, which becomes the root. */
  @NonNull
  public static VcViewScreenShareBottomBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so a null is rejected explicitly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A merge layout cannot be inflated without attaching to a root, so the two-argument overload
    // that attaches is used.
    inflater.inflate(R.layout.vc_view_screen_share_bottom, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewScreenShareBottomBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the id variable gets that view's id, so leaving the block by break keeps
    // the id of the view that was not found.
    missingId: {
      id = R.id.cl_change_camera;
      // Searches the children of rootView and below, but not rootView itself; the result is cast
      // to the local's declared type, so a view of another class under this id throws
      // ClassCastException.
      ConstraintLayout clChangeCamera = ViewBindings.findChildViewById(rootView, id);
      if (clChangeCamera == null) {
        // The first missing view ends the search: if cl_change_camera and tv_close_call are both
        // absent, only cl_change_camera is named.
        break missingId;
      }

      id = R.id.cl_selector_camera;
      ConstraintLayout clSelectorCamera = ViewBindings.findChildViewById(rootView, id);
      if (clSelectorCamera == null) {
        break missingId;
      }

      id = R.id.cl_selector_microphone;
      ConstraintLayout clSelectorMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (clSelectorMicrophone == null) {
        break missingId;
      }

      id = R.id.iv_change_camera;
      ImageView ivChangeCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeCamera == null) {
        break missingId;
      }

      id = R.id.iv_selector_camera;
      ImageView ivSelectorCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectorCamera == null) {
        break missingId;
      }

      id = R.id.iv_selector_microphone;
      ImageView ivSelectorMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectorMicrophone == null) {
        break missingId;
      }

      id = R.id.tv_close_call;
      TextView tvCloseCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseCall == null) {
        break missingId;
      }

      id = R.id.tv_selector_camera;
      TextView tvSelectorCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectorCamera == null) {
        break missingId;
      }

      id = R.id.tv_selector_microphone;
      TextView tvSelectorMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectorMicrophone == null) {
        break missingId;
      }

      // Reached only after all nine lookups found a view.
      return new VcViewScreenShareBottomBinding(rootView, clChangeCamera, clSelectorCamera, clSelectorMicrophone, ivChangeCamera, ivSelectorCamera, ivSelectorMicrophone, tvCloseCall, tvSelectorCamera, tvSelectorMicrophone);
    }
    // Turns the numeric id into a readable package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is a NullPointerException, not a null return, so callers get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
