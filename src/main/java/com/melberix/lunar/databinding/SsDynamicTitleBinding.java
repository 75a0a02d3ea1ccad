/*
 * Holds typed references to the ss_dynamic_title layout's root and its four required children.
 * inflate builds the layout and passes the root to bind, which finds each child by ID and throws,
 * naming the first absent ID. The root is stored twice, once as rootView and once as ssRlWrap.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;

public final class SsDynamicTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are reachable on it without a cast; it is looked up
   * under R.id.channel_mine.
   */
  @NonNull
  public final View channelMine;

  @NonNull
  public final FontTextView channelMineTx;

  @NonNull
  public final FontTextView channelWorld;

  @NonNull
  public final FontTextView redDot;

  /**
   * The same object as rootView: bind takes it from the root by a cast, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout ssRlWrap;

  public SsDynamicTitleBinding(@NonNull ConstraintLayout rootView, @NonNull View channelMine,
      @NonNull FontTextView channelMineTx, @NonNull FontTextView channelWorld,
      @NonNull FontTextView redDot, @NonNull ConstraintLayout ssRlWrap) {
    this.rootView = rootView;
    this.channelMine = channelMine;
    this.channelMineTx = channelMineTx;
    this.channelWorld = channelWorld;
    this.redDot = redDot;
    this.ssRlWrap = ssRlWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsDynamicTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added below only if asked, so parent still supplies matching
    // layout parameters.
    View root = inflater.inflate(R.layout.ss_dynamic_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsDynamicTitleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.channel_mine;
      View channelMine = ViewBindings.findChildViewById(rootView, id);
      if (channelMine == null) {
        break missingId;
      }

      id = R.id.channel_mine_tx;
      FontTextView channelMineTx = ViewBindings.findChildViewById(rootView, id);
      if (channelMineTx == null) {
        break missingId;
      }

      id = R.id.channel_world;
      FontTextView channelWorld = ViewBindings.findChildViewById(rootView, id);
      if (channelWorld == null) {
        break missingId;
      }

      id = R.id.redDot;
      FontTextView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      // findChildViewById searches only below the root and so cannot return the root itself; the
      // root is reused here by a cast, which throws ClassCastException if it is not a
      // ConstraintLayout.
      ConstraintLayout ssRlWrap = (ConstraintLayout) rootView;

      return new SsDynamicTitleBinding((ConstraintLayout) rootView, channelMine, channelMineTx,
          channelWorld, redDot, ssRlWrap);
    }
    // For example, a layout without channel_world leaves id at R.id.channel_world, and the message
    // ends with id/channel_world.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
