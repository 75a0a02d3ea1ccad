/*
 * Dialog-themed auth screen that gives BaseAuthActivity its layout and view ids and creates the
 * auth and login fragments with itself as their listener. Each callback from those fragments
 * becomes a toast and, where needed, a content switch. An expired token or a missing user leads to
 * the login content, and a successful login leads back to the auth content. An unsupported
 * settings-app version opens the store page for that package and closes the screen.
 */
package com.dralatro.personalsettingauth;

import android.os.Bundle;
import android.widget.Toast;

import com.dralatro.personalsettingauth.data.UserInfoResult;
import com.dralatro.personalsettingauth.util.ToastUtils;

public class RBStandardAuthActivity extends BaseAuthActivity {

    @Override
    public  void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, because Android applies a theme only to views
        // created after it is set.
        setTheme(R.style.rb_auth_dialog_activity_theme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.main_layout;
    }

    @Override
    public int getMainRootResId() {
        return R.id.auth_main_root;
    }

    @Override
    public int getCloseBtnResId() {
        return R.id.landing_close;
    }

    @Override
    public int getShowContentResId() {
        return R.id.auth_main_content_layout;
    }

    @Override
    public BaseAuthFragment newAuthFragment() {
        // Each call returns a new fragment with this activity as listener, so its results arrive
        // at the callbacks below.
        BaseAuthFragment fragment = new RBStandardAuthFragment();
        fragment.setAuthListener(this);
        return fragment;
    }

    @Override
    public BaseLoginFragment newLoginFragment() {
        BaseLoginFragment fragment = new RBStandardLoginFragment();
        fragment.setAuthListener(this);
        return fragment;
    }

    @Override
    public void onPersonalSettingNotAuthVersionCallBack() {
        // Shows the message, sends the user to the store page for the settings package, then
        // finishes this dialog.
        ToastUtils.show(this,getString(R.string.msg_ps_no_auth_version),Toast.LENGTH_SHORT);
        RBPersonalSettingAuthSDK.appstore(this, "com.dralatro.personalsetting");
        finish();
    }

    @Override
    public void onPersonalSettingNotLoginCallBack() {
        ToastUtils.show(this,getString(R.string.msg_ps_no_login),Toast.LENGTH_SHORT);
    }

    /**
     * Empty: a successful user-info fetch leaves the dialog as it is.
     */
    @Override
    public void onGetUserInfoSuccessed(UserInfoResult info, boolean isMobile) {
    }

    @Override
    public void onGetUserInfoNetFailed(int no, String err) {
        ToastUtils.show(this,err,Toast.LENGTH_SHORT);
    }

    @Override
    public void onGetUserInfoDataError(int no, String err) {
        ToastUtils.show(this,err,Toast.LENGTH_SHORT);
    }

    @Override
    public void onGetUserInfoTokenInvalid() {
        // Both an expired token and a null user fall back to the login content so the user can
        // sign in again.
        ToastUtils.show(this,getString(R.string.msg_auth_net_login_token_expire),Toast.LENGTH_SHORT);
        showLoginContent();
    }

    @Override
    public void onGetUserInfoUserNull() {
        ToastUtils.show(this,getString(R.string.msg_ps_no_login),Toast.LENGTH_SHORT);
        showLoginContent();
    }

    @Override
    public void onUserLoginSuccessed() {
        // After a login the auth step is shown again, which fetches user info with the new
        // session.
        showAuthContent();
    }

    @Override
    public void onUserLoginInfoEmpty() {
        ToastUtils.show(this,getString(R.string.msg_login_net_service_info_empty),Toast.LENGTH_SHORT);
    }

    @Override
    public void onUserLoginNetFailed(int code, String err) {
        ToastUtils.show(this,err,Toast.LENGTH_SHORT);
    }

    @Override
    public void onUserLoginDataError(int code, String err) {
        ToastUtils.show(this,err,Toast.LENGTH_SHORT);
    }

    public void onErrorCallback() {

    }

    @Override
    public void onAppAuthInfoEmpty() {
        ToastUtils.show(this,"当前应用的服务器授权信息为空",Toast.LENGTH_SHORT);
    }

    /**
     * These overrides only delegate to the base class.
     */
    @Override
    public void showAuthContent() {
        super.showAuthContent();
    }

    @Override
    public void showLoginContent() {
        super.showLoginContent();
    }


}
