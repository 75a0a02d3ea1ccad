/*
 * Runs a WeChat account bind by QR code. It prefers an official-account code whose status is
 * polled, and falls back to the WeChat SDK's own QR flow. bindByWechatCodeV2 cancels any earlier
 * session, stores the listeners and asks the server for a code. A usable code goes to the listener
 * and is polled on a Timer until a final status; anything else runs doWechatBind. The Timer, the
 * in-flight request and isPolling are touched from the caller, the timer thread and request
 * callbacks, and they change only inside synchronized code.
 */
package cn.melberix.android.account.util;

import android.util.Log;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.QrCode;
import cn.melberix.android.account.bean.QrCodeStatusVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.account.net.AccountRequest;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class OfficeAccountBindHelper {
    private static final String TAG = "OfficialAccountBind";
    private static volatile OfficeAccountBindHelper instance;

    /**
     * Receives the code URL or QR bytes, the polling handle, errors and the final result; its type
     * parameter is String here, and a successful bind delivers an empty string.
     */
    private OfficialAccountManager.OfficialAccountCodeListener<String> mLoginCodeListener;
    private NetFailResultListener mFailResultListener;

    /**
     * Status query still in flight; while it is non-null each timer tick is skipped, so at most
     * one query runs at a time.
     */
    private Disposable mPollingDisposable;
    /**
     * Non-null only between startPolling and endPolling; doQrStatusPolling treats null as polling
     * stopped.
     */
    private Timer timer;
    private boolean isPolling = false;
    private static final int DEFAULT_POLLING_INTERVAL = 2000;
    /**
     * Milliseconds between ticks; a server interval replaces it, and stopLastAuth restores the
     * 2000 ms default.
     */
    private int mPollingInterval = DEFAULT_POLLING_INTERVAL;

    public static OfficeAccountBindHelper getInstance() {
        if (instance == null) {
            synchronized (OfficeAccountBindHelper.class) {
                if (instance == null) {
                    instance = new OfficeAccountBindHelper();
                }
            }
        }
        return instance;
    }

    private OfficeAccountBindHelper() {
    }

    /**
     * 微信公众号二维码绑定账号
     */
    public void bindByWechatCodeV2(OfficialAccountManager.OfficialAccountCodeListener<String> loginCodeListener,
                                   NetFailResultListener failResultListener) {
        // Ends any earlier poll and resets the interval before the new listeners are stored, so a
        // leftover timer does not keep querying into this session.
        stopLastAuth();
        mLoginCodeListener = loginCodeListener;
        mFailResultListener = failResultListener;
        // A null reply, a reply that is not an official-account code, a null or empty URL, or a
        // failed request all fall back to doWechatBind.
        AccountRequest.getBindWechatCode(resultV2 -> {
            if (resultV2 == null) {
                doWechatBind();
                return;
            }
            boolean ret = resultV2.getUrl() != null && !resultV2.getUrl().isEmpty();
            if (resultV2.isOfficialAccountCode() && ret) {
                if (mLoginCodeListener != null) {
                    mLoginCodeListener.onOfficialAccountCode(resultV2.getUrl());
                }

                if (resultV2.getPollingInterval() > 0) {
                    // The server gives seconds, e.g. 3 becomes 3000 ms; 0 or less keeps the 2000
                    // ms set by stopLastAuth.
                    mPollingInterval = resultV2.getPollingInterval() * 1000;
                }

                startPolling(resultV2.getSceneId());
            } else {
                doWechatBind();
            }
        }, (errorCode, message) -> doWechatBind());
    }

    /**
     * Fallback through MelbeRixAccount and the WeChat SDK QR flow. QR image bytes and the final
     * result go to the code listener, and request failures go to the fail listener. Of the SDK
     * finish codes only a network error is reported, as AUTH_ERROR_NETWORK; others are ignored
     * here. Each callback skips a listener removed by clear().
     */
    private void doWechatBind() {
        MelbeRixAccount.bindByWechatCode(new WechatCodeListener() {

            @Override
            public void onAuthGotQrcode(byte[] bytes) {
                if (mLoginCodeListener != null) {
                    mLoginCodeListener.onAuthGotQrcode(bytes);
                }
            }

            @Override
            public void onAuthFinish(OAuthErrCode oAuthErrCode) {
                if (OAuthErrCode.WechatAuth_Err_NetworkErr == oAuthErrCode) {
                    if (mLoginCodeListener != null) {
                        mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.AUTH_ERROR_NETWORK);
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
    private synchronized void doQrStatusPolling(String sceneId) {

        // Runs on the timer thread each tick. A null timer means endPolling has run, and a pending
        // request means the previous tick has not been answered; either way this tick does
        // nothing.
        if (timer == null) {
            Log.d(TAG, "status polling is stopped");
            return;
        }

        if (mPollingDisposable != null) {
            Log.d(TAG, "last polling is proceeding... ");
            return;
        }

        // Status 0 keeps polling, and 1 ends polling and reports success. Statuses 2 to 6 end
        // polling with the matching AuthErrorCode, while 3 and unknown values use
        // POLLING_ERROR_STATUS. A null body ends with POLLING_ERROR_STATUS, and a body whose
        // qrcode is null is ignored so the next tick asks again.
        mPollingDisposable = AccountRequest.queryOfficialAccountBindStatus(sceneId, qrCodeStatusVO -> {
            if (qrCodeStatusVO == null) {
                endPolling();
                if (mLoginCodeListener != null) {
                    mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_STATUS);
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
                            onVxRealBind(qrCodeStatusVO);
                            break;
                        case 2:
                            //expired
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_EXPIRED);
                            }
                            break;
                        case 3:
                            //invalid
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_STATUS);
                            }
                            break;
                        case 4:
                            //not exist
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_NONEXIST);
                            }
                            break;
                        case 5:
                            //has used
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_USED);
                            }
                            break;
                        case 6:
                            //has bind
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_HAS_BIND);
                            }
                            break;
                        default:
                            //error
                            endPolling();
                            if (mLoginCodeListener != null) {
                                mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_STATUS);
                            }
                            break;
                    }
                }
            }
            // Inside the lambda, this is the helper, so the field is cleared under the same
            // monitor as the synchronized methods and the next tick may send a new query; after a
            // final status endPolling has already nulled it.
            synchronized (this) {
                mPollingDisposable = null;
            }
        }, (errorCode, message) -> {
            // A failed query ends polling rather than retrying on the next tick.
            endPolling();
            if (mLoginCodeListener != null) {
                mLoginCodeListener.onAuthError(OfficialAccountManager.AuthErrorCode.POLLING_ERROR_STATUS);
            }
            synchronized (this) {
                mPollingDisposable = null;
            }
        });
    }

    /**
     * The status body is not used; the bind listener only receives an empty string as its success
     * result.
     */
    private void onVxRealBind(QrCodeStatusVO wechatCodeVO) {
        if (mLoginCodeListener != null) {
            mLoginCodeListener.onAuthFinish("");
        }
    }

    /**
     * 开始轮询
     */
    private synchronized void startPolling(String sceneId) {
        // Only one poll runs at a time; a second start while one is active is ignored, and the
        // first sceneId stays in use.
        if (isPolling) {
            Log.d(TAG, "status polling is started!");
            return;
        }
        // After clear() nothing would take the status, so no poll is started.
        if (mLoginCodeListener == null) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                doQrStatusPolling(sceneId);
            }
        };
        timer = new Timer();
        // First tick at once, then every mPollingInterval ms, e.g. at 0, 2000 and 4000 ms with the
        // default.
        timer.scheduleAtFixedRate(timerTask, 0, mPollingInterval);

        // The handle lets the listener stop polling from outside, through the same endPolling used
        // for final statuses.
        IStatusPollingHandle handle = new IStatusPollingHandle() {
            @Override
            public void dispose() {
                endPolling();
            }
        };
        mLoginCodeListener.onPollingStart(handle);
        isPolling = true;
    }

    /**
     * 结束当前轮询
     */
    private synchronized void endPolling() {
        // Cancelling the Timer stops further ticks, disposing cancels a pending query, and
        // clearing isPolling lets startPolling run again.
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
     * Called at the start of each bind; unlike endPolling it also restores the default interval.
     */
    public void stopLastAuth() {
        endPolling();
        mPollingInterval = DEFAULT_POLLING_INTERVAL;
    }

    /**
     * Drops both listeners; later callbacks then find null and report nothing, and startPolling
     * will not begin a new poll.
     */
    public void clear() {
        mLoginCodeListener = null;
        mFailResultListener = null;
    }
}
