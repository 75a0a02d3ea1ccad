/*
 * Plays a looping frame animation by showing, in turn, each drawable listed in a typed-array
 * resource. setData reads the resource ids into allRes and starts playback. Each play call posts
 * one runnable on mHandler that shows a frame and then calls play for the next one. The chain
 * therefore lives only in the handler queue until stopAnim clears it.
 */
package com.melberix.creativecenter.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 逐帧播放的ImageView <br>
 * 使用方法: 图片按顺序命名起来，放到/res目录下的某个文件夹里，format为数组格式
 */
public class FrameImageView extends AppCompatImageView {
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler();
    public int lastFrameP;
    public int[] allRes;
    public Runnable runnable;

    public FrameImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(int anim_res) {
        Resources resources = getContext().getResources();
        TypedArray typedArray = resources.obtainTypedArray(anim_res);
        // With an empty array lastFrameP is -1, so the first frame throws an index error, the
        // catch sees lastFrameP below 0 and the chain ends.
        lastFrameP = typedArray.length() - 1;
        allRes = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            allRes[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        startAnim();
    }


    public void startAnim() {
        // Clearing first keeps a single chain running; otherwise each call would add another loop.
        stopAnim();
        play(-1);
    }

    /**
     * Frame -1 means start: it shows frame 0 at once and then moves on to frame 1, while other
     * frames show after 40 ms. With three frames, 0 shows at 0 ms, 1 at 40, 2 at 80 and 0 again at
     * 120.
     */
    public final void play(int frame) {
        runnable = () -> {
            try {
                setImageResource(allRes[(frame == -1) ? 0 : frame]);
                if (((frame == -1) ? 0 : frame) >= lastFrameP) {
                    play(0);
                } else {
                    int newFrame = frame;
                    if (frame == -1) {
                        newFrame += 1;
                        newFrame += 1;
                    } else {
                        newFrame += 1;
                    }
                    play(newFrame);
                }
            } catch (Exception e) {
                if (lastFrameP >= 0) {
                    play((frame >= lastFrameP) ? 0 : frame + 1);
                }
            }
        };
        mHandler.postDelayed(runnable, (frame == -1) ? 0 : 40);
    }

    public void stopAnim() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
        Log.d("AnimImageView", "onDetachedFromWindow: " + this);
    }
}
