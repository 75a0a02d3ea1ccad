/*
 * Auth page that gives BaseAuthFragment its layout and view ids, picking the ink layout when
 * RBConfigureUtil.isInkPortraitMachine() is true. It relays each user-info result to the
 * AuthListener set by the activity. Failure results call onBeforeErrorCallback first and then the
 * specific callback, while success and empty app-auth info go straight through. Every relay is
 * skipped when no listener is set.
 */
package com.dralatro.personalsettingauth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dralatro.personalsettingauth.data.UserInfoResult;

public class RBStandardAuthFragment extends BaseAuthFragment {

    @Override
    public int getFrameLayoutContentViewResId() {
        // Reads system properties on each call, so the layout follows the current ink setting
        // whenever the view is built.
        if(RBConfigureUtil.isInkPortraitMachine()){
            return R.layout.auth_ink_layout;
        }
        return R.layout.auth_layout;
    }

    @Override
    public int getRootResId() {
        return R.id.auth_area;
    }

    @Override
    public int getAuthAgreeBtnResId() {
        return R.id.auth_btn;
    }

    @Override
    public int getAuthAppIconImageViewResId() {
        return R.id.auth_app_icon;
    }

    @Override
    public int getAuthAppNameTextViewResId() {
        return R.id.auth_app_name;
    }

    @Override
    public int getAuthBaseInfoCheck() {
        return R.id.auth_content_tv;
    }

    @Override
    public int getAuthMobileInfoCheck() {
        return R.id.auth_content_mobile_tv;
    }

    @Override
    public ViewGroup getLoadingViewGroup() {
        // Inflates a fresh loading view with no parent on every call; mContext must be non-null
        // here, or LayoutInflater.from fails.
        return (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.load_layout,null,false);
    }

    @Override
    public int getLoadingViewReloadRoot() {
        // These ids must exist inside load_layout, since they refer to its reload area, its reload
        // button and its loading root.
        return R.id.auth_reload_root;
    }

    @Override
    public int getLoadingViewReloadBtn() {
        return R.id.auth_reload_btn;
    }

    @Override
    public int getLoadingRoot() {
        return R.id.auth_load_root;
    }

    @Override
    public void onGetUserInfoSuccessed(UserInfoResult info, boolean isMobile) {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onGetUserInfoSuccessed(info,isMobile);
        }
    }

    @Override
    public void onGetUserInfoNetFailed(int no, String err) {
        AuthListener listener = getAuthListener();
        if(listener != null){
            // In every failure relay the general hook runs before the specific error callback,
            // always in that order.
            listener.onBeforeErrorCallback();
            listener.onGetUserInfoNetFailed(no,err);
        }
    }

    @Override
    public void onGetUserInfoDataError(int no, String err) {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onBeforeErrorCallback();
            listener.onGetUserInfoDataError(no,err);
        }
    }

    @Override
    public void onGetUserInfoTokenInvalid() {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onBeforeErrorCallback();
            listener.onGetUserInfoTokenInvalid();
        }
    }

    @Override
    public void onGetUserInfoUserNull() {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onBeforeErrorCallback();
            listener.onGetUserInfoUserNull();
        }
    }

    @Override
    public void onAppAuthInfoEmpty() {
        AuthListener listener = getAuthListener();
        if(listener != null){
            listener.onAppAuthInfoEmpty();
        }
    }

    @Override
    public AuthListener getAuthListener(){
        return super.getAuthListener();
    }
}
