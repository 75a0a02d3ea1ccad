package com.melberix.lunar.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the homework introduction (lr_introduce_activity, and its pad form lr_introduce_activity_s),
 * with no view fields: LinkIntroduceFragmentV2 looks its views up from the root.
 */
public abstract class LrIntroduceActivityBinding extends ViewDataBinding {
  public LrIntroduceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
