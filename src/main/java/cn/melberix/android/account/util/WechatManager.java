/*
 * Keeps one shared object that starts WeChat sign-in in two ways and routes the outcome to caller
 * listeners. wxRequest stores the listeners, mode and agreed protocol ids, then sends the
 * installed WeChat app a SendAuth request carrying a fresh random state. The app's reply arrives
 * in a separate activity, which reads these fields back through the getters. loginByWechatCode and
 * bindByWechatCode instead fetch a signed nonce from the account server and start a QR-code auth
 * session, and the shared oAuthListener exchanges the returned code for a login or a bind. Both
 * paths share the listener fields, so the most recent call owns them until clear resets them.
 */
package cn.melberix.android.account.util;

import android.content.Context;
import android.text.TextUtils;

import cn.melberix.android.account.bean.WechatBindVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginVO;
import cn.melberix.android.account.listener.AuthListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.share.interfaces.IshareResult;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.List;

public class WechatManager {

    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile WechatManager mInstance = null;
    private boolean checkBind;
    private AuthListener mAuthListener;
    private IshareResult mIshareResult;
    private IWXAPI mIWXAPI;
    private NetResultListener mNetResultListener;
    /**
     * The mode code the reply activity reads to choose between login and bind; clear leaves it
     * untouched, so it keeps the last value set by wxRequest.
     */
    private int type;
    private NetSuccessResultListener mSuccessResultListener;
    private NetFailResultListener mFailResultListener;
    private WechatCodeListener mWechatCodeListener;
    private List<String> mAgreeProtocolIds;
    /**
     * Random state sent with the last app request; the reply activity accepts a SendAuth reply
     * only if its state equals this value, and clear sets it back to null so that no later reply
     * matches.
     */
    private String mAuthState;
    /**
     * Read in oAuthListener.onAuthFinish to decide whether the QR auth code is used to log in
     * (true) or to bind (false).
     */
    public boolean isLoginScan;
    /**
     * A single QR-code auth object serves the whole manager; stopWechatCode stops it before each
     * new session so that a session started earlier does not keep running.
     */
    private IDiffDevOAuth auth = DiffDevOAuthFactory.getDiffDevOAuth();

    public List<String> getAgreeProtocolIds() {
        return mAgreeProtocolIds;
    }

    public String getAuthState() {
        return mAuthState;
    }

    /**
     * Turns 16 random bytes into a 32-character lowercase hex string, two digits per byte; masking
     * with 0xff maps a signed byte into 0..255, so -1 prints as ff.
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static WechatManager getInstance() {
        if (mInstance == null) {
            synchronized (WechatManager.class) {
                if (mInstance == null) {
                    mInstance = new WechatManager();
                }
            }
        }
        return mInstance;
    }

    public int getType() {
        return type;
    }

    public IshareResult getIshareResult() {
        return mIshareResult;
    }

    public void setIshareResult(IshareResult mIshareResult) {
        this.mIshareResult = mIshareResult;
    }

    public NetSuccessResultListener getNetSuccessResultListener() {
        return mSuccessResultListener;
    }

    public NetFailResultListener getNetFailResultListener() {
        return mFailResultListener;
    }

    public boolean isCheckBind() {
        return checkBind;
    }

    public AuthListener getAuthListener() {
        return mAuthListener;
    }

    /**
     * Stores every argument before any check so the reply activity can read them back. It throws
     * at once when no app id is configured, and reports a missing app to both failure listeners
     * instead of sending a request.
     */
    public void wxRequest(boolean checkBind, List<String> argeeProtocolIds, AuthListener mAuthListener, Context context, int type, NetSuccessResultListener mSuccessResultListener,
                          NetFailResultListener mFailResultListener) {
        this.type = type;
        mAgreeProtocolIds = argeeProtocolIds;
        this.mSuccessResultListener = mSuccessResultListener;
        this.mFailResultListener = mFailResultListener;
        this.checkBind = checkBind;
        this.mAuthListener = mAuthListener;
        if (TextUtils.isEmpty(PlatformConfig.getWechatAppId())) {
            throw new IllegalArgumentException("Please call setWeChatAppKey to init!");
        }
        mIWXAPI = WXAPIFactory.createWXAPI(context, PlatformConfig.getWechatAppId());
        if (!isWechatInstalled()) {
            if (mFailResultListener != null) {
                mFailResultListener.onFailure("800034", "微信未安装");
            }
            if (mAuthListener != null) {
                mAuthListener.onFailure("800034", "微信未安装");
            }
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A new state for each request means a reply to an earlier request no longer matches
        // getAuthState, and the reply activity ignores it.
        mAuthState = newAuthState();
        req.state = mAuthState;
        mIWXAPI.sendReq(req);
    }


    private void stopWechatCode() {
        auth.stopAuth();
    }

    /**
     * Starts a QR-code login. The account server supplies the nonce, timestamp and signature,
     * which auth.auth combines with the app id to request a QR image. If fetching them fails, the
     * code listener gets a network error and mFailResultListener is not called.
     */
    public void loginByWechatCode(WechatCodeListener wechatCodeListener, NetSuccessResultListener<WechatLoginResultVO> mSuccessResultListener, NetFailResultListener mFailResultListener) {
        stopWechatCode();
        isLoginScan = true;
        mWechatCodeListener = wechatCodeListener;
        this.mSuccessResultListener = mSuccessResultListener;
        this.mFailResultListener = mFailResultListener;
        AccountRequest.getWechatCode(vo -> {
            auth.auth(PlatformConfig.getWechatAppId(), "snsapi_userinfo", vo.getNonce_str(), vo.getTime_stamp(), vo.getSignature(), oAuthListener);
        }, (errorCode, errorMsg) -> {
            wechatCodeListener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr);
        });
    }


