/*
 * Holds typed references to the views of one inflated layout: a root ConstraintLayout, a LoadView2
 * and an AIChatPracticeView. Callers either go through inflate, which builds the layout without
 * attaching it, may then add it to a parent, and passes the result to bind, or they call bind
 * directly on an existing root. bind looks up the children by id in a fixed order and throws a
 * NullPointerException that names the first id it cannot find, so bind returns a binding only when
 * every view exists.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;

import com.melberix.lunar.view.AIChatPracticeView;
import com.melberix.lunar.view.LoadView2;

public final class ActivityAiChatPracticeBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of looking up
   * a child.
   */
  public final ConstraintLayout clKnRoot;

  public final LoadView2 loading;

  public final AIChatPracticeView viewAiPractice;

  public ActivityAiChatPracticeBinding(ConstraintLayout rootView,
      ConstraintLayout clKnRoot, LoadView2 loading,
      AIChatPracticeView viewAiPractice) {
    this.rootView = rootView;
    this.clKnRoot = clKnRoot;
    this.loading = loading;
    this.viewAiPractice = viewAiPractice;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAiChatPracticeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAiChatPracticeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(2131558458, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAiChatPracticeBinding bind(View rootView) {
    // Throws ClassCastException if the root view is not a ConstraintLayout.
    ConstraintLayout clKnRoot = (ConstraintLayout) rootView;

    int id;
    // The labeled block lets each failed lookup break out with id still holding the id that was
    // missing, and the code after the block turns that id into a resource name for the message.
    missingId: {
      id = R.id.loading;
      LoadView2 loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = 2131366566;
      AIChatPracticeView viewAiPractice = ViewBindings.findChildViewById(rootView, id);
      if (viewAiPractice == null) {
        break missingId;
      }

      return new ActivityAiChatPracticeBinding((ConstraintLayout) rootView, clKnRoot, loading,
          viewAiPractice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
