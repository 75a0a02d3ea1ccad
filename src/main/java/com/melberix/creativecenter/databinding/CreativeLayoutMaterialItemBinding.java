/*
 * Holds seven views of the material item layout, from ivThemeMarterial to vThemeNeedUpdate, and
 * three variable fields. A subclass fills the views from its binding slots and implements the
 * listener and isPad setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.adpater.MaterialActorAdapter;
import com.melberix.creativecenter.bean.MaterialHeaderInfo;

public abstract class CreativeLayoutMaterialItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivThemeMarterial;

  @NonNull
  public final ConstraintLayout themeLayout;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvCanves;

  @NonNull
  public final TextView tvThemeMarterial;

  @NonNull
  public final View vGuide;

  @NonNull
  public final View vThemeNeedUpdate;

  /**
   * These hold the last values passed in. The bottom binding's pass forwards its own listener and
   * isPad into them.
   */
  public MaterialActorAdapter.OnOtherListener mListener;

  public Boolean mIsPad;

  public MaterialHeaderInfo mVersionBean;

  /**
   * The views are stored as given. _localFieldCount tells ViewDataBinding how many observable
   * fields to track.
   */
  public CreativeLayoutMaterialItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivThemeMarterial, ConstraintLayout themeLayout,
      TextView tvAlbum, TextView tvCanves, TextView tvThemeMarterial, View vGuide,
      View vThemeNeedUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThemeMarterial = ivThemeMarterial;
    this.themeLayout = themeLayout;
    this.tvAlbum = tvAlbum;
    this.tvCanves = tvCanves;
    this.tvThemeMarterial = tvThemeMarterial;
    this.vGuide = vGuide;
    this.vThemeNeedUpdate = vThemeNeedUpdate;
  }

  public abstract void setListener(@Nullable MaterialActorAdapter.OnOtherListener listener);

  public abstract void setIsPad(@Nullable Boolean isPad);
}
