/*
 * Binds views that the layout places straight into a supplied parent: the parent becomes the
 * binding's root, and the card, triangle image and two CvShapeTextViews are found beneath it.
 * Unlike the item bindings, there is no overload without a parent and no attachToParent flag,
 * because inflation always adds to the parent.
 */
package cn.melberix.cv.imview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.shapeableui.shape.CvShapeTextView;

public final class ImViewMediaPopupBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent was passed in, not a view defined by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final CvShapeTextView tvAlbum;

  @NonNull
  public final CvShapeTextView tvCamera;

  private ImViewMediaPopupBinding(@NonNull View rootView, @NonNull CardView cvContent,
      @NonNull ImageView ivTriangle, @NonNull CvShapeTextView tvAlbum,
      @NonNull CvShapeTextView tvCamera) {
    this.rootView = rootView;
    this.cvContent = cvContent;
    this.ivTriangle = ivTriangle;
    this.tvAlbum = tvAlbum;
    this.tvCamera = tvCamera;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewMediaPopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they are already children
    // when bind runs.
    inflater.inflate(R.layout.im_view_media_popup, parent);
    // bind receives parent, not the inflate result, so lookups search the whole parent, including
    // any children it already had.
    return bind(parent);
  }

  @NonNull
  public static ImViewMediaPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run cv_content, iv_triangle, tv_album, tv_camera, and the first absent one ends
      // the search.
      id = R.id.cv_content;
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.tv_album;
      CvShapeTextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      CvShapeTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      return new ImViewMediaPopupBinding(rootView, cvContent, ivTriangle, tvAlbum, tvCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
