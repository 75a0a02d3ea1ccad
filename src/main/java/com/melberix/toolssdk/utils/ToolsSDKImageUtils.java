/*
 * Captures the activity's window as a bitmap, crops it past the first notch rectangle when the
 * screen has a notch, then halves its size and applies a RenderScript blur before placing the
 * result in an ImageView. The capture runs inside the callback passed to getNotchInfo. The other
 * helpers recycle an ImageView's bitmap, scale bitmaps, and convert between px and dp using the
 * display density.
 */
package com.melberix.toolssdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager;

/**
 * @description 图片处理工具类
 */
public class ToolsSDKImageUtils {

    //截取背景图片并设置高斯模糊，这个尺寸是背景图片的实际尺寸
    public static void takeBlurScreenShot(Activity activity, ImageView imageView) {
        try {
            // The outer catch covers failures in getNotchInfo itself. The inner catch covers
            // failures inside the callback.
            NotchScreenManager.getInstance().getNotchInfo(activity, notchScreenInfo -> {
                try {
                    Bitmap mBitmap;
                    boolean hasNotch = false;
                    // The crop is used only when the notch flag is set and at least one notch
                    // rectangle exists, because the crop reads the first one.
                    if (notchScreenInfo.hasNotch && notchScreenInfo.notchRects != null && notchScreenInfo.notchRects.size() > 0) {
                        hasNotch = true;
                    }
                    View view = activity.getWindow().getDecorView();
                    // The decor view's drawing cache holds a bitmap of the whole window, which is
                    // used as the screenshot.
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    mBitmap = view.getDrawingCache();
                    if (mBitmap == null) {
                        // With no cached bitmap, nothing is cropped or blurred, and the ImageView
                        // keeps its current content.
                        return;
                    }
                    Bitmap newMap = mBitmap;
                    if (hasNotch) {
                        int bitmapWidth = imageView.getWidth();
                        int bitmapHeight = imageView.getHeight();
                        if (bitmapWidth == 0 || bitmapHeight == 0) {
                            //控件没有显示时，不执行截屏逻辑
                            view.destroyDrawingCache();
                            return;
                        }
                        // The crop starts at the right edge of the first notch rectangle, at the
                        // top row of the screenshot.
                        int startX = notchScreenInfo.notchRects.get(0).right;
                        int width;
                        // Width is clamped so the crop stays inside the screenshot. For example, a
                        // screenshot 1,080 px wide, startX 100 and an ImageView 1,080 px wide give
                        // a width of 980.
                        if (startX + bitmapWidth > mBitmap.getWidth()) {
                            width = mBitmap.getWidth() - startX;
                        } else {
                            width = bitmapWidth;
                        }
                        int height;
                        // Height is limited to the screenshot's height, so a view taller than the
                        // screen still crops from the full image.
                        if (bitmapHeight > mBitmap.getHeight()) {
                            height = mBitmap.getHeight();
                        } else {
                            height = bitmapHeight;
                        }
                        newMap = Bitmap.createBitmap(
                                mBitmap,
                                startX,
                                0,
                                width,
                                height
                        );
                        // createBitmap can return the source itself. Only a separate copy allows
                        // the source to be recycled while newMap stays usable.
                        if (newMap != mBitmap) {
                            mBitmap.recycle();
                        }
                    }
                    // 25 is the largest radius ScriptIntrinsicBlur accepts.
                    blurByRenderScript(newMap, 25, imageView, activity);
                    view.destroyDrawingCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 回收ImageView设置的Bitmap
     *
     * @param imageView ImageView对象
     */
    public static void recycleImageBitmap(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            // The drawable must be a BitmapDrawable; any other drawable type makes this cast throw
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            //传递null值防止重复回收
            imageView.setImageBitmap(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    //Android系统提供了一个RenderScript框架，可以进行图片的模糊操作
    public static void blurByRenderScript(Bitmap bitmap, int radius, ImageView imageView, Context context) {
        if (bitmap == null) {
            return;
        }

        RenderScript rs = RenderScript.create(context);
        //先缩放图片，再放大会更加节约内存
        Bitmap inputBitmap = scaleBitmap(bitmap, 0.5f);
        // scaleBitmap returns null for a recycled bitmap. The RenderScript context is destroyed
        // before returning so it is not left open.
        if (inputBitmap == null) {
            rs.destroy();
            return;
        }
        final Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
        // The output has the same type as the input, so the blurred pixels fit back into
        // inputBitmap unchanged.
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
        //设置输入图片(即原图)
        script.setInput(input);
        //设置模糊半径
        script.setRadius(radius);
        //执行操作
        script.forEach(output);
        // The blur result overwrites the half-size bitmap, so the ImageView is given a bitmap with
        // half the width and height of the capture.
        output.copyTo(inputBitmap);
        imageView.setImageBitmap(inputBitmap);
        rs.destroy();
    }

    /**
     * Scales both sides by the factor. For example, 1,080×2,340 at 0.5 gives 540×1,170. The source
     * is recycled whenever the result differs from it, so callers must not use the source
     * afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap filterBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (!filterBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        return filterBitmap;
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest whole number. For example, 300 px
        // at density 2.75 gives 109.09 + 0.5, which becomes 109.
        return (int) (pxValue / scale + 0.5f);
    }

    public static float dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added but the result stays a float, so it is not rounded. For example, 10 dp
        // at density 2.75 returns 28.0.
        return dpValue * scale + 0.5f;
    }


}
