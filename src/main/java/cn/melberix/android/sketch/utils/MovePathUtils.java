/*
 * Turns touch gestures into zoom and pan calls on a host view. The constructor builds two
 * detectors, each with a listener inner class. Each listener updates the shared fields
 * mScaleFactor, mPosX and mPosY, then checks the view's concrete type and forwards the raw
 * per-event change to it. The class attaches no touch listener itself, so the owner must pass
 * MotionEvents to the detectors from getScaleDetector and getGestureDetector, or no callback
 * fires.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import cn.melberix.android.sketch.view.ShareEditView;
import cn.melberix.android.sketch.view.SketchViewV4;
import cn.melberix.android.sketch.view.paint.ScaleControll;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class MovePathUtils {
    public Context mContext;
    public View mView;
    public ScaleGestureDetector mScaleDetector;
    /**
     * Running product of every per-event scale factor, starting at 1; for example, factors 1.1
     * then 1.2 give 1.32.
     */
    public float mScaleFactor = 1.f;
    public GestureDetector mGestureDetector;
    /**
     * Accumulated pan offset: the negated sum of all scroll distances since construction.
     */
    public float mPosX;
    public float mPosY;

    public MovePathUtils(Context context, View view) {
        mContext = context;
        mView = view;
        mScaleDetector = new ScaleGestureDetector(mContext, new SimpleScaleListenerImpl());
        mGestureDetector = new GestureDetector(mContext, new SimpleGestureListenerImpl());
    }

    public ScaleGestureDetector getScaleDetector() {
        return mScaleDetector;
    }

    public GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    public class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * The private constructor means only the enclosing class creates this listener; as an
         * inner class it writes the outer fields directly.
         */
        private SimpleScaleListenerImpl() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true below makes the detector reset its baseline, so getScaleFactor is the
            // change since the previous event and must be multiplied in, not assigned.
            mScaleFactor *= detector.getScaleFactor();
            // The view receives only the incremental factor; a view of none of these four types
            // still updates mScaleFactor but is not scaled.
            if (mView instanceof SketchViewV4) {
                ((SketchViewV4) mView).setScale(detector.getScaleFactor());
            } else if (mView instanceof ShareEditView) {
                ((ShareEditView) mView).setScale(detector.getScaleFactor());
            } else if (mView instanceof SketchControll) {
                ((SketchControll) mView).setScale(detector.getScaleFactor());
            } else if (mView instanceof ScaleControll) {
                ((ScaleControll) mView).setScale(detector.getScaleFactor());
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The default returns true, which lets the detector go on to deliver onScale calls.
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    public class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
        private SimpleGestureListenerImpl() {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them follows the finger: a drag 5 px right gives distanceX -5 and mPosX
            // +5.
            mPosX -= distanceX;
            mPosY -= distanceY;
            // The view gets the raw per-event distances, not the accumulated mPosX and mPosY, and
            // only three view types are offset here.
            if (mView instanceof SketchViewV4) {
                ((SketchViewV4) mView).setOffset(distanceX, distanceY);
            } else if (mView instanceof ShareEditView) {
                ((ShareEditView) mView).setOffset(distanceX, distanceY);
            } else if (mView instanceof SketchControll) {
                ((SketchControll) mView).setOffset(distanceX, distanceY);
            }
            return true;
        }
    }
}
