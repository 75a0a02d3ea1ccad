/*
 * Attaches the tab item layout to a parent and holds its title text and line view. inflate adds
 * the layout's views to the parent and then passes the parent to bind, so the root returned by
 * getRoot is that parent, not a new view. bind throws, naming the first child it cannot find.
 */
package cn.melberix.ui.tasktip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.ui.tasktip.R;

public final class TtViewTabItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  public TtViewTabItemBinding(@NonNull View rootView, @NonNull TextView tvTitle,
                               @NonNull View vLine) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TtViewTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not checked at run time, so a null parent fails here, before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tt_view_tab_item, parent);
    return bind(parent);
  }

  @NonNull
  public static TtViewTabItemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new TtViewTabItemBinding(rootView, tvTitle, vLine);
    }
    // If tv_title is found but v_line is not, id still holds R.id.v_line, so the message names
    // v_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
