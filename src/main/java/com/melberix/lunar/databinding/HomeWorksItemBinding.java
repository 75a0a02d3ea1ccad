/*
 * Holds typed references to the views of a home works list item whose root is a ShadowFrameLayout,
 * so callers reach the player container, prepare view, title, user name, mute icon, like controls
 * and go-to-work button without repeated lookups. bind searches under the root once, fetching
 * twelve required children by id, and passes them with the root to the constructor. The instance
 * then only hands out those fixed references. The root view is stored twice, as rootView and
 * itemHwWrap, and getRoot returns it.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.lunar.R;
import com.melberix.lunar.ui.test.IndexPrepareView;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.ShadowFrameLayout;

@SuppressWarnings("all")
public final class HomeWorksItemBinding implements ViewBinding {
  /**
   * Same object as itemHwWrap; both come from the view passed to bind.
   */
  @NonNull
  public final ShadowFrameLayout rootView;

  @NonNull
  public final ShadowFrameLayout goToWork;

  @NonNull
  public final View groupLike;

  @NonNull
  public final FrameLayout itemHwPlayerContainer;

  @NonNull
  public final IndexPrepareView itemHwPlayerPrepareView;

  @NonNull
  public final View itemHwSplit;

  @NonNull
  public final FontTextView itemHwTitle;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final ShadowFrameLayout itemHwWrap;

  @NonNull
  public final ImageView itemMute;

  @NonNull
  public final FontTextView itemUserName;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final LottieAnimationView lottieLike;

  @NonNull
  public final FontTextView tvGoToWork;

  @NonNull
  public final FontTextView tvLike;

  /**
   * Only stores the given views and checks nothing, so bind is the path that guarantees none of
   * them is missing.
   */
  public HomeWorksItemBinding(@NonNull ShadowFrameLayout rootView,
      @NonNull ShadowFrameLayout goToWork, @NonNull View groupLike,
      @NonNull FrameLayout itemHwPlayerContainer, @NonNull IndexPrepareView itemHwPlayerPrepareView,
      @NonNull View itemHwSplit, @NonNull FontTextView itemHwTitle,
      @NonNull ShadowFrameLayout itemHwWrap, @NonNull ImageView itemMute,
      @NonNull FontTextView itemUserName, @NonNull ImageView ivLike,
      @NonNull LottieAnimationView lottieLike, @NonNull FontTextView tvGoToWork,
      @NonNull FontTextView tvLike) {
    this.rootView = rootView;
    this.goToWork = goToWork;
    this.groupLike = groupLike;
    this.itemHwPlayerContainer = itemHwPlayerContainer;
    this.itemHwPlayerPrepareView = itemHwPlayerPrepareView;
    this.itemHwSplit = itemHwSplit;
    this.itemHwTitle = itemHwTitle;
    this.itemHwWrap = itemHwWrap;
    this.itemMute = itemMute;
    this.itemUserName = itemUserName;
    this.ivLike = ivLike;
    this.lottieLike = lottieLike;
    this.tvGoToWork = tvGoToWork;
    this.tvLike = tvLike;
  }

  @Override
  @NonNull
  public ShadowFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeWorksItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the throw below,
    // with id still holding the id that was not found. For example, if go_to_work exists but
    // group_like does not, the exception names group_like and no later lookups run.
    missingId: {
      id = R.id.go_to_work;
      ShadowFrameLayout goToWork = ViewBindings.findChildViewById(rootView, id);
      if (goToWork == null) {
        break missingId;
      }

      id = R.id.group_like;
      View groupLike = ViewBindings.findChildViewById(rootView, id);
      if (groupLike == null) {
        break missingId;
      }

      id = R.id.item_hw_player_container;
      FrameLayout itemHwPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemHwPlayerContainer == null) {
        break missingId;
      }

      id = R.id.item_hw_player_prepare_view;
      IndexPrepareView itemHwPlayerPrepareView = ViewBindings.findChildViewById(rootView, id);
      if (itemHwPlayerPrepareView == null) {
        break missingId;
      }

      id = R.id.item_hw_split;
      View itemHwSplit = ViewBindings.findChildViewById(rootView, id);
      if (itemHwSplit == null) {
        break missingId;
      }

      id = R.id.item_hw_title;
      FontTextView itemHwTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemHwTitle == null) {
        break missingId;
      }

      // Casting the root rather than searching for it means a root that is not a ShadowFrameLayout
      // fails with ClassCastException, not with the missing-view error.
      ShadowFrameLayout itemHwWrap = (ShadowFrameLayout) rootView;

      id = R.id.item_mute;
      ImageView itemMute = ViewBindings.findChildViewById(rootView, id);
      if (itemMute == null) {
        break missingId;
      }

      id = R.id.item_user_name;
      FontTextView itemUserName = ViewBindings.findChildViewById(rootView, id);
      if (itemUserName == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.lottie_like;
      LottieAnimationView lottieLike = ViewBindings.findChildViewById(rootView, id);
      if (lottieLike == null) {
        break missingId;
      }

      id = R.id.tv_go_to_work;
      FontTextView tvGoToWork = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToWork == null) {
        break missingId;
      }

      id = R.id.tv_like;
      FontTextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      return new HomeWorksItemBinding((ShadowFrameLayout) rootView, goToWork, groupLike,
          itemHwPlayerContainer, itemHwPlayerPrepareView, itemHwSplit, itemHwTitle, itemHwWrap,
          itemMute, itemUserName, ivLike, lottieLike, tvGoToWork, tvLike);
    }
    // Turns the numeric id into its resource name for the message. This line is reached only
    // through a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
