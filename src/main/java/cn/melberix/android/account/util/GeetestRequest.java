/*
 * Runs a Geetest captcha in the SDK's custom flow and passes a server-confirmed pass to a
 * GeetestListener. One shared instance holds the GT3GeetestUtils manager, the current
 * GT3ConfigBean and the listener. onCreate or the first getGeetest creates the manager, and
 * onDestroy releases it. getGeetest builds a config and starts the flow. The SDK's button click
 * then triggers geestRegister, whose server reply goes into the config before the manager's
 * getGeetest() shows the challenge. The solved result, tagged with the appid, goes to geestVerify,
 * which shows the success or failure dialog.
 */
package cn.melberix.android.account.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.bean.GeetestRegisterRequestVO;
import cn.melberix.android.account.listener.GeetestListener;
import cn.melberix.android.account.net.AccountRequest;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.JsonObject;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestRequest {
    /**
     * Log tag, which comes out as "GeetestRequest--->".
     */
    private static String TAG = GeetestRequest.class.getSimpleName() + "--->";
    private GeetestListener mGeetestListener;
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;

    private static final String captchaURL = "https://dev-open-service.example/captcha/geetest/register";
    private static final String validateURL = "https://dev-open-service.example/captcha/geetest/verify";
    private static final String APPID = "appid";

    /**
     * Lazily created singleton; volatile, together with the double-checked lock in getInstance,
     * keeps other threads from seeing a half-built instance.
     */
    private static volatile GeetestRequest mInstance = null;

    public static GeetestRequest getInstance() {
        if (mInstance == null) {
            synchronized (GeetestRequest.class) {
                if (mInstance == null) {
                    mInstance = new GeetestRequest();
                }
            }
        }
        return mInstance;
    }

    public void onCreate(Context context) {
        init(context);
    }

    /**
     * The manager is built from the given context, and calling onCreate again replaces the manager
     * held in the field.
     */
    private void init(Context context) {
        Reference<Context> mWeakContext = new WeakReference<>(context);
        //创建验证管理类
        gt3GeetestUtils = new GT3GeetestUtils(mWeakContext.get());
    }

    /**
     * Destroys the manager and nulls the field. The async callbacks below check for null, so a
     * reply arriving afterwards skips the dialogs, and the next getGeetest builds a new manager.
     */
    public void onDestroy() {
        // 释放资源
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
            gt3GeetestUtils = null;
        }
    }


    /**
     * Lets the captcha dialog lay itself out again after a rotation; does nothing before onCreate
     * or after onDestroy.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // 屏幕切换时更换手机端屏幕方向
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.changeDialogLayout();
        }
    }

    /**
     * Rebuilds the manager if onDestroy has run or onCreate never did, then starts a fresh flow
     * for the appid. The listener is stored after the flow starts, and only geestVerify's success
     * callback reads it.
     */
    public void getGeetest(Context context, String appid, GeetestListener geetestListener) {
        if (gt3GeetestUtils == null) {
            init(context);
        }

        customVerity(appid);
        mGeetestListener = geetestListener;
    }

    /**
     * 开始自定义验证流程
     */
    private void customVerity(String appid) {
        /* ******************验证流程****************** */
        // 设置自定义流程的参数
        gt3ConfigBean = new GT3ConfigBean();
        // A new config is built on every call, replacing the field that geestRegister later fills
        // with server data.
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false); // 是否点击边缘关闭验证框
        gt3ConfigBean.setLang(null); // 语言，如果需要多语言支持，可以在这里设置语言
        gt3ConfigBean.setTimeout(10000); // 点选或滑动过程开始计时
        gt3ConfigBean.setWebviewTimeout(10000); // Web请求超时
        // The listener captures appid, so both the register request and the verify payload carry
        // the value given to this call.
        gt3ConfigBean.setListener(new GT3Listener() {

            /**
             * 验证码模块准备完成，下一步开始验证流程
             */
            @Override
            public void onDialogReady(String result) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + result);
            }

            /**
             * 验证成功后发送数据校验
             */
            @Override
            public void onDialogResult(String result) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);

                try {
                    // The SDK result is copied with an added "appid" key, e.g. {"k":1} with appid
                    // "a1" becomes {"k":1,"appid":"a1"}; unparsable JSON lands in the catch and
                    // shows the failure dialog instead of verifying.
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.put("appid", appid);
                    Log.e(TAG, "--------" + jsonObject.toString());
                    geestVerify(jsonObject.toString());

                } catch (Exception e) {
                    // 使用提示
                    gt3GeetestUtils.showFailedDialog();
                }
            }

            /**
             * 验证统计信息
             */
            @Override
            public void onStatistics(String result) {
                Log.e(TAG, "GT3BaseListener-->onStatistics-->" + result);
            }

            /**
             * 验证关闭返回
             */
            @Override
            public void onClosed(int i) {
                Log.e(TAG, "GT3BaseListener-->onClosed-->" + i);
            }

            /**
             * 验证成功回调
             */
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "GT3BaseListener-->onSuccess-->" + result);
            }

            /**
             * 验证失败回调
             */
            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                Log.e(TAG, "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
            }

            /**
             * 验证按钮点击，需在此方法里调用验证接口
             */
            @Override
            public void onButtonClick() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(APPID, appid);
                // 开始请求数据
                geestRegister(appid);
            }

            @Override
            public void onReceiveCaptchaCode(int i) {

            }
        });
        // 将配置信息设置进验证管理器初始化
        gt3GeetestUtils.init(gt3ConfigBean);
        // 自定义流程，启动验证
        gt3GeetestUtils.startCustomFlow();
    }


    /**
     * 请求api1接口，获取验证数据
     */
    private void geestRegister(String appid) {
        // Asks the server to register a challenge for the appid. The reply must parse as JSON. It
        // is stored as the config's API1 data, and only then is the manager told to continue,
        // because that step needs the data in place. A parse error or a failed request shows the
        // failure dialog, and each UI call is skipped once onDestroy has nulled the manager.
        GeetestRegisterRequestVO requestVO = new GeetestRegisterRequestVO();
        requestVO.setAppid(appid);

        AccountRequest.geetestRegister(requestVO, response -> {
            //验证码注册数据请求成功回调
            try {
                JSONObject res_json = new JSONObject(response);
                Log.i(TAG, "RequestAPI1-->onPostExecute: " + response);
                gt3ConfigBean.setApi1Json(res_json);
                // 继续执行验证
                if (gt3GeetestUtils != null) {
                    gt3GeetestUtils.getGeetest();
                }
            } catch (JSONException e) {
                // 数据解析失败回调
                if (gt3GeetestUtils != null) {
                    gt3GeetestUtils.showFailedDialog();
                }
            }
        }, (errorCode, message) -> {
            if (gt3GeetestUtils != null) {
                gt3GeetestUtils.showFailedDialog();
            }
        });

    }

    /**
     * 将验证结果提交服务端二次校验
     *
     * @param json
     */
    private void geestVerify(String json) {
        // Sends the solved captcha JSON as an application/json UTF-8 body for server-side
        // checking. On success the success dialog shows if the manager still exists, and the
        // listener gets the returned CaptchaVerifyVO. On failure only the failure dialog shows,
        // and the listener is not called.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        AccountRequest.geetestVerify(requestBody, (CaptchaVerifyVO captchaVerifyVO) -> {
            // 校验成功
            if (gt3GeetestUtils != null) {
                gt3GeetestUtils.showSuccessDialog();
            }
            mGeetestListener.onSuccess(captchaVerifyVO);
        }, (errorCode, message) -> {
            if (gt3GeetestUtils != null) {
                gt3GeetestUtils.showFailedDialog();
            }
        });

    }

}
