/*
 * Static entry points that run the agreement API calls on the IO scheduler and deliver results on
 * the Android main thread through CommonSubscriber and the caller's listeners. Each returns the
 * Disposable so the caller can cancel. The status and sign calls read the current token from
 * PlatformConfig at call time, so a token changed later does not affect a call already started.
 */
package cn.melberix.android.account.net;

import cn.melberix.android.account.bean.ProtocolInfo;
import cn.melberix.android.account.bean.ProtocolsListRequest;
import cn.melberix.android.account.bean.ProtocolsListResult;
import cn.melberix.android.account.bean.SignProtocolsRequest;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.rx.CommonSubscriber;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.PlatformConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProtocolRequest {
    /**
     * Fallback agreement with id -1 and empty text fields, shared by every fallback delivery.
     */
    private static final ProtocolInfo defaultProtocol = new ProtocolInfo("-1", "", "");


    private ProtocolRequest() {
    }

    // 接口调用失败时可回退到默认协议

    public static Disposable requestProtocols(final boolean useDefaultWhenFail, final NetSuccessResultListener<List<ProtocolInfo>> successResultListener,
                                              final NetFailResultListener failResultListener) {
        // Uses the no-argument GET overload, not the POST list request.
        return HttpControl.getInstance()
                .getProtocolApi()
                .getProtocolList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<List<ProtocolInfo>>(successResultListener, failResultListener) {
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // With the fallback on, this path never calls the failure listener. The
                        // success listener instead receives a one-element list holding the
                        // default, which callers can recognise by its -1 id.
                        if (useDefaultWhenFail) {
                            successResultListener.onSuccess(Collections.singletonList(defaultProtocol));
                        } else {
                            // Without the fallback, the failure goes through CommonSubscriber's
                            // own handling before the log line.
                            super.onFailure(errorCode, errorMessage);
                            LogUtils.e("onFailure: requestTicket1");
                        }
                    }
                });
    }

    public static Disposable requestProtocolsStatus(final NetSuccessResultListener<List<ProtocolInfo>> successResultListener,
                                                    final NetFailResultListener failResultListener) {
        String tokenValue = PlatformConfig.getTokenValue();

        // The token is passed unchanged as the Authorization header value.
        return HttpControl.getInstance()
                .getProtocolApi()
                .getProtocolsStatus(tokenValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<List<ProtocolInfo>>(successResultListener, failResultListener) {
                });
    }

    public static Disposable signProtocols(List<String> list, final NetSuccessResultListener<List<ProtocolInfo>> successResultListener,
                                           final NetFailResultListener failResultListener) {
        // Relies on HttpControl.init having run, since getProtocolApi uses the Retrofit built
        // there.
        String tokenValue = PlatformConfig.getTokenValue();

        SignProtocolsRequest signProtocolsRequest = new SignProtocolsRequest();
        // The given ids are sent as they are; an empty list still produces a request.
        signProtocolsRequest.setAgreementIds(list);

        return HttpControl.getInstance()
                .getProtocolApi()
                .signProtocols(tokenValue, signProtocolsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<List<ProtocolInfo>>(successResultListener, failResultListener) {
                });
    }

    public static Disposable requestProtocolList(String pid, final NetSuccessResultListener<ProtocolsListResult> successResultListener,
                                                 final NetFailResultListener failResultListener) {
        // The three agreement codes are fixed here; only the pid varies between calls.
        List<String> codeList = new ArrayList<>();
        codeList.add("userserviceProtocol");
        codeList.add("privacyProtocol");
        codeList.add("childrenPrivacyProtectProtocol");

        ProtocolsListRequest protocolsListRequest = new ProtocolsListRequest();
        // The pid comes from the caller rather than from PlatformConfig, unlike the PID header
        // HttpControl adds.
        protocolsListRequest.setPid(pid);
        protocolsListRequest.setCodeList(codeList);

        return HttpControl.getInstance()
                .getProtocolApi()
                .getProtocolList(protocolsListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<ProtocolsListResult>(successResultListener, failResultListener) {
                });
    }
}
