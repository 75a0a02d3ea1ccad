/*
 * Binds the tt_popup_task_tips layout. Its root is a CvShapeConstraintLayout containing a
 * FrameLayout, a close ImageView, a Space and two TabItemView tabs. inflate builds the view and
 * feeds it to bind. bind fetches the five children by id and throws a NullPointerException naming
 * the first one absent.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;
import cn.melberix.ui.tasktip.widget.TabItemView;

import com.melberix.shapeableui.shape.CvShapeConstraintLayout;

public final class TtPopupTaskTipsBinding implements ViewBinding {
  @NonNull
  public final CvShapeConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Space spaceTab;

  @NonNull
  public final TabItemView tabTask;

  @NonNull
  public final TabItemView tabTips;

  public TtPopupTaskTipsBinding(@NonNull CvShapeConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivClose, @NonNull Space spaceTab,
      @NonNull TabItemView tabTask, @NonNull TabItemView tabTips) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.spaceTab = spaceTab;
    this.tabTask = tabTask;
    this.tabTips = tabTips;
  }

  @Override
  @NonNull
  public CvShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtPopupTaskTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind requires. If
    // attachment to parent is requested, it happens afterwards through addView and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tt_popup_task_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtPopupTaskTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.space_tab;
      Space spaceTab = ViewBindings.findChildViewById(rootView, id);
      if (spaceTab == null) {
        break missingId;
      }

      id = R.id.tab_task;
      TabItemView tabTask = ViewBindings.findChildViewById(rootView, id);
      if (tabTask == null) {
        break missingId;
      }

      id = R.id.tab_tips;
      TabItemView tabTips = ViewBindings.findChildViewById(rootView, id);
      if (tabTips == null) {
        break missingId;
      }

      // The root must be a CvShapeConstraintLayout rather than a plain ConstraintLayout; any other
      // type fails this cast with ClassCastException.
      return new TtPopupTaskTipsBinding((CvShapeConstraintLayout) rootView, flContainer, ivClose,
          spaceTab, tabTask, tabTips);
    }
    // For example, if tab_task is absent, id is R.id.tab_task, because fl_container, iv_close and
    // space_tab were found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
