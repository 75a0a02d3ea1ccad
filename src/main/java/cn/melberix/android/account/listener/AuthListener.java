package cn.melberix.android.account.listener;

/**
 * Told when a third-party authorisation (WeChat) can't start.
 */
public interface AuthListener {
    void onFailure(String errorCode, String errorMsg);
}
