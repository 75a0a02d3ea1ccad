/*
 * Drives QQ sign-in or QQ binding through one shared instance. login records the request type,
 * agreement ids and result listeners in fields, creates the SDK's Tencent object and starts
 * authorization with the single mIUiListener. The result reaches that listener through
 * setIUiListener, which the hosting Activity feeds with its onActivityResult data. On completion
 * the listener reads access_token and sends a login request for type 100 or a bind request for
 * type 101 through AccountRequest; failures and cancellation report codes 800031 and 800030
 * instead. Each login overwrites the previous call's fields, and clear drops the listeners.
 */
package cn.melberix.android.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.melberix.android.account.bean.QQBindVO;
import cn.melberix.android.account.bean.QQLoginVO;
import cn.melberix.android.account.listener.AuthListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONObject;

/**
 * QQ登录
 * 一次性调用封装
 */
public class QQManager {
    // QQ的监听
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // Both listeners must still be set, otherwise the result is dropped silently, for
            // example after clear.
            JSONObject json = (JSONObject) o;
            if (mSuccessResultListener == null || mFailResultListener == null)
                return;

            try {
                // A response without access_token throws JSONException, which is reported as
                // 800031 below.
                String access_token = json.getString("access_token");

                // 100: QQ登录，101: 绑定QQ
                if (100 == type) {
                    QQLoginVO QQLoginVO = new QQLoginVO();
                    QQLoginVO.setAccess_token(access_token);
                    QQLoginVO.setApp_id(PlatformConfig.getQqAppId());
                    QQLoginVO.setPid(PlatformConfig.getPID());
                    QQLoginVO.setAgreementIds(mAgreeProtocolIds);
                    AccountRequest.loginByQQ(QQLoginVO, mSuccessResultListener, mFailResultListener);
                } else if (101 == type) {
                    QQBindVO QQBindVO = new QQBindVO();
                    QQBindVO.setAccess_token(access_token);
                    QQBindVO.setApp_id(PlatformConfig.getQqAppId());
                    AccountRequest.bindQQ(QQBindVO, mSuccessResultListener, mFailResultListener);
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (mFailResultListener != null) {
                    mFailResultListener.onFailure("800031", "QQ请求失败");
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.d("uiError:" + uiError);
            if (mFailResultListener != null) {
                mFailResultListener.onFailure("800031", "QQ请求失败");
            }
        }

        @Override
        public void onCancel() {
            LogUtils.d("onCancel");
            if (mFailResultListener != null) {
                mFailResultListener.onFailure("800030", "QQ授权取消");
            }
        }

        @Override
        public void onWarning(int i) {

        }
    };
    private List<String> mAgreeProtocolIds;

    /**
     * 单例模式
     */
    private volatile static QQManager mInstance;

    /**
     * Double-checked locking. volatile on mInstance makes the fully built instance visible to
     * other threads.
     */
    public static QQManager getInstance() {
        if (mInstance == null) {
            synchronized (QQManager.class) {
                if (mInstance == null) {
                    mInstance = new QQManager();
                }
            }
        }
        return mInstance;
    }

    private Tencent mTencent;
    private volatile NetResultListener netResultListener;

    private NetSuccessResultListener mSuccessResultListener;
    private NetFailResultListener mFailResultListener;
    private int type;
    private boolean checkBind;
    private AuthListener mAuthListener;
    /**
     * QQ登录
     */
    public void login(boolean checkbind, AuthListener authListener, List<String> agreementIds, Activity context, int type, NetSuccessResultListener mSuccessResultListener,
                             NetFailResultListener mFailResultListener) {
        // Fields are overwritten before any check, so even a call that throws or returns early
        // replaces the previous request's listeners.
        this.type =	type;
        checkBind =	checkbind;
        this.mAgreeProtocolIds = agreementIds;
        this.mSuccessResultListener =	mSuccessResultListener;
        this.mFailResultListener =	mFailResultListener;

        // Fails fast when no QQ app id is stored and the MelbeRixAccount fallback is empty.
        if (TextUtils.isEmpty(PlatformConfig.getQqAppId())) {
            throw new IllegalArgumentException("Please call setQQAppKey to init!");
        }
        // A new Tencent object is created for each login, bound to this Activity. logout reuses
        // the most recent one.
        mTencent = Tencent.createInstance(PlatformConfig.getQqAppId(), context);
        // 如果检测到QQ没有安装的情况，就要提示用户安装
        if (!mTencent.isQQInstalled(context)) {
            if (mFailResultListener != null) {
                // Reported as 800035, and no authorization starts.
                mFailResultListener.onFailure("800035", "QQ未安装");
            }
            return;
        }

        // A still-valid earlier session is cleared first, so authorization always starts and reports a result.
        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
        }
        mTencent.login(context, "all", mIUiListener);

    }

    /**
     * 退出登录
     */
    public void logout(@NonNull Context context) {
        // Before the first login there is no SDK object, so this does nothing.
        if (mTencent == null) {
            return;
        }
        mTencent.logout(context);
    }

    /**
     * 回调
     */
    public void setIUiListener(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the SDK, which then calls onComplete, onError or onCancel
        // on mIUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }

    /**
     * 清空
     */
    public void clear() {
        // After this, QQ callbacks may still arrive but reach no listener.
        mSuccessResultListener =	null;
        mFailResultListener =	null;
        this.mAuthListener =	null;
    }
}
