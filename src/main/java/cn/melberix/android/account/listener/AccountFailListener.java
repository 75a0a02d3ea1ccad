package cn.melberix.android.account.listener;

/**
 * Told when the server reports the account itself as failed (error code AC3_79).
 */
public interface AccountFailListener {
    void onAccountFail(String errorCode, String errorMsg);
}
