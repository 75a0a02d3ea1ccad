/*
 * A pill-shaped download button whose background and label follow a three-state status: 0 ready, 1
 * downloading with a progress fill, 2 done. changeStatus sets the text, text colour and enabled
 * state, and setProgress stores a percentage. Both invalidate, so onDraw repaints the background
 * under the text. The progress fill is drawn in a translucent colour over the base pill, and its
 * rounded ends are drawn as circular segments.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melberix.creativecenter.R;

public class CreativeDownLoadThemeButton extends AppCompatTextView {
    public int status = 0;//0 普通状态 1 下载中 状态 2 下载完成
    public Paint backGroundPaint;
    /**
     * Percentage from 0 to 100, mapped to a width in drawProgress.
     */
    public int progress = 0;

    public int bgColor = Color.parseColor("#FF834DF7");
    public int textColor = Color.parseColor("#FFFFFFFF");
    public int doneTextColor = Color.parseColor("#80FFFFFF");
    public int doneBgColor = Color.parseColor("#80834DF7");
    public int proGressColor = Color.parseColor("#33ffffff");

    public CreativeDownLoadThemeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreativeDownLoadThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setTextColor(textColor);
        backGroundPaint = new Paint();

        backGroundPaint.setAntiAlias(true);
        backGroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Background first, so the text drawn by super.onDraw sits on top.
        drawBackGround(canvas);
        super.onDraw(canvas);
    }

    public final void drawBackGround(Canvas canvas) {
        // A status outside 0 to 2 draws no background.
        switch (status) {
            case 0:
                backGroundPaint.setColor(bgColor);
                // A corner radius of half the height (integer division) makes both ends
                // semicircles.
                canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2, getHeight() / 2, backGroundPaint);
                break;
            case 1:
                backGroundPaint.setColor(bgColor);
                canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2, getHeight() / 2, backGroundPaint);
                drawProgress(canvas);
                break;
            case 2:
                backGroundPaint.setColor(doneBgColor);
                canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2, getHeight() / 2, backGroundPaint);
                break;
        }
    }

    public void changeStatus(int status) {
        this.status = status;
        // Disabled while downloading and once done, so only the ready state accepts clicks.
        switch (status) {
            case 0:
                setEnabled(true);
                setTextColor(textColor);
                setText(getResources().getString(R.string.creative_download));
                break;
            case 1:
                setEnabled(false);
                setTextColor(textColor);
                setText(getResources().getString(R.string.creative_downloading));
                break;
            case 2:
                setEnabled(false);
                setTextColor(doneTextColor);
                setText(getResources().getString(R.string.creative_downloaded));
                break;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public final void drawProgress(Canvas canvas) {
        backGroundPaint.setColor(proGressColor);
        int tempWidth = getWidth();
        // Nothing to draw before layout.
        if (tempWidth == 0) return;
        // Progress 25 on a 200-wide button gives sweepx 50.
        int sweepx = (int) (progress / 100f * tempWidth);
        int radius = getHeight() / 2;
        // Fill still inside the left cap: only the circular segment left of x = sweepx is drawn.
        // With radius 20 and sweepx 10, asin(0.5) is 30 degrees, so the arc runs from 120 to 240
        // and its chord lies at x = 10.
        if (sweepx <= radius) {
            double angle = Math.toDegrees(Math.asin((radius - sweepx) / (double) radius));
            float startAngle = (float) (90 + angle);
            float sweepAngle = (float) (180 - angle * 2);
            canvas.drawArc(0, 0, radius * 2, getHeight(), startAngle, sweepAngle, false, backGroundPaint);
        } else if (sweepx > (getWidth() - radius)) {
            double angle = Math.toDegrees(Math.asin((radius - tempWidth + sweepx) / (double) radius));
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(),
                    radius, radius, backGroundPaint);
            backGroundPaint.setColor(bgColor);
            float startAngle = (float) (-90 + angle);
            float sweepAngle = (float) (180 - angle * 2);
            canvas.drawArc(getWidth() - radius * 2, 0, getWidth(), getHeight(), startAngle, sweepAngle, false, backGroundPaint);
        } else {
            canvas.drawArc(0, 0, radius * 2, getHeight(), 90, 180, false, backGroundPaint);
            canvas.drawRect(radius, 0, sweepx, getHeight(), backGroundPaint);
        }
    }
}
