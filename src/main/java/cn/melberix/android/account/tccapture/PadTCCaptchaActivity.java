package cn.melberix.android.account.tccapture;

import android.os.Build;
import android.os.Bundle;

import cn.melberix.android.account.util.ActivityCore;

/**
 * @Description: pad端滑动验证码
 */
public final class PadTCCaptchaActivity extends TCCaptchaActivity {

    /**
     * Android 8.0 透明主题 Activity 若指定了透明主题 Activity 的屏幕方向会导致崩溃，具体崩溃描述如下：
     * Only fullscreen opaque activities can request orientation
     * java.lang.IllegalStateException: Only fullscreen opaque activities can request orientation
     * at android.app.Activity.onCreate(Activity.java:909)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only API 26 with a translucent or floating window is affected. This must run before
        // super.onCreate, where the platform throws.
        if (Build.VERSION.SDK_INT == 26 && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
    }
}
