// Stand-in for the Shumei (NextData) captcha SDK (vendor only, not served). The puzzle page and
// Shumei's servers are not rebuilt: the view shows a local page with a confirm button; confirming
// passes with a fresh rid (onSuccess(rid, true)), which the app's server then checks.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.UUID;

public class SmCaptchaWebView extends WebView {
    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_SDK_OPTION_EMPTY = 1001;
    public static final int SMCAPTCHA_SDK_OPTION_NOORG = 1002;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ResultListener listener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public int initWithOption(SmOption option, ResultListener listener) {
        if (option == null || listener == null) {
            return SMCAPTCHA_SDK_OPTION_EMPTY;
        }
        if (TextUtils.isEmpty(option.organization)) {
            return SMCAPTCHA_SDK_OPTION_NOORG;
        }
        this.listener = listener;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "smcaptcha");
        String tip = TextUtils.isEmpty(option.tipMessage) ? "" : option.tipMessage;
        loadDataWithBaseURL(null, "<html><body><p>" + TextUtils.htmlEncode(tip) + "</p>"
                + "<button onclick='smcaptcha.verify()'>验证</button></body></html>", "text/html", "utf-8", null);
        main.post(listener::onReady);
        return SMCAPTCHA_SUCCESS;
    }

    @JavascriptInterface
    public void verify() {
        final String rid = UUID.randomUUID().toString().replace("-", "");
        main.post(() -> listener.onSuccess(rid, true));
    }

    public interface ResultListener {
        /**
         * Never called in this stub; the Shumei SDK calls it with a code when the captcha fails.
         */
        void onError(int code);

        void onSuccess(CharSequence result, boolean pass);

        void onReady();
    }

    public static class SmOption {
        private String organization;
        private String tipMessage;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
        }

        /**
         * Ignored here; in the Shumei SDK the mode picks the kind of puzzle shown.
         */
        public void setMode(String mode) {
        }

        public void setRetry(int retry) {
        }

        public void setChannel(String channel) {
        }

        public void setTipMessage(String tipMessage) {
            this.tipMessage = tipMessage;
        }

        public void setHttps(boolean https) {
        }
    }
}
