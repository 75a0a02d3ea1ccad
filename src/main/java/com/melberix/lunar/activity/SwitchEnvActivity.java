/*
 * Offers six buttons, each switching the app's backend configuration to a named environment. Every
 * press logs the account out first. Only when BcmHelperV2.setConfigVO accepts the name are
 * PlatformConfig and the WebView session cookies cleared and the app relaunched.
 */
package com.melberix.lunar.activity;

import android.os.Bundle;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.util.PlatformConfig;

import com.blankj.utilcode.util.AppUtils;
import com.melberix.live.R;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.util.BcmHelperV2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SwitchEnvActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setEnv(String env) {
        // Logout runs before the switch is attempted and its callbacks do nothing, so a rejected
        // environment still leaves the user logged out with no message.
        MelbeRixAccount.logout((bindPlatformBeans) -> {
        }, (integer, s) -> {
        });
        if (BcmHelperV2.setConfigVO(this, env)) {
            PlatformConfig.clear();
            clearCookie();
            // With true, AppUtils also kills the current process after relaunching, so nothing
            // after this call should be relied on.
            AppUtils.relaunchApp(true);
        }
    }

    /**
     * 清除 CookieManager 中的会话 cookie
     */
    @SuppressWarnings("deprecation")
    public final void clearCookie() {
        // createInstance must be called before CookieSyncManager.getInstance, which otherwise
        // throws; sync then writes the cookie removal through.
        android.webkit.CookieSyncManager.createInstance(MainApplication.get());
        android.webkit.CookieManager.getInstance().removeSessionCookie();
        android.webkit.CookieSyncManager.getInstance().sync();
    }

    @Override
    public void initData() {
        // Buttons are wired here rather than in onCreate, which adds nothing beyond super.
        initListener();
    }

    public final void initListener() {
        findViewById(R.id.tv_env_default).setOnClickListener(v -> {
            setEnv("default");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test).setOnClickListener(v -> {
            setEnv("test");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_dev).setOnClickListener(v -> {
            setEnv("dev");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_staging).setOnClickListener(v -> {
            setEnv("staging");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_release).setOnClickListener(v -> {
            setEnv("release");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test_01).setOnClickListener(v -> {
            setEnv("test01");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int contentViewId() {
        return R.layout.activity_switch_env;
    }

    @Override
    public String viewName() {
        return "";
    }
}
