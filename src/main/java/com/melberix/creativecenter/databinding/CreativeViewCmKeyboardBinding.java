/*
 * Declares the typed view fields and the one bindable variable of a numeric keypad layout: twelve
 * TextViews and a CmKeyboardDiscView.CmListener. A concrete subclass passes the located views into
 * the constructor and implements setListener to store the listener and schedule a rebind.
 */
package com.melberix.creativecenter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.melberix.creativecenter.customview.CmKeyboardDiscView;

public abstract class CreativeViewCmKeyboardBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final TextView keyboard;

  @NonNull
  public final TextView keyboard0;

  @NonNull
  public final TextView keyboard1;

  @NonNull
  public final TextView keyboard2;

  @NonNull
  public final TextView keyboard3;

  @NonNull
  public final TextView keyboard4;

  @NonNull
  public final TextView keyboard5;

  @NonNull
  public final TextView keyboard6;

  @NonNull
  public final TextView keyboard7;

  @NonNull
  public final TextView keyboard8;

  @NonNull
  public final TextView keyboard9;

  @NonNull
  public final TextView keyboardNull;

  /**
   * Bindable variable that the subclass's click dispatch reads at click time; while it is null,
   * key presses are ignored.
   */
  @Bindable
  public CmKeyboardDiscView.CmListener mListener;

  /**
   * The views arrive already located by the subclass; the fields are final, so each one stays
   * fixed for the binding's lifetime.
   */
  public CreativeViewCmKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView keyboard, TextView keyboard0, TextView keyboard1, TextView keyboard2,
      TextView keyboard3, TextView keyboard4, TextView keyboard5, TextView keyboard6,
      TextView keyboard7, TextView keyboard8, TextView keyboard9, TextView keyboardNull) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keyboard = keyboard;
    this.keyboard0 = keyboard0;
    this.keyboard1 = keyboard1;
    this.keyboard2 = keyboard2;
    this.keyboard3 = keyboard3;
    this.keyboard4 = keyboard4;
    this.keyboard5 = keyboard5;
    this.keyboard6 = keyboard6;
    this.keyboard7 = keyboard7;
    this.keyboard8 = keyboard8;
    this.keyboard9 = keyboard9;
    this.keyboardNull = keyboardNull;
  }

  /**
   * Implementations must store the value in mListener and request a rebind so the change is picked
   * up.
   */
  public abstract void setListener(@Nullable CmKeyboardDiscView.CmListener listener);
}
