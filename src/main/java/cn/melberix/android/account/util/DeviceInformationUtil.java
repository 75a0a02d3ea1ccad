/*
 * Gathers device and app facts from Build, PackageManager, display metrics, locale, connectivity
 * and secure settings, and packs them into header strings. getDeviceHeader builds a JSON object of
 * device identity and returns it Base64-encoded; getHeader builds JSON of user id, app version,
 * model, screen, language, OS and config values and returns plain JSON text. Nearly every method
 * reads PlatformConfig.getContext(), so that context must be set before these run. isHarmonyOs
 * stores its probe result in PlatformConfig through setOS, so the reflection probe runs only while
 * the stored value is empty.
 */
package cn.melberix.android.account.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.melberix.android.account.bean.UserInfoVO;

import com.melberix.lunar.hook.PrivacyProxyCall;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

public class DeviceInformationUtil {
    /**
     * getIMEI starts from this same fifteen-zero text and keeps it when the lookup throws, and
     * isLegalIMEI rejects it.
     */
    private static final String INVALID_DEVICE_ID = "000000000000000";
    private static final String HARMONY_OS = "harmony";
    private static final String ANDROID_OS = "android";

    /**
     * deviceType is always 0 here; NO_WRAP yields one line with no trailing newline, which a
     * header value must not carry.
     */
    public static String getDeviceHeader() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceName", getPhoneBrand());
        jsonObject.addProperty("deviceModel", getPhoneModel());
        jsonObject.addProperty("deviceType", 0);
        String imei = getIMEI(PlatformConfig.getContext());
        // A null, empty or all-zero id is sent as an empty deviceId, not dropped from the object.
        if (!isLegalIMEI(imei)) {
            imei = "";
        }
        jsonObject.addProperty("deviceId", imei);
        jsonObject.addProperty("umengId", PlatformConfig.getUmengId());
        jsonObject.addProperty("deviceSn", UniqueId.getInstance().getUniquePseudoId());
        return Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * Unlike getDeviceHeader, the result is raw JSON text with no Base64 step.
     */
    public static String getHeader() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", ANDROID_OS);
        UserInfoVO userInfo = PlatformConfig.getUserInfo();
        // With no logged-in user the uid is sent as the string "0"; it is always a String, never a
        // number.
        jsonObject.addProperty("uid", String.valueOf(userInfo == null ? 0 : userInfo.getId()));
        jsonObject.addProperty("swvc", getAppVersionCode());
        jsonObject.addProperty("swvn", getAppVersionName());
        try {
            // URLEncoder turns the space into '+', so brand Xiaomi and model Mi 9 become
            // "Xiaomi+Mi+9"; UTF-8 is always supported, so the fallback below runs only in theory.
            jsonObject.addProperty("model", URLEncoder.encode(getPhoneBrand() + " " + getPhoneModel(),
                    "utf-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("UnsupportedEncodingException:", e);
            jsonObject.addProperty("model", "unknown");
        }
        jsonObject.addProperty("resolution", getScreenResolution());
        jsonObject.addProperty("la", getLanguage());
        jsonObject.addProperty("sysv", getOsVersion());
        // This is an empty string on a device not seen as HarmonyOS or when the property read
        // fails.
        jsonObject.addProperty("harmonyos", getHarmonyOsVersion());
        jsonObject.addProperty("pid", PlatformConfig.getPID());
        jsonObject.addProperty("pkg", PlatformConfig.getContext().getPackageName());
        jsonObject.addProperty("policy", true);
        jsonObject.addProperty("channel",PlatformConfig.getChannel());
        return jsonObject.toString();
    }


    private static boolean isLegalIMEI(String imei) {
        return !TextUtils.isEmpty(imei) && !INVALID_DEVICE_ID.equals(imei);
    }
    /**
     * 获取唯一标识
     */
    public static String getIMEI(Context context) {
        // The value is Settings.Secure.ANDROID_ID fetched through
        // PrivacyProxyCall.Proxy.getString; any exception leaves the fifteen-zero default.
        String imei = "000000000000000";
        try {
            imei = PrivacyProxyCall.Proxy.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        }
        return imei;
    }

    /**
     * 获取应用版本code
     */
    public static int getAppVersionCode() {
        Context context = PlatformConfig.getContext();
        PackageManager pm = context.getPackageManager();//获得PackageManager对象
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // versionCode is the int field; a NameNotFoundException for the app's own package
            // makes the method return 0.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取应用版本名称
     */
    public static String getAppVersionName() {
        Context context = PlatformConfig.getContext();
        PackageManager pm = context.getPackageManager();//获得PackageManager对象

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The app's own package is normally present, so this fallback is rare, and versionName
        // itself can be null when the manifest sets none.
        return "1.0";
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        // A null or empty Bluetooth name falls back to Build.DEVICE.
        String deviceName = getBlueToothName();
        if (TextUtils.isEmpty(deviceName)) {
            return Build.DEVICE;
        } else {
            return deviceName;
        }
    }

    /**
     * 获取蓝牙名
     */
    public static String getBlueToothName() {
        String deviceName = "";
        try {
            // getDefaultAdapter gives null on a device without Bluetooth; the NullPointerException
            // from getName, like a SecurityException, lands in the catch and the empty default is
            // returned.
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            deviceName = myDevice.getName();
        } catch (Exception e) {
        }

        return deviceName;
    }

    /**
     * 获取手机品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取鸿蒙系统版本
     */
    public static String getHarmonyOsVersion() {
        if(isHarmonyOs()){
            try {
                Class<?> cl = Class.forName("android.os.SystemProperties");
                // SystemProperties.get is static, so the cl receiver passed to invoke is ignored.
                Method mSystemPropertiesGet = cl.getMethod("get", String.class);
                String osVer = (String) mSystemPropertiesGet.invoke(cl, "hw_sc.build.platform.version");
                return osVer;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        // Trace: with no stored OS, a BuildEx brand of "harmony" stores "harmony" and returns
        // true; any other brand, or a missing class, stores "android" and returns false; later
        // calls just compare the stored value.
        String os = PlatformConfig.getOS();
        if (TextUtils.isEmpty(os)) {
            Class buildExClass;
            try {
                buildExClass = Class.forName("com.huawei.system.BuildEx");
                Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
                if (HARMONY_OS.equals(osBrand)) {
                    PlatformConfig.setOS(HARMONY_OS);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlatformConfig.setOS(ANDROID_OS);
            return false;
        } else {
            return HARMONY_OS.equals(os);
        }
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取屏幕密度
     */
    public static int getDensity() {
        Context context = PlatformConfig.getContext();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // densityDpi is dots per inch, such as 440, not a scale factor.
        return dm.densityDpi;
    }

    /**
     * 获取手机分辨率
     */
    public static String getScreen() {
        Context context = PlatformConfig.getContext();
        DisplayMetrics dm = new DisplayMetrics();
        //noinspection ConstantConditions
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return "" + screenWidth + "x" + screenHeight;
    }

    /**
     * 获取分辨率
     */
    public static String getScreenResolution() {
        Context context = PlatformConfig.getContext();
        DisplayMetrics dm = new DisplayMetrics();
        //noinspection ConstantConditions
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;

        return "" + displayWidth + "x" + displayHeight;
    }

    /**
     * 获取语言
     */
    public static String getLanguage() {
        // getLocales needs API 24; the text puts country first, so zh-CN gives "CN_zh" and a
        // locale with no country gives "_en".
        Locale locale = PlatformConfig.getContext().getResources().getConfiguration().getLocales().get(0);
        String countryCode = locale.getCountry();
        String languageCode = locale.getLanguage();
        return countryCode + "_" + languageCode;
    }

    /**
     * 获取当前网络类型
     */
    public static String getCurrentNetType() {
        String type = "unknow";
        ConnectivityManager cm = (ConnectivityManager) PlatformConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //noinspection ConstantConditions
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives "unknow"; a type that is neither Wi-Fi nor mobile, such as
        // Ethernet, keeps the same value.
        if (netInfo == null) {
            type = "unknow";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = netInfo.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                type = "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                type = "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE)// LTE是3g到4g的过渡，是3.9G的全球标准
            {
                type = "4g";
            } else {
                // Any mobile subtype not named above yields an empty string.
                type = "";
            }
        }
        return type;
    }

}
