/*
 * Login page that gives BaseLoginFragment its layout and view ids, choosing the ink variant the
 * same way as the auth fragment, and relays each login result to the AuthListener. Each
 * non-success result hides the loading view after relaying, even when no listener is set. Only
 * onUserLoginInfoEmpty calls onBeforeErrorCallback first.
 */
package com.dralatro.personalsettingauth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class RBStandardLoginFragment extends BaseLoginFragment {


    @Override
    public int getFrameLayoutContentViewResId() {
        if(RBConfigureUtil.isInkPortraitMachine()){
            return R.layout.login_ink_layout;
        }
        return R.layout.login_layout;
    }

    @Override
    public int getLoginAccountEditResId() {
        return R.id.login_account_edit_view;
    }

    @Override
    public int getLoginPasswordEditResId() {
        return R.id.login_pw_edit_view;
    }

    @Override
    public int getLoginLoginBtnResId() {
        return R.id.login_btn;
    }

    @Override
    public ViewGroup getLoadingViewGroup() {
        return (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.load_layout,null,false);
    }

    @Override
    public void onUserLoginSuccessed() {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onUserLoginSuccessed();
        }
    }

    @Override
    public void onUserLoginInfoEmpty() {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onBeforeErrorCallback();
            listener.onUserLoginInfoEmpty();
        }
        // hideLoading sits outside the null check, so the loading view is removed even without a
        // listener.
        hideLoading();
    }

    @Override
    public void onUserLoginNetFailed(int code, String err) {
        AuthListener listener = getAuthListener();
        if(listener != null){
            // This relay and the data-error one skip onBeforeErrorCallback, unlike
            // onUserLoginInfoEmpty.
            listener.onUserLoginNetFailed(code,err);
        }
        hideLoading();
    }

    @Override
    public void onUserLoginDataError(int no, String err) {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onUserLoginDataError(no,err);
        }
        hideLoading();
    }

    @Override
    public void onAppAuthInfoEmpty() {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onAppAuthInfoEmpty();
        }
        hideLoading();
    }

    @Override
    public AuthListener getAuthListener(){
        return super.getAuthListener();
    }
}
