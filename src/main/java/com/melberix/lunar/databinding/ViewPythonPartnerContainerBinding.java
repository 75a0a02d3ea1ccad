/*
 * Binds a layout that is inflated straight into a caller-supplied parent, then finds three
 * required child views and holds them in final fields. inflate attaches the layout to the parent
 * and passes that same parent to bind, so the parent becomes the binding's root. bind searches it
 * for each id in turn and stops at the first view it cannot find, throwing with that view's
 * resource name, so it never returns a binding with a null field.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.coursemodule.im.UnreadMsgCountView;
import com.melberix.lunar.view.ShadowConstraintLayout;

public final class ViewPythonPartnerContainerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView assist;

  @NonNull
  public final ShadowConstraintLayout popView;

  @NonNull
  public final UnreadMsgCountView unreadMsgCountView;

  public ViewPythonPartnerContainerBinding(@NonNull View rootView, @NonNull ImageView assist,
      @NonNull ShadowConstraintLayout popView, @NonNull UnreadMsgCountView unreadMsgCountView) {
    this.rootView = rootView;
    this.assist = assist;
    this.popView = popView;
    this.unreadMsgCountView = unreadMsgCountView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPythonPartnerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached to parent, and parent then becomes the root, so a null parent is
    // rejected before any inflation with an exception whose message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater adds the inflated views to parent and returns parent
    // itself, so the return value is not needed and bind searches parent directly.
    inflater.inflate(2131560029, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPythonPartnerContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so when findChildViewById returns null the break
    // leaves id naming the missing view for the message built after the block; the lookup order
    // only decides which missing view is reported first.
    missingId: {
      id = 2131362085;
      ImageView assist = ViewBindings.findChildViewById(rootView, id);
      if (assist == null) {
        break missingId;
      }

      id = 2131364709;
      ShadowConstraintLayout popView = ViewBindings.findChildViewById(rootView, id);
      if (popView == null) {
        break missingId;
      }

      id = 2131366394;
      UnreadMsgCountView unreadMsgCountView = ViewBindings.findChildViewById(rootView, id);
      if (unreadMsgCountView == null) {
        break missingId;
      }

      return new ViewPythonPartnerContainerBinding(rootView, assist, popView, unreadMsgCountView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
