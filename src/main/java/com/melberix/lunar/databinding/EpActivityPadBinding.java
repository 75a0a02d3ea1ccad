/*
 * Binds the views of the ep_activity_pad layout, which must carry the same ten child IDs and view
 * types that EpActivityBinding looks up, since the lookups here match that class one for one.
 * inflate builds the tree, attaches it by hand when asked, and hands it to bind. bind returns a
 * binding only if every ID is found. Otherwise it throws a NullPointerException naming the first
 * absent ID in lookup order.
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

public final class EpActivityPadBinding implements ViewBinding {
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
   * Holds the root again, the same object as rootView, taken by cast in bind.
   */
  @NonNull
  public final ConstraintLayout epWrap;

  public EpActivityPadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView epBack,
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
   * Passes a null parent, so no LayoutParams are generated for the root and nothing is attached.
   */
  @NonNull
  public static EpActivityPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or addView throws.
   */
  @NonNull
  public static EpActivityPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates ep_activity_pad, not ep_activity. That layout choice is the only thing that
    // separates this class from EpActivityBinding.
    View root = inflater.inflate(R.layout.ep_activity_pad, parent, false);
    if (attachToParent) {
      // Attached before binding, so a bind failure leaves the view in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root's children are searched for each ID in order. The root itself is only cast.
   */
  @NonNull
  public static EpActivityPadBinding bind(@NonNull View rootView) {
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
      // A view under this ID of a class other than SwitchView raises ClassCastException here
      // instead of giving null.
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

      // The root is cast, not searched, since findChildViewById never matches the root. A root of
      // another type throws ClassCastException.
      ConstraintLayout epWrap = (ConstraintLayout) rootView;

      // Reached only after all ten lookups succeed. rootView and epWrap receive the same object.
      return new EpActivityPadBinding((ConstraintLayout) rootView, epBack, epDistance,
          epDistanceDesc, epDistanceSwitch, epDistanceTitle, epSoftLight, epSoftLightDesc,
          epSoftLightSwitch, epSoftLightTitle, epTitle, epWrap);
    }
    // id still holds the ID of the lookup that returned null, so only the first absent view is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
