/*
 * Makes a blurred screenshot of an activity, shows it in an ImageView, and frees bitmaps held by
 * views. takeBlurScreenShot asks the notch library for notch info. In the callback it captures the
 * decor view and crops past any notch. It then passes the bitmap to blurByRenderScript, which
 * halves it with scaleBitmap and runs a RenderScript blur into the view. scaleBitmap recycles its
 * input when it returns a new bitmap, so the source must not be used after the blur call.
 */
package com.melberix.midi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.melberix.midi.MidiConstants;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.List;

public class MidiImageUtils {

    public static void takeBlurScreenShot(final Activity activity, final ImageView imageView) {
        try {
            NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                    List<Rect> notchRects = notchScreenInfo.notchRects;
                    // A notch counts only if a rectangle is also given, since get(0) below needs
                    // one.
                    boolean hasNotch = notchScreenInfo.hasNotch && notchRects != null && notchRects.size() > 0;
                    View decorView = activity.getWindow().getDecorView();
                    decorView.setDrawingCacheEnabled(true);
                    decorView.buildDrawingCache();
                    Bitmap dvBitmap = decorView.getDrawingCache();
                    if (hasNotch) {
                        int width = imageView.getWidth();
                        int height = imageView.getHeight();
                        if (width == 0 || height == 0) {//视图尚无尺寸时使用预设宽高
                            width = MidiConstants.SYSTEM_WIDTH;
                            height = MidiConstants.SYSTEM_HEIGHT;
                        }
                        if (width == 0 || height == 0) {//再不济就取屏幕宽高
                            width = MidiScreenUtils.getScreenWidth(activity);
                            height = MidiScreenUtils.getScreenHeight(activity);
                        }
                        // Crops from the right edge of the first notch rectangle; e.g. capture
                        // width 2340, x 100, view width 2340 gives 100 + 2340 > 2340, so the width
                        // becomes 2240 to stay inside the capture.
                        int x = notchScreenInfo.notchRects.get(0).right;
                        int desiredWidth = x + width > dvBitmap.getWidth() ? dvBitmap.getWidth() - x : width;
                        int desiredHeight = Math.min(height, dvBitmap.getHeight());
                        Bitmap tmp = Bitmap.createBitmap(dvBitmap, x, 0, desiredWidth, desiredHeight);
                        // createBitmap can return the source itself; recycling is skipped then so
                        // the bitmap still in use isn't freed.
                        if (tmp != dvBitmap) {
                            dvBitmap.recycle();
                        }
                        dvBitmap = tmp;
                    }
                    // 25 is the largest radius ScriptIntrinsicBlur accepts.
                    blurByRenderScript(dvBitmap, 25, imageView, activity);
                    decorView.destroyDrawingCache();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws; the view is cleared before
     * recycling so it never draws a recycled bitmap.
     */
    public static void recycleImageBitmap(ImageView imageView) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        imageView.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * RenderScript model Image blur processing
     *
     * @param srcBitmap    original image
     * @param blurFactor   Blur coefficient
     * @param targetImgVew display view
     * @param context      context
     */
    public static void blurByRenderScript(Bitmap srcBitmap, int blurFactor, ImageView targetImgVew, Context context) {
        if (srcBitmap == null) {
            return;
        }
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            // Note: Input and output bitmaps can be the same
            Bitmap blurredBitmap = scaleBitmap(srcBitmap, 0.5f);
            Allocation input = Allocation.createFromBitmap(rs, blurredBitmap);
            // Same type as the input, so the result copies straight back into blurredBitmap.
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, input.getElement());
            blurScript.setInput(input);
            blurScript.setRadius(blurFactor);
            blurScript.forEach(output);

            output.copyTo(blurredBitmap);
            targetImgVew.setImageBitmap(blurredBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycle resource to prevent memory leak.
            if (rs != null) {
                // Runs in finally so the context is freed even when the blur throws.
                rs.destroy();
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // The original is recycled only when a distinct bitmap was made, since the returned one
        // must stay usable.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }
}
