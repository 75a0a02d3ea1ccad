/*
 * Holds typed references to a view tree rooted at a ConstraintLayout: the root plus 24 more
 * fields, 23 of them found by ID. The class offers only bind, so the tree must already exist when
 * it is called. bind looks up each child in field order, takes the root itself as ssRlItemWrap,
 * and then either constructs the holder or throws, naming the first absent ID. getRoot and
 * ssRlItemWrap both give back the view that was passed to bind.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.lunar.R;
import com.melberix.lunar.view.FontTextView;
import com.melberix.lunar.view.HomeMaskBanner;

/**
 * With no inflate method here, any code that builds this layout has to pass its root view to bind
 * itself.
 */
public final class SsRankListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The AllEmpty trio here and the PartEmpty trio further down each have their own content text,
   * icon and wrap IDs; bind requires all six views, so the layout must contain both sets.
   */
  @NonNull
  public final FontTextView ssRlAllEmptyContent;

  @NonNull
  public final ImageView ssRlAllEmptyIcon;

  @NonNull
  public final ConstraintLayout ssRlAllEmptyWrap;

  @NonNull
  public final ImageView ssRlHeadBg;

  @NonNull
  public final FontTextView ssRlHeadDesc;

  /**
   * The One, Two and Three groups each have an image, a desc text, a foot image and a name text,
   * 12 fields in all, each under its own ID.
   */
  @NonNull
  public final ImageView ssRlHeadOne;

  @NonNull
  public final FontTextView ssRlHeadOneDesc;

  @NonNull
  public final ImageView ssRlHeadOneFoot;

  @NonNull
  public final FontTextView ssRlHeadOneName;

  @NonNull
  public final ImageView ssRlHeadThree;

  @NonNull
  public final FontTextView ssRlHeadThreeDesc;

  @NonNull
  public final ImageView ssRlHeadThreeFoot;

  @NonNull
  public final FontTextView ssRlHeadThreeName;

  @NonNull
  public final FontTextView ssRlHeadTitle;

  @NonNull
  public final ImageView ssRlHeadTwo;

  @NonNull
  public final FontTextView ssRlHeadTwoDesc;

  @NonNull
  public final ImageView ssRlHeadTwoFoot;

  @NonNull
  public final FontTextView ssRlHeadTwoName;

  /**
   * Typed as the project's HomeMaskBanner; the view under R.id.ssRlHeadWrap must be of that class,
   * or bind's assignment fails with ClassCastException.
   */
  @NonNull
  public final HomeMaskBanner ssRlHeadWrap;

  /**
   * The same object as rootView, taken by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout ssRlItemWrap;

  @NonNull
  public final FontTextView ssRlPartEmptyContent;

  @NonNull
  public final ImageView ssRlPartEmptyIcon;

  @NonNull
  public final ConstraintLayout ssRlPartEmptyWrap;

  /**
   * A nested RecyclerView that this holder only exposes; nothing in this class sets an adapter or
   * a layout manager on it.
   */
  @NonNull
  public final RecyclerView ssRlSubList;

  /**
   * Takes 25 views in field order; nine ImageView and ten FontTextView parameters sit side by
   * side, so swapping two of one type compiles and silently binds the wrong views.
   */
  public SsRankListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView ssRlAllEmptyContent, @NonNull ImageView ssRlAllEmptyIcon,
      @NonNull ConstraintLayout ssRlAllEmptyWrap, @NonNull ImageView ssRlHeadBg,
      @NonNull FontTextView ssRlHeadDesc, @NonNull ImageView ssRlHeadOne,
      @NonNull FontTextView ssRlHeadOneDesc, @NonNull ImageView ssRlHeadOneFoot,
      @NonNull FontTextView ssRlHeadOneName, @NonNull ImageView ssRlHeadThree,
      @NonNull FontTextView ssRlHeadThreeDesc, @NonNull ImageView ssRlHeadThreeFoot,
      @NonNull FontTextView ssRlHeadThreeName, @NonNull FontTextView ssRlHeadTitle,
      @NonNull ImageView ssRlHeadTwo, @NonNull FontTextView ssRlHeadTwoDesc,
      @NonNull ImageView ssRlHeadTwoFoot, @NonNull FontTextView ssRlHeadTwoName,
      @NonNull HomeMaskBanner ssRlHeadWrap, @NonNull ConstraintLayout ssRlItemWrap,
      @NonNull FontTextView ssRlPartEmptyContent, @NonNull ImageView ssRlPartEmptyIcon,
      @NonNull ConstraintLayout ssRlPartEmptyWrap, @NonNull RecyclerView ssRlSubList) {
    this.rootView = rootView;
    this.ssRlAllEmptyContent = ssRlAllEmptyContent;
    this.ssRlAllEmptyIcon = ssRlAllEmptyIcon;
    this.ssRlAllEmptyWrap = ssRlAllEmptyWrap;
    this.ssRlHeadBg = ssRlHeadBg;
    this.ssRlHeadDesc = ssRlHeadDesc;
    this.ssRlHeadOne = ssRlHeadOne;
    this.ssRlHeadOneDesc = ssRlHeadOneDesc;
    this.ssRlHeadOneFoot = ssRlHeadOneFoot;
    this.ssRlHeadOneName = ssRlHeadOneName;
    this.ssRlHeadThree = ssRlHeadThree;
    this.ssRlHeadThreeDesc = ssRlHeadThreeDesc;
    this.ssRlHeadThreeFoot = ssRlHeadThreeFoot;
    this.ssRlHeadThreeName = ssRlHeadThreeName;
    this.ssRlHeadTitle = ssRlHeadTitle;
    this.ssRlHeadTwo = ssRlHeadTwo;
    this.ssRlHeadTwoDesc = ssRlHeadTwoDesc;
    this.ssRlHeadTwoFoot = ssRlHeadTwoFoot;
    this.ssRlHeadTwoName = ssRlHeadTwoName;
    this.ssRlHeadWrap = ssRlHeadWrap;
    this.ssRlItemWrap = ssRlItemWrap;
    this.ssRlPartEmptyContent = ssRlPartEmptyContent;
    this.ssRlPartEmptyIcon = ssRlPartEmptyIcon;
    this.ssRlPartEmptyWrap = ssRlPartEmptyWrap;
    this.ssRlSubList = ssRlSubList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsRankListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // Lookups run in field order, so when several IDs are absent, the one reported is the earliest
    // in this sequence.
    missingId: {
      id = R.id.ssRlAllEmptyContent;
      // findChildViewById has a generic return type, so each assignment like this one casts
      // implicitly; a view with the right ID but the wrong class throws ClassCastException rather
      // than breaking out.
      FontTextView ssRlAllEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (ssRlAllEmptyContent == null) {
        break missingId;
      }

      id = R.id.ssRlAllEmptyIcon;
      ImageView ssRlAllEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ssRlAllEmptyIcon == null) {
        break missingId;
      }

      id = R.id.ssRlAllEmptyWrap;
      ConstraintLayout ssRlAllEmptyWrap = ViewBindings.findChildViewById(rootView, id);
      if (ssRlAllEmptyWrap == null) {
        break missingId;
      }

      id = R.id.ssRlHeadBg;
      ImageView ssRlHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadBg == null) {
        break missingId;
      }

      id = R.id.ssRlHeadDesc;
      FontTextView ssRlHeadDesc = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadDesc == null) {
        break missingId;
      }

      id = R.id.ssRlHeadOne;
      ImageView ssRlHeadOne = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadOne == null) {
        break missingId;
      }

      id = R.id.ssRlHeadOneDesc;
      FontTextView ssRlHeadOneDesc = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadOneDesc == null) {
        break missingId;
      }

      id = R.id.ssRlHeadOneFoot;
      ImageView ssRlHeadOneFoot = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadOneFoot == null) {
        break missingId;
      }

      id = R.id.ssRlHeadOneName;
      FontTextView ssRlHeadOneName = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadOneName == null) {
        break missingId;
      }

      id = R.id.ssRlHeadThree;
      ImageView ssRlHeadThree = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadThree == null) {
        break missingId;
      }

      id = R.id.ssRlHeadThreeDesc;
      FontTextView ssRlHeadThreeDesc = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadThreeDesc == null) {
        break missingId;
      }

      id = R.id.ssRlHeadThreeFoot;
      ImageView ssRlHeadThreeFoot = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadThreeFoot == null) {
        break missingId;
      }

      id = R.id.ssRlHeadThreeName;
      FontTextView ssRlHeadThreeName = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadThreeName == null) {
        break missingId;
      }

      id = R.id.ssRlHeadTitle;
      FontTextView ssRlHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadTitle == null) {
        break missingId;
      }

      id = R.id.ssRlHeadTwo;
      ImageView ssRlHeadTwo = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadTwo == null) {
        break missingId;
      }

      id = R.id.ssRlHeadTwoDesc;
      FontTextView ssRlHeadTwoDesc = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadTwoDesc == null) {
        break missingId;
      }

      id = R.id.ssRlHeadTwoFoot;
      ImageView ssRlHeadTwoFoot = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadTwoFoot == null) {
        break missingId;
      }

      id = R.id.ssRlHeadTwoName;
      FontTextView ssRlHeadTwoName = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadTwoName == null) {
        break missingId;
      }

      id = R.id.ssRlHeadWrap;
      HomeMaskBanner ssRlHeadWrap = ViewBindings.findChildViewById(rootView, id);
      if (ssRlHeadWrap == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only below it, so it is cast
      // instead. The cast sits partway through the lookups, so a ViewGroup root that is not a
      // ConstraintLayout, with every earlier child present, throws ClassCastException here before
      // the PartEmpty and SubList lookups run.
      ConstraintLayout ssRlItemWrap = (ConstraintLayout) rootView;

      id = R.id.ssRlPartEmptyContent;
      FontTextView ssRlPartEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (ssRlPartEmptyContent == null) {
        break missingId;
      }

      id = R.id.ssRlPartEmptyIcon;
      ImageView ssRlPartEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ssRlPartEmptyIcon == null) {
        break missingId;
      }

      id = R.id.ssRlPartEmptyWrap;
      ConstraintLayout ssRlPartEmptyWrap = ViewBindings.findChildViewById(rootView, id);
      if (ssRlPartEmptyWrap == null) {
        break missingId;
      }

      id = R.id.ssRlSubList;
      RecyclerView ssRlSubList = ViewBindings.findChildViewById(rootView, id);
      if (ssRlSubList == null) {
        break missingId;
      }

      // This cast repeats the one taken for ssRlItemWrap on the same object, so it cannot fail
      // once that one has passed.
      return new SsRankListItemBinding((ConstraintLayout) rootView, ssRlAllEmptyContent,
          ssRlAllEmptyIcon, ssRlAllEmptyWrap, ssRlHeadBg, ssRlHeadDesc, ssRlHeadOne,
          ssRlHeadOneDesc, ssRlHeadOneFoot, ssRlHeadOneName, ssRlHeadThree, ssRlHeadThreeDesc,
          ssRlHeadThreeFoot, ssRlHeadThreeName, ssRlHeadTitle, ssRlHeadTwo, ssRlHeadTwoDesc,
          ssRlHeadTwoFoot, ssRlHeadTwoName, ssRlHeadWrap, ssRlItemWrap, ssRlPartEmptyContent,
          ssRlPartEmptyIcon, ssRlPartEmptyWrap, ssRlSubList);
    }
    // For example, if only ssRlSubList were absent, id would still hold R.id.ssRlSubList, the last
    // ID assigned, and the message would end with id/ssRlSubList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
