package cn.melberix.android.account.listener;

/**
 * Failure callback of an account request: the server's error code (or a local 8000xx code) and
 * its message.
 */
public interface NetFailResultListener {
    void onFailure(String errorCode, String errorMsg);
}
