/*
 * Shows a captcha web page in a WebView inside a dialog-sized window and reports the result to the
 * listeners that TcCaptchaManager holds. start picks the pad subclass or this class and launches
 * it. onCreate sizes the window before it sets up the WebView, because the page's ready callback
 * caps its size by the window bounds. The page calls back through the jsBridge object: onReady
 * resizes the WebView and places the close button, and onSuccess or onFailed deliver the result
 * and finish. onDestroy reports a cancellation if no result arrived and clears the manager's
 * listeners, so each session needs a new validate call.
 */
package cn.melberix.android.account.tccapture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.account.R;
import cn.melberix.android.account.bean.TencentCaptchaVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.util.ConfigManager;
import cn.melberix.android.onekeylogin.utils.QLScreenUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * @Description: 滑动验证码
 */
public class TCCaptchaActivity extends AppCompatActivity {

    /**
     * Upper bounds in pixels set by initWindow; onReady caps the page's reported size by these.
     */
    private int mCaptchaWidth;
    private int mCaptchaHeight;
    private WebView mLlCaptcha;
    private ImageView ivClose;
    /**
     * Set by onSuccess or onFailed so onDestroy does not also report the ND_1 cancellation.
     */
    private Boolean hasResult = false;
    /**
     * The listeners are read when the instance is constructed, so validate must store them before
     * start; these copies survive the manager's later destroy call.
     */
    private NetSuccessResultListener<TencentCaptchaVO> mSucListener = TcCaptchaManager.getInstance().getSucListener();
    private NetFailResultListener mFailListener = TcCaptchaManager.getInstance().getFailListener();

    public static void start(Context context) {
        // A null context is reported to the manager's fail listener with an empty code, and
        // nothing is launched.
        if (context == null) {
            NetFailResultListener failResultBean = TcCaptchaManager.getInstance().getFailListener();
            if (failResultBean != null) {
                failResultBean.onFailure("", "context为空!");
            }
            return;
        }
        Intent intent;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager.isPadDevice()) {
            intent = new Intent(context, PadTCCaptchaActivity.class);
        } else {
            intent = new Intent(context, TCCaptchaActivity.class);
        }
        // 若 context 不是 Activity ，则需要添加 FLAG_ACTIVITY_NEW_TASK 这个标签，表示在一个新的栈中开启当前的 Activity
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to join, so startActivity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_tc);
        // Sizing runs before the WebView setup so that mCaptchaWidth and mCaptchaHeight are set
        // before onReady can use them.
        initWindow();
        mLlCaptcha = findViewById(R.id.ll_captcha);
        mLlCaptcha.setBackgroundColor(Color.TRANSPARENT);
        ivClose = findViewById(R.id.iv_close);
        // Closing here finishes without a result, so onDestroy reports ND_1.
        ivClose.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initCaptchaView();
    }

    private void initCaptchaView() {
        WebSettings settings = mLlCaptcha.getSettings();
        // Wide viewport with overview mode fits the page to the view width; no cache makes each
        // session load the page fresh.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mLlCaptcha.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps navigation inside this WebView rather than handing the URL
                // to another app.
                JSHookAop.loadUrl(view,url);
                view.loadUrl(url);
                return true;
            }
        });
        settings.setJavaScriptEnabled(true);
        // The bridge is exposed to page scripts as "jsBridge"; JavascriptInterface calls arrive on
        // a background thread, so onReady posts its layout work to the UI thread.
        mLlCaptcha.addJavascriptInterface(new TcJsBridge(new TcJsBridgeCallBack() {
            @Override
            public void onReady(final int width, final int height) {
                if (mLlCaptcha != null) {
                    mLlCaptcha.post(() -> {
                        try {
                            // Converts the page's dp size to pixels and caps it by the window;
                            // e.g. 300dp at density 3 gives 900px, and with a 1080px window the
                            // width stays 900.
                            int realWidth = QLScreenUtils.dp2px(mLlCaptcha.getContext(), width);
                            int min = Math.min(realWidth, mCaptchaWidth);
                            ViewGroup.LayoutParams layoutParams = mLlCaptcha.getLayoutParams();
                            layoutParams.width = min;
                            layoutParams.height = Math.min(QLScreenUtils.dp2px(mLlCaptcha.getContext(), height), mCaptchaHeight);
                            mLlCaptcha.setLayoutParams(layoutParams);
                            mLlCaptcha.setVisibility(View.VISIBLE);
                            if (ivClose != null) {
                                // 动态设置关闭按钮的位置
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivClose.getLayoutParams();
                                // Offsets the close button by half the captcha width, e.g. 450px
                                // for a 900px captcha.
                                params.leftMargin = min / 2;
                                ivClose.setLayoutParams(params);
                                ivClose.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // A layout failure is swallowed, so the view keeps its previous size
                            // and visibility.
                            e.getMessage();
                        }
                    });

                }
            }

            @Override
            public void onSuccess(String ticket, String randstr) {
                hasResult = true;
                if (mSucListener != null) {
                    // Wraps the ticket and randstr together with the appid that the manager holds
                    // for this session.
                    TencentCaptchaVO tencentCaptchaBean = new TencentCaptchaVO(ticket, randstr, TcCaptchaManager.getInstance().getAppid());
                    mSucListener.onSuccess(tencentCaptchaBean);
                }
                finish();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                hasResult = true;
                if (mFailListener != null) {
                    // The page's own error code is dropped; the listener always gets ND_2 with the
                    // page's message.
                    mFailListener.onFailure("ND_2", errorMessage);
                }
                finish();
            }
        }), "jsBridge");
        // Loads the page bundled in the app's assets, which drives the callbacks above.
        JSHookAop.loadUrl(mLlCaptcha,"file:///android_asset/tenect.html");
        mLlCaptcha.loadUrl("file:///android_asset/tenect.html");
    }

    private void initWindow() {
        // A tap outside the window also finishes without a result, which ends in the ND_1 report.
        setFinishOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏的 dialog 的宽高设置
            int width = (int) (getScreenHeight() * 0.9f);
            mCaptchaWidth = width;
            attributes.width = width;
            mCaptchaHeight = width;
            attributes.height = width;
        } else {
            // 竖屏的 dialog 的宽高设置
            int width = getScreenWidth();
            mCaptchaWidth = width;
            attributes.width = width;
            mCaptchaHeight = width;
            attributes.height = width;
        }
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    /**
     * 获取屏幕的宽
     */
    private int getScreenWidth() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    private int getScreenHeight() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public void onDestroy() {
        // Reports ND_1 with an empty message when the user left before the page produced a result.
        if (!hasResult && mFailListener != null) {
            mFailListener.onFailure("ND_1", "");
        }
        // Clears the manager's listeners so they are not kept after this screen is gone.
        TcCaptchaManager.getInstance().destroy();
        super.onDestroy();
    }
}
