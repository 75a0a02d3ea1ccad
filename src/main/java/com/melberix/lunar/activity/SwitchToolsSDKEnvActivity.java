/*
 * Offers eleven buttons that each set the tools SDK environment mode through CMToolsManager2, then
 * show a success toast and close. Unlike the app environment switch, no logout, cookie clearing or
 * relaunch happens. The result of envMode is not checked, so the toast appears on every press.
 */
package com.melberix.lunar.activity;

import android.os.Bundle;

import com.melberix.live.R;
import com.melberix.lunar.util.ToastUtil;
import com.melberix.toolssdk.evolving.CMToolsManager2;
import com.melberix.toolssdk.manager.CMTEnvMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SwitchToolsSDKEnvActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The default button resolves through this, so it sets RELEASE, the same mode as the release
     * button. Changing the return value changes only the default button.
     */
    public final CMTEnvMode defaultEnv() {
        return CMTEnvMode.RELEASE;
    }

    public final void setEnv(CMTEnvMode cmtEnvTest) {
        // The mode is applied before the toast and finish, so an exception from envMode would skip
        // both.
        CMToolsManager2.Companion.envMode(cmtEnvTest);
        ToastUtil.toast("设置成功");
        finish();
    }

    @Override
    public void initData() {
        // Buttons are wired here rather than in onCreate, which only calls super.
        initListener();
    }

    public final void initListener() {
        // Each handler sets the mode before recording the click with SensorsDataAutoTrackHelper,
        // so the tracking call runs after finish has already been requested.
        findViewById(R.id.tv_env_default).setOnClickListener(v -> {
            setEnv(defaultEnv());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test).setOnClickListener(v -> {
            setEnv(CMTEnvMode.TEST);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_dev).setOnClickListener(v -> {
            setEnv(CMTEnvMode.DEV);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_staging).setOnClickListener(v -> {
            setEnv(CMTEnvMode.STAGING);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_release).setOnClickListener(v -> {
            setEnv(CMTEnvMode.RELEASE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test_01).setOnClickListener(v -> {
            setEnv(CMTEnvMode.TEST01);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test_02).setOnClickListener(v -> {
            setEnv(CMTEnvMode.TEST02);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test_03).setOnClickListener(v -> {
            setEnv(CMTEnvMode.TEST03);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test_04).setOnClickListener(v -> {
            setEnv(CMTEnvMode.TEST04);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test_05).setOnClickListener(v -> {
            setEnv(CMTEnvMode.TEST05);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_env_test_06).setOnClickListener(v -> {
            setEnv(CMTEnvMode.TEST06);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public int contentViewId() {
        return R.layout.activity_switch_tools_sdk_env;
    }

    @Override
    public String viewName() {
        return "";
    }
}
