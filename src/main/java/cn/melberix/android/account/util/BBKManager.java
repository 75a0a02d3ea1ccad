/*
 * One shared instance holds the connection to the service, whether it is connected, whether a
 * login is waiting and the latest pair of listeners. login sends the request at once when
 * connected; otherwise it marks the login as pending and binds, and onConnected sends it later.
 * The service answers through onResponse, which either hands a token to AccountRequest.loginByBBK
 * with the stored listeners or reports failure. clear unbinds and resets all of this state.
 */
package cn.melberix.android.account.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.melberix.android.account.bean.BBKLoginVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;

import com.gardebex.bfc.account.auth.client.BfcAccountAuth;
import com.gardebex.bfc.account.auth.client.request.IRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login through the BBK personal-center service: binds the service, asks it for a token with the
 * configured client id, key and argument, and logs in with that token.
 */
public class BBKManager {
    /**
     * Request type of a login at the personal-center service.
     */
    private static final int TYPE_LOGIN = 1;
    /**
     * Single instance, so every caller shares one connection and one pair of listeners.
     */
    private static final BBKManager INSTANCE = new BBKManager();

    /**
     * Built on the first bindService and reused by every later bind.
     */
    private BfcAccountAuth mAuth;
    private boolean mConnected;
    private boolean mLoginPending;
    /**
     * Only the listeners of the latest login are kept; a second login before the first one is
     * answered replaces them.
     */
    private NetSuccessResultListener mSuccessResultListener;
    private NetFailResultListener mFailResultListener;

    public static BBKManager getInstance() {
        return INSTANCE;
    }

    public void bindService(Activity activity) {
        if (mAuth == null) {
            mAuth = new BfcAccountAuth.Builder().build(activity);
        }
        // onResponse receives every answer from the service; the returned flag tells whether the
        // bind could start.
        boolean bound = mAuth.bindService(activity, this::onResponse, new BfcAccountAuth.ConnectionListener() {
            @Override
            public void onConnected() {
                mConnected = true;
                if (mLoginPending) {
                    // The flag is cleared before the request goes out, so a later reconnect does
                    // not send the same login again.
                    mLoginPending = false;
                    mAuth.enqueue(activity, loginRequest);
                }
            }

            @Override
            public void onDisconnected() {
                mConnected = false;
            }
        });
        // A bind that cannot start fails a waiting login with 800040; a bind with no login waiting
        // fails silently.
        if (!bound && mLoginPending) {
            mLoginPending = false;
            onFailure("800040", "绑定BBK服务失败");
        }
    }

    /**
     * The listeners take BBKLoginResultVO (or the Dralatro result type of the same login).
     */
    public void login(Activity activity, NetSuccessResultListener successResultListener, NetFailResultListener failResultListener) {
        mSuccessResultListener = successResultListener;
        mFailResultListener = failResultListener;
        if (mConnected) {
            mAuth.enqueue(activity, loginRequest);
        } else {
            mLoginPending = true;
            bindService(activity);
        }
    }

    /**
     * Later failures reach no one, because onFailure checks the listener for null.
     */
    public void clear(Activity activity) {
        if (mAuth != null) {
            mAuth.unBindService(activity);
        }
        mConnected = false;
        mLoginPending = false;
        mSuccessResultListener = null;
        mFailResultListener = null;
    }

    private final IRequest loginRequest = new IRequest() {
        @Override
        public int getType() {
            return TYPE_LOGIN;
        }

        @Override
        public String getParameter(Context context, String settingsJson) {
            // If settingsJson is not valid JSON, the exception is logged and the object built so
            // far is returned, holding the three client fields without settings.
            JSONObject jo = new JSONObject();
            try {
                jo.put("client_id", PlatformConfig.getBbkClientId());
                jo.put("client_key", PlatformConfig.getBbkClientKey());
                jo.put("argument", PlatformConfig.getBbkClientArgument());
                if (settingsJson != null) {
                    jo.put("settings", new JSONObject(settingsJson));
                }
            } catch (JSONException e) {
                LogUtils.e("BBK request", e);
            }
            return jo.toString();
        }
    };

    /**
     * A response with a token logs in; any other answer fails with its own code and message.
     */
    private void onResponse(int type, String request, String response) {
        // Answers to other request types are ignored.
        if (type != TYPE_LOGIN) {
            return;
        }
        String token = null;
        // These defaults remain when the response is not JSON or leaves out code or msg; for
        // example, a non-JSON reply fails with 800041 and the default message.
        String code = "800041";
        String msg = "BBK登录失败";
        try {
            JSONObject jo = new JSONObject(response);
            token = jo.optString("token", null);
            code = jo.optString("code", code);
            msg = jo.optString("msg", msg);
        } catch (Exception e) {
            LogUtils.e("BBK response", e);
        }
        // A missing or empty token fails with whatever was read; for example,
        // {"code":"X9","msg":"m"} calls onFailure("X9", "m").
        if (TextUtils.isEmpty(token)) {
            onFailure(code, msg);
            return;
        }
        BBKLoginVO loginVO = new BBKLoginVO();
        loginVO.setToken(token);
        loginVO.setClient_id(PlatformConfig.getBbkClientId());
        loginVO.setPid(PlatformConfig.getPID());
        // The stored listeners are passed through, so AccountRequest, not this class, reports the
        // server's login result.
        AccountRequest.loginByBBK(loginVO, mSuccessResultListener, mFailResultListener);
    }

    private void onFailure(String code, String msg) {
        if (mFailResultListener != null) {
            mFailResultListener.onFailure(code, msg);
        }
    }
}
