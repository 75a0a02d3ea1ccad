/*
 * Declares the typed holder for a data-binding layout with eleven view fields, each set once in
 * the constructor and never reassigned. The static inflate overloads are the entry points: the
 * three-argument form supplies the library's default binding component and delegates to the
 * four-argument form. That form passes the layout resource id to ViewDataBinding.inflateInternal,
 * which inflates the layout and returns an instance of a concrete subclass whose fields hold the
 * matched views.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.view.FontTextView;

public abstract class ViewPythonPartnerPromptBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView finish;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llFinish;

  @NonNull
  public final ImageView minimize;

  @NonNull
  public final FontTextView nameTx;

  @NonNull
  public final LinearLayout popBottomBg;

  @NonNull
  public final FontTextView recheck;

  @NonNull
  public final TextView tips;

  @NonNull
  public final ImageView toNext;

  @NonNull
  public final ImageView toPrev;

  @NonNull
  public final LinearLayout topBg;

  /**
   * _localFieldCount is forwarded to ViewDataBinding to size its table of observed fields; the
   * matching subclass passes 0.
   */
  public ViewPythonPartnerPromptBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView finish, LinearLayout llButtons, LinearLayout llFinish,
      ImageView minimize, FontTextView nameTx, LinearLayout popBottomBg, FontTextView recheck,
      TextView tips, ImageView toNext, ImageView toPrev, LinearLayout topBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finish = finish;
    this.llButtons = llButtons;
    this.llFinish = llFinish;
    this.minimize = minimize;
    this.nameTx = nameTx;
    this.popBottomBg = popBottomBg;
    this.recheck = recheck;
    this.tips = tips;
    this.toNext = toNext;
    this.toPrev = toPrev;
    this.topBg = topBg;
  }

  @NonNull
  public static ViewPythonPartnerPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: when it is true and root is non-null the inflated
    // views are added to root, otherwise root, if given, only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept callable for callers that pass their own component, which may be null and is forwarded
   * unchanged.
   */
  @Deprecated
  @NonNull
  public static ViewPythonPartnerPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPythonPartnerPromptBinding>inflateInternal(inflater, 2131560031, root, attachToRoot, component);
  }
}
