/*
 * Binds cmplayer_layout_title_view, a FrameLayout root with back and battery ImageViews, system
 * time and title TextViews, and a LinearLayout container. inflate creates the layout and passes
 * its root to bind. bind looks the five ids up in order and throws at the first absent one, so a
 * returned holder always has every field set. Callers reach the root through getRoot.
 */
package cn.melberix.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.mediaplayer.R;

public final class CmplayerLayoutTitleViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cmplayerBack;

  @NonNull
  public final ImageView cmplayerIvBattery;

  @NonNull
  public final TextView cmplayerSysTime;

  @NonNull
  public final TextView cmplayerTitle;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Private, so the only way to get an instance is through bind after all five lookups pass.
   */
  private CmplayerLayoutTitleViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cmplayerBack, @NonNull ImageView cmplayerIvBattery,
      @NonNull TextView cmplayerSysTime, @NonNull TextView cmplayerTitle,
      @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.cmplayerBack = cmplayerBack;
    this.cmplayerIvBattery = cmplayerIvBattery;
    this.cmplayerSysTime = cmplayerSysTime;
    this.cmplayerTitle = cmplayerTitle;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmplayerLayoutTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmplayerLayoutTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; the parent, if any, only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.cmplayer_layout_title_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmplayerLayoutTitleViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.cmplayer_back;
      // For example, if cmplayer_sys_time is absent, back and battery are found and id is
      // R.id.cmplayer_sys_time at the break. Title and container are never looked up.
      ImageView cmplayerBack = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerBack == null) {
        break missingId;
      }

      id = R.id.cmplayer_iv_battery;
      ImageView cmplayerIvBattery = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerIvBattery == null) {
        break missingId;
      }

      id = R.id.cmplayer_sys_time;
      TextView cmplayerSysTime = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerSysTime == null) {
        break missingId;
      }

      id = R.id.cmplayer_title;
      TextView cmplayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (cmplayerTitle == null) {
        break missingId;
      }

      id = R.id.title_container;
      // The result is assigned to a LinearLayout, so a view with this id but another type fails
      // here with ClassCastException rather than with the missing-view error.
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new CmplayerLayoutTitleViewBinding((FrameLayout) rootView, cmplayerBack,
          cmplayerIvBattery, cmplayerSysTime, cmplayerTitle, titleContainer);
    }
    // Names the id from the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
