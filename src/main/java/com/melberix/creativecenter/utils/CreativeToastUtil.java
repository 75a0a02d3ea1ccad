/*
 * Shows toasts built from a custom layout, keeping one shared static toast that each new request
 * cancels and replaces. The show methods run in a fixed order: createToast builds and stores the
 * toast, setGravity positions it, and show displays it. If showing fails, or no toast was built,
 * show falls back to a plain system toast with the same text. Below Android O, hookToast uses
 * reflection to replace the toast's internal handler with HandlerProxy, which drops
 * BadTokenException instead of letting it propagate.
 */
package com.melberix.creativecenter.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melberix.creativecenter.R;

import java.lang.reflect.Field;

public class CreativeToastUtil {
    /**
     * Shared by all callers. It holds the most recent custom toast, so the next call can cancel it
     * and so setGravity and show act on it.
     */
    public static Toast mToast;
    /**
     * Inflates creative_toast with the application context and writes the text into its TextView
     * with id toast. It then cancels any earlier toast and stores a new one carrying this view in
     * mToast. It does not show it.
     */
    public static void createToast(Context context, CharSequence text, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View layout = inflater.inflate(R.layout.creative_toast, null);
        TextView textView =  layout.findViewById(R.id.toast);
        textView.setText(text);
        // Cancelling first keeps at most one custom toast on screen when requests arrive quickly.
        if(mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(context.getApplicationContext());
        mToast.setDuration(duration);
        mToast.setView(layout);
        hookToast(mToast);
    }

    public static void showDefaultShortToast(Context context, CharSequence charSequence) {
        if(context == null){
            return;
        }
        createToast(context, charSequence, Toast.LENGTH_SHORT);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // Anchors the toast to the bottom at full width, lifted by 4% of the real screen height; a
        // 2400 px tall display gives a y offset of 96.
        setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, (int) (dm.heightPixels * 0.04));
        show(context, charSequence, Toast.LENGTH_SHORT);
    }

    public static void showDefaultShortToast(Context context, int text) {
        if(context == null){
            return;
        }
        createToast(context, context.getString(text), Toast.LENGTH_SHORT);
        show(context, context.getString(text), Toast.LENGTH_LONG);
    }

    public static void showNetErrorToast(Context context) {
        if(context == null){
            return;
        }
        createToast(context, context.getString(R.string.creative_network_error), Toast.LENGTH_SHORT);
        show(context, context.getString(R.string.creative_network_error), Toast.LENGTH_SHORT);
    }

    /**
     * Tries the stored toast first; an exception from its show, or having no stored toast, leads
     * to a system toast made with the given text and duration and hooked the same way.
     */
    public static void show(Context context, CharSequence charSequence, int duration) {
        if(mToast != null) {
            try {
                mToast.show();
            }catch (Exception e) {
                Toast toast = Toast.makeText(context, charSequence, duration);
                hookToast(toast);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(context, charSequence, duration);
            hookToast(toast);
            toast.show();
        }
    }

    public static void showCenterShortToast(Context context, CharSequence charSequence) {
        if(context == null){
            return;
        }
        createToast(context, charSequence, Toast.LENGTH_SHORT);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // The offset is measured from the top at 40% of the real height, so 2400 px gives 960,
        // close to the vertical middle.
        setGravity(Gravity.TOP, 0, (int) (dm.heightPixels * 0.4));
        show(context, charSequence, Toast.LENGTH_SHORT);
    }

    public static void showTopCenterShortToast(Context context, CharSequence charSequence) {
        if(context == null){
            return;
        }
        createToast(context, charSequence, Toast.LENGTH_SHORT);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // Top-anchored at full width, 2% down: 2400 px gives 48.
        setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (dm.heightPixels * 0.02));
        show(context, charSequence, Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing when no toast exists, so it only has an effect after createToast.
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        if(mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    /**
     * 利用反射拿到 TN 对象的 mHandler 域，把它改为我们自己创建的，
     * 以捕获显示 toast 时抛出的 BadTokenException
     *
     * @param toast
     */
    public static void hookToast(Toast toast) {
        // Reflection runs only below API 26; on newer versions the toast is left as built.
        // Reflection failures, such as a missing field, are caught and printed, and the toast
        // stays unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Field mTN = Toast.class.getDeclaredField("mTN");
                mTN.setAccessible(true);
                Object TN = mTN.get(toast);

                Field mHandler = TN.getClass().getDeclaredField("mHandler");
                mHandler.setAccessible(true);
                //原来的handler
                Handler originHandler = (Handler) mHandler.get(TN);
                //自定义handler
                HandlerProxy handlerProxy = new HandlerProxy(originHandler);
                mHandler.set(TN, handlerProxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the toast's original handler. Messages reaching this proxy are forwarded to the
     * original handler's handleMessage, and a BadTokenException thrown while adding the toast
     * window is swallowed.
     */
    public static class HandlerProxy extends Handler {
        public Handler mHandler;

        public HandlerProxy(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }

        /**
         * Super's dispatch runs a message callback or calls the overridden handleMessage, so
         * catching here also covers callbacks that throw.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

}
