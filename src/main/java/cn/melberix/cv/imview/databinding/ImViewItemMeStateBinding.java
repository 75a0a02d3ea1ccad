/*
 * Binds two TextViews from the me-state item layout. As with the role grid binding, inflate puts
 * the layout straight into a required parent and uses that parent as the root. bind also accepts
 * any view whose descendants carry both ids.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

public final class ImViewItemMeStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOperate;

  private ImViewItemMeStateBinding(@NonNull View rootView, @NonNull TextView tvContent,
      @NonNull TextView tvOperate) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvOperate = tvOperate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemMeStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not checked at runtime, so a null parent is stopped here before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.im_view_item_me_state, parent);
    // The layout's views are now children of parent, so bind searches parent, and getRoot returns
    // that parent rather than a view made by this call.
    return bind(parent);
  }

  @NonNull
  public static ImViewItemMeStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_operate;
      TextView tvOperate = ViewBindings.findChildViewById(rootView, id);
      if (tvOperate == null) {
        break missingId;
      }

      return new ImViewItemMeStateBinding(rootView, tvContent, tvOperate);
    }
    // id holds whichever of the two lookups returned null, checked in order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
