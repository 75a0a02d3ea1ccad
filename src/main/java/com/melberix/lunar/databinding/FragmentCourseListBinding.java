/*
 * Wraps the course-list layout. inflate creates the view tree, and bind checks for its two
 * required children, a ComposeView and a RecyclerView. bind then returns a holder with final
 * references to them, or throws a NullPointerException naming the first id it could not find.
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

public final class FragmentCourseListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeStateView;

  @NonNull
  public final RecyclerView rvCourseList;

  public FragmentCourseListBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still gives the root the parent's layout
    // params. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_course_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseListBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in order, and id is reassigned before each lookup. So if compose_state_view
    // is found but rv_course_list is not, the break leaves id at rv_course_list and the message
    // names that one.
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

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentCourseListBinding((ConstraintLayout) rootView, composeStateView,
          rvCourseList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
