/*
 * Hosts the personal-center authorization flow on top of the base auth activity. It supplies the
 * layout and view ids, builds the auth and login fragments with itself as their listener, and
 * turns each terminal callback of the base class into one result for DralatroManager. A success
 * hands the UserInfoResult on. Each failure callback sends a fixed message instead of the error
 * code and text it received.
 */
package cn.melberix.android.account.dralatro;

import android.os.Bundle;

import cn.melberix.android.account.R;
import cn.melberix.android.account.dralatro.expand.MyRBAuthFragment;
import cn.melberix.android.account.dralatro.expand.MyRBLoginFragment;
import cn.melberix.android.account.util.DralatroManager;

import com.dralatro.personalsettingauth.BaseAuthFragment;
import com.dralatro.personalsettingauth.BaseLoginFragment;
import com.dralatro.personalsettingauth.RBStandardAuthActivity;
import com.dralatro.personalsettingauth.data.UserInfoResult;

/**
 * Every terminal callback reports to DralatroManager exactly once and then closes. A new callback
 * needs both steps, or the caller waits forever.
 */
public class MyRBStandardAuthActivity extends RBStandardAuthActivity {
    private static final String TAG = "RBStandardAuthActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGetUserInfoSuccessed(UserInfoResult userInfoResult, boolean isLogin) {
        // The base handler runs first, the result is forwarded next, and finish() comes last so
        // the screen closes only after the manager has been told. A success call with a null
        // result still counts as a failure.
        super.onGetUserInfoSuccessed(userInfoResult, isLogin);
        if (userInfoResult != null) {
            DralatroManager.get().onResult(userInfoResult);
        } else {
            DralatroManager.get().onFailed("userInfoResult == null");
        }
        finish();
    }

    @Override
    public int getShowContentResId() {
        // Both fragment transactions replace into this container, so it must exist in the layout
        // from getContentViewResId or the replace has nowhere to attach.
        return R.id.auth_main_content_layout;
    }

    @Override
    public void onPersonalSettingNotAuthVersionCallBack() {
        super.onPersonalSettingNotAuthVersionCallBack();
        DralatroManager.get().onFailed("读书郎个人中心的版本号不支持授权功能");
        finish();
    }

    @Override
    public void onPersonalSettingNotLoginCallBack() {
        super.onPersonalSettingNotLoginCallBack();
        DralatroManager.get().onFailed("读书郎个人中心还没有登录");
        finish();
    }

    @Override
    public void onGetUserInfoNetFailed(int errorCode, String errMsg) {
        // errorCode and errMsg go only to super; the manager gets just the fixed text, and the
        // other callbacks that take a code and message work the same way.
        super.onGetUserInfoNetFailed(errorCode, errMsg);
        DralatroManager.get().onFailed("读书郎个人中心授权并返回信息的网络通信失败");
        finish();
    }

    @Override
    public void onGetUserInfoTokenInvalid() {
        super.onGetUserInfoTokenInvalid();
        DralatroManager.get().onFailed("读书郎个人中心登录签名过期");
        finish();
    }

    @Override
    public void onGetUserInfoUserNull() {
        super.onGetUserInfoUserNull();
        // Reports the same text as the token-expired case above.
        DralatroManager.get().onFailed("读书郎个人中心登录签名过期");
        finish();
    }

    @Override
    public void onGetUserInfoDataError(int errorCode, String errMsg) {
        super.onGetUserInfoDataError(errorCode, errMsg);
        DralatroManager.get().onFailed("读书郎个人中心授权返回的服务器数据为空");
        finish();
    }

    @Override
    public void onUserLoginInfoEmpty() {
        super.onUserLoginInfoEmpty();
        DralatroManager.get().onFailed("读书郎个人中心登录账号或密码未输入");
        finish();
    }

    @Override
    public void onUserLoginNetFailed(int errorCode, String errMsg) {
        super.onUserLoginNetFailed(errorCode, errMsg);
        DralatroManager.get().onFailed("读书郎个人中心登录网络通信失败");
        finish();
    }

    @Override
    public void onUserLoginDataError(int errorCode, String errMsg) {
        super.onUserLoginDataError(errorCode, errMsg);
        DralatroManager.get().onFailed("读书郎个人中心登录返回的服务器数据为空");
        finish();
    }

    @Override
    public void onAppAuthInfoEmpty() {
        super.onAppAuthInfoEmpty();
        DralatroManager.get().onFailed("当前应用没有初始化appId与appSec");
        finish();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.main_layout;
    }

    @Override
    public int getCloseBtnResId() {
        return R.id.landing_close;
    }

    @Override
    public BaseAuthFragment newAuthFragment() {
        BaseAuthFragment authFragment = new MyRBAuthFragment();
        // Makes this activity receive the fragment's callbacks, which lead to the handlers above.
        authFragment.setAuthListener(this);
        return authFragment;
    }

    @Override
    public BaseLoginFragment newLoginFragment() {
        BaseLoginFragment loginFragment = new MyRBLoginFragment();
        loginFragment.setAuthListener(this);
        return loginFragment;
    }

    @Override
    public void showAuthContent() {
        // Base-class flag marking that the auth fragment, not the login one, is the one being
        // shown.
        showLoginFragment = false;

        rbStandardAuthFragment = newAuthFragment();
        rbStandardAuthFragment.setAuthListener(this);

        // commitAllowingStateLoss lets the swap run instead of throwing when the activity state
        // has already been saved; the cost is that the swap may be absent if the activity is later
        // restored from that saved state.
        getFragmentManager().beginTransaction()
                .replace(getShowContentResId(), rbStandardAuthFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showLoginContent() {
        // Mirror of showAuthContent for the login fragment; both replace whatever sits in the same
        // container, so the most recent call decides which fragment is visible.
        showLoginFragment = true;

        rbStandardLoginFragment = newLoginFragment();
        rbStandardLoginFragment.setAuthListener(this);

        getFragmentManager().beginTransaction()
                .replace(getShowContentResId(), rbStandardLoginFragment)
                .commitAllowingStateLoss();
    }

}
