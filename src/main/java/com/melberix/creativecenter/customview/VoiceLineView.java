/*
 * Draws eight overlaid sine-wave lines with a horizontal five-colour gradient. Each wave tapers to
 * the midline at both edges, and each is scaled by its own factor. setVolume turns a raw volume
 * into an amplitude level and requests a redraw. Each draw advances the phase, so successive
 * frames move the waves. A volume of -1 starts a handler loop that invalidates about every 16 ms;
 * any other volume, or detaching the view, stops it. onSizeChanged stores the sizes that the
 * drawing math uses.
 */
package com.melberix.creativecenter.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceLineView extends View {
    //波形颜色
    public int voiceLineColor = Color.WHITE;
    //中间线的高度
    public float middleLineHeight = 4f;
    //灵敏度
    public int sensibility = 4;
    public int waveNum;
    public float maxVolume = 100f;
    public Paint paintVoicLine;
    //view 的模式
    public int mode;
    public float translateX = 0;
    public boolean isSet = false;
    public int width;
    public int height;
    public int middleX;
    public int middleY;
    public float amplitude = 1.0f; // 振幅
    public float idleAmplitude = 0.01f; // 闲置振幅
    public float frequency = 1.0f; // 频率
    public float phaseShift = -0.26f; // 偏移，这个决定了波移动多快
    public float phase;
    public float level;
    public float volume = 10f;
    public float maxAmplitude = 1.0f;
    public int fineness = 1;
    public int lastVolume;
    public float targetVolume = 1.0f;
    public long speedY = 50L;
    public float rectWidth = 25;
    public float rectSpace = 5;
    public float rectInitHeight = 4;
    public long lastTime = 0;
    public int lineSpeed = 16;
    public List<Path> paths = null;
    // Redraws continuously while in auto mode
    @SuppressLint("HandlerLeak") public Handler autoMove = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
            // The handler reposts itself, so the loop runs until adjustVolume or
            // onDetachedFromWindow clears its messages.
            sendEmptyMessageDelayed(1, 16L);
        }
    };

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAtts(context, attrs);
    }

    public final void initAtts(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.creative_VoiceLineView);
        mode = a.getInt(R.styleable.creative_VoiceLineView_creative_viewMode, 0);
        voiceLineColor = a.getColor(R.styleable.creative_VoiceLineView_creative_voiceLine, Color.BLACK);
        maxVolume = a.getFloat(R.styleable.creative_VoiceLineView_creative_maxVolume, 100f);
        sensibility = a.getInt(R.styleable.creative_VoiceLineView_creative_sensibility, 4);
        middleLineHeight = a.getDimension(R.styleable.creative_VoiceLineView_creative_middleLineHeight, 4);
        lineSpeed = a.getInt(R.styleable.creative_VoiceLineView_creative_lineSpeed, 90);
        fineness = a.getInt(R.styleable.creative_VoiceLineView_creative_fineness, 1);
        // Eight Path objects are created once and reused on every frame, one per wave; waveNum is
        // taken from this list size.
        paths = new ArrayList<>(8);
        for (int i = 0; i < 8; i++) {
            paths.add(new Path());
        }
        waveNum = paths.size();
        a.recycle();
    }

    @Override public void onDraw(Canvas canvas) {
        drawVoiceLine(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        middleX = width / 2;
        middleY = height / 2;
        // maxAmplitude becomes a pixel value here, replacing the 1.0 default; for example, a 130
        // px tall view gives 115.
        maxAmplitude = height - 15;
    }

    public final void drawVoiceLine(Canvas canvas) {
        phase += phaseShift;
        // idleAmplitude keeps a small visible wave even when level is 0.
        amplitude = Math.max(level, idleAmplitude);

        // The paint is created lazily on the first draw, so the gradient spans the width and
        // middleY known at that moment.
        if (paintVoicLine == null) {
            paintVoicLine = new Paint();
            paintVoicLine.setColor(voiceLineColor);
            paintVoicLine.setAntiAlias(true);
            paintVoicLine.setStyle(Paint.Style.STROKE);
            paintVoicLine.setStrokeWidth(UiUtil.dp2px(getContext(), 1.0F));
            int[] bgColors = new int[]{0xFF06DC73,
                    0xFF0EF4FE,
                    0xFF004BFF,
                    0xFFFB48FF,
                    0xFFC90F3B};
            float[] positions = new float[]{0F, 0.25F, 0.5F, 0.75F, 1f};
            paintVoicLine.setShader(new LinearGradient(0, middleY, width, middleY, bgColors, positions, Shader.TileMode.CLAMP));
        }

        canvas.save();
        for (int i = 0; i < waveNum; i++) {
            // coff falls linearly with the wave index. With waveNum 8 it runs from 1.0 for wave 0
            // to 0.0625 for wave 5. For wave 7 it reaches (1 - 7/8) * 1.5 - 0.5 = -0.3125. Waves 6
            // and 7 come out flipped and flatter.
            float coff = (1 - i * 1.0f / waveNum) * 1.5f - 0.5f;
            float finalAmplitude = amplitude * coff;
            for (int x = 0; x < getWidth(); x += fineness) {
                // scaling is the parabola 1 - (x / middleX - 1)^2. It is 0 at x = 0, 1 at the
                // centre and 0 again at x = 2 * middleX, which pins each wave to the midline at
                // both ends.
                float scaling = (float) -Math.pow(1 * x * 1.0f / middleX - 1, 2) + 1f;
                // The sine runs through `frequency` full periods across the view width and is
                // shifted by the running phase.
                float y = (float) (scaling * maxAmplitude * finalAmplitude * Math.sin(x * 1.0f / width * 2 * Math.PI * frequency + phase)) + middleY;
                // The first sample resets the reused path and starts it exactly on the midline.
                if (x == 0) {
                    paths.get(i).reset();
                    paths.get(i).moveTo(0, middleY);
                } else {
                    paths.get(i).lineTo(x, y);
                }
            }
            canvas.drawPath(paths.get(i), paintVoicLine);
        }
        canvas.restore();
    }

    public void setVolume(int volume) {
        level = adjustVolume(volume);
        invalidate();
    }

    public final float adjustVolume(int volume) {
        // A volume of -1 starts the auto-redraw loop and clears the stored reading; any other
        // value cancels pending loop messages.
        if (volume == -1) {
            lastVolume = 0;
            autoMove.sendEmptyMessage(1);
        } else {
            autoMove.removeCallbacksAndMessages(null);
        }
        // A 0 right after a non-zero reading replays that reading once and then clears it. For
        // example, the inputs 50, 0, 0 give 50, 50, 0.
        if (volume == 0 && lastVolume != 0) {
            volume = lastVolume;
            lastVolume = 0;
        } else {
            lastVolume = volume;
        }
        float va = 0f;
        float v = 1f * volume / maxVolume;
        // Volumes of 0 or below give a level of 0. Volumes below 30 give a flat 0.08. From 30 up,
        // a band factor is multiplied by volume / maxVolume; for example, 60 with maxVolume 100
        // gives 0.356 * 0.6 = 0.2136.
        if (volume > 0) {
            if (volume < 30) {
                va = 0.08f;
            } else {
                if (volume < 40) {
                    va = 0.185f;
                } else if (volume < 53) {
                    va = 0.21f;
                } else if (volume < 59) {
                    va = 0.25f;
                } else if (volume < 65) {
                    va = 0.356f;
                } else if (volume < 70) {
                    va = 0.45f;
                } else if (volume < 80) {
                    va = 0.515f;
                } else {
                    // From 80 up the factor is 0.375, so 85 gives about 0.319, while 79 gives
                    // 0.515 * 0.79, about 0.407.
                    va = 0.375f;
                }
                va *= v;
            }
        }
        return va;
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the messages stops the self-reposting loop once the view leaves the window.
        if (autoMove != null) {
            autoMove.removeCallbacksAndMessages(null);
        }
    }
}
