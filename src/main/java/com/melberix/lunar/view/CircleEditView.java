/*
 * Shows a bitmap behind a circular crop window and lets the user pan and pinch it, then crops the
 * circle's square to a 300x300 bitmap. The layout is built lazily on the first draw after the size
 * is known: a centred square stage, two translucent mask paths around its inscribed circle, and
 * canvasRect, the bitmap's on-screen rectangle sized to cover the stage. Touch events go to the
 * detectors from MovePathUtils. When the gesture ends, canvasRect is clamped back so it covers the
 * stage. canvasRect and scale are the shared state read by the export methods.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.melberix.android.sketch.model.ShareBitmapEditInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import com.melberix.lunar.util.MovePathUtils;

public class CircleEditView extends View {

	public Paint backGroundPaint;
	public Rect srcRect;
	public Bitmap mSrcBitmap;

	public float lastX;
	public float lastY;

	public MovePathUtils movePathUtils;
	public float stageWidth = 660;
	public float stageHeight = 460;
	public Path topPath, bottomPath;

	public RectF canvasRect;
	public RectF stageRect;
	public Paint stagePaint;

	public boolean isScaling = false;
	/**
	 * Total zoom relative to the initial fitted size, where 1 is the size set by
	 * initBackGroundBitmap.
	 */
	public float scale = 1;
	public float canvasDx = 0;
	public float canvasDy = 0;


	/**
	 * Initial fitted rectangle; getShareBitmapEditInfo measures the pan from it.
	 */
	public float canvasLeft, canvasTop;

	public Paint pngResetPaint;


	public float normalWitdh, normalHeight;

	public Context context;

	public float canvasRight, canvasBottom;


	public CircleEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public final void init(Context context) {
		this.context = context;
		backGroundPaint = new Paint();
		backGroundPaint.setAlpha(153);
		backGroundPaint.setAntiAlias(true);


		movePathUtils = new MovePathUtils(context, this);

		canvasRect = new RectF();
		stagePaint = new Paint();
		stagePaint.setStyle(Paint.Style.STROKE);
		stagePaint.setStrokeWidth(2);
		stagePaint.setColor(Color.WHITE);
		stagePaint.setAntiAlias(true);
		stageRect = new RectF();

		pngResetPaint = new Paint();
		pngResetPaint.setColor(0xffffffff);
		pngResetPaint.setAntiAlias(true);


	}

	public boolean isInit = true;

	@Override
	public void onDraw(Canvas canvas) {
		// Sizes are only valid after layout, so geometry is built here rather than in the
		// constructor. With no bitmap the flag is still cleared and the paths stay null, so
		// nothing draws until a width change sets isInit again.
		if (isInit) {
			if (mSrcBitmap != null) {
				initBackGroundBitmap();
			}
			isInit = false;
		}
		if (topPath!=null && bottomPath!=null) {
			// The white fill shows under transparent pixels; the masks and the circle outline are
			// then painted over the bitmap.
			canvas.drawRect(canvasRect, pngResetPaint);
			drawBackground(canvas);

			canvas.drawPath(topPath, backGroundPaint);
			canvas.drawPath(bottomPath, backGroundPaint);

			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, stageRect.width() / 2, stagePaint);
		}
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		mSrcBitmap = bitmap;
		// srcRect spans the whole bitmap, so every draw scales all of it into the destination
		// rect; the bitmap must be non-null.
		srcRect = new Rect(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
	}

	public final void initBackGroundBitmap() {


		float maxWidth = (getWidth() * 0.94f);
		float maxHeight = (getHeight() * 0.8f);
		// Example: a 1000x800 view gives 940 and 640, so the stage is 640 square at
		// (180,80)-(820,720).
		float max = maxWidth <= maxHeight ? maxWidth : maxHeight;

		// square stage centred in the view; the circle is inscribed in it
		stageRect.left = (getWidth() - max) / 2;
		stageRect.top = (getHeight() - max) / 2;
		stageRect.right = getWidth() - stageRect.left;
		stageRect.bottom = getHeight() - stageRect.top;

		// translucent mask above the circle
		topPath = new Path();
		topPath.moveTo(0, 0);
		// Android arc angles run clockwise from 3 o'clock, so sweeping +180 from 180 traces the
		// upper half of the circle. With the view's top edge this encloses everything above the
		// circle.
		topPath.lineTo(0, getHeight() / 2f);
		topPath.lineTo(stageRect.left, getHeight() / 2f);
		topPath.arcTo(stageRect, 180, 180);
		topPath.lineTo(getWidth(), getHeight() / 2f);
		topPath.lineTo(getWidth(), 0);
		topPath.lineTo(0, 0);
		topPath.close();

		// translucent mask below the circle
		bottomPath = new Path();
		bottomPath.moveTo(0, getHeight());
		bottomPath.lineTo(0, getHeight() / 2f);
		bottomPath.lineTo(stageRect.left, getHeight() / 2f);
		// The negative sweep traces the lower half, so the two paths together mask everything
		// outside the circle.
		bottomPath.arcTo(stageRect, 180, -180);
		bottomPath.lineTo(getWidth(), getHeight() / 2f);
		bottomPath.lineTo(getWidth(), getHeight());
		bottomPath.lineTo(0, getHeight());
		bottomPath.close();


		float tempWidth = mSrcBitmap.getWidth();
		float tempHeight = mSrcBitmap.getHeight();

		float scaleX = max / tempWidth;
		float scaleY = max / tempHeight;
		// cover the whole stage while keeping the aspect ratio
		float fitScale = Math.max(scaleX, scaleY);

		int w = (int) (tempWidth * fitScale);
		int h = (int) (tempHeight * fitScale);

		normalWitdh = w;
		normalHeight = h;
		canvasLeft = (getWidth() - w) / 2f;
		canvasTop = (getHeight() - h) / 2f;

		canvasRight = canvasLeft + w;
		canvasBottom = canvasTop + h;
		canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);

	}

	public final void fitCanvasSizeAndLocation() {

		// Zoom is capped at twice the fitted size. Since the fitted size already covers the stage,
		// the capped rect still covers it.
		if (canvasRect.width() > normalWitdh * 2) {
			scale = 2;
			updateAllScale(normalWitdh * 2 / canvasRect.width());
		} else {
			float scaleWidth = 1;
			if (canvasRect.width() < stageRect.width()) {
				scaleWidth = stageRect.width() / canvasRect.width();
			}

			float maxScaleTop = 1;
			if (canvasRect.height() < stageRect.height()) {
				maxScaleTop = stageRect.height() / canvasRect.height();
			}

			// scale is set to the zoom at which the limiting side exactly matches the stage.
			// Example: a 500x375 rect on a 640 stage needs 1.28 for width and 1.707 for height, so
			// the height ratio wins and is applied.
			if (scaleWidth >= maxScaleTop && scaleWidth > 1) {
				scale = stageRect.width() / normalWitdh;
			} else if (maxScaleTop > 1) {
				scale = stageRect.height() / normalHeight;
			}

			float max = Math.max(scaleWidth, maxScaleTop);
			updateAllScale(max);
		}

		float dx = 0;
		float dy = 0;

		// After scaling the rect is at least as large as the stage, so at most one side per axis
		// can leave a gap. The offset pulls that edge back onto the stage edge.
		if (canvasRect.left > stageRect.left) {
			dx = canvasRect.left - stageRect.left;
		} else if (canvasRect.right < stageRect.right) {
			dx = canvasRect.right - stageRect.right;
		}


		if (canvasRect.top > stageRect.top) {
			dy = canvasRect.top - stageRect.top;
		} else if (canvasRect.bottom < stageRect.bottom) {
			dy = canvasRect.bottom - stageRect.bottom;
		}

		canvasDx += dx;
		canvasDy += dy;
		Log.d("CicleEditView", "dx=" + dx + " dy=" + dy);
		updateAllOffset(dx, dy, true);
	}

	public final void drawBackground(Canvas canvas) {
		if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
			return;
		}
		RectF showRect = new RectF(canvasRect);
		canvas.drawBitmap(mSrcBitmap, srcRect, showRect, null);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index so ACTION_POINTER_DOWN compares correctly.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float x = event.getX();
		float y = event.getY();

		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			// The scale detector only receives events once a second finger is down, and it stops
			// after the gesture ends.
			if (event.getPointerCount() > 1) {
				isScaling = true;
			}
		}
		movePathUtils.getGestureDetector().onTouchEvent(event);

		if (isScaling) {
			movePathUtils.getScaleDetector().onTouchEvent(event);
		}


		// ACTION_UP fires when the last finger lifts, so the snap-back runs once per gesture, not
		// during it.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			fitCanvasSizeAndLocation();
			invalidate();
			isScaling = false;
		}

		lastX = x;
		lastY = y;
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	public final void updateAllOffset(float dx, float dy, boolean isOffsetText) {
		// Positive dx moves the rect left, matching how the clamp code computes the gap.
		canvasRect.offset(-dx, -dy);
	}

	public final void updateAllScale(float scale) {
		RectUtil.scaleRect(canvasRect, scale,getWidth(),getHeight());
	}


	public Bitmap finalShareBitmap;
	public Canvas finalShareCavas;

	public Bitmap getFinalBackGroundBitmap() {

		if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
			return null;
		}

		// Only the shorter fitted side is checked, because it is the first to fall below the stage
		// when zoomed out.
		if(normalWitdh<normalHeight){
			if (canvasRect.width() < stageRect.width()) {
				scale = stageRect.width() / normalWitdh;
				float scaleX =  stageRect.width() / canvasRect.width();
				updateAllScale(scaleX);
			}
		} else {
			if (canvasRect.height() < stageRect.height()) {
				scale =  stageRect.height() / normalHeight;
				float scaleY = stageRect.height() / canvasRect.height();
				updateAllScale(scaleY);
			}
		}

		float dx = 0;
		float dy = 0;

		if (canvasRect.left > stageRect.left) {
			dx = canvasRect.left - stageRect.left;
		} else if (canvasRect.right < stageRect.right) {
			dx = canvasRect.right - stageRect.right;
		}


		if (canvasRect.top > stageRect.top) {
			dy = canvasRect.top - stageRect.top;
		} else if (canvasRect.bottom < stageRect.bottom) {
			dy = canvasRect.bottom - stageRect.bottom;
		}

		canvasDx += dx;
		canvasDy += dy;
		updateAllOffset(dx, dy, true);
		invalidate();

		// map the stage area onto a 300x300 output bitmap
		float mainScale = 300 / stageRect.width();
		float tempCanvasDx = canvasRect.left - stageRect.left;
		float tempCanvasDY= canvasRect.top - stageRect.top;
		float canvasWidth = canvasRect.width();
		float canvasHeight = canvasRect.height();

		float width = canvasWidth * mainScale;
		float height = canvasHeight * mainScale;
		float currentX = tempCanvasDx * mainScale;
		float currentY = tempCanvasDY * mainScale;
		RectF desRect = new RectF(currentX, currentY, currentX + width, currentY + height);
		// Rounding can leave a thin strip at the bottom; shifting down closes it.
		if (desRect.bottom < 300) {
			float i = 300 - desRect.bottom;
			desRect.offset(0, i);
		}
	
		// One bitmap is allocated and reused, so every call returns the same instance, redrawn in
		// place. RGB_565 has no alpha, so the white rect fills any transparent area.
		if (finalShareBitmap==null) {
			finalShareBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.RGB_565);
			finalShareCavas = new Canvas(finalShareBitmap);
			// This filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
			PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			finalShareCavas.setDrawFilter(pfd);
		}

		finalShareCavas.drawRect(desRect, pngResetPaint);
		finalShareCavas.drawBitmap(mSrcBitmap, srcRect, desRect, null);
		
		return finalShareBitmap;
	}
	
	public ShareBitmapEditInfo getShareBitmapEditInfo() {
		// Scaling the initial rect by the current zoom removes the zoom part. The remaining
		// difference from canvasRect is the pan, reported negated.
		RectF tempRect = new RectF(canvasLeft, canvasTop, canvasRight, canvasBottom);
		RectUtil.scaleRect(tempRect, scale,getWidth(),getHeight());
		float dx = canvasRect.left-tempRect.left;
		float dy = canvasRect.top-tempRect.top;
		ShareBitmapEditInfo sbei = new ShareBitmapEditInfo(-dx, -dy, scale);
		return sbei;
	}
	
	public void setScale(float scale) {
		// The argument is a relative step, so it multiplies the running zoom and the current rect.
		this.scale *= scale;
		updateAllScale(scale);
		invalidate();
	}

	public void setOffset(float x, float y) {
		// No clamping happens here; the rect may leave the stage until the touch ends.
		canvasDx += x;
		canvasDy += y;
		updateAllOffset(x, y, true);
		invalidate();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a width change triggers a rebuild; a height-only change keeps the old geometry.
		if (w != oldw) {
			isInit = true;
			invalidate();
		}
	}

	public void onDestroy() {
	}
	
}
