/*
 * Holds typed references to the four views of the toolsdk_dialog_permission_front_tips_kn layout
 * and gives static ways to build that holder. The ids match the non-KN layout, but tipsText is a
 * TextView here rather than an ImageView, so each layout needs its own binding class.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberix.toolssdk.R;

/**
 * Tells why a permission is asked before the system asks (KN and Wood tools).
 */
public abstract class ToolsdkDialogPermissionFrontTipsKnBinding extends ViewDataBinding {
  @NonNull
  public final TextView forbid;

  @NonNull
  public final TextView sure;

  @NonNull
  public final ImageView tipsIcon;

  @NonNull
  public final TextView tipsText;

  /**
   * The parameter order must match what the subclass passes from its slot array.
   */
  protected ToolsdkDialogPermissionFrontTipsKnBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView forbid, TextView sure, ImageView tipsIcon, TextView tipsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forbid = forbid;
    this.sure = sure;
    this.tipsIcon = tipsIcon;
    this.tipsText = tipsText;
  }

  @NonNull
  public static ToolsdkDialogPermissionFrontTipsKnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The library inflates the layout and picks the binding class by the layout id.
    return ViewDataBinding.<ToolsdkDialogPermissionFrontTipsKnBinding>inflateInternal(inflater, R.layout.toolsdk_dialog_permission_front_tips_kn, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolsdkDialogPermissionFrontTipsKnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays unattached and its XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  public static ToolsdkDialogPermissionFrontTipsKnBinding bind(@NonNull View view) {
    return (ToolsdkDialogPermissionFrontTipsKnBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolsdk_dialog_permission_front_tips_kn);
  }
}
