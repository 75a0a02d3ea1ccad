/*
 * Converts between dp, sp and pixels, reads the screen size and status bar height, decides whether
 * the device is a tablet, and adds rounded clipping and press feedback to views. Every measurement
 * reads the Application's resources obtained through CreativeCenterUtils. The Context arguments of
 * the conversion, size and status-bar methods are therefore not read. isPad combines the
 * configuration size class from isPadBySystem with the physical diagonal and aspect ratio from
 * isPadRatioAndSize, and caches the answer in screenMode.
 */
package com.melberix.creativecenter.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import com.melberix.creativecenter.CreativeCenterUtils;

public class CreativeScreenUtils {

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel; at density 2.75,
     * 10 dp gives 27.5 + 0.5, which truncates to 28.
     */
    public static int dp2px(Context context, float dp) {
        Resources resources = CreativeCenterUtils.getInstance().getApplication().getResources();
        float density = resources.getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    /**
     * Same result as the Context overload.
     */
    public static int dp2px(float dp) {
        Resources resources = CreativeCenterUtils.getInstance().getApplication().getResources();
        float density = resources.getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }


    /**
     * Applies the user's font scale as well as density, and the cast truncates instead of
     * rounding.
     */
    public static int sp2px(Context context, int sp) {
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, CreativeCenterUtils.getInstance().getApplication().getResources().getDisplayMetrics());
        return px;
    }

    /**
     * The inverse of dp2px, with the same rounding: 100 px at density 2.75 is 36.36 + 0.5, which
     * truncates to 36.
     */
    public static int px2dp(Context context, float px) {
        Resources resources = CreativeCenterUtils.getInstance().getApplication().getResources();
        float density = resources.getDisplayMetrics().density;
        return (int)(px / density+ 0.5F);
    }

    public static int getScreenWidth(Context context) {
        int width = CreativeCenterUtils.getInstance().getApplication().getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    public static int getScreenHeight(Context context) {
        int height = CreativeCenterUtils.getInstance().getApplication().getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    /**
     * -1 means not yet computed, 0 means tablet and 1 means not a tablet; once set it is never
     * recomputed, so later configuration changes do not affect isPad.
     */
    public static int screenMode = -1;

    public static boolean isPad(){
        if(screenMode==-1){
            boolean match = isPadBySystem(CreativeCenterUtils.getInstance().getApplication()) && isPadRatioAndSize();
            screenMode = match?0:1;
        }
        return screenMode==0;
    }

    /**
     * 比例和屏幕dpi判断
     */
    public static boolean isPadRatioAndSize(){
        WindowManager wm = (WindowManager)CreativeCenterUtils.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dots per inch give the physical width and height in inches, and the
        // diagonal is taken from them.
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        double screenInches = Math.sqrt(Math.pow(x, (double)2) + Math.pow(y, (double)2));
        // A 1600 by 2560 portrait screen at 320 dpi is 5 by 8 inches, a 9.43 inch diagonal, but
        // its ratio of 1.6 fails the 1.4 limit; in landscape the ratio drops below 1, so only the
        // diagonal decides.
        float widthHeightRatio = (float) dm.heightPixels / dm.widthPixels;
        return screenInches >= 8 && widthHeightRatio < 1.4f;
    }

    /**
     * 系统方式
     * screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK
     * Configuration.SCREENLAYOUT_SIZE_SMALL 小屏幕
     * Configuration.SCREENLAYOUT_SIZE_NORMAL 普通屏幕
     * Configuration.SCREENLAYOUT_SIZE_LARGE 大屏幕
     * Configuration.SCREENLAYOUT_SIZE_XLARGE
     */
    public static boolean isPadBySystem(Context context) {
        if (context == null) return false;
        Resources resources = context.getResources();
        if (resources == null) return false;
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) return false;
        // The size classes are ordered constants, so large and xlarge pass while small, normal and
        // undefined fail.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 将 context 的 density 与 densityDpi 还原为 Application 的值
     */
    public static void resetDisplayDensity(Context context){
        //还原到原始的dpi
        DisplayMetrics appDisplayMetrics = CreativeCenterUtils.getInstance().getApplication().getResources().getDisplayMetrics();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only density and densityDpi are overwritten; the context's scaledDensity and pixel sizes
        // keep their values.
        dm.density = appDisplayMetrics.density;
        dm.densityDpi = appDisplayMetrics.densityDpi;
    }

    /**
     * 通过反射获取状态栏高度，失败时回退到系统资源 status_bar_height
     */
    public static int getStatusHeight(Context context) {
        // Stays -1 when neither lookup yields a size, and callers then receive -1.
        int statusHeight = -1;
        try {
            // Any failure in this reflective read is caught and leaves statusHeight at -1, which
            // sends control to the public resource lookup below.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = CreativeCenterUtils.getInstance().getApplication().getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusHeight == -1) {
            int resourceId = CreativeCenterUtils.getInstance().getApplication().getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            // getIdentifier returns 0 when the name is not found, and in that case -1 is kept.
            if (resourceId > 0) {
                statusHeight = CreativeCenterUtils.getInstance().getApplication().getResources()
                        .getDimensionPixelSize(resourceId);
            }
        }
        return statusHeight;
    }

    public static void clipViewCornerByDp(View view, final int dp){
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Recomputed on each outline request from the view's current size, so the rounded
                // rect follows later resizes.
                int corner = dp2px(view.getContext(),dp);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
    }

    public static void setClickAlphaStatus(View v){
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs; CANCEL restores full alpha when a press is aborted.
        v.setOnTouchListener((View view, MotionEvent motionEvent) ->{
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.setAlpha(0.600f);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    view.setAlpha(1.000f);
                    break;
                }
            }
            return false;
        });
    }

}
