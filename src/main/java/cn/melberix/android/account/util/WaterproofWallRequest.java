/*
 * Shows a TCaptchaDialog and turns its JSON result into listener calls. A ret of 0 becomes a
 * TencentCaptchaVO passed to onResponse, and a ret of -1001 becomes onError with "800004". Any
 * other code is only logged. One shared instance holds the current dialog and listener. Each
 * getWaterproofWall call replaces both, and onDestroy dismisses the dialog and drops the listener.
 */
package cn.melberix.android.account.util;

import android.content.Context;
import android.content.DialogInterface;

import cn.melberix.android.account.bean.TencentCaptchaVO;
import cn.melberix.android.account.listener.WaterproofWallListener;

import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WaterproofWallRequest {
    private TCaptchaDialog dialog;
    private WaterproofWallListener mWaterproofWallListener;
    private static WaterproofWallRequest mInstance;

    public static WaterproofWallRequest getInstance() {
        if (mInstance == null) {
            synchronized (WaterproofWallRequest.class) {
                if (mInstance == null) {
                    mInstance = new WaterproofWallRequest();
                }
            }
        }
        return mInstance;
    }

    public void getWaterproofWall(Context context, String appId,
            WaterproofWallListener waterproofWallListener) {
        Context mContextWeekRef = new WeakReference<>(context).get();
        // The listener is replaced before the old dialog is dismissed, and captchaVerifyListener
        // always reads the current field. So a result from any dialog reaches the latest listener.
        this.mWaterproofWallListener = waterproofWallListener;
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new TCaptchaDialog(mContextWeekRef, appId, captchaVerifyListener,
                    null);
            dialog.show();
        } catch (Exception e) {
            // Errors while creating or showing the dialog are only printed; the listener gets no
            // callback.
            e.printStackTrace();
        }
    }

    private final DialogInterface.OnCancelListener cancelListener = dialog -> {

    };

    /**
     * 防水墙验证码 获取回调结果
     */
    private final TCaptchaVerifyListener captchaVerifyListener = this::handleCallback;

    /**
     * 处理验证结果
     */
    private void handleCallback(JSONObject ret) {
        try {
            // A missing "ret", "ticket", "randstr" or "appid" throws a JSONException. That goes to
            // the catch below and arrives as onError with "800004" and the exception message.
            int retI = ret.getInt("ret");
            LogUtils.d("handleCallback: ret " + retI);
            if (retI == 0) {
                String tickets = ret.getString("ticket");
                String randStrs = ret.getString("randstr");
                String appIds = ret.getString("appid");
                TencentCaptchaVO tencentCaptchaVO = new TencentCaptchaVO(tickets,
                        randStrs,
                        appIds);
                String info = String.format("验证成功:%s", ret.toString());
                LogUtils.d("handleCallback: info = " + info);
                if (mWaterproofWallListener != null) {
                    mWaterproofWallListener.onResponse(tencentCaptchaVO);
                }
            } else if (retI == -1001) {
                LogUtils.d("验证码加载错误");
                if (mWaterproofWallListener != null) {
                    mWaterproofWallListener.onError("800004", "验证码加载错误");
                }
            } else {
                // Every other code, such as the user closing the dialog, ends here with no
                // callback, so the caller hears neither success nor failure.
                LogUtils.d("用戶(可能)关闭验证码未验证成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("解析错误", e);
            if (mWaterproofWallListener != null) {
                mWaterproofWallListener.onError("800004", e.getMessage());
            }
        }
    }

    /**
     * After this, a late verification result finds a null listener and is only logged.
     */
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        mWaterproofWallListener = null;
    }
}
