package cn.melberix.android.onekeylogin.listener;

/**
 * Events of the one-key login page: a token was obtained, the login failed, the page opened.
 */
public interface QuickOpenAuthListener {
    void loginAuthSuccess(String supplier, String appId, String token, int operator, String operatorCode);

    void loginAuthFail(String supplier, int code, int operator, String operatorCode);

    void onAuthPageOpen(boolean isFull, boolean isSuccess);
}
