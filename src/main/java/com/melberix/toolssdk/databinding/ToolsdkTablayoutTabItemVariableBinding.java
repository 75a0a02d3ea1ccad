/*
 * A plain view binding for one tab item layout: bind looks up the icon and title children by id
 * and wraps them with the LinearLayout root. It fails at once if either view is missing. No data
 * binding rebind cycle is involved, and the holder does not change once built.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melberix.toolssdk.R;

/**
 * One tab of the variable input: icon and title.
 */
public final class ToolsdkTablayoutTabItemVariableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ToolsdkTablayoutTabItemVariableBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsdkTablayoutTabItemVariableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsdkTablayoutTabItemVariableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params; attaching
    // happens below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.toolsdk_tablayout_tab_item_variable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsdkTablayoutTabItemVariableBinding bind(@NonNull View rootView) {
    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
    if (icon == null) {
      // A missing id throws here with its resource name, instead of failing later on a null field.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
    }
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    // The cast requires the layout root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new ToolsdkTablayoutTabItemVariableBinding((LinearLayout) rootView, icon, title);
  }
}
