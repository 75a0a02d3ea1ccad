/*
 * Binds the home_list_component layout, whose ConstraintLayout root holds a RecyclerView, three
 * FontTextViews, an ImageView and a plain View. inflate creates the root detached, adds it to
 * parent only when asked, and binds against the new root rather than the parent. bind finds the
 * six children by id and takes the root itself as homeListWrap. Any missing child ends in a
 * NullPointerException naming its id.
 */
package com.melberix.lunar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melberix.cv.imview.R;
import com.melberix.lunar.view.FontTextView;

public final class HomeListComponentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods such as click listeners or visibility are available
   * on it without a cast.
   */
  @NonNull
  public final View getMore;

  @NonNull
  public final ImageView getMoreArrow;

  @NonNull
  public final FontTextView getMoreTx;

  @NonNull
  public final RecyclerView homeListContent;

  @NonNull
  public final FontTextView homeListTitle;

  /**
   * Same object as rootView; bind assigns it from the cast root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout homeListWrap;

  @NonNull
  public final FontTextView updateTime;

  public HomeListComponentBinding(@NonNull ConstraintLayout rootView, @NonNull View getMore,
      @NonNull ImageView getMoreArrow, @NonNull FontTextView getMoreTx,
      @NonNull RecyclerView homeListContent, @NonNull FontTextView homeListTitle,
      @NonNull ConstraintLayout homeListWrap, @NonNull FontTextView updateTime) {
    this.rootView = rootView;
    this.getMore = getMore;
    this.getMoreArrow = getMoreArrow;
    this.getMoreTx = getMoreTx;
    this.homeListContent = homeListContent;
    this.homeListTitle = homeListTitle;
    this.homeListWrap = homeListWrap;
    this.updateTime = updateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent when it is non-null, while the root stays detached until the optional addView.
    View root = inflater.inflate(R.layout.home_list_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root, not parent, keeps lookups inside this layout's own tree even
    // after it joins a parent that has other children.
    return bind(root);
  }

  @NonNull
  public static HomeListComponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.get_more;
      View getMore = ViewBindings.findChildViewById(rootView, id);
      if (getMore == null) {
        break missingId;
      }

      id = R.id.get_more_arrow;
      ImageView getMoreArrow = ViewBindings.findChildViewById(rootView, id);
      if (getMoreArrow == null) {
        break missingId;
      }

      id = R.id.get_more_tx;
      FontTextView getMoreTx = ViewBindings.findChildViewById(rootView, id);
      if (getMoreTx == null) {
        break missingId;
      }

      id = R.id.home_list_content;
      RecyclerView homeListContent = ViewBindings.findChildViewById(rootView, id);
      if (homeListContent == null) {
        break missingId;
      }

      id = R.id.home_list_title;
      FontTextView homeListTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeListTitle == null) {
        break missingId;
      }

      // The cast runs after five successful lookups, so a non-ConstraintLayout root that has all
      // the children fails here with ClassCastException; a missing updateTime is only detected
      // after this point.
      ConstraintLayout homeListWrap = (ConstraintLayout) rootView;

      id = R.id.updateTime;
      FontTextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      return new HomeListComponentBinding((ConstraintLayout) rootView, getMore, getMoreArrow,
          getMoreTx, homeListContent, homeListTitle, homeListWrap, updateTime);
    }
    // id holds the id of the lookup that broke out of the block, and its resource name completes
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
