/*
 * Holds the views of a keypad panel: a CmAngularView, a CmKeyboardView and two TextViews. It
 * declares no bindable variables, so a subclass only passes the located views into the
 * constructor.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melberix.creativecenter.customview.CmAngularView;
import com.melberix.creativecenter.customview.CmKeyboardView;

public abstract class CreativeViewCmKeyboardDiscBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CmAngularView cav;

  @NonNull
  public final CmKeyboardView ckv;

  @NonNull
  public final TextView ivGoKeyboard;

  @NonNull
  public final TextView tvTurntable;

  /**
   * The fields are final and set once here; the subclass decides which located view fills each
   * parameter.
   */
  public CreativeViewCmKeyboardDiscBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CmAngularView cav, CmKeyboardView ckv, TextView ivGoKeyboard,
      TextView tvTurntable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cav = cav;
    this.ckv = ckv;
    this.ivGoKeyboard = ivGoKeyboard;
    this.tvTurntable = tvTurntable;
  }
}
