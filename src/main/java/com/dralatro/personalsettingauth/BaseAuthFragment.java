/*
 * Drives an authorization consent screen: it checks the locally stored login, fetches the user's
 * profile over the network and reveals the consent view once that data is ready. Subclasses supply
 * layout resource ids and the loading overlay, and receive each outcome through the abstract
 * callbacks. onCreate prepares the user lookup, network client, preferences and a timeout handler.
 * onActivityCreated then lays the overlay over the content and starts the request, whose response
 * path, optionally through a sub-member login, builds a UserInfoResult and masks the mobile
 * number. A tap on agree hands that stored result to onGetUserInfoSuccessed, while a 15 second
 * timeout cancels a slow request and shows the reload state.
 */
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatro.personalsettingauth.data.UserInfoResult;
import com.dralatro.personalsettingauth.util.RBCommonUtil;
import com.dralatro.personalsettingauth.util.ToastUtils;
import com.dralatro.provider.UserDbSearch;
import com.dralatro.provider.mhc.info.UserBaseInfo;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseAuthFragment extends BasePSFragment {

    /**
     * Timeout message id, posted 15 seconds after each request starts and removed as soon as a
     * response or failure arrives.
     */
    private static final int MSG_REQUEST_INFO_TIME_OUT = 256;

    /**
     * Set in onAttach, which runs before onCreate; onCreate and onCreateView both depend on it
     * already being set.
     */
    protected Context mContext;
    protected View mRoot;
    protected Activity mActivity;
    protected TextView mAgreeBtn;
    protected ViewGroup mLoadingGroup;

    private UserDbSearch mUserDbSearch;
    private UserNetwork mNetwork;
    /**
     * userId and userToken are reloaded from the local user store at the start of every request.
     */
    private int userId;
    private String userToken;
    /**
     * Holds whichever call is in flight; the sub-member login replaces it, so cancel always
     * reaches the active request.
     */
    private Call getInfoCall;
    private UserInfoResult mUserInfoResult;

    protected ImageView mAppIconImageView;
    protected TextView mAppNameTextView;
    protected View mLoadingRoot;
    protected View mLoadingReloadBtn;
    protected View mLoadingReloadRoot;
    protected View mCheckBaseInfo;
    protected View mCheckMobileInfo;
    private SharedPreferences sharedPreferences;

    /**
     * Built in onCreate and used only for the request timeout.
     */
    private Handler mHandler;

    /**
     * Read only in onCreateView, so setNeedMobile must be called before the view is created to
     * have any effect.
     */
    private boolean isNeedMobile = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        if (activity != null) {
            this.mActivity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // mActivity is only set when the context really is an Activity.
        if (context != null && context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserDbSearch = UserDbSearch.getInstance(mContext);
        mNetwork = new UserNetwork();
        sharedPreferences = mContext.getSharedPreferences("RBAuth", Context.MODE_PRIVATE);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so the timeout runs on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A timeout that fires after detaching is dropped.
                if (isFragmentDetach()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_REQUEST_INFO_TIME_OUT:
                        // The timeout cancels the call and shows the reload state only once the
                        // overlay exists.
                        if (mLoadingGroup != null) {
                            if (getInfoCall != null) {
                                getInfoCall.cancel();
                            }
                            showFail();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // A user without a uid or token is reported here, before any view exists;
        // the initial load is then skipped, and only a reload reports it again.
        if (!isUserLogin()) {
            onGetUserInfoUserNull();
        }
    }

    /**
     * Set only after a successful response; agree passes it on exactly as stored.
     */
    private UserInfoResult mLastUserInfo;
    private String mLastUserMobile;

    /**
     * A mobile view that is not a CheckBox always counts as unchecked.
     */
    public boolean isMobileChecked() {
        return mCheckMobileInfo != null && mCheckMobileInfo instanceof CheckBox && ((CheckBox) mCheckMobileInfo).isChecked();
    }

    public void setMobileCheckText(String text) {
        if (mCheckMobileInfo != null && mCheckMobileInfo instanceof CheckBox) {
            ((CheckBox) mCheckMobileInfo).setText(text);
        }
    }

    /**
     * Used when the response carries no mobile number: the box is unchecked, locked and given
     * fixed text.
     */
    public void disableMobileCheck() {
        if (mCheckMobileInfo != null && mCheckMobileInfo instanceof CheckBox) {
            ((CheckBox) mCheckMobileInfo).setClickable(false);
            ((CheckBox) mCheckMobileInfo).setEnabled(false);
            ((CheckBox) mCheckMobileInfo).setChecked(false);
            ((CheckBox) mCheckMobileInfo).setText("获取你的手机号码：（个人中心未绑定手机）");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. The returned root must be a FrameLayout, because
        // onActivityCreated casts getView() to FrameLayout to add the overlay.
        View view = LayoutInflater.from(mContext).inflate(getFrameLayoutContentViewResId(), null, false);

        mRoot = view.findViewById(getRootResId());
        mAgreeBtn = (TextView) view.findViewById(getAuthAgreeBtnResId());
        mAppIconImageView = (ImageView) view.findViewById(getAuthAppIconImageViewResId());
        mAppNameTextView = (TextView) view.findViewById(getAuthAppNameTextViewResId());
        // Icon and name come from the host app's own package.
        mAppIconImageView.setImageDrawable(RBCommonUtil.getAppIconDrawable(mContext, mContext.getPackageName()));
        mAppNameTextView.setText(RBCommonUtil.getAppName(mContext, mContext.getPackageName()) + " 申请获得");

        mCheckBaseInfo = view.findViewById(getAuthBaseInfoCheck());
        mCheckMobileInfo = view.findViewById(getAuthMobileInfoCheck());
        // Applies isNeedMobile to the freshly found checkbox.
        onMobileFunctionStatusChanged();

        // Taps are ignored when detached or within 500 ms of the last accepted click.
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFragmentDetach()) {
                    return;
                }
                if (isFastDoubleClick()) {
                    return;
                }
                agree();
            }
        });

        if (mRoot != null) {
            // Kept invisible here until the user info has loaded.
            mRoot.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Needs both static app credentials to be non-empty; otherwise only onAppAuthInfoEmpty is
     * reported.
     */
    private void agree() {
        if (TextUtils.isEmpty(RBConfigureUtil._appid)
                || TextUtils.isEmpty(RBConfigureUtil._appsec)) {
            onAppAuthInfoEmpty();
            return;
        }
        boolean isMobileChecked = isMobileChecked();
        if (mLastUserInfo != null) {
            Context context = getContext();
            // Stamps the device serial from RBConfigureUtil onto the stored result before it is
            // reported.
            mLastUserInfo.setSerial(RBConfigureUtil.getNumber(context));
        }
        onGetUserInfoSuccessed(mLastUserInfo, isMobileChecked);
    }

    /**
     * Hiding and unchecking the box makes isMobileChecked return false from then on.
     */
    private void onMobileFunctionStatusChanged() {
        if (!isNeedMobile) {
            if (mCheckMobileInfo != null) {
                mCheckMobileInfo.setVisibility(View.GONE);
                if (mCheckMobileInfo instanceof CheckBox) {
                    ((CheckBox) mCheckMobileInfo).setChecked(false);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        if (view != null) {
            mLoadingGroup = getLoadingViewGroup();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Converts a 30 dp bottom margin to pixels, rounding to nearest: at density 3.0 this
            // is 90 + 0.5 = 90.5, which truncates to 90.
            params.bottomMargin = (int) (getRes().getDisplayMetrics().density * 30 + 0.5f);
            mLoadingGroup.setLayoutParams(params);
            mLoadingGroup.setClickable(true);
            mLoadingGroup.setVisibility(View.GONE);
            // swallow clicks so they do not reach the views below
            mLoadingGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            mLoadingRoot = mLoadingGroup.findViewById(getLoadingRoot());
            mLoadingReloadBtn = mLoadingGroup.findViewById(getLoadingViewReloadBtn());
            mLoadingReloadRoot = mLoadingGroup.findViewById(getLoadingViewReloadRoot());

            // The reload button shares lastClickTime with agree, so a fast tap on one can debounce
            // the other.
            if (mLoadingReloadBtn != null) {
                mLoadingReloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFastDoubleClick()) {
                            return;
                        }
                        showLoad();
                        getUserInfoFromNetwork(true);
                    }
                });
            }

            ((FrameLayout) view).addView(mLoadingGroup);
            // A user who is not logged in gets no initial request; onCreate already reported that
            // case.
            if (isUserLogin()) {
                showLoad();
                getUserInfoFromNetwork(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    /**
     * Cancels the in-flight call and clears any pending timeout, so nothing fires after
     * destruction.
     */
    public void releaseResource() {
        if (getInfoCall != null) {
            getInfoCall.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Time of the last accepted click, in milliseconds; it starts at 0, so the first click is
     * always accepted.
     */
    private long lastClickTime;

    /**
     * get user's information failed, user needs to login
     */
    public abstract void onGetUserInfoUserNull();

    /**
     * user's token invalid, user needs to login again
     */
    public abstract void onGetUserInfoTokenInvalid();

    /**
     * app's appid and appsec is empty
     */
    public abstract void onAppAuthInfoEmpty();

    /**
     * get user's information from network,but failed
     *
     * @param errorCode         error code
     * @param errorMessage      error message
     */
    public abstract void onGetUserInfoNetFailed(int errorCode, String errorMessage);

    /**
     * user's information data error
     *
     * @param errorCode         error code
     * @param errorMessage      error message
     */
    public abstract void onGetUserInfoDataError(int errorCode, String errorMessage);

    /**
     * user's information was obtained and the user agreed to hand it over
     *
     * @param userInfoResult            user's information
     * @param isMobileChecked           true, return user's mobile information
     */
    public abstract void onGetUserInfoSuccessed(UserInfoResult userInfoResult, boolean isMobileChecked);

    public abstract ViewGroup getLoadingViewGroup();

    public abstract int getRootResId();

    public abstract int getFrameLayoutContentViewResId();

    public abstract int getAuthAppIconImageViewResId();

    public abstract int getAuthAppNameTextViewResId();

    public abstract int getAuthBaseInfoCheck();

    public abstract int getAuthMobileInfoCheck();

    public abstract int getAuthAgreeBtnResId();

    public abstract int getLoadingRoot();

    public abstract int getLoadingViewReloadBtn();

    public abstract int getLoadingViewReloadRoot();

    /**
     * Logged in means a stored user with a non-zero uid and a non-empty token.
     */
    private boolean isUserLogin() {
        mUserDbSearch = UserDbSearch.getInstance(mContext);
        UserBaseInfo userInfo = mUserDbSearch != null ? mUserDbSearch.getUserInfo() : null;
        return userInfo != null && userInfo.uid != 0 && !TextUtils.isEmpty(userInfo.token);
    }

    private UserBaseInfo getUserInfoFromLocalDB() {
        return mUserDbSearch.getUserInfo();
    }

    /**
     * get user's information from network
     *
     * @param isMobileChecked       passed on when building the user's information
     * @return  true, send request successfully,and wait for result
     *          false, occurs an error,for example, no net
     */
    private boolean getUserInfoFromNetwork(final boolean isMobileChecked) {
        mUserDbSearch = UserDbSearch.getInstance(mContext);
        UserBaseInfo userInfo = mUserDbSearch != null ? mUserDbSearch.getUserInfo() : null;
        final String userIdParent;
        if (userInfo != null) {
            userId = userInfo.uid;
            userToken = userInfo.token;
            userIdParent = userInfo.getUidParent();
        } else {
            userId = 0;
            userToken = "";
            userIdParent = null;
        }
        // With no login, the overlay is hidden, onGetUserInfoUserNull is reported and no request
        // is sent.
        if (userId == 0
                || TextUtils.isEmpty(userToken)) {
            hideStatus();
            onGetUserInfoUserNull();
            return false;
        }
        // Without a network, code 404 and a message are reported, the reload state is shown and no
        // timeout is scheduled.
        if (!RBConfigureUtil.isNetworkAvailable(mContext)) {
            onGetUserInfoNetFailed(404, getResString(R.string.msg_auth_net_service_no_net));
            showFail();
            ToastUtils.show(getActivity(), "请求失败，确保网络流畅后重试", Toast.LENGTH_SHORT);
            return false;
        }
        final String appId = RBConfigureUtil._appid;
        final String appSec = RBConfigureUtil._appsec;
        // Removing before posting keeps at most one timeout pending, even across repeated reloads.
        mHandler.removeMessages(MSG_REQUEST_INFO_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_INFO_TIME_OUT, 15 * 1000);
        getInfoCall = mNetwork.getUserInfo(userId, userToken, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, final Response<JSONObject> userResponse) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_REQUEST_INFO_TIME_OUT);
                }
                if (isFragmentDetach()) {
                    return;
                }
                // An empty body only shows the reload state; no subclass callback is made.
                if (userResponse.body() == null) {
                    showFail();
                    ToastUtils.show(getActivity(), "请求失败，服务器返回数据异常", Toast.LENGTH_SHORT);
                    return;
                }
                // A sub-account is one whose parent uid is set and differs from its own uid. For
                // example, parent "100" and uid 205 compare "100" with "205", so a second call
                // fetches the mobile while the first response still supplies the profile.
                if (!TextUtils.isEmpty(userIdParent) && !userIdParent.equals(userId + "")) {
                    // sub account login
                    final Callback<JSONObject> userCallback = this;
                    getInfoCall = mNetwork.subMemberLogin(userIdParent, userIdParent, userId + "", userToken, new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                            if (response.body() == null) {
                                showFail();
                                ToastUtils.show(getActivity(), "请求失败，服务器返回数据异常", Toast.LENGTH_SHORT);
                                return;
                            }
                            JSONObject value = response.body();
                            String mobile = null;
                            if (value != null) {
                                // optString yields an empty string for a missing key, which later
                                // disables the mobile checkbox.
                                mobile = value.optString("mobile");
                            }
                            onGetUserInfoResponse(userResponse, appId, appSec, mobile, isMobileChecked);
                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable throwable) {
                            // Nested failures get the same toast and reload state as the outer
                            // request.
                            userCallback.onFailure(call, throwable);
                        }
                    });
                } else {
                    JSONObject value = userResponse.body();
                    String mobile = null;
                    if (value != null) {
                        mobile = value.optString("mobile");
                    }
                    onGetUserInfoResponse(userResponse, appId, appSec, mobile, isMobileChecked);
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_REQUEST_INFO_TIME_OUT);
                }
                if (isFragmentDetach()) {
                    return;
                }
                ToastUtils.show(getActivity(), "请求失败，请稍后再重试", Toast.LENGTH_SHORT);
                showFail();
            }
        });
        return true;
    }

    public void onGetUserInfoResponse(Response<JSONObject> userResponse, String appId, String appSec, String mobile, boolean isMobileChecked) {
        // Re-parses the body from its string form.
        String jsonStr = userResponse.body().toString();
        // Stored credentials are first cleared and rewritten in encrypted form only after the
        // token check passes, so any failure leaves them empty.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("rbAuthId", "");
        editor.putString("rbAuthSec", "");
        editor.apply();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // These errno values are treated as an invalid token: the subclass is told, then
                // the reload state is shown.
                if (isTokenInvalid(jsonObject)) {
                    onGetUserInfoTokenInvalid();
                    ToastUtils.show(getActivity(), "请求失败，请稍后重试", Toast.LENGTH_SHORT);
                    showFail();
                    return;
                }
                editor.putString("rbAuthId", RBConfigureUtil.encryptString(appId));
                editor.putString("rbAuthSec", RBConfigureUtil.encryptString(appSec));
                editor.apply();
                // Cached until agree; the subclass is not called yet.
                UserInfoResult result = (getUserInfoResultFromUserInfo(UserInfo.getUserInfoFromJsonStr(jsonStr), isMobileChecked));
                mLastUserInfo = result;
                mLastUserMobile = mobile;
                // Whether the response held a mobile decides if the checkbox is disabled or shows
                // the masked number.
                if (TextUtils.isEmpty(mobile)) {
                    disableMobileCheck();
                } else {
                    setMobileCheckText("获取你的手机号码：" + mobileEncry(mobile));
                }
                hideStatus();
                // On success, the consent view is shown; the subclass receives the result only
                // when the user taps agree.
                if (mRoot != null) {
                    mRoot.setVisibility(View.VISIBLE);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtils.show(getActivity(), "请求失败，请稍后重试", Toast.LENGTH_SHORT);
        showFail();
    }

    public String mobileEncry(String mobile) {
        // Masks the middle four of eleven consecutive digits, for example "13812345678" becomes
        // "138****5678"; text with no run of eleven digits is returned unchanged.
        return mobile != null ? mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : mobile;
    }

    /**
     * Overlay visible with the spinner shown and the reload area hidden.
     */
    public void showLoad() {
        if (mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.VISIBLE);
        }
        if (mLoadingRoot != null) {
            mLoadingRoot.setVisibility(View.VISIBLE);
        }
        if (mLoadingReloadRoot != null) {
            mLoadingReloadRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Overlay stays visible, with the spinner hidden and the reload area shown.
     */
    public void showFail() {
        if (mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.VISIBLE);
        }
        if (mLoadingRoot != null) {
            mLoadingRoot.setVisibility(View.GONE);
        }
        if (mLoadingReloadRoot != null) {
            mLoadingReloadRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the whole overlay, spinner and reload area together.
     */
    public void hideStatus() {
        if (mLoadingGroup != null) {
            mLoadingGroup.setVisibility(View.GONE);
        }
    }

    /**
     * A missing errno defaults to 0, which counts as valid.
     */
    private boolean isTokenInvalid(JSONObject jsonObject) {
        if (jsonObject != null) {
            int errno = jsonObject.optInt("errno", 0);
            if (errno == 7009 || errno == 7012 || errno == 7200) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejected clicks do not move lastClickTime. Taps at 0, 400 and 800 ms accept the first and
     * third, because 800 − 0 exceeds 500. A negative difference from the clock moving back counts
     * as a new click.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only stored and exposed through the accessors; nothing in this class reads it.
     */
    private AuthListener authListener;

    public AuthListener getAuthListener() {
        return authListener;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * Always returns a non-null result. An exception part way through leaves the fields set so
     * far.
     */
    private UserInfoResult getUserInfoResultFromUserInfo(UserInfo user, boolean isMobileChecked) {
        UserInfoResult info = new UserInfoResult();
        try {
            if (user != null) {
                info.setUid(user.getUid());
                info.setRealname(user.getRealname());
                info.setGender(user.getGender());
                info.setAvatar(user.getAvatar());

                String y = user.getBirth_y();
                String m = user.getBirth_m();
                String d = user.getBirth_d();
                // Age is filled only when all three birth parts are present, for example "1990",
                // "5" and "3" pass "1990-5-3" to getAge.
                if (!TextUtils.isEmpty(y) && !TextUtils.isEmpty(m) && !TextUtils.isEmpty(d)) {
                    info.setAge(RBCommonUtil.getAge(y + "-" + m + "-" + d));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Takes effect only if called before onCreateView runs.
     */
    public void setNeedMobile(boolean needMobile) {
        isNeedMobile = needMobile;
    }
}
