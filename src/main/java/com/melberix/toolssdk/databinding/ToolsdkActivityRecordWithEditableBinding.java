/*
 * Wraps the record-with-editing screen layout so its child views are reached through typed final
 * fields instead of repeated id lookups. A caller either calls one of the inflate methods, which
 * inflate the layout and hand the root to bind, or passes an already inflated root to bind
 * directly. bind looks up every required child by id in a fixed order and stops at the first one
 * it cannot find, reporting that id by resource name. Only once all lookups succeed does it run
 * the constructor, so a returned instance never holds a null view reference obtained through bind.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melberix.toolssdk.R;
import com.melberix.toolssdk.view.customize.MusicCutOutView;
import com.melberix.toolssdk.view.progress.CircleProgressView;

/**
 * Holds one final reference per required child view plus the root; fields are set once in the
 * constructor and never reassigned, so a binding stays tied to the view tree it was created from.
 */
public final class ToolsdkActivityRecordWithEditableBinding implements ViewBinding {
  /**
   * The inflated layout root; bind casts its argument to ConstraintLayout before storing it here,
   * and getRoot hands back this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgRevert;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView btnCorrect;

  @NonNull
  public final View clickFadeInArea;

  @NonNull
  public final View clickFadeOutArea;

  @NonNull
  public final View clickFasterArea;

  @NonNull
  public final View clickLouderArea;

  @NonNull
  public final View clickLowerArea;

  @NonNull
  public final View clickRobotArea;

  @NonNull
  public final View clickSofterArea;

  @NonNull
  public final View clickTitleArea;

  /**
   * A ConstraintLayout Guideline only gives other views a position to constrain against and draws
   * nothing, but bind still requires it to exist.
   */
  @NonNull
  public final Guideline editGuildLine;

  @NonNull
  public final ImageView editMusicName;

  @NonNull
  public final Guideline guidelineCutout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivFadeIn;

  @NonNull
  public final ImageView ivFadeOut;

  @NonNull
  public final ImageView ivFaster;

  @NonNull
  public final ImageView ivLouder;

  @NonNull
  public final ImageView ivLower;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRecover;

  @NonNull
  public final ImageView ivRobot;

  @NonNull
  public final ImageView ivSaveRecord;

  @NonNull
  public final ImageView ivSofter;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final View linePlayRight;

  /**
   * Setting visibility on a ConstraintLayout Group also applies it to every view the group
   * references in the layout, so toggling this one field can show or hide several views at once.
   */
  @NonNull
  public final Group musicEditGroup;

  @NonNull
  public final ConstraintLayout musicEditLayout;

  @NonNull
  public final CircleProgressView progress;

  @NonNull
  public final TextView recordTimerTitle;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvFadeIn;

  @NonNull
  public final TextView tvFadeOut;

  @NonNull
  public final TextView tvFaster;

  @NonNull
  public final TextView tvLouder;

  @NonNull
  public final TextView tvLower;

  @NonNull
  public final TextView tvRobot;

  @NonNull
  public final TextView tvSofter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToEditPage;

  @NonNull
  public final TextView tvTotalDuration;

  @NonNull
  public final MusicCutOutView vMusicCutout;

  @NonNull
  public final ImageView viewRed;

  public ToolsdkActivityRecordWithEditableBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgRevert, @NonNull ConstraintLayout bottomLayout, @NonNull TextView btnCorrect,
      @NonNull View clickFadeInArea, @NonNull View clickFadeOutArea, @NonNull View clickFasterArea,
      @NonNull View clickLouderArea, @NonNull View clickLowerArea, @NonNull View clickRobotArea,
      @NonNull View clickSofterArea, @NonNull View clickTitleArea, @NonNull Guideline editGuildLine,
      @NonNull ImageView editMusicName, @NonNull Guideline guidelineCutout,
      @NonNull ImageView ivBack, @NonNull ImageView ivCenter, @NonNull ImageView ivExit,
      @NonNull ImageView ivFadeIn, @NonNull ImageView ivFadeOut, @NonNull ImageView ivFaster,
      @NonNull ImageView ivLouder, @NonNull ImageView ivLower, @NonNull ImageView ivPlay,
      @NonNull ImageView ivRecover, @NonNull ImageView ivRobot, @NonNull ImageView ivSaveRecord,
      @NonNull ImageView ivSofter, @NonNull ImageView ivSure, @NonNull ImageView ivUndo,
      @NonNull View linePlayRight, @NonNull Group musicEditGroup,
      @NonNull ConstraintLayout musicEditLayout, @NonNull CircleProgressView progress,
      @NonNull TextView recordTimerTitle, @NonNull View topLine, @NonNull TextView tvCountDown,
      @NonNull TextView tvFadeIn, @NonNull TextView tvFadeOut, @NonNull TextView tvFaster,
      @NonNull TextView tvLouder, @NonNull TextView tvLower, @NonNull TextView tvRobot,
      @NonNull TextView tvSofter, @NonNull TextView tvTitle, @NonNull TextView tvToEditPage,
      @NonNull TextView tvTotalDuration, @NonNull MusicCutOutView vMusicCutout,
      @NonNull ImageView viewRed) {
    // Plain field copies; their order has no effect because no assignment reads another field.
    this.rootView = rootView;
    this.bgRevert = bgRevert;
    this.bottomLayout = bottomLayout;
    this.btnCorrect = btnCorrect;
    this.clickFadeInArea = clickFadeInArea;
    this.clickFadeOutArea = clickFadeOutArea;
    this.clickFasterArea = clickFasterArea;
    this.clickLouderArea = clickLouderArea;
    this.clickLowerArea = clickLowerArea;
    this.clickRobotArea = clickRobotArea;
    this.clickSofterArea = clickSofterArea;
    this.clickTitleArea = clickTitleArea;
    this.editGuildLine = editGuildLine;
    this.editMusicName = editMusicName;
    this.guidelineCutout = guidelineCutout;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.ivExit = ivExit;
    this.ivFadeIn = ivFadeIn;
    this.ivFadeOut = ivFadeOut;
    this.ivFaster = ivFaster;
    this.ivLouder = ivLouder;
    this.ivLower = ivLower;
    this.ivPlay = ivPlay;
    this.ivRecover = ivRecover;
    this.ivRobot = ivRobot;
    this.ivSaveRecord = ivSaveRecord;
    this.ivSofter = ivSofter;
    this.ivSure = ivSure;
    this.ivUndo = ivUndo;
    this.linePlayRight = linePlayRight;
    this.musicEditGroup = musicEditGroup;
    this.musicEditLayout = musicEditLayout;
    this.progress = progress;
    this.recordTimerTitle = recordTimerTitle;
    this.topLine = topLine;
    this.tvCountDown = tvCountDown;
    this.tvFadeIn = tvFadeIn;
    this.tvFadeOut = tvFadeOut;
    this.tvFaster = tvFaster;
    this.tvLouder = tvLouder;
    this.tvLower = tvLower;
    this.tvRobot = tvRobot;
    this.tvSofter = tvSofter;
    this.tvTitle = tvTitle;
    this.tvToEditPage = tvToEditPage;
    this.tvTotalDuration = tvTotalDuration;
    this.vMusicCutout = vMusicCutout;
    this.viewRed = viewRed;
  }

  /**
   * Satisfies ViewBinding so generic code can fetch the root without knowing this class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call, which is the ConstraintLayout that bind received.
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; with a null parent, LayoutInflater
   * ignores the layout_ attributes of the root element, so the caller supplies layout params when
   * adding the root later.
   */
  @NonNull
  public static ToolsdkActivityRecordWithEditableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it is used to build the root's layout params even when attachToParent
   * is false.
   */
  @NonNull
  public static ToolsdkActivityRecordWithEditableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater returns the parent rather
    // than the new view when attaching; passing false keeps root pointing at the inflated layout
    // so bind receives the right view.
    View root = inflater.inflate(R.layout.toolsdk_activity_record_with_editable, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind, so a missing child still throws after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Throws rather than returning null: a missing required view produces a NullPointerException
   * naming that view's resource id, and a root that is not a ConstraintLayout produces a
   * ClassCastException at the constructor call.
   */
  @NonNull
  public static ToolsdkActivityRecordWithEditableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each successful lookup falls through to the next; reaching the return means every view was
    // found, while any break skips straight to the error path below with id still set.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names exactly the view that
      // failed.
      id = R.id.bg_revert;
      // ViewBindings.findChildViewById searches the descendants of rootView, so a view nested
      // inside bottomLayout or musicEditLayout is still found, but rootView itself is not matched.
      View bgRevert = ViewBindings.findChildViewById(rootView, id);
      if (bgRevert == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      // The result type is inferred from the local variable, so a view with this id but a
      // different class fails here with a ClassCastException instead of the missing-view error.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_correct;
      TextView btnCorrect = ViewBindings.findChildViewById(rootView, id);
      if (btnCorrect == null) {
        break missingId;
      }

      id = R.id.click_fade_in_area;
      View clickFadeInArea = ViewBindings.findChildViewById(rootView, id);
      if (clickFadeInArea == null) {
        break missingId;
      }

      id = R.id.click_fade_out_area;
      View clickFadeOutArea = ViewBindings.findChildViewById(rootView, id);
      if (clickFadeOutArea == null) {
        break missingId;
      }

      id = R.id.click_faster_area;
      View clickFasterArea = ViewBindings.findChildViewById(rootView, id);
      if (clickFasterArea == null) {
        break missingId;
      }

      id = R.id.click_louder_area;
      View clickLouderArea = ViewBindings.findChildViewById(rootView, id);
      if (clickLouderArea == null) {
        break missingId;
      }

      id = R.id.click_lower_area;
      View clickLowerArea = ViewBindings.findChildViewById(rootView, id);
      if (clickLowerArea == null) {
        break missingId;
      }

      id = R.id.click_robot_area;
      View clickRobotArea = ViewBindings.findChildViewById(rootView, id);
      if (clickRobotArea == null) {
        break missingId;
      }

      id = R.id.click_softer_area;
      View clickSofterArea = ViewBindings.findChildViewById(rootView, id);
      if (clickSofterArea == null) {
        break missingId;
      }

      id = R.id.click_title_area;
      View clickTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (clickTitleArea == null) {
        break missingId;
      }

      id = R.id.edit_guild_line;
      // A Guideline is a View with an id like any other, so a layout variant without it fails bind
      // even though nothing is drawn for it.
      Guideline editGuildLine = ViewBindings.findChildViewById(rootView, id);
      if (editGuildLine == null) {
        break missingId;
      }

      id = R.id.edit_music_name;
      ImageView editMusicName = ViewBindings.findChildViewById(rootView, id);
      if (editMusicName == null) {
        break missingId;
      }

      id = R.id.guideline_cutout;
      Guideline guidelineCutout = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCutout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_center;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_fade_in;
      ImageView ivFadeIn = ViewBindings.findChildViewById(rootView, id);
      if (ivFadeIn == null) {
        break missingId;
      }

      id = R.id.iv_fade_out;
      ImageView ivFadeOut = ViewBindings.findChildViewById(rootView, id);
      if (ivFadeOut == null) {
        break missingId;
      }

      id = R.id.iv_faster;
      ImageView ivFaster = ViewBindings.findChildViewById(rootView, id);
      if (ivFaster == null) {
        break missingId;
      }

      id = R.id.iv_louder;
      ImageView ivLouder = ViewBindings.findChildViewById(rootView, id);
      if (ivLouder == null) {
        break missingId;
      }

      id = R.id.iv_lower;
      ImageView ivLower = ViewBindings.findChildViewById(rootView, id);
      if (ivLower == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_recover;
      ImageView ivRecover = ViewBindings.findChildViewById(rootView, id);
      if (ivRecover == null) {
        break missingId;
      }

      id = R.id.iv_robot;
      ImageView ivRobot = ViewBindings.findChildViewById(rootView, id);
      if (ivRobot == null) {
        break missingId;
      }

      id = R.id.iv_save_record;
      ImageView ivSaveRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveRecord == null) {
        break missingId;
      }

      id = R.id.iv_softer;
      ImageView ivSofter = ViewBindings.findChildViewById(rootView, id);
      if (ivSofter == null) {
        break missingId;
      }

      id = R.id.iv_sure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.iv_undo;
      ImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.line_play_right;
      View linePlayRight = ViewBindings.findChildViewById(rootView, id);
      if (linePlayRight == null) {
        break missingId;
      }

      id = R.id.music_edit_group;
      // A Group is looked up like the other views, even though it acts as a helper that affects
      // only the views it references.
      Group musicEditGroup = ViewBindings.findChildViewById(rootView, id);
      if (musicEditGroup == null) {
        break missingId;
      }

      id = R.id.music_edit_layout;
      ConstraintLayout musicEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicEditLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      // CircleProgressView is a project view class; the same id bound to a plain ProgressBar in
      // some layout variant would fail at this assignment.
      CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.record_timer_title;
      TextView recordTimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTimerTitle == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_fade_in;
      TextView tvFadeIn = ViewBindings.findChildViewById(rootView, id);
      if (tvFadeIn == null) {
        break missingId;
      }

      id = R.id.tv_fade_out;
      TextView tvFadeOut = ViewBindings.findChildViewById(rootView, id);
      if (tvFadeOut == null) {
        break missingId;
      }

      id = R.id.tv_faster;
      TextView tvFaster = ViewBindings.findChildViewById(rootView, id);
      if (tvFaster == null) {
        break missingId;
      }

      id = R.id.tv_louder;
      TextView tvLouder = ViewBindings.findChildViewById(rootView, id);
      if (tvLouder == null) {
        break missingId;
      }

      id = R.id.tv_lower;
      TextView tvLower = ViewBindings.findChildViewById(rootView, id);
      if (tvLower == null) {
        break missingId;
      }

      id = R.id.tv_robot;
      TextView tvRobot = ViewBindings.findChildViewById(rootView, id);
      if (tvRobot == null) {
        break missingId;
      }

      id = R.id.tv_softer;
      TextView tvSofter = ViewBindings.findChildViewById(rootView, id);
      if (tvSofter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_edit_page;
      TextView tvToEditPage = ViewBindings.findChildViewById(rootView, id);
      if (tvToEditPage == null) {
        break missingId;
      }

      id = R.id.tv_total_duration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      id = R.id.v_music_cutout;
      // Same typed lookup for the project's MusicCutOutView; the layout must declare this id with
      // that class or a subclass.
      MusicCutOutView vMusicCutout = ViewBindings.findChildViewById(rootView, id);
      if (vMusicCutout == null) {
        break missingId;
      }

      id = R.id.view_red;
      // Last check; only after it passes are all locals known to be non-null.
      ImageView viewRed = ViewBindings.findChildViewById(rootView, id);
      if (viewRed == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; swapping two views of the same
      // type, for example two TextViews, would still compile but bind the wrong widgets.
      return new ToolsdkActivityRecordWithEditableBinding((ConstraintLayout) rootView, bgRevert,
          bottomLayout, btnCorrect, clickFadeInArea, clickFadeOutArea, clickFasterArea,
          clickLouderArea, clickLowerArea, clickRobotArea, clickSofterArea, clickTitleArea,
          editGuildLine, editMusicName, guidelineCutout, ivBack, ivCenter, ivExit, ivFadeIn,
          ivFadeOut, ivFaster, ivLouder, ivLower, ivPlay, ivRecover, ivRobot, ivSaveRecord,
          ivSofter, ivSure, ivUndo, linePlayRight, musicEditGroup, musicEditLayout, progress,
          recordTimerTitle, topLine, tvCountDown, tvFadeIn, tvFadeOut, tvFaster, tvLouder, tvLower,
          tvRobot, tvSofter, tvTitle, tvToEditPage, tvTotalDuration, vMusicCutout, viewRed);
    }
    // getResourceName turns the numeric id into text of the form package:type/entry, so a missing
    // play button reports something like <package>:id/iv_play rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in the lookup order is reported; if both iv_back and tv_title
    // were absent, the message would name iv_back alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
