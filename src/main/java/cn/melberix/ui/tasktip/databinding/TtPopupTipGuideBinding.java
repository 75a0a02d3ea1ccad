/*
 * Binds a guide popup made of a ConstraintLayout root with a background View and a TextView. bind
 * requires both children and names the first absent one in a NullPointerException.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;

public final class TtPopupTipGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bubbleBg;

  @NonNull
  public final TextView tv;

  public TtPopupTipGuideBinding(@NonNull ConstraintLayout rootView, @NonNull View bubbleBg,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.bubbleBg = bubbleBg;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtPopupTipGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bubble_bg;
      View bubbleBg = ViewBindings.findChildViewById(rootView, id);
      if (bubbleBg == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Reached only when bubble_bg and tv were both found. The unchecked cast then requires the
      // root to be a ConstraintLayout.
      return new TtPopupTipGuideBinding((ConstraintLayout) rootView, bubbleBg, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
