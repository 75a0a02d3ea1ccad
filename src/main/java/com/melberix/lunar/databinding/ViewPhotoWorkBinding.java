/*
 * Holds direct references to a photo-work layout's gallery Banner, retake text, submit container
 * and title. Views are found by id through ViewBindings, without any data binding. inflate
 * inflates the layout into a required parent and then hands that parent to bind, which looks up
 * each child beneath it. bind checks the four ids in a fixed order and throws on the first one
 * that is absent. getRoot returns whatever view bind was given, which after inflate is the parent
 * itself.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.shapeableui.shape.CvShapeLinearLayout;
import com.melberix.shapeableui.shape.CvShapeTextView;
import com.youth.banner.Banner;

public final class ViewPhotoWorkBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Banner rvGallery;

  @NonNull
  public final CvShapeTextView stvRetake;

  @NonNull
  public final CvShapeLinearLayout stvSubmitPhotoWork;

  @NonNull
  public final TextView tvPhotoWorkTitle;

  public ViewPhotoWorkBinding(@NonNull View rootView, @NonNull Banner rvGallery,
      @NonNull CvShapeTextView stvRetake, @NonNull CvShapeLinearLayout stvSubmitPhotoWork,
      @NonNull TextView tvPhotoWorkTitle) {
    this.rootView = rootView;
    this.rvGallery = rvGallery;
    this.stvRetake = stvRetake;
    this.stvSubmitPhotoWork = stvSubmitPhotoWork;
    this.tvPhotoWorkTitle = tvPhotoWorkTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoWorkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime, so a null parent is rejected here before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this LayoutInflater overload attaches the inflated views to parent,
    // which is why the lookup below searches under parent.
    inflater.inflate(2131560020, parent);
    // The resulting binding's root is the parent, not the top view of the inflated layout.
    return bind(parent);
  }

  @NonNull
  public static ViewPhotoWorkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching. On a break, id therefore names the first view
    // that was missing, and the views checked after it are never looked up.
    missingId: {
      id = 2131365070;
      Banner rvGallery = ViewBindings.findChildViewById(rootView, id);
      if (rvGallery == null) {
        break missingId;
      }

      id = 2131365595;
      CvShapeTextView stvRetake = ViewBindings.findChildViewById(rootView, id);
      if (stvRetake == null) {
        break missingId;
      }

      id = 2131365599;
      CvShapeLinearLayout stvSubmitPhotoWork = ViewBindings.findChildViewById(rootView, id);
      if (stvSubmitPhotoWork == null) {
        break missingId;
      }

      id = 2131366172;
      TextView tvPhotoWorkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWorkTitle == null) {
        break missingId;
      }

      // This line is reached only when all four lookups found a view, so every field of the new
      // binding is non-null.
      return new ViewPhotoWorkBinding(rootView, rvGallery, stvRetake, stvSubmitPhotoWork,
          tvPhotoWorkTitle);
    }
    // The missing id is turned into its resource name for the message. For example, if the retake
    // view is absent, the message names the second id looked up. getResourceName itself throws if
    // that id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
