/*
 * Abstract base for a one-key login provider. Subclasses implement init, number pre-fetch,
 * auth-page UI setup, opening and closing the auth page, and teardown. The base class only keeps
 * the init and pre-login outcomes as two flags that callers read back. Both flags start false and
 * change only through their setters or through direct writes to the public fields.
 */
package cn.melberix.android.onekeylogin.supplier;

import android.content.Context;

import cn.melberix.android.onekeylogin.listener.QuickLoginInitListener;
import cn.melberix.android.onekeylogin.listener.QuickOpenAuthListener;
import cn.melberix.android.onekeylogin.listener.QuickPreLoginListener;

import java.util.LinkedHashMap;

/**
 * @description :支持商的一些操作封装，主要是判断各种原子方法
 */
public abstract class SupplierWrap {

    public boolean isInitSuccess = false;
    public boolean preLoginSuccess = false;

    /**
     * 记录初始化结果
     */
    public void setInitState(boolean isSuccess){
        isInitSuccess = isSuccess;
    }

    /**
     * 记录预登陆结果
     */
    public void setPreLoginState(boolean isSuccess){
        preLoginSuccess = isSuccess;
    }

    public boolean isInitSuccess(){
        return isInitSuccess;
    }

    public boolean isPreLoginSuccess(){
        return preLoginSuccess;
    }

    /**
     * Implementations report their outcome through the listener. The base class never updates the
     * flags itself; they change only when setInitState or setPreLoginState is called.
     */
    public abstract void init(Context context, QuickLoginInitListener listener);

    public abstract void setDebug(boolean isDebug);

    /**
     * 向sdk发起预取号请求
     */
    public abstract void getPhoneInfo(Context context,QuickPreLoginListener listener);

    /**
     * 配置登录授权页UI，自定义部分UI及控件响应事件，配置协议栏内容
     */
    public abstract void configUi(Context context,String privacyState, LinkedHashMap<String, String> privacy);

    /**
     * 打开登录授权页获取token
     */
    public abstract void openLoginAuth(Context context,QuickOpenAuthListener listener);

    /**
     * 关闭授权页
     */
    public abstract void closeAuthPage();

    /**
     * 退出sdk的时候
     */
    public abstract void onDestroy();

    /**
     * 配置支持商的名字
     */
    public abstract String configSupplierName();

}
