/*
 * Holds process-wide static configuration for the auth SDK (app credentials, intent extra key
 * names and the server URL) plus small helpers for network checks, MD5 hex digests, a reversible
 * numeric string encoding, a serial number lookup through a content provider and device-model
 * checks. initRBAuthConfig fills the key-name fields, runs RBCommonUtil.initRBAuthEncryptConfig
 * and copies USER_RELEASE_URL into USER_URL, which UserNetwork reads as its base URL, so it must
 * run before a UserNetwork is built. initRBAuthConfig calls _login_appid.equals right after the
 * RBCommonUtil call, so _login_appid must be non-null by then.
 */
package com.dralatro.personalsettingauth;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.melberix.lunar.hook.PrivacyProxyResolver;
import com.dralatro.personalsettingauth.util.RBCommonUtil;
import com.dralatro.personalsettingauth.util.SystemPropertiesInvoke;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

public class RBConfigureUtil {
    public static String USER_DEBUG_URL;
    public static String USER_RELEASE_URL;
    public static String USER_URL;

    /**
     * Empty defaults let the signing code concatenate these before init; initRBAuthConfig
     * overwrites them and clears them again when the caller passes the login app id.
     */
    public static String _appid = "";
    public static String _appsec = "";

    public static String _login_appid;
    public static String _login_appsec;

    public static String INTENT_EXTRA_ORG_ACCOUNT;
    public static String INTENT_EXTRA_ORG_PW;

    public static String INTENT_EXTRA_TOKEN;
    public static String INTENT_EXTRA_EXPIRE;
    public static String INTENT_EXTRA_UID;
    public static String INTENT_EXTRA_EMAIL;
    public static String INTENT_EXTRA_MOBILE;
    public static String INTENT_EXTRA_AVATAR;
    public static String INTENT_EXTRA_ERROR_NO;
    public static String INTENT_EXTRA_ERROR_MSG;

    public static String INTENT_EXTRA_CONTAIN_ERROR_VER;
    public static String INTENT_EXTRA_NO_LOGIN_ZHUHAI_FLAG;

    public static String INTENT_EXTRA_SECRET_FLAG;

    public static String RECEIVER_LOGIN_SUCCESSED;
    public static String RECEIVER_LOGIN_FAILED;
    public static String RECEIVER_LOGIN_FAILED_ERROR_NO;
    public static String RECEIVER_LOGIN_FAILED_ERROR_MSG;

    public static String SERVICE_LOGIN_PKG;
    public static String SERVICE_LOGIN_CLASS;
    public static String ACTION_SERVICE_LOGIN;

    /**
     * True only when there is an active network that reports both available and connected; a null
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the lowercase 32-character hex MD5 of str's bytes in the platform default charset.
     * Each byte is masked to 0..255 and zero-padded, so 0x0a becomes "0a", not "a". If MD5 is
     * unavailable the input is returned unchanged; a null str throws NullPointerException, because
     * only NoSuchAlgorithmException is caught.
     */
    public static String _getMd5(String str) {
        String result = str;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] results = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < results.length; i++) {
                int c = results[i] & 0xff;
                if (c < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(c));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inverse of encryptString's shift: splits on RBCommonUtil.ENCRYPT_CHARSET_LETTER, parses each
     * token as an int and subtracts 27 to get one char. For example, tokens "92" and "93" give
     * "AB". A null input or any unparsable token is caught and returns null.
     */
    public static String decryptString(String encrypStr) {
        try {
            String outStr = new String();
            StringTokenizer encryStrS = new StringTokenizer(encrypStr, RBCommonUtil.ENCRYPT_CHARSET_LETTER);
            while (encryStrS.hasMoreElements()) {
                int a = Integer.parseInt((String) encryStrS.nextElement());
                outStr += (char) (a - 27);
            }
            return outStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes str in RBCommonUtil.ENCRYPT_CHARSET_NAME, adds 27 to each signed byte and appends
     * the decimal sum followed by the separator. 'A' (65) becomes "92" plus the separator. An
     * unsupported charset or a null input returns null.
     */
    public static String encryptString(String str) {
        try {
            byte[] buf = str.getBytes(RBCommonUtil.ENCRYPT_CHARSET_NAME);
            String outBuf = new String();
            for (int i = 0; i < buf.length; i++) {
                // the shifted value is written out before narrowing back to a byte
                int value = buf[i] + 27;
                buf[i] = (byte) value;
                outBuf += value;
                outBuf += RBCommonUtil.ENCRYPT_CHARSET_LETTER;
            }
            return outBuf;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller's id and secret are stored first, then the key names, then the encrypt config is
     * loaded; the comparison below reads _login_appid, so it must come after that load.
     */
    public static void initRBAuthConfig(String token, String secret) {
        _appid = token;
        _appsec = secret;

        INTENT_EXTRA_NO_LOGIN_ZHUHAI_FLAG = "rbNotLoginSendZhuHai";

        INTENT_EXTRA_ORG_ACCOUNT = "account";
        INTENT_EXTRA_ORG_PW = "pw";

        INTENT_EXTRA_TOKEN = "access_token";
        INTENT_EXTRA_EXPIRE = "access_expire";
        INTENT_EXTRA_UID = "uid";
        INTENT_EXTRA_EMAIL = "email";
        INTENT_EXTRA_MOBILE = "mobile";
        INTENT_EXTRA_AVATAR = "avatar";
        INTENT_EXTRA_ERROR_NO = "errno";
        INTENT_EXTRA_ERROR_MSG = "errmsg";

        INTENT_EXTRA_CONTAIN_ERROR_VER = "contain_error_ver";

        RBCommonUtil.initRBAuthEncryptConfig();

        // When the caller passes the login app id as its own, both app credentials are emptied, so
        // requests signed by getSn carry no app id or app secret.
        if (_login_appid.equals(_appid)) {
            _appid = "";
            _appsec = "";
        }

        // UserNetwork passes USER_URL to Retrofit as its base URL, so this assignment must happen
        // before a UserNetwork is constructed.
        USER_URL = USER_RELEASE_URL;
    }

    /**
     * Reads the "data" column of the first row from a fixed provider URI through
     * PrivacyProxyResolver.Proxy.query. It returns "" for a null context, a null or empty cursor,
     * or any exception, and the finally block closes the cursor on every path, including the early
     * return.
     */
    public static String getNumber(Context mContext) {
        if (mContext != null) {
            ContentResolver resolver = mContext.getContentResolver();
            Uri uri = Uri.parse("content://com.dralatro.personal.SerialProvider/data");
            String columns[] = new String[]{
                    "data"
            };
            Cursor c = null;
            try {
                c = PrivacyProxyResolver.Proxy.query(resolver, uri, columns, null, null, null);
                if (c != null && c.moveToFirst()) {
                    String serialNum = c.getString(c.getColumnIndex("data"));
                    return serialNum;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return "";
    }

    /**
     * Y38 device running in ink portrait mode.
     */
    public static boolean isInkPortraitMachine() {
        return isY38() && isY38InkPort();
    }

    /**
     * True only when the system property is non-empty and begins with "Y38"; an unset property
     * yields false.
     */
    public static final boolean isY38() {
        String model = SystemPropertiesInvoke.get("ro.dralatro.internal.model");
        return !TextUtils.isEmpty(model) && model.startsWith("Y38");
    }

    /**
     * The default of 0 means an unset property counts as not being in this mode.
     */
    public static final boolean isY38InkPort() {
        return SystemPropertiesInvoke.getInt("persist.sys.is_dralatro_y38_ink_pad", 0) == 1;
    }
}
