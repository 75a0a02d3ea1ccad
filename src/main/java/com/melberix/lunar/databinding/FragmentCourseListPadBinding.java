/*
 * Wraps the Pad course-list layout, which has the same two required children as
 * FragmentCourseListBinding: a ComposeView and a RecyclerView. inflate produces the view tree and
 * defers to bind, which returns the holder only when both ids resolve. Otherwise bind raises a
 * NullPointerException carrying the resource name of the first missing one.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.live.R;

public final class FragmentCourseListPadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeStateView;

  @NonNull
  public final RecyclerView rvCourseList;

  public FragmentCourseListPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeStateView, @NonNull RecyclerView rvCourseList) {
    this.rootView = rootView;
    this.composeStateView = composeStateView;
    this.rvCourseList = rvCourseList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseListPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the root is added to it afterwards if the
    // caller asked.
    View root = inflater.inflate(R.layout.fragment_course_list_pad, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseListPadBinding bind(@NonNull View rootView) {
    int id;
    // The first id whose lookup returns null ends the block. Because id was set just before that
    // lookup, it is the one reported.
    missingId: {
      id = R.id.compose_state_view;
      ComposeView composeStateView = ViewBindings.findChildViewById(rootView, id);
      if (composeStateView == null) {
        break missingId;
      }

      id = R.id.rv_course_list;
      RecyclerView rvCourseList = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseList == null) {
        break missingId;
      }

      // The rootView cast requires a ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentCourseListPadBinding((ConstraintLayout) rootView, composeStateView,
          rvCourseList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name, for example ending in rv_course_list when only
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
