/*
 * Subclasses supply the layout, the view ids and the loading cover, and they receive each outcome
 * through the abstract callbacks. The login button runs login(), which checks input, app
 * configuration and network, shows the cover, arms a delayed timeout message and sends the
 * request. A good answer goes to sendLoginToService. The wait ends in onLoginSuccessedCallBack, in
 * an error callback that removes the timeout message, or in the timeout itself, which cancels the
 * request.
 */
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login page of the personal center: logs in with account and password at the server, then hands
 * the session to the personal-center service, whose broadcast (onLoginSuccessedCallBack) ends the
 * login. A login that gets no answer within 15 seconds fails.
 */
public abstract class BaseLoginFragment extends BasePSFragment {
    /**
     * What code of the delayed message that fails a login still unanswered after 15 seconds.
     */
    private static final int MSG_LOGIN_TIME_OUT = 257;

    /**
     * Set by both onAttach overloads, so it is filled whichever of them the platform calls.
     */
    protected Context mContext;
    /**
     * Null until onActivityCreated, and it stays null when the root view is not a FrameLayout;
     * showLoading and hideLoading check for that.
     */
    protected ViewGroup mLoadingGroup;
    protected TextView mAccountEdit;
    protected TextView mPasswordEdit;

    private UserNetwork mNetwork;
    /**
     * Kept so the timeout and onDestroy can cancel the request in flight.
     */
    private Call loginCall;
    private AuthListener authListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A cancelled call reaches onFailure as cancelled and stays silent, so a timeout is
            // reported once, as code 408. After detach the message is ignored.
            if (msg.what == MSG_LOGIN_TIME_OUT && !isFragmentDetach()) {
                if (loginCall != null) {
                    loginCall.cancel();
                }
                hideLoading();
                onUserLoginNetFailed(408, getResString(R.string.msg_login_net_time_out));
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetwork = new UserNetwork();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container is not used and the root's own layout parameters
        // are dropped.
        View view = LayoutInflater.from(mContext).inflate(getFrameLayoutContentViewResId(), null, false);
        mAccountEdit = view.findViewById(getLoginAccountEditResId());
        mPasswordEdit = view.findViewById(getLoginPasswordEditResId());
        view.findViewById(getLoginLoginBtnResId()).setOnClickListener(v -> {
            if (!isFragmentDetach()) {
                login();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // The cover fills the root and, being added last, lies above the form; because it is
        // clickable, it takes the touches meant for the form while it is shown.
        if (view instanceof FrameLayout) {
            mLoadingGroup = getLoadingViewGroup();
            mLoadingGroup.setClickable(true);
            mLoadingGroup.setVisibility(View.GONE);
            ((FrameLayout) view).addView(mLoadingGroup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginCall != null) {
            loginCall.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        final String account = mAccountEdit.getText().toString().trim();
        final String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            onUserLoginInfoEmpty();
            return;
        }
        if (TextUtils.isEmpty(RBConfigureUtil._appid) || TextUtils.isEmpty(RBConfigureUtil._appsec)) {
            onAppAuthInfoEmpty();
            return;
        }
        if (!RBConfigureUtil.isNetworkAvailable(mContext)) {
            onUserLoginNetFailed(404, getResString(R.string.msg_auth_net_service_no_net));
            return;
        }
        showLoading();
        // Clears an earlier timeout first, so a second press restarts the 15-second wait instead
        // of leaving two messages.
        mHandler.removeMessages(MSG_LOGIN_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_LOGIN_TIME_OUT, 15 * 1000);
        loginCall = mNetwork.userLogin(account, password, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (isFragmentDetach()) {
                    return;
                }
                JSONObject body = response.body();
                // A null body gives -1, and a body without the error field gives 0, which counts
                // as success.
                int errno = body == null ? -1 : body.optInt(RBConfigureUtil.INTENT_EXTRA_ERROR_NO, 0);
                if (errno != 0) {
                    removeLoginTimeoutMsg(true);
                    onUserLoginDataError(errno, body == null ? "" : body.optString(RBConfigureUtil.INTENT_EXTRA_ERROR_MSG));
                    return;
                }
                // Session fields come from "data" when it is an object, otherwise from the top
                // level of the body.
                JSONObject data = body.optJSONObject("data");
                // The timeout stays armed while the service works.
                sendLoginToService(account, password, data != null ? data : body);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Cancelled calls, whether from the timeout or onDestroy, report nothing here.
                if (isFragmentDetach() || call.isCanceled()) {
                    return;
                }
                removeLoginTimeoutMsg(true);
                onUserLoginNetFailed(-1, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The personal-center service keeps the session and broadcasts the outcome.
     */
    private void sendLoginToService(String account, String password, JSONObject session) {
        Intent intent = new Intent(RBConfigureUtil.ACTION_SERVICE_LOGIN);
        // The class name is the package name followed by SERVICE_LOGIN_CLASS.
        intent.setComponent(new ComponentName(RBConfigureUtil.SERVICE_LOGIN_PKG,
                RBConfigureUtil.SERVICE_LOGIN_PKG + RBConfigureUtil.SERVICE_LOGIN_CLASS));
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_ORG_ACCOUNT, account);
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_ORG_PW, password);
        // Fields missing from the session are sent as "" or 0.
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_TOKEN, session.optString(RBConfigureUtil.INTENT_EXTRA_TOKEN));
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_EXPIRE, session.optLong(RBConfigureUtil.INTENT_EXTRA_EXPIRE));
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_UID, session.optInt(RBConfigureUtil.INTENT_EXTRA_UID));
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_EMAIL, session.optString(RBConfigureUtil.INTENT_EXTRA_EMAIL));
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_MOBILE, session.optString(RBConfigureUtil.INTENT_EXTRA_MOBILE));
        intent.putExtra(RBConfigureUtil.INTENT_EXTRA_AVATAR, session.optString(RBConfigureUtil.INTENT_EXTRA_AVATAR));
        // If startService throws, for example when the app may not start the service now, the wait
        // ends with a data error, code -1.
        try {
            mContext.startService(intent);
        } catch (Exception e) {
            removeLoginTimeoutMsg(true);
            onUserLoginDataError(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * The personal-center service reports the login done.
     */
    public void onLoginSuccessedCallBack() {
        removeLoginTimeoutMsg(true);
        onUserLoginSuccessed();
    }

    public void removeLoginTimeoutMsg(boolean hideLoading) {
        mHandler.removeMessages(MSG_LOGIN_TIME_OUT);
        if (hideLoading) {
            hideLoading();
        }
    }

    public void showLoading() {
        if (mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.GONE);
        }
    }

    public AuthListener getAuthListener() {
        return authListener;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * The root of this layout must be a FrameLayout for the loading cover to be added.
     */
    public abstract int getFrameLayoutContentViewResId();

    public abstract int getLoginAccountEditResId();

    public abstract int getLoginPasswordEditResId();

    public abstract int getLoginLoginBtnResId();

    /**
     * Asked for in onActivityCreated. The group is added to the root, so it must not already have
     * a parent.
     */
    public abstract ViewGroup getLoadingViewGroup();

    public abstract void onUserLoginSuccessed();

    public abstract void onUserLoginInfoEmpty();

    /**
     * Codes used here: 404 for no network, 408 for the timeout, -1 for a failed request.
     */
    public abstract void onUserLoginNetFailed(int errorCode, String errorMessage);

    /**
     * The server's error number, or -1 when the service could not be started.
     */
    public abstract void onUserLoginDataError(int errorCode, String errorMessage);

    public abstract void onAppAuthInfoEmpty();
}
