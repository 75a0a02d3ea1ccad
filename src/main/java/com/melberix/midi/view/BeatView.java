/*
 * Draws a horizontal slider track with a filled part and a thumb bitmap, and turns horizontal
 * touches into a value. The value is kept in beatNum as 0 to 180 but shown outside as 30 to 210:
 * getBeatNum and the listener add 30, and setBeatNum subtracts it. Paints and the bitmap are built
 * on the first onDraw, once the view has a height. All sizes scale with getHeight() divided by the
 * height field or by 20.
 */
package com.melberix.midi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melberix.midi.R;

public class BeatView extends View {

    /**
     * Stored without the 30 offset, so the default of 90 reads as 120 through getBeatNum.
     */
    public int beatNum = 90;
    /**
     * Not a pixel height but a divisor that turns getHeight() into drawing units, e.g. a 44px view
     * gives 2px per unit.
     */
    public int height = 22;

    public float touchX;
    public boolean isTouchCompleted = true;

    public Paint bgPaint, beatPaint, bgPaint2;

    public Bitmap icProgress;

    public Rect rectProgress;

    public BeatChangeListener beatChangeListener;

    public BeatView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setBeatChangeListener(BeatChangeListener beatChangeListener) {
        this.beatChangeListener = beatChangeListener;
    }

    /**
     * Runs from onDraw rather than the constructor because the stroke width depends on
     * getHeight(), which is zero before layout.
     */
    public final void init() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setColor(Color.YELLOW);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(getHeight() * 3 / 44);
        bgPaint.setColor(Color.parseColor("#1fffffff"));


        bgPaint2 = new Paint();
        bgPaint2.setStyle(Paint.Style.FILL);
        bgPaint2.setAntiAlias(true);
        bgPaint2.setColor(Color.parseColor("#FF221D4E"));


        beatPaint = new Paint();
        beatPaint.setStyle(Paint.Style.FILL);
        beatPaint.setAntiAlias(true);
        beatPaint.setColor(Color.parseColor("#FF947CD9"));

