/*
 * A full-width list footer that shows load-more status. It starts invisible and changeState
 * switches it between states. Each known state makes the footer visible and picks between a Lottie
 * animation and a text line; only the complete state shows text. setBottomTextColor recolors that
 * text from a color resource id at any time.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.live.R;
import com.melberix.lunar.util.PadUtil;

public class LoadMoreFooter extends LinearLayout {

  public static final int STATE_IDLE = 0;
  public static final int STATE_LOADING = 1;
  public static final int STATE_COMPLETE = 2;
  public static final int STATE_ERROR = 3;
  public static final int STATE_EMPTY = 4;
  public TextView mLoadMoreText;
  public View mContainer;
  public View leftLine;
  public View rightLine;
  public int textColor = -1;
  public LottieAnimationView chickenLottie;


  public LoadMoreFooter(Context context) {
    this(context, null);
  }

  public LoadMoreFooter(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadMoreFooter(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public final void initView() {
    // Chooses the pad or the phone footer layout through PadUtil.isPad.
    int layoutId =
        PadUtil.isPad(getContext()) ? 2131559531
            : 2131559530;
    // Inflating with attachToRoot true adds the layout to this footer and returns the footer
    // itself, so mContainer is this view and the lookups below search its new children.
    mContainer = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    // Replaces any params from the parent with full width, content height and zero margins.
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(0, 0, 0, 0);
    this.setLayoutParams(lp);
    this.setPadding(0, 0, 0, 0);

    mLoadMoreText = (TextView) mContainer.findViewById(R.id.footer_text);
    chickenLottie = mContainer.findViewById(R.id.chicken);
    leftLine = mContainer.findViewById(R.id.left_line);
    rightLine = mContainer.findViewById(R.id.right_line);
    if (textColor != -1) {
      mLoadMoreText.setTextColor(getResources().getColor(textColor));
    }
    // The footer stays hidden but keeps its space until the first changeState call.
    this.setVisibility(INVISIBLE);
  }

  /**
   * textColor is a color resource id resolved through getResources; if the text view already
   * exists, it is recolored at once.
   */
  public void setBottomTextColor(int textColor) {
    this.textColor = textColor;
    if (mLoadMoreText != null) {

      mLoadMoreText.setTextColor(getResources().getColor(textColor));
    }
  }

  /**
   * An unknown state value changes nothing. IDLE and ERROR look the same, with the animation shown
   * and the text hidden. LOADING hides both. EMPTY hides the animation but keeps its space.
   */
  public void changeState(int state) {

    switch (state) {
      case STATE_IDLE:
        chickenLottie.setVisibility(VISIBLE);
        mLoadMoreText.setVisibility(GONE);
        this.setVisibility(VISIBLE);
        break;
      case STATE_LOADING:
        mLoadMoreText.setVisibility(GONE);
        chickenLottie.setVisibility(GONE);
        this.setVisibility(VISIBLE);
        break;
      case STATE_COMPLETE:

        // The text is set only here; the other states just hide the view, so it keeps this string.
        mLoadMoreText.setText("没有更多了哦～");
        mLoadMoreText.setVisibility(VISIBLE);
        chickenLottie.setVisibility(GONE);

        this.setVisibility(VISIBLE);

        break;
      case STATE_ERROR:
        mLoadMoreText.setVisibility(GONE);
        chickenLottie.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
        break;
      case STATE_EMPTY:
        mLoadMoreText.setVisibility(GONE);
        chickenLottie.setVisibility(INVISIBLE);
        this.setVisibility(VISIBLE);
        break;
      default:
        break;
    }

  }

}
