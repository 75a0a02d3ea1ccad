/*
 * Shows a captcha in a dialog-sized window and turns its outcome into either one network
 * verification or one failure report. It reads the config and both listeners from the
 * NextDataCaptchaManager singleton; the listeners are copied when the activity object is built, so
 * validate must have stored them before start runs. onCreate sizes the window from the config,
 * then embeds an SmCaptchaWebView whose callbacks count down the retry budget and call finish().
 * Apart from a missing config, which is reported in onCreate, outcomes are settled in onDestroy: a
 * non-empty rid is sent to the server through AccountRequest, and anything else reaches the fail
 * listener with an error code.
 */
package cn.melberix.android.account.nextdata;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.account.R;
import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.bean.NextDataRequest;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.nextdata.bean.NextDataConfig;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 数美验证码界面
 */
public final class NextDataCaptchaActivity extends AppCompatActivity {
    private LinearLayout mLlCaptcha;
    private int mCaptchaWidth;
    private int mCaptchaHeight;

    private NextDataConfig mConfig;
    /**
     * Remaining failures allowed; it starts at the config's reCheckNum, each error or failed
     * verify takes one, and the screen closes at zero or below.
     */
    private int mReCheckNum;
    private String mRid;
    /**
     * These stay null unless set; onDestroy passes mErrorMsg as it is and replaces an empty
     * mErrorCode with ND_1.
     */
    private String mErrorMsg;
    private String mErrorCode;

    private final NetSuccessResultListener<CaptchaVerifyVO> mSucListener = NextDataCaptchaManager.getInstance().getSucListener();
    private final NetFailResultListener mFailListener = NextDataCaptchaManager.getInstance().getFailListener();
    private final SmCaptchaWebView.ResultListener mCaptchaListener = new SmCaptchaWebView.ResultListener() {
        /**
         * 验证码出错，重试次数用完后关闭界面
         *
         * @param code 错误码 详见 {@link SmCaptchaWebView}
         */
        @Override
        public void onError(int code) {
            // With the default of 3, the third error closes the screen; only then is the code
            // recorded, and mErrorMsg stays unset on this path.
            mReCheckNum--;
            if (mReCheckNum <= 0) {
                mErrorCode = String.valueOf(code);
                finish();
            }
        }


        /**
         * 验证结果回调
         *
         * @param o      验证成功时为 rid，失败时为错误信息
         * @param verify 验证结果 true 成功  false 失败
         */
        @Override
        public void onSuccess(CharSequence o, boolean verify) {
            if (verify) {
                // finish() alone reports nothing; onDestroy sees the non-empty rid and starts the
                // server check.
                mRid = o.toString();
                finish();
            } else {
                mReCheckNum--;
                if (mReCheckNum <= 0) {
                    // ND_2 marks a verification that still failed after the retries, and the
                    // message carries the failure text from the widget.
                    mErrorCode = "ND_2";
                    mErrorMsg = o.toString();
                    finish();
                }
            }
        }

        /**
         * 准备就绪
         */
        @Override
        public void onReady() {
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, NextDataCaptchaActivity.class);
        // Needed because the context may be an application or service context, which cannot start
        // an activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏ActionBar
        setContentView(R.layout.activity_captcha_nextdata);


        NextDataConfig config = NextDataCaptchaManager.getInstance().getConfig();
        if (config == null) {
            // On this early exit mConfig stays null, which stops onDestroy from sending a second
            // failure.
            if (mFailListener != null) {
                mFailListener.onFailure("", "数美验证码配置信息错误!");
            }
            finish();
            return;
        }

        mConfig = config;

        // Must run before initCaptchaView: it relies on mConfig being set above and fills
        // mCaptchaWidth and mCaptchaHeight, which the WebView's layout params use.
        initWindow();
        mReCheckNum = config.getReCheckNum();
        mLlCaptcha = findViewById(R.id.ll_captcha);
        mLlCaptcha.setBackgroundResource(config.getBgColorId());

        // 关闭按钮
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setVisibility(config.isNeedShowClose() ? View.VISIBLE : View.GONE);
        ivClose.setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        initCaptchaView(config);
    }

