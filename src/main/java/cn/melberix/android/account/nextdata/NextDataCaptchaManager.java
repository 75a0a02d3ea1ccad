/*
 * Holds the listeners and config for one captcha run and opens the captcha screen, which reads
 * them back from this singleton. setConfig must be called before validate, or the screen reports a
 * config error and closes. destroy clears all three, and the screen sees the cleared values only
 * if it is opened after that.
 */
package cn.melberix.android.account.nextdata;

import android.content.Context;

import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.nextdata.bean.NextDataConfig;

public class NextDataCaptchaManager {
    private NetSuccessResultListener<CaptchaVerifyVO> mSucListener;
    private NetFailResultListener mFailListener;
    private NextDataConfig mConfig;

    private NextDataCaptchaManager() {
    }

    public static NextDataCaptchaManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    // 单例
    public static class SingletonInstance {
        private static final NextDataCaptchaManager INSTANCE = new NextDataCaptchaManager();

        private SingletonInstance() {
        }
    }

    public NetSuccessResultListener<CaptchaVerifyVO> getSucListener() {
        return mSucListener;
    }

    public NetFailResultListener getFailListener() {
        return mFailListener;
    }

    public NextDataConfig getConfig() {
        return mConfig;
    }

    public void setConfig(NextDataConfig config) {
        mConfig = config;
    }

    public void destroy() {
        mSucListener = null;
        mFailListener = null;
        mConfig = null;
    }

    /**
     * 展示数美验证码界面
     *
     * @param context     Context
     * @param sucListener 验证成功处理
     * @param failListener 验证失败处理
     */
    public void validate(Context context, NetSuccessResultListener<CaptchaVerifyVO> sucListener, NetFailResultListener failListener) {
        // Overwrites the listeners from any earlier run, so two overlapping validate calls share
        // the later pair.
        mSucListener = sucListener;
        mFailListener = failListener;

        NextDataCaptchaActivity.start(context);
    }


}
