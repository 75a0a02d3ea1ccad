/*
 * Declares the views and bindable inputs for the material recorder row: three icon ImageViews,
 * three TextViews, an isPad flag and an OnOtherListener. CreativeLayoutMaterialRecorderBindingImpl
 * looks up the views and passes them to the constructor, which stores them. That subclass's
 * setters write the two @Bindable fields.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class CreativeLayoutMaterialRecorderBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final android.widget.ImageView ivMidi;
  @NonNull
  public final android.widget.ImageView ivRecord;
  @NonNull
  public final android.widget.ImageView ivUpload;
  @NonNull
  public final android.widget.TextView tvMidi;
  @NonNull
  public final android.widget.TextView tvRecord;
  @NonNull
  public final android.widget.TextView tvUpload;
  @Bindable
  public java.lang.Boolean mIsPad;
  @Bindable
  public com.melberix.creativecenter.adpater.MaterialActorAdapter.OnOtherListener mListener;

  public CreativeLayoutMaterialRecorderBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount
    , @NonNull android.widget.ImageView ivMidi
    , @NonNull android.widget.ImageView ivRecord
    , @NonNull android.widget.ImageView ivUpload
    , @NonNull android.widget.TextView tvMidi
    , @NonNull android.widget.TextView tvRecord
    , @NonNull android.widget.TextView tvUpload
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMidi = ivMidi;
    this.ivRecord = ivRecord;
    this.ivUpload = ivUpload;
    this.tvMidi = tvMidi;
    this.tvRecord = tvRecord;
    this.tvUpload = tvUpload;
  }
  /**
   * Only setIsPad is abstract here. The listener setter is declared by the subclass alone.
   */
  public abstract void setIsPad(@Nullable java.lang.Boolean IsPad);
}
