/*
 * Object that page scripts call by name. It forwards ready, success and failure events to a
 * callback, skipping them when the callback is null, and lets the page read the current appid from
 * the manager. @Keep stops code shrinkers from removing or renaming methods that are looked up
 * only by name from JavaScript.
 */
package cn.melberix.android.account.tccapture;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

@Keep
public class TcJsBridge {

    public TcJsBridgeCallBack mCallback;

    public TcJsBridge(TcJsBridgeCallBack callback) {
        this.mCallback = callback;
    }

    @JavascriptInterface
    public void onSuccess(String ticket, String randstr) {
        if (null != mCallback) {
            mCallback.onSuccess(ticket, randstr);
        }
    }

    @JavascriptInterface
    public void onReady(int width, int height) {
        if (null != mCallback) {
            mCallback.onReady(width, height);
        }
    }

    @JavascriptInterface
    public void onFailed(String errorCode, String errorMessage) {
        if (null != mCallback) {
            mCallback.onFailed(errorCode, errorMessage);
        }
    }

    /**
     * 腾讯appid
     */
    @JavascriptInterface
    public String getAppid() {
        // Reads the manager's appid live on each call, so the page sees whatever validate last
        // stored.
        return TcCaptchaManager.getInstance().getAppid();
    }

}
