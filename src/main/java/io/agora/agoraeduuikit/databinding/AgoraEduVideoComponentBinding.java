/*
 * Holds typed references to the views of the agora_edu_video_component layout, so callers can
 * reach them without repeated id lookups. A caller either inflates the layout through one of the
 * two inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind resolves each required child by id and throws a NullPointerException naming the first
 * id it cannot find. Only when every lookup succeeds does it call the private constructor, so
 * every public field of a returned instance is non-null.
 */
package io.agora.agoraeduuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdedex.edu.component.FcrHandWavingComponent;

import io.agora.agoraeduuikit.R;

public final class AgoraEduVideoComponentBinding implements ViewBinding {
  /**
   * The inflated or supplied root; bind also stores this same object in cardView, so the two
   * references always point to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView audioIc;

  @NonNull
  public final RelativeLayout audioIcContainer;

  @NonNull
  public final AppCompatImageView boardGrantedIc;

  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final ConstraintLayout fcrNotVideoPlaceholderLayout;

  @NonNull
  public final AppCompatImageView fcrVideoPlaceholder;

  @NonNull
  public final FcrHandWavingComponent handWavingComponent;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RelativeLayout optionsLayout;

  @NonNull
  public final LinearLayout trophyLayout;

  @NonNull
  public final AppCompatTextView trophyText;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final AppCompatImageView videoIc;

  @NonNull
  public final RelativeLayout videoNameLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives null; the
   * references are stored as given with no checks here.
   */
  private AgoraEduVideoComponentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView audioIc, @NonNull RelativeLayout audioIcContainer,
      @NonNull AppCompatImageView boardGrantedIc, @NonNull RelativeLayout cardView,
      @NonNull ConstraintLayout fcrNotVideoPlaceholderLayout,
      @NonNull AppCompatImageView fcrVideoPlaceholder,
      @NonNull FcrHandWavingComponent handWavingComponent, @NonNull TextView nameText,
      @NonNull RelativeLayout optionsLayout, @NonNull LinearLayout trophyLayout,
      @NonNull AppCompatTextView trophyText, @NonNull FrameLayout videoContainer,
      @NonNull AppCompatImageView videoIc, @NonNull RelativeLayout videoNameLayout) {
    this.rootView = rootView;
    this.audioIc = audioIc;
    this.audioIcContainer = audioIcContainer;
    this.boardGrantedIc = boardGrantedIc;
    this.cardView = cardView;
    this.fcrNotVideoPlaceholderLayout = fcrNotVideoPlaceholderLayout;
    this.fcrVideoPlaceholder = fcrVideoPlaceholder;
    this.handWavingComponent = handWavingComponent;
    this.nameText = nameText;
    this.optionsLayout = optionsLayout;
    this.trophyLayout = trophyLayout;
    this.trophyText = trophyText;
    this.videoContainer = videoContainer;
    this.videoIc = videoIc;
    this.videoNameLayout = videoNameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes and the root stays
   * detached, so the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static AgoraEduVideoComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgoraEduVideoComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from its XML.
    // Attaching is never done here, because with attach true inflate would return the parent, and
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.agora_edu_video_component, parent, false);
    // If attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgoraEduVideoComponentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the id that was not found. For
    // example, if audio_ic exists but audio_ic_container does not, the block exits with id equal
    // to R.id.audio_ic_container and no later ids are checked.
    int id;
    missingId: {
      id = R.id.audio_ic;
      // The result is cast to the declared local type, so a view of a different class under this
      // id fails with a ClassCastException rather than the missing-view error.
      AppCompatImageView audioIc = ViewBindings.findChildViewById(rootView, id);
      if (audioIc == null) {
        break missingId;
      }

      id = R.id.audio_ic_container;
      RelativeLayout audioIcContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioIcContainer == null) {
        break missingId;
      }

      id = R.id.boardGranted_ic;
      AppCompatImageView boardGrantedIc = ViewBindings.findChildViewById(rootView, id);
      if (boardGrantedIc == null) {
        break missingId;
      }

      // The root itself, taken by a cast with no lookup and without changing id. A root that is
      // not a RelativeLayout throws a ClassCastException here instead.
      RelativeLayout cardView = (RelativeLayout) rootView;

      id = R.id.fcr_not_video_placeholder_layout;
      ConstraintLayout fcrNotVideoPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (fcrNotVideoPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.fcr_video_placeholder;
      AppCompatImageView fcrVideoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fcrVideoPlaceholder == null) {
        break missingId;
      }

      id = R.id.hand_waving_component;
      FcrHandWavingComponent handWavingComponent = ViewBindings.findChildViewById(rootView, id);
      if (handWavingComponent == null) {
        break missingId;
      }

      id = R.id.name_Text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.options_Layout;
      RelativeLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.trophy_Layout;
      LinearLayout trophyLayout = ViewBindings.findChildViewById(rootView, id);
      if (trophyLayout == null) {
        break missingId;
      }

      id = R.id.trophy_Text;
      AppCompatTextView trophyText = ViewBindings.findChildViewById(rootView, id);
      if (trophyText == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_ic;
      AppCompatImageView videoIc = ViewBindings.findChildViewById(rootView, id);
      if (videoIc == null) {
        break missingId;
      }

      id = R.id.videoName_Layout;
      RelativeLayout videoNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoNameLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root cast is repeated for the
      // rootView field.
      return new AgoraEduVideoComponentBinding((RelativeLayout) rootView, audioIc,
          audioIcContainer, boardGrantedIc, cardView, fcrNotVideoPlaceholderLayout,
          fcrVideoPlaceholder, handWavingComponent, nameText, optionsLayout, trophyLayout,
          trophyText, videoContainer, videoIc, videoNameLayout);
    }
    // Runs only after a break. getResourceName turns the stored id into its full
    // package:type/entry name, so the message ends in a form such as id/name_Text.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance is returned on this path, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
