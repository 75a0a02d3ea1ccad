/*
 * Runs a WeChat QR-code login. login starts the account SDK flow, shows the QR image it returns,
 * and routes the outcome: a new account goes to phone binding, while an existing one continues
 * with queryUserRole. Tapping the QR image starts the flow over. Each attempt opens a "login"
 * timer that the success and failure callbacks close with a status map.
 */
package com.melberix.lunar.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.listener.WechatCodeListener;

import com.melberix.live.R;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.util.ToastUtil;
import com.melberix.lunar.util.UtilKt;
import com.melberix.lunar.util.sensors.SensorsCustomReport;
import com.melberix.lunar.util.sensors.SensorsTimerReport;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import java.util.HashMap;

public class WechatCodeActivity extends BaseEditActivity {
    public ImageView mIvQrCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wx_code);
        mIvQrCode = findViewById(R.id.iv_qrcode);
        // Starts the first attempt right after the view is bound, so the QR image can be filled in
        // by onAuthGotQrcode.
        login();
        mIvQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                login();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void login() {
        SensorsCustomReport.INSTANCE.loginButtonClick();
        // The timer is restarted on each call, including taps and the automatic retry, so it
        // measures only the latest attempt.
        SensorsTimerReport.INSTANCE.trackNetLoadStart("login");
        MelbeRixAccount.loginByWechatCode(
                new WechatCodeListener() {
                    @Override
                    public void onAuthGotQrcode(byte[] imgBuf) {
                        Bitmap bmp = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
                        mIvQrCode.setImageBitmap(bmp);
                    }

                    @Override
                    public void onAuthFinish(OAuthErrCode errCode) {

                        // Only a network error swaps in the expired image; other finish codes
                        // leave the QR image as it is.
                        if (errCode == OAuthErrCode.WechatAuth_Err_NetworkErr) {
                            mIvQrCode.setImageDrawable(getDrawable(R.drawable.ic_code_expired));
                        }
                    }
                },
                //登录成功
                wechatLoginResultVO -> {
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("status", "success");
                    stringObjectHashMap.put("login_type", "wechat");
                    SensorsTimerReport.INSTANCE.trackNetLoadFinish("login", null, stringObjectHashMap);
                    // An account that does not yet exist is sent to BindPhoneActivity with source
                    // "THIRD_PARTY" and entry "scan", and this screen closes. An existing account
                    // stays here while queryUserRole runs.
                    if (!wechatLoginResultVO.getExisted()) {
                        BindPhoneActivity.Companion.start(this, wechatLoginResultVO, "THIRD_PARTY", getUri(), "scan");
                        finish();
                    } else {
                        queryUserRole(wechatLoginResultVO);
                        CmHelper.INSTANCE.sendLoginEvent(this, "6",false);
                    }
                },
                //登录失败
                (s, errorMsg) -> {
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("status", "fail");
                    stringObjectHashMap.put("login_type", "wechat");
                    stringObjectHashMap.put("error_msg", errorMsg == null ? "" : errorMsg);
                    SensorsTimerReport.INSTANCE.trackNetLoadFinish("login", null, stringObjectHashMap);
                    // "800003" toasts and immediately calls login again, restarting the QR flow.
                    // "800034" opens the failure dialog, and any other code shows the expired
                    // image, which the user can tap to retry.
                    if (s.equals("800003")) {
                        ToastUtil.showCenterShortToast(this, "网络错误");
                        login();
                    } else if (s.equals("800034")) {
                        showWxOpenFailureDialog();
                    } else {
                        mIvQrCode.setImageDrawable(getDrawable(R.drawable.ic_code_expired));
                    }
                }
        );
    }

    /**
     * 微信未开放提示框
     */
    public final void showWxOpenFailureDialog() {
        // Returns early when UtilKt.isDestroy reports the screen gone, since the failure callback
        // can arrive late.
        if (UtilKt.isDestroy(this)) {
            return;
        }
        View dialogView = View.inflate(this, R.layout.dialog_wx_open_failure, null);
        View confirmView = dialogView.findViewById(R.id.tv_confirm);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        com.melberix.lunar.util.UtilKt.setDialogWindow(dialog, this, 0.5F);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void close(View view) {
        finish();
    }

    @Override
    public String viewName() {
        return "微信扫码登录页面";
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }
}
