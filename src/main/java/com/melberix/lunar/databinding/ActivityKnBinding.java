/*
 * Gives typed access to six views of an inflated layout plus its ConstraintLayout root. inflate
 * creates the tree and passes it to bind. bind looks up five children by id, reuses the root as
 * clKnRoot, and throws naming the first id it cannot find. getRoot returns the root view.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.EditorCommonLoading;
import com.melberix.lunar.view.LoadView2;

public final class ActivityKnBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClick;

  @NonNull
  public final EditorCommonLoading checkInLoading;

  /**
   * Assigned from the root itself in bind, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout clKnRoot;

  @NonNull
  public final LoadView2 loading;

  /**
   * A FrameLayout child found by id; it is distinct from rootView, which getRoot returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final View vWhiteBg;

  public ActivityKnBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClick,
      @NonNull EditorCommonLoading checkInLoading, @NonNull ConstraintLayout clKnRoot,
      @NonNull LoadView2 loading, @NonNull FrameLayout root, @NonNull View vWhiteBg) {
    this.rootView = rootView;
    this.btnClick = btnClick;
    this.checkInLoading = checkInLoading;
    this.clKnRoot = clKnRoot;
    this.loading = loading;
    this.root = root;
    this.vWhiteBg = vWhiteBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's own root; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131558515, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKnBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks to the code after this block with id still set to the view that was
    // missing.
    missingId: {
      id = R.id.btn_click;
      TextView btnClick = ViewBindings.findChildViewById(rootView, id);
      if (btnClick == null) {
        break missingId;
      }

      id = R.id.check_in_loading;
      EditorCommonLoading checkInLoading = ViewBindings.findChildViewById(rootView, id);
      if (checkInLoading == null) {
        break missingId;
      }

      // Cast instead of looked up; throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout clKnRoot = (ConstraintLayout) rootView;

      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // This id comes from com.melberix.live.R, while the others here use cn.melberix.cv.imview.R.
      id = com.melberix.live.R.id.root;
      FrameLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.v_white_bg;
      View vWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (vWhiteBg == null) {
        break missingId;
      }

      // Reached only when the btn_click, check_in_loading, loading, root and v_white_bg lookups
      // all succeed.
      return new ActivityKnBinding((ConstraintLayout) rootView, btnClick, checkInLoading, clKnRoot,
          loading, root, vWhiteBg);
    }
    // Builds the message from the resource name of the id that failed the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
