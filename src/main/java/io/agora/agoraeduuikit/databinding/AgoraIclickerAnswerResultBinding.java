/*
 * Binds the agora_iclicker_answer_result layout, a LinearLayout root holding three text views:
 * accuracy, correct answers and the user's answers. inflate produces the tree and passes the root
 * to bind. bind looks up the three text views in order, and the first one missing causes a
 * NullPointerException that carries its resource name. The root is also exposed as
 * studentAnswerResultLayout.
 */
package io.agora.agoraeduuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.agora.agoraeduuikit.R;

public final class AgoraIclickerAnswerResultBinding implements ViewBinding {
  /**
   * Shares its object with studentAnswerResultLayout; both are set from the same root in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accuracy;

  @NonNull
  public final TextView correctAnswers;

  @NonNull
  public final TextView myAnswers;

  @NonNull
  public final LinearLayout studentAnswerResultLayout;

  private AgoraIclickerAnswerResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accuracy, @NonNull TextView correctAnswers, @NonNull TextView myAnswers,
      @NonNull LinearLayout studentAnswerResultLayout) {
    this.rootView = rootView;
    this.accuracy = accuracy;
    this.correctAnswers = correctAnswers;
    this.myAnswers = myAnswers;
    this.studentAnswerResultLayout = studentAnswerResultLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgoraIclickerAnswerResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgoraIclickerAnswerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout_ attributes apply, while attaching stays separate,
    // so bind always receives the root LinearLayout.
    View root = inflater.inflate(R.layout.agora_iclicker_answer_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgoraIclickerAnswerResultBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so on a break it names the first text view that could not be
    // found, for example R.id.my_answers when only that one is absent.
    missingId: {
      id = R.id.accuracy;
      TextView accuracy = ViewBindings.findChildViewById(rootView, id);
      if (accuracy == null) {
        break missingId;
      }

      id = R.id.correct_answers;
      TextView correctAnswers = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswers == null) {
        break missingId;
      }

      id = R.id.my_answers;
      TextView myAnswers = ViewBindings.findChildViewById(rootView, id);
      if (myAnswers == null) {
        break missingId;
      }

      // Cast of the root, with no lookup; a root of another type throws a ClassCastException here,
      // not the missing-view exception.
      LinearLayout studentAnswerResultLayout = (LinearLayout) rootView;

      // Returned only when accuracy, correctAnswers and myAnswers were all found, so none of the
      // fields is null.
      return new AgoraIclickerAnswerResultBinding((LinearLayout) rootView, accuracy, correctAnswers,
          myAnswers, studentAnswerResultLayout);
    }
    // Only reached by a break from the block above; the name comes from the same id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
