/*
 * Checks whether two system packages, the launcher named in the code and com.android.systemui,
 * carry a signing certificate whose MD5 matches a fixed fingerprint, and reads serial numbers and
 * system properties. checkSystemApksSignatures tests the launcher first and only then system UI,
 * returning true only when both match. getSerialNo reads the ro.serialno property by reflection
 * and falls back to the platform serial APIs when that is empty.
 */
package cn.melberix.android.account.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.melberix.lunar.hook.PrivacyProxyCall;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DuerOSUtil {
    /**
     * Sixteen colon-joined hex pairs, the form getMD5Signature produces for a 16-byte MD5 digest.
     */
    private final static String DU_SYSTEM_SIGNATURE = "21:71:94:6E:B9:37:87:D7:33:48:C4:20:64:B5:C8:B7";


    public static boolean checkSystemApksSignatures() {
        Context context = PlatformConfig.getContext();
        boolean launcherValid = checkApkSignatureEquals(context, "com.baidu.launcher", DU_SYSTEM_SIGNATURE);
        if (launcherValid) {
            return checkApkSignatureEquals(context, "com.android.systemui", DU_SYSTEM_SIGNATURE);
        }
        return false;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private static boolean checkApkSignatureEquals(Context context, String packageName, String pattern) {
        PackageManager pm = context.getPackageManager();
        try {
            // A package that is not installed throws NameNotFoundException, which is swallowed, so
            // the check returns false.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                String sig = getMD5Signature(signature.toByteArray());
                // getMD5Signature emits lowercase hex while the pattern is uppercase, hence
                // equalsIgnoreCase; a null digest never matches.
                if (pattern.equalsIgnoreCase(sig)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return false;
    }


    /**
     * 计算签名的MD5，格式如 "AA:BB:..."
     */
    private static String getMD5Signature(byte[] signature) {
        String ret = null;
        try {
            MessageDigest message = MessageDigest.getInstance("MD5");
            message.update(signature);

            byte[] digest = message.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; ++i) {
                // The & 0xFF maps the signed byte to 0 to 255, so byte -17 becomes "ef"; a value
                // such as 5 gives "5" and gets a leading zero, making "05".
                String hex = Integer.toHexString(digest[i] & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
                // The colon goes between pairs only, never after the last, so "AA:BB" and not
                // "AA:BB:".
                if (i < digest.length - 1) {
                    sb.append(":");
                }
            }
            ret = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            // ignore
        }

        return ret;
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNo() {
        String serialno = getSystemProperty("ro.serialno");
        if (TextUtils.isEmpty(serialno)) {
            try {
                // Build.SERIAL serves below API 26; from 26 the proxied getSerial is used, and any
                // exception leaves serialno as the property lookup gave it, null or empty.
                if (Build.VERSION.SDK_INT < 26) {
                    serialno = Build.SERIAL;
                } else {
                    serialno = PrivacyProxyCall.Proxy.getSerial();
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return serialno;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String propName) {
        String line;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            // The receiver is null because get is static; any reflection failure prints the trace
            // and yields null.
            line = (String) getMethod.invoke(null, propName);
        } catch (Exception ex) {
            ex.printStackTrace();
            line = null;
        }
        return line;
    }

}
