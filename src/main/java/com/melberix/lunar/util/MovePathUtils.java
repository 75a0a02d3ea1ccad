/*
 * Turns touch gestures into pan and zoom calls on an editor view. The constructor builds a
 * ScaleGestureDetector and a GestureDetector with the inner listeners; the owning view must pass
 * its MotionEvents to both detectors, reached through the getters, for the listeners to fire.
 * Scrolls add up in mPosX and mPosY, and scales in mScaleFactor. The raw per-event deltas and
 * factors go to the view when it is a CircleEditView, CoverEditView or ShareCardEditView; for any
 * other view only the fields change.
 */
package com.melberix.lunar.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.melberix.lunar.view.CircleEditView;
import com.melberix.lunar.view.CoverEditView;
import com.melberix.lunar.view.ShareCardEditView;

public class MovePathUtils {

  //用户的View
  public View mView;
  //上下文
  public Context mContext;
  //监听触控事件
  public ScaleGestureDetector mScaleDetector;
  public GestureDetector mGestureDetector;
  /**
   * Running product of all scale steps. For example, steps of 1.1 then 0.9 leave 0.99.
   */
  public float mScaleFactor = 1.f;
  /**
   * Running pan offset, equal to the negated sum of all scroll distances.
   */
  public float mPosX;
  public float mPosY;

  public MovePathUtils(Context context, View view) {
    mContext = context;
    mView = view;
    mScaleDetector = new ScaleGestureDetector(mContext, new SimpleScaleListenerImpl());
    mGestureDetector = new GestureDetector(mContext, new SimpleGestureListenerImpl());
  }

  //公共监听器
  public ScaleGestureDetector getScaleDetector() {
    return mScaleDetector;
  }

  public GestureDetector getGestureDetector() {
    return mGestureDetector;
  }

  /**
   * 拖动手势
   */
  public class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      //拖动路径回调
      mPosX -= distanceX;
      mPosY -= distanceY;
      // The view gets the raw per-event distance, not the running total. GestureDetector makes
      // distanceX positive when the finger moves left.
      if (mView instanceof CircleEditView) {
        ((CircleEditView) mView).setOffset(distanceX, distanceY);
      } else if (mView instanceof CoverEditView) {
        ((CoverEditView) mView).setOffset(distanceX, distanceY);
      } else if (mView instanceof ShareCardEditView) {
        ((ShareCardEditView) mView).setOffset(distanceX, distanceY);
      }
      // Returning true consumes the scroll.
      return true;
    }
  }

  /**
   * 缩放手势
   */
  public class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      // The default returns true, so scale events go on to onScale.
      return super.onScaleBegin(detector);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      // getScaleFactor is the change since the previous event, so the view gets the incremental
      // factor rather than mScaleFactor.
      mScaleFactor *= detector.getScaleFactor();
      //缩放回调
      if (mView instanceof CircleEditView) {
        ((CircleEditView) mView).setScale(detector.getScaleFactor());
      } else if (mView instanceof CoverEditView) {
        ((CoverEditView) mView).setScale(detector.getScaleFactor());
      } else if (mView instanceof ShareCardEditView) {
        ((ShareCardEditView) mView).setScale(detector.getScaleFactor());
      }
      return true;
    }
  }
}
