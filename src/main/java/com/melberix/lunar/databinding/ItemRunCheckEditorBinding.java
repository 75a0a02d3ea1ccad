/*
 * Exposes the five views of the ItemRunCheckEditor row, two image views and three text views, as
 * final fields. The layout has no variables, so callers write to the views directly.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemRunCheckEditorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView editorLoading;

  @NonNull
  public final AppCompatTextView editorName;

  @NonNull
  public final AppCompatTextView editorStatus;

  @NonNull
  public final AppCompatTextView editorVersion;

  @NonNull
  public final AppCompatImageView redDot;

  /**
   * _localFieldCount sizes ViewDataBinding's observed-field tracking; the subclass passes 0, and
   * each view arrives already cast from the mapped array.
   */
  public ItemRunCheckEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView editorLoading, AppCompatTextView editorName,
      AppCompatTextView editorStatus, AppCompatTextView editorVersion,
      AppCompatImageView redDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editorLoading = editorLoading;
    this.editorName = editorName;
    this.editorStatus = editorStatus;
    this.editorVersion = editorVersion;
    this.redDot = redDot;
  }
}