        icProgress = BitmapFactory.decodeResource(getResources(), R.drawable.midi_ic_beat);
        rectProgress = new Rect(0, 0, icProgress.getWidth(), icProgress.getHeight());
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgPaint == null) {
            init();
        }
        drawBg(canvas);
        drawBeat(canvas);
    }


    public final void drawBg(Canvas canvas) {

        int padding = getHeight() * 6 / 20;

        int lineStrokeWidth = (getHeight() * 4) / height;

        int verticalStrokeWidth = getHeight() / height;
        // Keeps the tick marks visible on views shorter than 44px, where the division gives less
        // than 2.
        if (verticalStrokeWidth < 2) {
            verticalStrokeWidth = 2;
        }

        // Outer rounded track, inset by 2 units plus padding; the inner track drawn next is inset
        // by 4 units and sits on top of it.
        RectF rectF = new RectF((getHeight() * 2) / height + padding, (getHeight() * 6) / height,
                getWidth() - (getHeight() * 2) / height - padding, getHeight() - (getHeight() * 6) / height);

        canvas.drawRoundRect(rectF,
                (getHeight() * 4) / height, (getHeight() * 4) / height, bgPaint);


        RectF rectF2 = new RectF((getHeight() * 4) / height + padding, (getHeight() * 8) / height,
                getWidth() - (getHeight() * 4) / height - padding, getHeight() - (getHeight() * 8) / height);

        canvas.drawRoundRect(rectF2,
                (getHeight() * 4) / height, (getHeight() * 4) / height, bgPaint2);


        beatPaint.setColor(Color.parseColor("#66FFFFFF"));
        // Tick marks at the top and bottom edges: the centre mark is brighter, and the quarter
        // marks below are dimmer and measured within the padded width.
        canvas.drawRect((getWidth() / 2) - verticalStrokeWidth / 2, 0, (getWidth() / 2) + verticalStrokeWidth / 2, lineStrokeWidth, beatPaint);
        canvas.drawRect((getWidth() / 2) - verticalStrokeWidth / 2, getHeight() - lineStrokeWidth, (getWidth() / 2) + verticalStrokeWidth / 2, getHeight(), beatPaint);

        int drawWidth = getWidth() - padding * 2;
        beatPaint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRect(drawWidth / 4 - verticalStrokeWidth / 2 + padding, 0, drawWidth / 4 + verticalStrokeWidth / 2 + padding, lineStrokeWidth, beatPaint);
        canvas.drawRect(drawWidth / 4 - verticalStrokeWidth / 2 + padding, getHeight() - lineStrokeWidth, drawWidth / 4 + verticalStrokeWidth / 2 + padding, getHeight(), beatPaint);
        canvas.drawRect(drawWidth * 3 / 4 - verticalStrokeWidth / 2 + padding, 0, drawWidth * 3 / 4 + verticalStrokeWidth / 2 + padding, lineStrokeWidth, beatPaint);
        canvas.drawRect(drawWidth * 3 / 4 - verticalStrokeWidth / 2 + padding, getHeight() - lineStrokeWidth, drawWidth * 3 / 4 + verticalStrokeWidth / 2 + padding, getHeight(), beatPaint);
    }


    public final void drawBeat(Canvas canvas) {
        beatPaint.setColor(Color.parseColor("#FF947CD9"));
        int padding = getHeight() * 6 / 20;
        beatPaint.setStrokeWidth(0);
        int widthTotalBeat = getWidth() - padding * 2 - (getHeight() * 8) / 20;
        // The same left edge that caculateBeatNum clamps touches to, so the drawn thumb lines up
        // with the touch point.
        int datumAxis = padding + (getHeight() * 4) / 20;
        // Maps 0 to 180 onto the track; with height 40 and width 400, padding is 12, the track is
        // 360 wide and starts at 20, so beatNum 90 puts the thumb at 200.
        int ROUND = beatNum * widthTotalBeat / 180 + datumAxis;

        RectF rectF2 = new RectF((getHeight() * 4) / height + padding, (getHeight() * 8) / height,
                ROUND, getHeight() - (getHeight() * 8) / height);
        canvas.drawRoundRect(rectF2, (getHeight() * 4) / height, (getHeight() * 4) / height, beatPaint);

        // The thumb bitmap is scaled to 12 units wide and the full view height, centred on the end
        // of the fill.
        RectF rectF = new RectF(ROUND - (getHeight() * 6) / height, 0, ROUND + (getHeight() * 6) / height, getHeight());
        canvas.drawBitmap(icProgress, rectProgress, rectF, null);
    }

    /**
     * Clamps touchX to the track, converts it to 0 to 180, stores it and reports it with the 30
     * offset; with the sizes above, a touch at 200 gives 90 and reports 120.
     */
    public final void caculateBeatNum() {
        int padding = getHeight() * 6 / 20;
        if (touchX < (getHeight() * 4) / 20 + padding) {
            touchX = (getHeight() * 4) / 20 + padding;
        }
        if (touchX > getWidth() - (getHeight() * 4) / 20 - padding) {
            touchX = getWidth() - (getHeight() * 4) / 20 - padding;
        }
        int widthTotalBeat = getWidth() - padding * 2 - (getHeight() * 8) / 20;
        // The cast applies only to the distance, so the multiply and divide are integer and round
        // toward zero.
        int percentNum = (int) (touchX - (getHeight() * 4) / 20 - padding) * 180 / widthTotalBeat;

        if (percentNum < 0) {
            percentNum = 0;
        }
        if (percentNum > 180) {
            percentNum = 180;
        }
        beatNum = percentNum;
        if (beatChangeListener != null) {
            beatChangeListener.onBeatChange(beatNum + 30, isTouchCompleted);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking over the drag once this view has the touch.
        getParent().requestDisallowInterceptTouchEvent(true);

        // Every event except UP and CANCEL reports an unfinished touch, so listeners can wait for
        // the final value.
        isTouchCompleted = false;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                touchX = event.getX();

                break;

            case MotionEvent.ACTION_MOVE:

                touchX = event.getX();
                break;

            case MotionEvent.ACTION_UP:

                touchX = event.getX();
                isTouchCompleted = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = event.getX();
                isTouchCompleted = true;
                break;
        }

        caculateBeatNum();
        invalidate();
        // Consumes every event so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public int getBeatNum() {
        return beatNum + 30;
    }

    public void setBeatNum(int beatNum) {
        this.beatNum = beatNum - 30;
        invalidate();
    }

    public interface BeatChangeListener {
        void onBeatChange(int beatNum, boolean isTouchCompleted);
    }
}