    /**
     * A non-success init code is recorded and the screen closes, so onDestroy reports it to the
     * fail listener. The WebView is still attached.
     */
    private void initCaptchaView(NextDataConfig config) {
        // 动态添加视图
        SmCaptchaWebView webView = new SmCaptchaWebView(this);
        // 设置背景颜色
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 设置 WebView 验证码的大小
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(mCaptchaWidth, mCaptchaHeight);
        linearLayout.gravity = Gravity.CENTER;
        webView.setLayoutParams(linearLayout);

        // 组装验证码参数
        SmCaptchaWebView.SmOption options = new SmCaptchaWebView.SmOption();
        options.setOrganization("YOUR_ORGANIZATION");
        options.setAppId("default");
        options.setMode(config.getCaptchaMode());
        // The SDK retry option uses the same count as the local mReCheckNum budget.
        options.setRetry(config.getReCheckNum());
        if (!TextUtils.isEmpty(config.getChannel())) {
            options.setChannel(config.getChannel());
        }
        String tip = config.getTip();
        if (!TextUtils.isEmpty(tip)) {
            options.setTipMessage(tip);
        }
        // 应用后台设置为https则设置https=true否则设置为false
        options.setHttps(true);

        // 载入验证码
        int resultCode = webView.initWithOption(options, mCaptchaListener);
        // 快速判断初始化是否成功，如果失败，则接口直接返回错误码
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != resultCode) {
            mErrorCode = String.valueOf(resultCode);
            mErrorMsg = "";
            finish();
        }

        mLlCaptcha.removeAllViews();
        mLlCaptcha.addView(webView);
    }

    private void initWindow() {
        // 窗口外点击是否能关闭弹框
        setFinishOnTouchOutside(mConfig.isCloseByTouchOutside());

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 横屏显示，宽高对调
        boolean isOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isOrientation) {
            // Landscape example: a screen height of 1080 with ratio 0.9 and width/height 1.5 gives
            // a height of 972 and a width of 1458, and the window gets both sizes.
            mCaptchaHeight = (int) (getScreenHeight() * mConfig.getCaptchaWidthRatio());
            layoutParams.height = mCaptchaHeight;
            mCaptchaWidth = (int) (mCaptchaHeight * mConfig.getWHRatio());
            layoutParams.width = mCaptchaWidth;
        } else {
            // 显示内容占屏幕宽度由指定的比例决定，保持验证码图片的宽高比始终不变
            mCaptchaWidth = (int) (getScreenWidth() * mConfig.getCaptchaWidthRatio());
            layoutParams.width = mCaptchaWidth;
            // Portrait example: a screen width of 1080 with ratio 0.9 gives a width of 972 and a
            // height of 972 / 1.5 = 648; the window's height wraps its content while the WebView
            // gets the computed 648.
            mCaptchaHeight = (int) (mCaptchaWidth / mConfig.getWHRatio());
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The config's gravity positions the window, and setAttributes is what applies the edited
        // params.
        layoutParams.gravity = mConfig.getShowGravity();
        window.setAttributes(layoutParams);
    }


    /**
     * 获取宽度
     */
    private int getScreenWidth() {
        // The size comes from the default display's metrics, not from this window, so it does not
        // depend on the dialog's own size.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取高度
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    @Override
    public void onDestroy() {
        // Runs for every way the screen closes, including the close button, an outside touch and
        // back, so a close with no recorded result still reaches the fail listener as ND_1.
        if (TextUtils.isEmpty(mRid)) {
            // rid == null 为验证失败
            if (mFailListener != null && mConfig != null) {
                if (TextUtils.isEmpty(mErrorCode)) {
                    mErrorCode = "ND_1";
                }
                mFailListener.onFailure(mErrorCode, mErrorMsg);
            }
        } else {
            // rid 判断成功，将 rid 送去后台做校验
            NextDataRequest request = new NextDataRequest();
            request.setRid(mRid);
            request.setAppid(mConfig.getAppId());
            // The request is started from here, so its result goes to the listeners handed to
            // validate rather than to this activity.
            AccountRequest.nextDataVerify(request, mSucListener, mFailListener);
        }

        super.onDestroy();
    }

}