    /**
     * Follows the same flow as loginByWechatCode, but with isLoginScan false the finished code
     * goes to bindWechat, and the success listener receives a String result.
     */
    public void bindByWechatCode(WechatCodeListener wechatCodeListener, NetSuccessResultListener<String> mSuccessResultListener, NetFailResultListener mFailResultListener) {
        stopWechatCode();
        isLoginScan = false;
        mWechatCodeListener = wechatCodeListener;
        this.mSuccessResultListener = mSuccessResultListener;
        this.mFailResultListener = mFailResultListener;
        AccountRequest.getWechatCode(vo -> {
            auth.auth(PlatformConfig.getWechatAppId(), "snsapi_userinfo", vo.getNonce_str(), vo.getTime_stamp(), vo.getSignature(), oAuthListener);
        }, (errorCode, errorMsg) -> {
            wechatCodeListener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr);
        });
    }


    /**
     * Shared callback for every QR session; it reads the listener fields and isLoginScan when each
     * callback runs, so it acts for whichever login or bind call came last.
     */
    OAuthListener oAuthListener = new OAuthListener() {

        //二维码图片获取成功时通知
        @Override
        public void onAuthGotQrcode(String s, byte[] bytes) {
            // After clear the code listener is null, so later QR events are dropped.
            if (mWechatCodeListener == null) return;
            mWechatCodeListener.onAuthGotQrcode(bytes);
        }

        //当手机成功扫了微信二维码时通知
        @Override
        public void onQrcodeScanned() {

        }

        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            if (mWechatCodeListener == null) return;
            // Every finish code reaches the code listener first, errors included; only
            // WechatAuth_Err_OK goes on to the server exchange.
            mWechatCodeListener.onAuthFinish(errCode);
            if (errCode != OAuthErrCode.WechatAuth_Err_OK) {
                return;
            }
            if (isLoginScan) {
                WechatLoginVO wechatLoginVO = new WechatLoginVO();
                wechatLoginVO.setCode(authCode);
                wechatLoginVO.setApp_id(PlatformConfig.getWechatAppId());
                wechatLoginVO.setPid(PlatformConfig.getPID());
                AccountRequest.loginByWechat(wechatLoginVO, result -> {
                    // A null login result is dropped without calling either listener.
                    if (result != null && mSuccessResultListener != null) {
                        mSuccessResultListener.onSuccess(result);
                    }
                }, (errorCode, errorMsg) -> {
                    if (mFailResultListener != null) {
                        mFailResultListener.onFailure(errorCode, errorMsg);
                    }
                });
            } else {
                WechatBindVO wechatBindVO = new WechatBindVO();
                wechatBindVO.setCode(authCode);
                wechatBindVO.setApp_id(PlatformConfig.getWechatAppId());
                AccountRequest.bindWechat(wechatBindVO, result -> {
                    if (mSuccessResultListener != null) {
                        mSuccessResultListener.onSuccess(result);
                    }
                }, (errorCode, errorMsg) -> {
                    if (mFailResultListener != null) {
                        mFailResultListener.onFailure(errorCode, errorMsg);
                    }
                });
            }

        }
    };

    /**
     * Runs after a reply is handled and drops the listeners, the API handle and the auth state;
     * type, checkBind, isLoginScan, the agreed ids and the QR session stay as they are.
     */
    public void clear() {
        mAuthListener = null;
        mIshareResult = null;
        mIWXAPI = null;
        mNetResultListener = null;
        mFailResultListener = null;
        mWechatCodeListener = null;
        mSuccessResultListener = null;
        mAuthState = null;

    }

    /**
     * mIWXAPI must already exist; wxRequest creates it just before calling this.
     */
    private boolean isWechatInstalled() {
        if (!mIWXAPI.isWXAppInstalled()) {
            LogUtils.d("您还未安装微信客户端");
            return false;
        } else {
            return true;
        }
    }

}
