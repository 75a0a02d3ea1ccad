package cn.melberix.android.onekeylogin.listener;

import cn.melberix.android.account.bean.SilentLoginResultVO;

/**
 * 一键登录的监听类
 */

public abstract class QuickLoginListener {

    /**
     * 一键登录成功回调
     */
    public abstract void loginSuccess(String supplier, SilentLoginResultVO info,String token);

    /**
     * 一键登录失败回调
     */
    public abstract void loginFail(String supplier, int code, int operator, String operatorCode, String msg, String desc);

    /**
     * 授权页打开状态监听
     * @param isFull 授权页是否是全屏展示
     */
    public void onAuthPageOpen(boolean isFull, boolean isSuccess) {}

    /**
     * 一键登录接口请求状态监听
     * @param requesting true 表示接口请求开始，false表示接口请求结束
     */
    public void onApiRequest(boolean requesting) {};
}
