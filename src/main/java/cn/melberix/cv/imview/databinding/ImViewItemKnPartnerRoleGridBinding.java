/*
 * Binds an ImageView and a TextView from the role grid item layout. Unlike the bindings that
 * return a new root, inflate places the layout straight into a required parent, and that parent
 * becomes the binding's root. bind can also be called on any view whose descendants carry both
 * ids.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

public final class ImViewItemKnPartnerRoleGridBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view was passed to bind, which is the caller's
   * parent when inflate is used.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivRoleImage;

  @NonNull
  public final TextView tvRoleName;

  private ImViewItemKnPartnerRoleGridBinding(@NonNull View rootView,
      @NonNull ImageView ivRoleImage, @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.ivRoleImage = ivRoleImage;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemKnPartnerRoleGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to a non-null parent. bind then
    // searches the parent for them, and getRoot returns that parent.
    inflater.inflate(R.layout.im_view_item_kn_partner_role_grid, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewItemKnPartnerRoleGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_role_image;
      ImageView ivRoleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleImage == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // Both lookups succeeded, so neither field can be null.
      return new ImViewItemKnPartnerRoleGridBinding(rootView, ivRoleImage, tvRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
