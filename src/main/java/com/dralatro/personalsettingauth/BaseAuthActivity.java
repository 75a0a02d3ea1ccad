/*
 * Abstract activity that puts either a login fragment or an auth fragment into a container the
 * subclass supplies. onCreate inflates the subclass layout, keeps the main root hidden, wires the
 * close button and registers a receiver for login broadcasts, then calls showContentLayout.
 * showContentLayout picks one of three paths: the version check fails, no user is logged in, or
 * the auth fragment is shown. The choice is recorded in isOldVersionType and showLoginFragment,
 * which onResume reads to decide whether to re-check. The receiver forwards login results to
 * whichever login fragment was created last.
 */
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.dralatro.personalsettingauth.util.RBCommonUtil;
import com.dralatro.provider.UserDbSearch;
import com.dralatro.provider.mhc.info.UserBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public abstract class BaseAuthActivity extends Activity implements AuthListener {
    private FragmentManager fragmentManager;
    private Button mCloseBtn;
    private View mMainRoot;
    private UserDbSearch mUserDbSearch;
    /**
     * Set true by showLoginContent and false by showAuthContent; onResume reads it so an already
     * visible login fragment is not replaced again.
     */
    protected boolean showLoginFragment;//当前是否显示登录界面
    protected BaseAuthFragment rbStandardAuthFragment;
    protected BaseLoginFragment rbStandardLoginFragment;
    /**
     * Stays true through the first onResume, because onCreate has just run showContentLayout and a
     * second check would be redundant.
     */
    private boolean isFirstResumed = true;
    /**
     * True when the version check failed; every later resume then reruns the whole
     * showContentLayout.
     */
    private boolean isOldVersionType;
    /**
     * Comes from the "isNeedMobile" intent extra and defaults to true when it is absent; it is
     * handed to the auth fragment only.
     */
    private boolean isNeedMobile = true;
    private BroadcastReceiver mLoginSuccessedReceiver;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResumed) {
            //不做处理
        }else{
            if (isOldVersionType) {
                showContentLayout();
            } else {
                // This handles a user who logged out while the auth fragment was showing. A user
                // who is logged in is left on whatever fragment is already showing.
                if (!isUserLogin() && !showLoginFragment) {
                    onBeforeErrorCallback();
                    showLoginContent();
                    onPersonalSettingNotLoginCallBack();
                }
            }
        }
        isFirstResumed = false;
    }

    public abstract int getMainRootResId();

    public abstract int getContentViewResId();

    public abstract int getCloseBtnResId();

    public abstract int getShowContentResId();

    public abstract BaseLoginFragment newLoginFragment();

    public abstract BaseAuthFragment newAuthFragment();

    public abstract void onPersonalSettingNotLoginCallBack();

    public abstract void onPersonalSettingNotAuthVersionCallBack();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(getContentViewResId(), null));//设置内容布局
        mUserDbSearch = UserDbSearch.getInstance(getApplicationContext());//用户信息查询
        mMainRoot = findViewById(getMainRootResId());
        // The cast and the listener below have no null check, so getCloseBtnResId must name a
        // Button in the inflated layout.
        mCloseBtn = (Button) findViewById(getCloseBtnResId());
        if(mMainRoot!=null){
            // The root becomes visible only through onBeforeErrorCallback. In this class only the
            // version-failure and not-logged-in paths call it.
            mMainRoot.setVisibility(View.INVISIBLE);
        }
        fragmentManager = getFragmentManager();
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!isFinishing()) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Tapping the close button's parent container hides the soft keyboard instead of closing
        // the activity.
        if (mCloseBtn.getParent() != null && mCloseBtn.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCloseBtn.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    hideSoftKeyboard(BaseAuthActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        mLoginSuccessedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // Broadcasts that arrive while the activity is finishing are ignored.
                if(isFinishing()) return;
                if(intent != null){
                    if (RBConfigureUtil.RECEIVER_LOGIN_SUCCESSED.equals(intent.getAction())) {
                        // If no login fragment has been created yet, the broadcast is dropped.
                        if (rbStandardLoginFragment != null) {
                            rbStandardLoginFragment.onLoginSuccessedCallBack();
                        }
                    } else if (RBConfigureUtil.RECEIVER_LOGIN_FAILED.equals(intent.getAction())) {
                        //登录失败
                        if (rbStandardLoginFragment != null) {
                            String errorMsg = intent.getStringExtra(RBConfigureUtil.RECEIVER_LOGIN_FAILED_ERROR_MSG);
                            int errorNo = intent.getIntExtra(RBConfigureUtil.RECEIVER_LOGIN_FAILED_ERROR_NO, 0);
                            // A missing message becomes an empty string, and a missing error
                            // number defaults to 0.
                            if(errorMsg==null) errorMsg="";
                            rbStandardLoginFragment.onUserLoginDataError(errorNo, errorMsg);
                            rbStandardLoginFragment.removeLoginTimeoutMsg(true);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RBConfigureUtil.RECEIVER_LOGIN_SUCCESSED);
        intentFilter.addAction(RBConfigureUtil.RECEIVER_LOGIN_FAILED);
        // Registered before showContentLayout runs, so a login fragment created on the first pass
        // can already receive results. It is unregistered in onDestroy.
        registerReceiver(mLoginSuccessedReceiver, intentFilter);
        if (getIntent() != null) {
            isNeedMobile = getIntent().getBooleanExtra("isNeedMobile", true);
        }
        showContentLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoginSuccessedReceiver != null) {
            unregisterReceiver(mLoginSuccessedReceiver);
        }
    }

    /**
     * When activity is null the method returns without doing anything. It passes flag 0 and the
     * decor view's window token, which covers whichever view currently has focus.
     */
    private static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 显示内容布局
     * 判定条件：
     * 1、个人设置app是否支持认证
     * 2、是否登录
     * 中间有任何一个不符合直接终止，显示提示内容
     */
    public void showContentLayout() {
        // The version check runs first. When it fails, neither fragment is added and the container
        // stays as it was inflated.
        if (!RBCommonUtil.isPersonalSettingAuthVersion(this)) {
            isOldVersionType = true;
            onBeforeErrorCallback();
            onPersonalSettingNotAuthVersionCallBack();
            return;
        }
        if (!isUserLogin()) {
            isOldVersionType = false;
            onBeforeErrorCallback();
            showLoginContent();
            onPersonalSettingNotLoginCallBack();
        } else {
            isOldVersionType = false;
            showAuthContent();
            if(rbStandardAuthFragment!=null){
                // The commit above is asynchronous, so this setter may run before the fragment is
                // attached.
                rbStandardAuthFragment.setNeedMobile(isNeedMobile);
            }
        }
    }

    /**
     * 显示登录内容
     */
    public void showLoginContent() {
        showLoginFragment = true;
        // Each call creates a fresh fragment, and the replace below drops the previous one.
        // rbStandardLoginFragment therefore always points at the newest instance.
        rbStandardLoginFragment = newLoginFragment();
        rbStandardLoginFragment.setAuthListener(this);
        // The state-loss variant lets this run from onResume or after state has been saved without
        // throwing.
        fragmentManager.beginTransaction().replace(getShowContentResId(), rbStandardLoginFragment).commitAllowingStateLoss();
    }

    /**
     * 显示鉴权的内容
     */
    public void showAuthContent() {
        showLoginFragment = false;
        rbStandardAuthFragment = newAuthFragment();
        rbStandardAuthFragment.setAuthListener(this);
        fragmentManager.beginTransaction().replace(getShowContentResId(), rbStandardAuthFragment).commitAllowingStateLoss();
    }

    /**
     * Counts as logged in only when the user info exists, uid is non-zero and token is non-empty.
     * For example, uid 0 with a valid token returns false.
     */
    public boolean isUserLogin() {
        mUserDbSearch = UserDbSearch.getInstance(getApplicationContext());
        UserBaseInfo userBaseInfo = mUserDbSearch != null ? mUserDbSearch.getUserInfo() : null;
        return !(userBaseInfo == null || userBaseInfo.uid == 0 || TextUtils.isEmpty(userBaseInfo.token));
    }

    @Override
    public void onBeforeErrorCallback() {
        // Subclasses that override this should call super, or the main root stays invisible.
        if(mMainRoot!=null){
            mMainRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * Overrides only the two-argument overload and does not call super, so nothing is saved
     * through it. The one-argument onSaveInstanceState is not overridden here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存状态
    }
}
