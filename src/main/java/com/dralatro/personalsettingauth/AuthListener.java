/*
 * Callbacks for the outcomes of a user-info request and of a login, for missing app or login data,
 * and a hook that BaseAuthActivity runs before showing any error state.
 */
package com.dralatro.personalsettingauth;

import com.dralatro.personalsettingauth.data.UserInfoResult;

public interface AuthListener {
    void onGetUserInfoUserNull();
    void onGetUserInfoTokenInvalid();
    void onGetUserInfoDataError(int type,String msg);
    void onGetUserInfoNetFailed(int type,String msg);
    void onGetUserInfoSuccessed(UserInfoResult data,boolean fromOutside);

    void onAppAuthInfoEmpty();
    void onUserLoginInfoEmpty();

    void onBeforeErrorCallback();

    void onUserLoginSuccessed();
    void onUserLoginDataError(int type,String msg);
    void onUserLoginNetFailed(int type, String msg);
}
