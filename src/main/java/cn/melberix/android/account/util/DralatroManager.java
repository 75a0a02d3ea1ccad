/*
 * Runs a login that starts on an external device-auth screen. getDralatroUserInfo stores a
 * user-info listener and opens MyRBStandardAuthActivity. onResult checks the user info it receives
 * and forwards it to that listener, and loginByDralatroUserInfo turns such info into a signed
 * DralaTroLoginVO and sends it through AccountRequest. All listeners live in fields of one shared
 * instance, so each new call overwrites the ones stored before it. onFailed, onSuccess and clear
 * drop all of them.
 */
package cn.melberix.android.account.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.DralaTroLoginVO;
import cn.melberix.android.account.bean.DralatroLoginResultVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.dralatro.MyRBStandardAuthActivity;

import com.dralatro.personalsettingauth.RBPersonalSettingAuthSDK;
import com.dralatro.personalsettingauth.data.UserInfoResult;

import java.util.List;

public class DralatroManager {

    private List<String> mAgreeProtocolIds;
    private NetSuccessResultListener<DralatroLoginResultVO> mSuccessResultListener;
    private NetFailResultListener mFailResultListener;
    private NetSuccessResultListener<UserInfoResult> mDralatroSuccessResultListener;

    private DralatroManager() {

    }

    /**
     * The holder class is initialised only when get() first touches it, and JVM class
     * initialisation makes that happen once, so every caller shares one manager and its listener
     * fields.
     */
    public static final class Holder {
        private static final DralatroManager ins = new DralatroManager();

        private Holder() {
        }
    }

    public static DralatroManager get() {
        return Holder.ins;
    }

    public boolean isDralatroMachine() {
        return RBPersonalSettingAuthSDK.isDralatroMachine();
    }

    public boolean isUnSupportDralatroMachine() {
        return RBPersonalSettingAuthSDK.isUnSupportDralatroMachine();
    }

    /**
     * userInfoResult is dereferenced without a check, so it must be non-null. The two listeners
     * are kept in fields until clear runs, which lets onFailed reach the same fail listener later.
     */
    public void loginByDralatroUserInfo(List<String> agreeProtocolIds,
            UserInfoResult userInfoResult,
            NetSuccessResultListener<DralatroLoginResultVO> successResultListener,
            NetFailResultListener failResultListener) {
        this.mAgreeProtocolIds = agreeProtocolIds;
        this.mSuccessResultListener = successResultListener;
        this.mFailResultListener = failResultListener;
        DralaTroLoginVO dralaTroLoginVO = new DralaTroLoginVO();
        dralaTroLoginVO.setUid(userInfoResult.getUid());
        dralaTroLoginVO.setSerial(userInfoResult.getSerial());
        dralaTroLoginVO.setAge(userInfoResult.getAge());
        // The pid comes from PlatformConfig rather than from the user info, so every login from
        // this app carries the same value.
        dralaTroLoginVO.setPid(PlatformConfig.getPID());
        dralaTroLoginVO.setAvatar(userInfoResult.getAvatar());
        dralaTroLoginVO.setGender(userInfoResult.getGender());
        dralaTroLoginVO.setRealname(userInfoResult.getRealname());
        dralaTroLoginVO.setAgreeProtocolIds(agreeProtocolIds);
        dralaTroLoginVO.generateSign();
        AccountRequest.loginByDralatro(dralaTroLoginVO, this.mSuccessResultListener,
                this.mFailResultListener);
    }

    // 页面跳转到点读机触发快捷授权动作
    public void getDralatroUserInfo(FragmentActivity context,
            NetSuccessResultListener<UserInfoResult> successResultListener,
            NetFailResultListener failResultListener) {
        // This shares mFailResultListener with the login flow, so starting an authorisation
        // replaces any fail listener stored by an earlier loginByDralatroUserInfo call.
        this.mDralatroSuccessResultListener = successResultListener;
        this.mFailResultListener = failResultListener;
        try {
            // 跳转点读机一键授权页面
            Intent intent = new Intent(context, MyRBStandardAuthActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start the activity is reported through onFailed, which also clears
            // every stored listener, so the user-info listener set above is never called.
            onFailed(e.getMessage());
        }
    }


    /**
     * Checks run in order: null info, then empty uid, then empty serial. The first one that fails
     * calls onFailed, which clears all listeners. A valid result does not clear anything, and if
     * clear already ran the listener is null and the info is silently dropped.
     */
    public void onResult(UserInfoResult rbUserInfo) {
        if (rbUserInfo == null) {
            onFailed("用户信息为空");
            return;
        }
        if (TextUtils.isEmpty(rbUserInfo.getUid())) {
            onFailed("uid 为空");
            return;
        }
        if (TextUtils.isEmpty(rbUserInfo.getSerial())) {
            onFailed("serial 为空");
            return;
        }
        if (this.mDralatroSuccessResultListener != null) {
            this.mDralatroSuccessResultListener.onSuccess(rbUserInfo);
        }
    }

    /**
     * This is true only when an account is logged in and a non-empty uid is stored, as
     * getDralatroUid below shows.
     */
    public boolean isDralatroUser() {
        return !TextUtils.isEmpty(getDralatroUid());
    }

    /**
     * Returns "" when no account is logged in, so isDralatroUser is false even if a Dralatro uid is
     * stored.
     */
    public String getDralatroUid() {
        if (MelbeRixAccount.isLogin()) {
            return PlatformConfig.getDralatroUid();
        }
        return "";
    }

    /**
     * Ends a flow without notifying any listener; it only releases the stored references.
     */
    public void onSuccess() {
        clear();
    }


    /**
     * Every failure from this class uses the fixed code "800042". Listeners are cleared after
     * notifying, so the same fail listener is not called again by a later failure.
     */
    public void onFailed(String msg) {
        if (this.mFailResultListener != null) {
            this.mFailResultListener.onFailure("800042", msg);
        }
        clear();
    }

    /**
     * This only drops references. A request already passed to AccountRequest still holds the
     * listeners it was given.
     */
    public void clear() {
        mSuccessResultListener = null;
        mFailResultListener = null;
        this.mDralatroSuccessResultListener = null;
    }
}
