package cn.melberix.android.account.tccapture;

/**
 * What the Tencent captcha page reports through TcJsBridge: its size once ready, then a ticket or
 * an error.
 */
public interface TcJsBridgeCallBack {
    void onReady(int width, int height);

    void onSuccess(String ticket, String randstr);

    void onFailed(String errorCode, String errorMessage);
}
