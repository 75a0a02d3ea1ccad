/*
 * Holds the views and variables of the material bottom layout: the included item binding, the
 * empty-tips text, and the last listener and isPad values. A subclass implements the two setters.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.adpater.MaterialActorAdapter;

public abstract class CreativeLayoutMaterialBottomBinding extends ViewDataBinding {
  @NonNull
  public final CreativeLayoutMaterialItemBinding clude;

  @NonNull
  public final TextView emptyTips;

  /**
   * Holds the value last given to setListener, which the subclass's binding pass reads and
   * forwards.
   */
  public MaterialActorAdapter.OnOtherListener mListener;

  public Boolean mIsPad;

  public CreativeLayoutMaterialBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CreativeLayoutMaterialItemBinding clude, TextView emptyTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clude = clude;
    this.emptyTips = emptyTips;
  }

  public abstract void setListener(@Nullable MaterialActorAdapter.OnOtherListener listener);

  public abstract void setIsPad(@Nullable Boolean isPad);
}
