/*
 * Logs a user in with WeChat by QR code. It prefers an official-account code whose status is
 * polled on a Timer, and falls back to the WeChat SDK's QR flow through MelbeRixAccount.
 * loginByWechatCodeV2 ends any earlier session, stores the listeners and requests a code. The pid
 * and agreement ids are then sent with every status query. A success status ends polling and hands
 * the result to doVxRealLogin, which renews the token and caches user info for an existing account
 * before reporting. Polling state changes only in synchronized code, and the enum and listener
 * interface here are also used by OfficeAccountBindHelper.
 */
package cn.melberix.android.account.util;

import android.util.Log;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.QrCode;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.account.net.AccountRequest;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OfficialAccountManager {
    private static final String TAG = "OfficialAccountManager";
    /**
     * Listener typed for the login result; clear() nulls it, and every callback checks it before
     * use.
     */
    private OfficialAccountCodeListener<WechatLoginResultVO> mLoginCodeListener;
    private NetFailResultListener mFailResultListener;
    /**
     * Pending status query; while it is non-null, timer ticks skip, so queries never overlap.
     */
    private Disposable mPollingDisposable;
    private static volatile OfficialAccountManager instance;
    /**
     * Set by startPolling and cleared by endPolling; doQrStatusPolling uses it, not the Timer, to
     * tell whether polling has stopped.
     */
    private boolean isPolling = false;
    private Timer timer;
    private static final int DEFAULT_POLLING_INTERVAL = 2000;
    /**
     * Tick interval in ms, replaced by the server's seconds times 1000 and reset to 2000 by
     * stopLastAuth.
     */
    private int mPollingInterval = DEFAULT_POLLING_INTERVAL;

    public static OfficialAccountManager getInstance() {
        if (instance == null) {
            synchronized (OfficialAccountManager.class) {
                if (instance == null) {
                    instance = new OfficialAccountManager();
                }
            }
        }
        return instance;
    }

    private OfficialAccountManager() {
    }

    /**
     * 微信二维码登录
     *
     * @param loginCodeListener  二维码填充回调
     */
    public void loginByWechatCodeV2(String pid, List<String> agreementIds,
                                    OfficialAccountCodeListener<WechatLoginResultVO> loginCodeListener
            , NetFailResultListener failResultListener) {
        // Ends an earlier poll and restores the default interval before taking the new listeners.
        stopLastAuth();
        mLoginCodeListener = loginCodeListener;
        mFailResultListener = failResultListener;
        // A null reply, a non-official-account code, a null or empty URL, or a request error all
        // fall back to doWechatCodeLogin.
        AccountRequest.getWechatCodeV2(result -> {
            if (result == null) {
                doWechatCodeLogin();
                return;
            }
            boolean ret = result.getUrl() != null && !result.getUrl().isEmpty();
            if (result.isOfficialAccountCode() && ret) {
                if (mLoginCodeListener != null) {
                    mLoginCodeListener.onOfficialAccountCode(result.getUrl());
                }
                if (result.getPollingInterval() > 0) {
                    // E.g. a server interval of 5 gives 5000 ms; 0 or less leaves 2000.
                    mPollingInterval = result.getPollingInterval() * 1000;
                }
                // 轮询二维码状态
                startPolling(result.getSceneId(), pid, agreementIds);

            } else {
                doWechatCodeLogin();
            }

        }, (errorCode, message) -> {
            doWechatCodeLogin();
        });
    }

    /**
     * 二维码登录
     */
    private void doWechatCodeLogin() {
        // Fallback QR login. Image bytes go to onAuthGotQrcode, the login result to onAuthFinish,
        // and request failures to the fail listener. An SDK finish with a network error becomes
        // AUTH_ERROR_NETWORK, and other finish codes are not reported here.
        MelbeRixAccount.loginByWechatCode(new WechatCodeListener() {
            @Override
            public void onAuthGotQrcode(byte[] in) {
                if (mLoginCodeListener != null) {
                    mLoginCodeListener.onAuthGotQrcode(in);
                }
            }

            @Override
            public void onAuthFinish(OAuthErrCode errCode) {
                if (OAuthErrCode.WechatAuth_Err_NetworkErr == errCode) {
                    if (mLoginCodeListener != null) {
                        mLoginCodeListener.onAuthError(AuthErrorCode.AUTH_ERROR_NETWORK);
                    }
                }
            }
        }, loginResultVO -> {
            if (mLoginCodeListener != null) {
                mLoginCodeListener.onAuthFinish(loginResultVO);
            }
        }, (errorCode, message) -> {
            if (mFailResultListener != null) {
                mFailResultListener.onFailure(errorCode, message);
            }
        });
    }

    /**
     * 轮询二维码状态
     */
    private synchronized void startPolling(String sceneId, String pid, List<String> agreementIds) {
        // A start while polling is active is ignored, so the first sceneId, pid and agreement ids
        // stay in use.
        if (isPolling) {
            Log.d(TAG, "status polling is started!");
            return;
        }
        // After clear() nothing would take the status, so no poll is started.
        if (mLoginCodeListener == null) {
            return;
        }
        Log.d(TAG, "startPolling");

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                doQrStatusPolling(sceneId, pid, agreementIds);
            }
        };
        timer = new Timer();
        // The first query fires at once and later ones every mPollingInterval ms, on the Timer's
        // own thread.
        timer.scheduleAtFixedRate(timerTask, 0, mPollingInterval);

        IStatusPollingHandle handle = new IStatusPollingHandle() {
            @Override
            public void dispose() {
                endPolling();
            }
        };
        // isPolling is set before the listener sees the handle, so a dispose() called from inside
        // onPollingStart finds polling active and ends it.
        isPolling = true;
        mLoginCodeListener.onPollingStart(handle);
    }

    /**
     * 轮询二维码状态
     */
    private synchronized void doQrStatusPolling(String sceneId, String pid, List<String> agreementIds) {

        // Stops a tick that fires after endPolling, and skips the tick while the previous query is
        // still unanswered.
        if (!isPolling) {
            return;
        }
        if (mPollingDisposable != null) {
            Log.d(TAG, "last polling is proceeding... ");
            return;
        }

        // Status 0 keeps polling, and 1 ends polling and goes on to doVxRealLogin. Statuses 2, 4
        // and 5 end with EXPIRED, NONEXIST and USED, while 3 and any other value, including 6, end
        // with POLLING_ERROR_STATUS. A null body ends with POLLING_ERROR_STATUS, and a body
        // without a qrcode is polled again.
        mPollingDisposable = AccountRequest.queryOfficalAccountCodeStatus(sceneId, pid, agreementIds, qrCodeStatusVO -> {
            if (qrCodeStatusVO == null) {
                endPolling();
                if (mLoginCodeListener != null) {
                    mLoginCodeListener.onAuthError(AuthErrorCode.POLLING_ERROR_STATUS);
                }
            } else {
                QrCode qrCode = qrCodeStatusVO.getQrcode();
                if (qrCode != null) {
                    switch (qrCode.getStatus()) {
                        case 0:
                            //init
                            break;
                        case 1:
                            //success
                            // 停止轮询
                            endPolling();
                            doVxRealLogin(qrCodeStatusVO);
                            break;
                        case 2:
                            //expired
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(AuthErrorCode.POLLING_ERROR_EXPIRED);
                            }
                            break;
                        case 3:
                            //invalid
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(AuthErrorCode.POLLING_ERROR_STATUS);
                            }
                            break;
                        case 4:
                            //not exist
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(AuthErrorCode.POLLING_ERROR_NONEXIST);
                            }
                            break;
                        case 5:
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(AuthErrorCode.POLLING_ERROR_USED);
                            }
                            break;
                        default:
                            //error
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(AuthErrorCode.POLLING_ERROR_STATUS);
                            }
                            break;
                    }
                }
            }

            // Inside the lambda, this is the manager, so the field is cleared under the same
            // monitor as the synchronized methods and the next tick can query.
            synchronized (this) {
                mPollingDisposable = null;
            }
        }, (errorCode, message) -> {
            // A request error ends polling instead of retrying.
            endPolling();
            if (mLoginCodeListener != null) {
                mLoginCodeListener.onAuthError(AuthErrorCode.POLLING_ERROR_STATUS);
            }
            synchronized (this) {
                mPollingDisposable = null;
            }
        });

    }

    private void doVxRealLogin(WechatLoginResultVO wechatCodeVO) {
        // An existing account gets its token renewed and user info cached before the result goes
        // out; a new account gets the result directly, with nothing cached. A listener cleared
        // before these callbacks arrive is skipped.
        if (wechatCodeVO.getExisted()) {
            AccountRequest.tokenRenewal(tokenRenewalVO -> {
                // Caching needs both the status result and the renewed token, so it waits for the
                // renewal reply.
                AccountRequest.saveUserInfoCache(wechatCodeVO, tokenRenewalVO);
                OfficialAccountCodeListener<WechatLoginResultVO> listener = mLoginCodeListener;
                if (listener != null) {
                    listener.onAuthFinish(wechatCodeVO);
                }
            }, (errorCode, message) -> {
                NetFailResultListener failListener = mFailResultListener;
                if (failListener != null) {
                    failListener.onFailure(errorCode, message);
                }
            });
        } else {
            OfficialAccountCodeListener<WechatLoginResultVO> listener = mLoginCodeListener;
            if (listener != null) {
                listener.onAuthFinish(wechatCodeVO);
            }
        }
    }

    /**
     * 结束当前轮询
     */
    private synchronized void endPolling() {
        // Cancelling the Timer stops future ticks, and disposing cancels a pending query. Clearing
        // isPolling both stops late ticks in doQrStatusPolling and allows the next startPolling.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mPollingDisposable != null) {
            mPollingDisposable.dispose();
            mPollingDisposable = null;

        }
        isPolling = false;
    }

    /**
     * Unlike endPolling, it also returns the interval to the 2000 ms default; it runs at the start
     * of each login.
     */
    public synchronized void stopLastAuth() {
        endPolling();
        mPollingInterval = DEFAULT_POLLING_INTERVAL;
    }


    /**
     * Drops both listeners: late callbacks report nothing, and startPolling refuses to begin.
     */
    public void clear() {
        mLoginCodeListener = null;
        mFailResultListener = null;
    }

    /**
     * Errors reported to OfficialAccountCodeListener. Codes 2 to 6 match the polled QR status that
     * produced them, and -1 stands for the SDK network error. toString gives e.g.
     * "AuthErrorCode:5" for POLLING_ERROR_USED.
     */
    public enum AuthErrorCode {
        AUTH_ERROR_NETWORK(-1),
        POLLING_ERROR_EXPIRED(2),
        POLLING_ERROR_STATUS(3),
        POLLING_ERROR_NONEXIST(4),
        POLLING_ERROR_USED(5),
        POLLING_ERROR_HAS_BIND(6);

        private int code;

        private AuthErrorCode(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

        @Override
        public final String toString() {
            return "AuthErrorCode:" + code;
        }
    }


    /**
     * Callbacks for one QR session. T is the success result: WechatLoginResultVO here, String in
     * OfficeAccountBindHelper. onOfficialAccountCode gets the code URL in the polled path and
     * onAuthGotQrcode gets image bytes in the fallback path; implementers may skip the two default
     * methods.
     */
    public interface OfficialAccountCodeListener<T> {
        void onAuthError(AuthErrorCode code);

        void onAuthFinish(T t);

        void onOfficialAccountCode(String content);

        default void onAuthGotQrcode(byte[] imgBuf) {
        }

        default void onPollingStart(IStatusPollingHandle handle) {
        }
    }
}
