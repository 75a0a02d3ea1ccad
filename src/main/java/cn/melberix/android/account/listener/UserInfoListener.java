package cn.melberix.android.account.listener;

import cn.melberix.android.account.bean.UserInfoVO;

/**
 * Answer of MelbeRixAccount.getCachedUserInfo: the cached user, or "800001" (not logged in) /
 * "800002" (login expired).
 */
public interface UserInfoListener {
    void onSuccess(UserInfoVO userInfo);

    void onError(String errorCode);
}
