package cn.melberix.android.onekeylogin.listener;

/**
 * Result of fetching the phone number in advance (11000 success, 11001 failure): suppliers report
 * it through preLoginResult, which hands it to getPhoneInfoStatus.
 */
public abstract class QuickPreLoginListener {

    public abstract void getPhoneInfoStatus(String supplier, int code, int operator, String operatorType);

    public void preLoginResult(String supplier, int code, int operator, String operatorType) {
        getPhoneInfoStatus(supplier, code, operator, operatorType);
    }
}
