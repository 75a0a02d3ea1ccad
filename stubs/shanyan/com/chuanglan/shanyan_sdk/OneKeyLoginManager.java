// Stand-in for the Shanyan one-key login SDK (vendor only, not served). The carriers' number
// lookup is not rebuilt: init needs an app id; the pre-fetch needs a ready SIM and takes the line
// number that the phone reports; the login page (ShanYanOneKeyActivity) answers with a token that
// carries that number ("sim:" + Base64 of it), which the app's server exchanges for a login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {
    public static final int CODE_SUCCESS = 1022;
    public static final int CODE_FAIL = 1023;
    public static final int CODE_PAGE_OK = 1000;
    public static final int CODE_CANCEL = 1011;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String phoneNumber;
    private ShanYanUIConfig uiConfig;
    private ActionListener actionListener;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private ShanYanOneKeyActivity page;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The debug flag is ignored, whereas the real call turns on the SDK's log output.
     */
    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(appId)) {
            listener.getInitStatus(CODE_FAIL, "appId is empty");
        } else {
            listener.getInitStatus(CODE_SUCCESS, "init ok");
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        try {
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                number = tm.getLine1Number();
            }
        } catch (SecurityException e) {
            number = null;
        }
        if (TextUtils.isEmpty(number)) {
            phoneNumber = null;
            listener.getPhoneInfoStatus(CODE_FAIL, "no phone number on this device");
        } else {
            phoneNumber = number;
            listener.getPhoneInfoStatus(CODE_SUCCESS, "{\"operator\":\"" + tm.getNetworkOperatorName() + "\"}");
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        // The landscape config is dropped, so the page uses the portrait look in either
        // orientation; the real SDK uses the second config for landscape.
        uiConfig = portrait;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void openLoginAuth(boolean finishOnClick, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (phoneNumber == null || context == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAIL, "no pre-fetched phone number");
            return;
        }
        this.openListener = openListener;
        this.loginListener = loginListener;
        context.startActivity(new Intent(context, ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    // The page's side: it reads the config and number and reports back here.

    public ShanYanUIConfig getUiConfig() {
        return uiConfig != null ? uiConfig : new ShanYanUIConfig.Builder().build();
    }

    /**
     * The number as the page shows it, e.g. 138****5678.
     */
    public String getMaskedNumber() {
        return phoneNumber == null ? "" : phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public void onPageOpened(ShanYanOneKeyActivity activity) {
        page = activity;
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_PAGE_OK, "page shown");
        }
    }

    public void onPrivacyChecked(boolean checked) {
        if (actionListener != null) {
            actionListener.ActionListner(2, checked ? 1 : 0, "");
        }
    }

    public void onLoginClicked() {
        if (loginListener != null) {
            String token = "sim:" + Base64.encodeToString(phoneNumber.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            loginListener.getOneKeyLoginStatus(CODE_PAGE_OK, "{\"token\":\"" + token + "\"}");
        }
    }

    public void onPageCancelled() {
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(CODE_CANCEL, "user cancelled");
        }
        page = null;
    }
}
