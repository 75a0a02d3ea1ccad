/*
 * Chooses one notch detector when constructed and wraps it, so callers of getNotchInfo receive a
 * NotchScreenInfo through a callback. On API 28 and above it uses AndroidPNotchScreen; on API
 * 26–27 it uses a vendor implementation picked by RomUtils, and otherwise none. getNotchInfo
 * reports no notch when there is no detector or the detector finds none. Otherwise it forwards the
 * detector's rectangles.
 */
package cn.melberix.android.sketch.notchlib;

import android.app.Activity;
import android.os.Build;

import cn.melberix.android.sketch.notchlib.impl.AndroidPNotchScreen;
import cn.melberix.android.sketch.notchlib.impl.HuaweiNotchScreen;
import cn.melberix.android.sketch.notchlib.impl.MiNotchScreen;
import cn.melberix.android.sketch.notchlib.impl.OppoNotchScreen;
import cn.melberix.android.sketch.notchlib.impl.VivoNotchScreen;
import cn.melberix.android.sketch.utils.RomUtils;

public class NotchScreenManager {
    public static final NotchScreenManager instance = new NotchScreenManager();
    public final INotchScreen notchScreen;

    public NotchScreenManager() {
        notchScreen = getNotchScreen();
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * Returns null below API 26, and also on API 26–27 when none of the four ROM checks match; the
     * checks run in order and the first match wins.
     */
    public final INotchScreen getNotchScreen() {
        INotchScreen notchScreenImpl = null;
        if (Build.VERSION.SDK_INT >= 28) {
            // Android 9以上通过系统API
            notchScreenImpl = new AndroidPNotchScreen();
        } else if (Build.VERSION.SDK_INT >= 26) {
            // Android O 厂商适配
            if (RomUtils.isHuawei()) {
                notchScreenImpl = new HuaweiNotchScreen();
            } else if (RomUtils.isOppo()) {
                notchScreenImpl = new OppoNotchScreen();
            } else if (RomUtils.isVivo()) {
                notchScreenImpl = new VivoNotchScreen();
            } else if (RomUtils.isXiaomi()) {
                notchScreenImpl = new MiNotchScreen();
            }
        }
        // Android O 以下不适配
        return notchScreenImpl;
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        INotchScreen.NotchScreenInfo notchScreenInfo = new INotchScreen.NotchScreenInfo();
        // Without a detector or a notch, the callback receives hasNotch false and notchRects null.
        if (notchScreen == null || !notchScreen.hasNotch(activity)) {
            callback.onResult(notchScreenInfo);
        } else {
            notchScreenInfo.hasNotch = true;
            notchScreen.getNotchRect(activity, notchRects -> {
                // A null or empty list leaves notchRects null while hasNotch stays true, so
                // callers must check both fields.
                if (notchRects != null && notchRects.size() > 0) {
                    notchScreenInfo.notchRects = notchRects;
                }
                callback.onResult(notchScreenInfo);
            });
        }
    }
}
