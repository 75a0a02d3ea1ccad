/*
 * Abstract data-binding base whose layout root is a single CourseLink. The subclass passes that
 * view in, along with the binding component, the root and its count of observed fields.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.coursemodule.CourseLink;

public abstract class ActivityNewCourseStepBinding extends ViewDataBinding {
  @NonNull
  public final CourseLink clNewCourseStep;

  public ActivityNewCourseStepBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CourseLink clNewCourseStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNewCourseStep = clNewCourseStep;
  }
}
