/*
 * Process-wide singleton that holds the listeners and appid for one captcha session. validate
 * checks its inputs, stores them and launches the captcha activity, which reads them when it is
 * created and calls destroy when it is destroyed. destroy clears the listeners but keeps the
 * appid. The nested holder class creates the instance lazily and thread-safely through class
 * initialization.
 */
package cn.melberix.android.account.tccapture;

import android.content.Context;
import android.text.TextUtils;

import cn.melberix.android.account.bean.TencentCaptchaVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;

/**
 * @Description: 滑动验证管理器
 */
public class TcCaptchaManager {
    private NetFailResultListener mFailListener;
    private NetSuccessResultListener<TencentCaptchaVO> mSucListener;
    private String appid;


    private TcCaptchaManager() {

    }

    public static TcCaptchaManager getInstance() {
        return SingletonInstance.INSTANCE;
    }


    public NetSuccessResultListener<TencentCaptchaVO> getSucListener() {
        return mSucListener;
    }


    public NetFailResultListener getFailListener() {
        return mFailListener;
    }

    public String getAppid() {
        return appid;
    }

    /**
     * Only the listeners are cleared; appid stays until the next validate.
     */
    public void destroy() {
        mSucListener = null;
        mFailListener = null;
    }

    /**
     * 发起滑动验证
     */
    public void validate(Context context, String appid, NetSuccessResultListener<TencentCaptchaVO> sucListener, NetFailResultListener failResultListener) {
        // An empty appid or a null context fails with the appid message, even when the context is
        // the cause, and stores nothing.
        if (TextUtils.isEmpty(appid) || context == null) {
            if (failResultListener != null) {
                failResultListener.onFailure("", "腾讯appid为空!");
            }
            return;
        }
        // Stored before the launch because the activity reads them when it is constructed; a
        // second validate overwrites the pending listeners.
        this.mSucListener = sucListener;
        this.mFailListener = failResultListener;
        this.appid = appid;
        TCCaptchaActivity.start(context);
    }


    public static class SingletonInstance {
        private static final TcCaptchaManager INSTANCE = new TcCaptchaManager();

        private SingletonInstance() {
        }
    }
}
