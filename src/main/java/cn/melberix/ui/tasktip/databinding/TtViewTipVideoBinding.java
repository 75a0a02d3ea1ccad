/*
 * Attaches the tip video layout to a parent and holds its single TipVideoPrepareView. inflate adds
 * the layout to the parent and binds that parent, so getRoot returns the parent itself. bind can
 * also be called alone on any view that already holds the child.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;
import cn.melberix.ui.tasktip.widget.TipVideoPrepareView;

public final class TtViewTipVideoBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TipVideoPrepareView prepareView;

  public TtViewTipVideoBinding(@NonNull View rootView,
      @NonNull TipVideoPrepareView prepareView) {
    this.rootView = rootView;
    this.prepareView = prepareView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TtViewTipVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this call attaches the inflated views to it, which is why bind then
    // searches the parent.
    inflater.inflate(R.layout.tt_view_tip_video, parent);
    return bind(parent);
  }

  @NonNull
  public static TtViewTipVideoBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.prepare_view;
      // The lookup's result is cast by this assignment, so a child with this id but of another
      // type fails here with a ClassCastException.
      TipVideoPrepareView prepareView = ViewBindings.findChildViewById(rootView, id);
      if (prepareView == null) {
        break missingId;
      }

      return new TtViewTipVideoBinding(rootView, prepareView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
