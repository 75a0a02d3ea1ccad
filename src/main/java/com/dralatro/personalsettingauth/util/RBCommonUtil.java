/*
 * Static helpers for the auth SDK. Three helpers look up another installed package's label,
 * version code and icon through PackageManager. Others check the personal setting app's version,
 * compute an age from a date string, and fill RBConfigureUtil's string fields by passing literals
 * to RBConfigureUtil.decryptString. The package lookups catch failures and return null or 0
 * instead of throwing, while getAge lets parse and range errors reach the caller.
 * isPersonalSettingAuthVersion is built on getVersionCode, so its answer depends on the 0 fallback
 * there.
 */
package com.dralatro.personalsettingauth.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dralatro.personalsettingauth.RBConfigureUtil;
import com.dralatro.personalsettingauth.RBPersonalSettingAuthSDK;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RBCommonUtil {

    public static String ENCRYPT_CHARSET_LETTER = "%";
    public static String ENCRYPT_CHARSET_NAME = "ISO-8859-1";

    /**
     * 获取应用名
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 应用名，获取失败时返回 {@code null}
     */
    public static synchronized String getAppName(Context context, String packageName) {
        try {
            // labelRes is a resource ID taken from the target package's ApplicationInfo. Below it
            // is resolved through sAppContext when that is set, otherwise through the passed
            // context's own resources.
            int applicationLabel = context.getPackageManager()
                    .getPackageInfo(packageName, 0).applicationInfo.labelRes;
            if(RBPersonalSettingAuthSDK.sAppContext!=null){
                return RBPersonalSettingAuthSDK.sAppContext.getString(applicationLabel);
            }else{
                return context.getResources().getString(applicationLabel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the package's versionCode, or 0 when the package is missing or the lookup throws, so
     * callers comparing against a minimum treat a missing package as too old. As a synchronized
     * static method, it shares the class lock with getAppName and getAppIconDrawable.
     */
    public static synchronized int getVersionCode(Context context,
                                                  String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Uses the application context's PackageManager. It returns null only when getApplicationInfo
     * throws NameNotFoundException; other exceptions are not caught.
     */
    public static synchronized Drawable getAppIconDrawable(Context context, String packageName) {
        ApplicationInfo appInfo=null;
        PackageManager pm=null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {}
        // 应用未安装时没有图标
        if (appInfo == null) {
            return null;
        }
        return pm.getApplicationIcon(appInfo);
    }


    /**
     * True only when com.dralatro.personalsetting is installed with versionCode 430 or higher; a
     * missing package gives 0 and so false.
     */
    public static final boolean isPersonalSettingAuthVersion(Context context)
    {
        final int PERSONAL_SETTING_4_30_VERSION  = 430;
        int version = getVersionCode(context,"com.dralatro.personalsetting");
        return version >= PERSONAL_SETTING_4_30_VERSION;
    }

    /**
     * Parses the string as yyyy-MM-dd with a default lenient SimpleDateFormat and returns the
     * completed years. An unparsable string throws ParseException, and a birth date later than now
     * throws IllegalArgumentException.
     */
    public static Integer getAge(String dateStr) throws Exception {
        Date birthDay = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
        Calendar cal = Calendar.getInstance();
        Calendar birthDayCal = Calendar.getInstance();
        cal.setTime(new Date());
        birthDayCal.setTime(birthDay);
        //出生日期晚于当前时间，无法计算
        if (birthDayCal.after(cal)) {
            throw new IllegalArgumentException(
                "Can't be born in the future");
        }
        //当前年份
        int yearNow = cal.get(Calendar.YEAR);

        //当前月份和日期
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);

        //生日年份、月份和日期
        int yearBirth = birthDayCal.get(Calendar.YEAR);
        int monthBirth = birthDayCal.get(Calendar.MONTH);
        int dayBirth = birthDayCal.get(Calendar.DAY_OF_MONTH);

        //计算整岁数
        int age = yearNow - yearBirth;

        //当前日期在生日之前，年龄减一
        if (monthNow < monthBirth || (monthNow == monthBirth && dayNow < dayBirth)) {
            age--;
        }

        return age;
    }
    /**
     * Assigns every RBConfigureUtil string field from a constant literal passed through
     * RBConfigureUtil.decryptString. These are the receiver actions, error keys, login service
     * action, package and class, extra flag, app ID and secret, and the user URLs. Until this
     * runs, those fields keep whatever RBConfigureUtil gives them initially.
     */
    public static void initRBAuthEncryptConfig()
    {
        RBConfigureUtil.RECEIVER_LOGIN_SUCCESSED = RBConfigureUtil.decryptString("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%124%144%143%131%73%92%94%111%100%106%105%122%103%106%98%100%105%");
        RBConfigureUtil.RECEIVER_LOGIN_FAILED = RBConfigureUtil.decryptString("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%124%144%143%131%73%92%94%111%100%106%105%122%103%106%98%100%105%122%97%92%100%103%96%95%");
        RBConfigureUtil.RECEIVER_LOGIN_FAILED_ERROR_NO = RBConfigureUtil.decryptString("135%138%130%132%137%122%128%141%141%138%141%137%138%");
        RBConfigureUtil.RECEIVER_LOGIN_FAILED_ERROR_MSG = RBConfigureUtil.decryptString("135%138%130%132%137%122%128%141%141%138%141%136%142%130%");
        RBConfigureUtil.ACTION_SERVICE_LOGIN = RBConfigureUtil.decryptString("126%137%73%127%141%128%124%136%73%124%126%143%132%138%137%73%92%94%111%100%106%105%122%93%92%110%96%122%112%107%103%106%92%95%");
        RBConfigureUtil.INTENT_EXTRA_SECRET_FLAG = RBConfigureUtil.decryptString("141%125%110%128%126%141%128%143%96%127%132%143%97%135%124%130%");
        RBConfigureUtil._login_appsec = RBConfigureUtil.decryptString("127%128%127%82%125%82%76%75%126%81%75%76%79%128%82%83%127%124%77%75%80%80%75%78%82%127%76%125%129%82%124%125%");
        RBConfigureUtil._login_appid = RBConfigureUtil.decryptString("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%");
        RBConfigureUtil.USER_DEBUG_URL = RBConfigureUtil.decryptString("131%143%143%139%142%85%74%74%124%126%126%138%144%137%143%73%141%128%124%127%125%138%148%73%126%138%136%");
        RBConfigureUtil.USER_RELEASE_URL = RBConfigureUtil.decryptString("131%143%143%139%142%85%74%74%124%126%126%138%144%137%143%73%141%128%124%127%125%138%148%73%126%138%136%");
        RBConfigureUtil.SERVICE_LOGIN_PKG = RBConfigureUtil.decryptString("126%138%136%73%141%128%124%127%125%138%148%73%139%128%141%142%138%137%124%135%142%128%143%143%132%137%130%");
        RBConfigureUtil.SERVICE_LOGIN_CLASS = RBConfigureUtil.decryptString("73%128%125%124%130%73%96%125%124%130%104%144%143%144%124%135%110%128%141%145%132%126%128%");
    }

}
