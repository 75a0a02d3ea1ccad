/*
 * Shows short, centered toasts with a custom layout. createToast builds a new Toast holding the
 * inflated view and cancels the one before it, so only the latest message stays visible.
 * showCenterShortToast then centers and shows it, and showNotNull and showNoPermisson pass fixed
 * string resources to it.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.melberix.android.sketch.R;

public class ToastUtils {
    /**
     * Most recent toast; it is null until the first createToast, and setGravity does nothing while
     * it is null.
     */
    public Toast mToast;
    public Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public void showNotNull() {
        showCenterShortToast(context.getResources().getString(R.string.nemoide_sketch_look_required));
    }

    public void showNoPermisson() {
        showCenterShortToast(context.getResources().getString(R.string.nemoide_sketch_no_authorization));
    }

    public final void createToast(CharSequence charSequence, int duration) {
        // The layout is inflated from the application context, while the Toast itself is built
        // with the stored context.
        View root = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_sketch, null);
        TextView toast_msg = root.findViewById(R.id.toast);
        toast_msg.setText(charSequence);
        // Cancelling the previous toast keeps messages from queueing one after another.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new android.widget.Toast(context);
        mToast.setDuration(duration);
        mToast.setView(root);
    }

    public void showCenterShortToast(CharSequence toast) {
        createToast(toast, android.widget.Toast.LENGTH_SHORT);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        // Gravity is set after createToast because it must apply to the newly created mToast.
        setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public final void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast!=null){
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
