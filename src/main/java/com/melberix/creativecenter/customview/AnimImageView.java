/*
 * Image view that plays a frame animation for a MaterialActorBean by loading each frame path
 * through Glide, one frame every 200 ms. setData shows the first frame and starts playback only
 * when the bean can animate and is selected. Attaching to a window restarts playback under the
 * same test, and detaching stops it. Playback is a chain of runnables on one Handler, each posting
 * its successor, so removing all handler callbacks ends it.
 */
package com.melberix.creativecenter.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;

import java.util.List;

public class AnimImageView extends AppCompatImageView {

  public int lastFrameP;
  public MaterialActorBean bean;
  public Runnable runnable;

  @SuppressLint("HandlerLeak")
  public Handler mHandler = new Handler();

  public AnimImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Stops any running chain first so frames of a previous bean are not shown; lastFrameP is the
   * last index of the frame list, which comes from resource paths or, when those are null or
   * empty, from the bean's urls.
   */
  public void setData(MaterialActorBean bean) {
    this.bean = bean;
    stopAnim();
    lastFrameP = getImgUri().size() - 1;
    Glide.with(this).load(CreativeBaseMaterialUtils.getInstance().getMaterialPath(getImgUri().get(0)))
        .into(this);
    if (this.bean.canAnim()) {
      if (this.bean.isSelected()) {
        startAnim();
      }
    }
  }

  private List<String> getImgUri() {
    List<String> target = bean.getResourcePathList();
    if (target == null || target.size() <= 0) {
      target = bean.getUrl();
    }
    return target;
  }

  public void startAnim() {
    stopAnim();
    play(-1);
  }

  /**
   * Frame -1 is posted with no delay and shows frame 0; later frames wait 200 ms. With three
   * frames (lastFrameP 2) the sequence is 0, 1, 2, 0, 1, 2 and so on. A frame whose display throws
   * is skipped and the chain moves to the next index.
   */
  public final void play(int i) {
    runnable = () -> {
      try {
        showAnimImage(i);
        if (i >= lastFrameP) {
          play(0);
        } else {
          int j = i;
          if (j == -1) {
            j = 0;
          }
          j++;
          play(j > lastFrameP ? 0 : j);
        }
      } catch (Exception e) {
        play(i >= lastFrameP ? 0 : i + 1);
      }
    };
    long delayMillis = i == -1 ? 0L : 200L;
    mHandler.postDelayed(runnable, delayMillis);
  }

  /**
   * 每隔0.2秒切换一张图片
   *
   * @param i 帧序号，-1 表示第一帧
   */
  public void showAnimImage(int i) {
    if (i == -1) {
      i = 0;
    }
    // The current drawable serves as placeholder and animation is off, so the previous frame stays
    // visible while the next one loads.
    Glide.with(this)
        .load(CreativeBaseMaterialUtils.getInstance().getMaterialPath(getImgUri().get(i)))
        .apply(new RequestOptions().placeholder(getDrawable()).dontAnimate())
        .into(this);
  }


  public void stopAnim() {
    // A null token removes every pending runnable on mHandler, which ends the chain.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (bean != null && bean.canAnim()) {
      if (bean.isSelected()) {
        startAnim();
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAnim();
  }

}
