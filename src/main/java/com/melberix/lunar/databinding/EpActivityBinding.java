/*
 * Binds the views of the ep_activity layout. inflate creates the view tree, optionally attaches it
 * to a parent, and passes it to bind. bind finds ten required children by ID in a fixed order and
 * fails with a NullPointerException naming the first absent one. The root fills two fields,
 * rootView and epWrap, because it cannot be found by a child search.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.SwitchView;

public final class EpActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView epBack;

  @NonNull
  public final View epDistance;

  @NonNull
  public final FontTextView epDistanceDesc;

  @NonNull
  public final SwitchView epDistanceSwitch;

  @NonNull
  public final FontTextView epDistanceTitle;

  @NonNull
  public final View epSoftLight;

  @NonNull
  public final FontTextView epSoftLightDesc;

  @NonNull
  public final SwitchView epSoftLightSwitch;

  @NonNull
  public final FontTextView epSoftLightTitle;

  @NonNull
  public final FontTextView epTitle;

  /**
   * Same object as rootView. Both fields hold the layout root.
   */
  @NonNull
  public final ConstraintLayout epWrap;

  public EpActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView epBack,
      @NonNull View epDistance, @NonNull FontTextView epDistanceDesc,
      @NonNull SwitchView epDistanceSwitch, @NonNull FontTextView epDistanceTitle,
      @NonNull View epSoftLight, @NonNull FontTextView epSoftLightDesc,
      @NonNull SwitchView epSoftLightSwitch, @NonNull FontTextView epSoftLightTitle,
      @NonNull FontTextView epTitle, @NonNull ConstraintLayout epWrap) {
    this.rootView = rootView;
    this.epBack = epBack;
    this.epDistance = epDistance;
    this.epDistanceDesc = epDistanceDesc;
    this.epDistanceSwitch = epDistanceSwitch;
    this.epDistanceTitle = epDistanceTitle;
    this.epSoftLight = epSoftLight;
    this.epSoftLightDesc = epSoftLightDesc;
    this.epSoftLightSwitch = epSoftLightSwitch;
    this.epSoftLightTitle = epSoftLightTitle;
    this.epTitle = epTitle;
    this.epWrap = epWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no LayoutParams for the root from the XML, so the
   * root's size comes from whatever container it is later added to.
   */
  @NonNull
  public static EpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView would otherwise throw a
   * NullPointerException.
   */
  @NonNull
  public static EpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root itself instead of the parent. The parent still
    // supplies LayoutParams from the XML, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.ep_activity, parent, false);
    if (attachToParent) {
      // Added before bind runs, so if bind throws, the view stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpActivityBinding bind(@NonNull View rootView) {
    // Each ID is written here before its lookup so the error lines can name the one that failed.
    int id;
    missingId: {
      id = R.id.ep_back;
      ImageView epBack = ViewBindings.findChildViewById(rootView, id);
      if (epBack == null) {
        break missingId;
      }

      id = R.id.ep_distance;
      View epDistance = ViewBindings.findChildViewById(rootView, id);
      if (epDistance == null) {
        break missingId;
      }

      id = R.id.ep_distance_desc;
      FontTextView epDistanceDesc = ViewBindings.findChildViewById(rootView, id);
      if (epDistanceDesc == null) {
        break missingId;
      }

      id = R.id.ep_distance_switch;
      // A view under this ID that is not a SwitchView causes a ClassCastException at this
      // assignment rather than a null result.
      SwitchView epDistanceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (epDistanceSwitch == null) {
        break missingId;
      }

      id = R.id.ep_distance_title;
      FontTextView epDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (epDistanceTitle == null) {
        break missingId;
      }

      id = R.id.ep_soft_light;
      View epSoftLight = ViewBindings.findChildViewById(rootView, id);
      if (epSoftLight == null) {
        break missingId;
      }

      id = R.id.ep_soft_light_desc;
      FontTextView epSoftLightDesc = ViewBindings.findChildViewById(rootView, id);
      if (epSoftLightDesc == null) {
        break missingId;
      }

      id = R.id.ep_soft_light_switch;
      SwitchView epSoftLightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (epSoftLightSwitch == null) {
        break missingId;
      }

      id = R.id.ep_soft_light_title;
      FontTextView epSoftLightTitle = ViewBindings.findChildViewById(rootView, id);
      if (epSoftLightTitle == null) {
        break missingId;
      }

      id = R.id.ep_title;
      FontTextView epTitle = ViewBindings.findChildViewById(rootView, id);
      if (epTitle == null) {
        break missingId;
      }

      // Taken from the root by cast, not looked up, because findChildViewById searches only the
      // root's children. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout epWrap = (ConstraintLayout) rootView;

      return new EpActivityBinding((ConstraintLayout) rootView, epBack, epDistance, epDistanceDesc,
          epDistanceSwitch, epDistanceTitle, epSoftLight, epSoftLightDesc, epSoftLightSwitch,
          epSoftLightTitle, epTitle, epWrap);
    }
    // For example, if ep_distance_switch is absent, the first three lookups succeed, the fourth
    // returns null, and the message names ep_distance_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
