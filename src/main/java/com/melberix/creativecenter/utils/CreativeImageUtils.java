package com.melberix.creativecenter.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.melberix.creativestore.CreativeStoreConstants;
import com.smarx.notchlib.INotchScreen.NotchScreenCallback;
import com.smarx.notchlib.INotchScreen.NotchScreenInfo;
import com.smarx.notchlib.NotchScreenManager;

/**
 * Bitmap helpers for the blurred screenshot background, scaling and decode sampling.
 */
public class CreativeImageUtils {
    /**
     * 获取当前屏幕快照，给截屏背景用
     */
    public static void takeBlurScreenShot(final Activity activity, final ImageView self) {
        try {
            // The result is applied in the callback, which may run after this method returns.
            NotchScreenManager.getInstance().getNotchInfo(activity, new NotchScreenCallback() {
                @Override
                public void onResult(NotchScreenInfo notchScreenInfo) {
                    boolean inScreen = false;
                    try {
                        // The notch is handled only when at least one rect is reported; otherwise
                        // the whole screenshot is blurred.
                        if (notchScreenInfo.hasNotch && null != notchScreenInfo.notchRects && notchScreenInfo.notchRects.size() > 0) {
                            inScreen = true;
                        }
                        View view = activity.getWindow().getDecorView();
                        // The decor view's drawing cache holds the whole window and is released
                        // after the blur.
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        Bitmap b = view.getDrawingCache();
                        if (null == b) {
                            return;
                        }
                        if (inScreen) {
                            int width = self.getWidth();
                            int height = self.getHeight();
                            // Size fallback: the ImageView's size, which is 0 before layout, then
                            // the stored constants, then the screen size.
                            if (width == 0 || height == 0) {
                                width = CreativeStoreConstants.SYSTEM_WIDTH;
                                height = CreativeStoreConstants.SYSTEM_LAND_HEIGHT;
                            }
                            if (width == 0 || height == 0) {
                                width = CreativeScreenUtils.getScreenWidth(activity);
                                height = CreativeScreenUtils.getScreenHeight(activity);
                            }
                            // crop away the notch area on the left
                            int left = notchScreenInfo.notchRects.get(0).right;
                            // Starts at the first notch rect's right edge and clamps the crop to
                            // the bitmap. For example, bitmap width 2340, left 80 and width 2340
                            // give a crop width of 2260.
                            Bitmap clip = Bitmap.createBitmap(b, left, 0,
                                    left + width > b.getWidth() ? b.getWidth() - left : width,
                                    Math.min(height, b.getHeight()));
                            // createBitmap may return the source itself; it is recycled only when
                            // a new bitmap was made.
                            if (clip != b) {
                                b.recycle();
                            }
                            b = clip;
                        }
                        // 25 is the largest radius ScriptIntrinsicBlur accepts.
                        blurByRenderScript(b, 25, self, activity);
                        view.destroyDrawingCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes a BitmapDrawable; any other drawable type throws ClassCastException.
     */
    public static void recycleImageBitmap(ImageView view) {
        if (view != null && view.getDrawable() != null) {
            Bitmap lastBitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Detached before recycling so the view never draws a recycled bitmap.
            view.setImageBitmap(null);
            if (lastBitmap != null && !lastBitmap.isRecycled()) {
                lastBitmap.recycle();
            }
        }
    }

    /*
     * 高斯模糊
     */
    public static void blurByRenderScript(Bitmap bitmap, int radius, ImageView self, Context context) {
        if (bitmap == null) {
            return;
        }
        // One RenderScript context per call, destroyed on both exit paths.
        RenderScript rs = RenderScript.create(context);
        //Scale the bitmap down to half before blurring
        Bitmap smallPic = scaleBitmap(bitmap, (float) 0.5);
        if (smallPic == null) {
            rs.destroy();
            return;
        }
        // Blurs from the input allocation into a separate output allocation, then copies it back
        // into smallPic.
        Allocation input = Allocation.createFromBitmap(rs, smallPic);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, input.getElement());
        blurScript.setInput(input);
        blurScript.setRadius(radius);
        blurScript.forEach(output);
        output.copyTo(smallPic);
        // Shows the half-size bitmap; the ImageView stretches it to fit.
        self.setImageBitmap(smallPic);
        //Don't forget to destroy object
        rs.destroy();
    }


    /**
     * Recycles origin whenever a new bitmap is produced, so the caller must not use origin
     * afterwards. For example, 1080×2340 at 0.5 gives 540×1170.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // With a ratio of 1 createBitmap can return origin itself, which must then not be
        // recycled.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation takes
     * the smaller of the rounded height and width ratios to the requested size.
     * <p>
     * bmpFactoryOptions = new BitmapFactory.Options();
     * bmpFactoryOptions.inJustDecodeBounds = true;
     * Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.id.myimage, bmpFactoryOptions);
     * <p>
     * bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, dstWidth, dstHeight);
     * bmpFactoryOptions.inJustDecodeBounds = false;
     * bmp = BitmapFactory.decodeResource(getResources(), R.id.myimage, bmpFactoryOptions);
     *
     * @param options   An options object with out* params already populated (run through
     *                  a decode* method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A zero requested side returns 1 and avoids division by zero.
        if (reqHeight == 0 || reqWidth == 0) return inSampleSize;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Example: 4000×3000 into 1000×1000 gives width ratio 4 and height ratio 3, so 3.
            // Rounding can yield 0, which BitmapFactory treats as 1, and it rounds
            // non-power-of-two values down.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }
}
