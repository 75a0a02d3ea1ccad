/*
 * Receives the WeChat app's replies to auth and share requests and turns them into callbacks. It
 * builds an API handle from the configured app id and passes it each incoming intent, which leads
 * to onResp. onResp first classifies the reply as an auth reply to act on or a share reply, then
 * branches on the error code. For a successful auth it sends the returned code to the account
 * server for a login or a bind, chosen by WechatManager's type. Every reply finishes the activity
 * and clears WechatManager's listeners and state, so a repeated reply finds nothing to call.
 */
package cn.melberix.android.account.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.melberix.android.account.bean.WechatBindVO;
import cn.melberix.android.account.bean.WechatLoginVO;
import cn.melberix.android.account.event.WxRespEvent;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.android.account.util.WechatManager;
import cn.melberix.android.share.interfaces.IshareResult;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mAPI;
    private static final String TAG = "AssistActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAPI = WXAPIFactory.createWXAPI(this, PlatformConfig.getWechatAppId());
        mAPI.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, which the API then handles the
        // same way as the one in onCreate.
        setIntent(intent);
        mAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {

        NetSuccessResultListener mSuccessResultListener = WechatManager.getInstance().getNetSuccessResultListener();
        NetFailResultListener mFailResultListener = WechatManager.getInstance().getNetFailResultListener();
        // isAuth ends up true only for a SendAuth reply that has both net listeners and a state
        // matching the last request; any other auth reply passes through every branch with no
        // callback.
        boolean isAuth = false;
        boolean isShare = false;
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                isAuth = true;
                if (mSuccessResultListener == null || mFailResultListener == null) {
                    isAuth = false;
                }
                if (!isAuthStateValid(resp)) {
                    isAuth = false;
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                isShare = true;
                break;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://用户同意
                if (isAuth) {
                    WxRespEvent wxRespEvent = new WxRespEvent(resp);
                    // WxRespEvent's own checks must also pass before any code is sent.
                    if (wxRespEvent.isAuth() && wxRespEvent.isSuccess()) {
                        LogUtils.d("test");
                        // 110: 微信登录, 111: 微信绑定
                        if (110 == WechatManager.getInstance().getType()) {
                            WechatLoginVO wechatLoginVO = new WechatLoginVO();
                            wechatLoginVO.setCode(wxRespEvent.code());
                            wechatLoginVO.setApp_id(PlatformConfig.getWechatAppId());
                            wechatLoginVO.setPid(PlatformConfig.getPID());
                            // Only the login carries the protocol ids stored by wxRequest.
                            wechatLoginVO.setAgreeProtocolIds(WechatManager.getInstance().getAgreeProtocolIds());
                            AccountRequest.loginByWechat(wechatLoginVO,mSuccessResultListener,mFailResultListener);
                        } else if (111 == WechatManager.getInstance().getType()) {
                            WechatBindVO wechatBindVO = new WechatBindVO();
                            wechatBindVO.setCode(wxRespEvent.code());
                            wechatBindVO.setApp_id(PlatformConfig.getWechatAppId());
                            AccountRequest.bindWechat(wechatBindVO, mSuccessResultListener, mFailResultListener);
                        }
                    }
                }
                if (isShare) {
                    IshareResult ishareResult = WechatManager.getInstance().getIshareResult();
                    if (ishareResult != null) {
                        ishareResult.onSuccess("微信分享成功");
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // On cancel only the failure listener is told, with a code different from the
                // generic failure below.
                if (isAuth) {
                    if (mFailResultListener != null) {
                        mFailResultListener.onFailure("800032", "微信授权取消");
                    }
                }
                if (isShare) {
                    IshareResult ishareResult = WechatManager.getInstance().getIshareResult();
                    if (ishareResult != null) {
                        ishareResult.onCancel("微信分享取消");
                    }
                }
                break;
            default://其他错误
                if (isAuth) {
                    if (mFailResultListener != null) {
                        mFailResultListener.onFailure("800033", "微信授权失败");
                    }
                }
                if (isShare) {
                    IshareResult ishareResult = WechatManager.getInstance().getIshareResult();
                    if (ishareResult != null) {
                        ishareResult.onFailure("微信分享失败");
                    }
                }
                break;
        }
        // clear runs in this same call, but the listeners were copied into locals at the top of
        // onResp, so the server requests started above still report to them.
        finish();
        WechatManager.getInstance().clear();
    }

    /**
     * Rejects anything that is not a SendAuth reply, and every reply when no state is stored, as
     * after clear; otherwise the echoed state must equal the one created for the last request.
     */
    private boolean isAuthStateValid(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return false;
        }
        String expected = WechatManager.getInstance().getAuthState();
        return expected != null && expected.equals(((SendAuth.Resp) resp).state);
    }
}
