/*
 * Gathers device and app facts: distribution channel, ANDROID_ID, version name, OS release, tablet
 * flag and music volume. Both channel methods share one cache, the "channel" key in the
 * "sp_app_channel" SPUtil store, fed from the Walle reader. getNewChannel also maps devices on the
 * default channel to a label built from brand, manufacturer and model. The other methods are
 * independent lookups.
 */
package com.melberix.lunar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.melberix.android.account.util.PlatformConfig;

import com.melberix.lunar.MainApplication;
import com.melberix.lunar.hook.PrivacyProxyCall;
import com.melberix.utils.util.PadUtilKt;
import com.prinetia.xzz.utils.SPUtil;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Locale;

public class SystemUtil {

    public static String getChannel() {
        // A cached non-default channel wins. Otherwise the channel is read with Walle and defaults
        // to "melberix". Only non-default values are cached, so the default path re-reads every
        // call.
        SPUtil spUtil = SPUtil.getInstance("sp_app_channel");
        String channel = spUtil.getString("channel");
        if (!channel.isEmpty() && !"melberix".equals(channel)) {
            return channel;
        }
        Context mContext = MainApplication.get().getApplicationContext();
        channel = WalleChannelReader.getChannel(mContext);
        if (TextUtils.isEmpty(channel)) {
            channel = "melberix";
        }
        if (!"melberix".equals(channel)) {
            spUtil.put("channel", channel);
        }
        return channel;
    }

    /**
     * 获取渠道，如果渠道为默认渠道，则根据设备品牌返回对应渠道
     */
    public static String getNewChannel() {
        // Resolves like getChannel, but a default result falls back to the brand-based label,
        // which is worked out again on each call and never stored.
        SPUtil spUtil = SPUtil.getInstance("sp_app_channel");
        String channel = spUtil.getString("channel");
        if (!channel.isEmpty() && !"melberix".equals(channel)) {
            return channel;
        }
        Context mContext = MainApplication.get().getApplicationContext();
        channel = WalleChannelReader.getChannel(mContext);
        if (TextUtils.isEmpty(channel)) {
            channel = "melberix";
        }
        if (!"melberix".equals(channel)) {
            spUtil.put("channel", channel);
            return channel;
        }
        // 如果从walle获取到的渠道为默认渠道，需重新判断device brand渠道
        return getDeviceBrandChannel();
    }

    /**
     * device brand渠道
     */
    public static String getDeviceBrandChannel() {
        // Brand, manufacturer and model are lower-cased and joined with spaces, so a keyword can
        // match in any of the three; a model containing a keyword is enough on its own.
        String deviceFeatures = normalizeBrand(Build.BRAND)
                + " " + normalizeBrand(Build.MANUFACTURER)
                + " " + normalizeBrand(Build.MODEL);

        // Groups are checked from top to bottom and the first hit returns, so a device that
        // matches two groups gets the earlier label.
        if (containsAny(deviceFeatures, "honor")) {
            return "honer";
        }
        if (containsAny(deviceFeatures, "huawei")) {
            return "huawei";
        }
        if (containsAny(deviceFeatures, "oppo", "realme",
                "oneplus", "oplus")) {
            return "oppo";
        }
        if (containsAny(deviceFeatures, "vivo", "iqoo")) {
            return "vivo";
        }
        if (containsAny(deviceFeatures, "xiaomi", "redmi",
                "poco")) {
            return "xiaomi";
        }
        if (containsAny(deviceFeatures, "bubugao", "bbk",
                "步步高")) {
            return "bubugao";
        }
        if (containsAny(deviceFeatures, "iflytek", "xunfei",
                "科大讯飞")) {
            return "xunfei";
        }
        if (containsAny(deviceFeatures, "zyb", "zuoyebang",
                "作业帮")) {
            return "zyb";
        }
        // With no keyword hit, the default channel label is returned.
        return "melberix";
    }

    public static String normalizeBrand(String value) {
        // Locale.ROOT keeps lower-casing independent of the device language, for example of the
        // Turkish dotless i; null becomes "", so the joined text never contains "null".
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    /**
     * 判断是否包含任意关键字
     */
    public static boolean containsAny(String source, String... keys) {
        // An empty source or no keys gives false; matching is a plain case-sensitive substring
        // test.
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (String key : keys) {
            if (source.contains(key)) {
                return true;
            }
        }
        return false;
    }


    //判断某个Activity 是否存活
    public static boolean isLaunchedActivity(Context context, Class<?> cls) {
        return ActivityUtils.get().activityClassIsLive(cls);
    }

    @SuppressLint("MissingPermission")
    public static String getAndroidIdOnly() {
        String androidId = "";
        try {
            Context context = PlatformConfig.getContext();
            // Any exception is printed and the empty string is returned; otherwise the proxy's
            // result is passed through.
            androidId = PrivacyProxyCall.Proxy.getStringSystem(context.getContentResolver(), Settings.System.ANDROID_ID); // ANDROID_ID
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getAppVersionName() {
        Context context = PlatformConfig.getContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // "1.0" is returned only when the package lookup throws NameNotFoundException.
        String versionName = "1.0";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isPad(Context context) {
        return PadUtilKt.isPadDevice(context);
    }

    public static int getVolume() {
        AudioManager audio = (AudioManager) MainApplication.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Returns the current music stream index, from 0 up to the stream's maximum, not a
        // percentage.
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @SuppressLint("MissingPermission")
    public static String getIMEIOnly() {
        // Always returns the empty string.
        return "";
    }

}
