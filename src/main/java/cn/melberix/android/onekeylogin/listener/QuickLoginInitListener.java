package cn.melberix.android.onekeylogin.listener;

/**
 * Result of a supplier SDK init: 10000 success, 10001 failure, with the SDK's own code and text.
 */
public interface QuickLoginInitListener {
    void initResult(String provider, int code, int operator, String operatorCode);
}
