/*
 * Holds typed references to the six child views of the screen-share top layout once that layout
 * has been inflated into a caller's container. inflate adds the layout's views directly into the
 * given parent and then binds the parent itself, so getRoot returns the caller's container rather
 * than a newly created view. bind looks up the required IDs in a fixed order. It either builds the
 * binding with every view found or throws, naming the first ID that was absent.
 */
package com.melberix.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.callmodule.R;
import com.melberix.shapeableui.shape.CvShapeTextView;

public final class VcViewScreenShareTopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivScreenShareNet;

  @NonNull
  public final ImageView ivScreenShareNetBg;

  @NonNull
  public final CvShapeTextView tvEndScreenShare;

  @NonNull
  public final TextView tvScreenShareName;

  @NonNull
  public final TextView tvScreenShareTime;

  @NonNull
  public final View viewLine;

  private VcViewScreenShareTopBinding(@NonNull View rootView, @NonNull ImageView ivScreenShareNet,
      @NonNull ImageView ivScreenShareNetBg, @NonNull CvShapeTextView tvEndScreenShare,
      @NonNull TextView tvScreenShareName, @NonNull TextView tvScreenShareTime,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivScreenShareNet = ivScreenShareNet;
    this.ivScreenShareNetBg = ivScreenShareNetBg;
    this.tvEndScreenShare = tvEndScreenShare;
    this.tvScreenShareName = tvScreenShareName;
    this.tvScreenShareTime = tvScreenShareTime;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VcViewScreenShareTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached straight into parent and parent becomes the root, so a null parent
    // has no use here and is rejected at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root without an attach flag attaches the inflated views to parent, which
    // makes them children that the lookups in bind can find.
    inflater.inflate(R.layout.vc_view_screen_share_top, parent);
    return bind(parent);
  }

  @NonNull
  public static VcViewScreenShareTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so on a break it still holds the ID being searched for. For
    // example, if tv_screen_share_name is absent, the three earlier views were found, the time and
    // line lookups never run, and id names tv_screen_share_name.
    missingId: {
      id = R.id.iv_screen_share_net;
      ImageView ivScreenShareNet = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShareNet == null) {
        break missingId;
      }

      id = R.id.iv_screen_share_net_bg;
      ImageView ivScreenShareNetBg = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShareNetBg == null) {
        break missingId;
      }

      id = R.id.tv_end_screen_share;
      CvShapeTextView tvEndScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (tvEndScreenShare == null) {
        break missingId;
      }

      id = R.id.tv_screen_share_name;
      TextView tvScreenShareName = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenShareName == null) {
        break missingId;
      }

      id = R.id.tv_screen_share_time;
      TextView tvScreenShareTime = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenShareTime == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new VcViewScreenShareTopBinding(rootView, ivScreenShareNet, ivScreenShareNetBg,
          tvEndScreenShare, tvScreenShareName, tvScreenShareTime, viewLine);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message, and itself throws if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
