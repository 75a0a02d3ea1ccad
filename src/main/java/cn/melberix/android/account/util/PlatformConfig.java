/*
 * Holds the account module's process-wide settings and session data as static state: the Context
 * from init or setContext, the chosen server environment's base and captcha URLs, and a failure
 * listener live in fields, while app ids, channel, user info and tokens are written through
 * PreferencesUtil under fixed keys so they survive restarts. init or setContext must run before
 * any member that touches preferences or an SDK, because each of those passes sContext along.
 * setEnvironment switches the URLs and persists the choice, and clear wipes the signed-in user's
 * data, cookies and QQ session. The nested ActivityLifecycleImpl counts started activities to tell
 * foreground from background.
 */
package cn.melberix.android.account.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.TokenRenewalVO;
import cn.melberix.android.account.bean.UserInfoVO;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import cn.melberix.android.account.listener.AccountFailListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.net.HttpControl;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Dns;
import okhttp3.Interceptor;

/***
 * 登陆平台
 */
public class PlatformConfig {
    /* 环境url*/
    private static final String baseFormalUrl = "https://api.service.example/";
    private static final String baseTestUrl = "https://test-api.service.example/";
    private static final String basePreUrl = "https://backend-test.service.example/";
    private static final String baseDevUrl = "https://backend-dev.service.example/";

    private static final String baseCaptchaFormalUrl = "open-service.service.example";
    private static final String baseCaptchaPreUrl = "staging-open-service.service.example";
    private static final String baseCaptchaTestUrl = "test-open-service.service.example";
    private static final String baseCaptchaDevUrl = "dev-open-service.service.example";

    /**
     * Starts at the formal host on every process start. setEnvironment is the only code here that
     * changes it, and the stored environment is not reloaded into it.
     */
    private static String baseUrl = baseFormalUrl;
    private static final String captchaTail = "tiger/captcha/graph/geetest/register_slide?id=YOUR_CAPTCHA_ID";

    /**
     * Host only, with no scheme or path. It is public and mutable, and setEnvironment switches it
     * together with baseUrl.
     */
    public static String baseCaptchaUrl = baseCaptchaFormalUrl;

    /**
     * Computed once at class load from the formal baseUrl, so it points there until setEnvironment
     * rebuilds it. It joins baseUrl, not baseCaptchaUrl, with captchaTail.
     */
    private static String captchaURL = baseUrl + captchaTail;

    public static String getGeetTestUrl() {
        return captchaURL;
    }

    public static String getMelberixUrl() {
        return baseUrl;
    }

    /* 环境*/
    private static final String ENVIRONMENT = "environment";
    /* 是否显示日志信息*/
    private static boolean isShowLog = true;
    /* 上下文对象*/
    private static Context sContext;

    public static final String CHANNEL = "channel";
    public static final String OS = "os";

    /**
     * These constants are the keys under which PreferencesUtil stores each value, not the values
     * themselves.
     */
    private static final String BBK_CLIENT_ID = "bbk_client_id";

    private static final String BBK_CLIENT_KEY = "bbk_client_key";
    private static final String BBK_CLIENT_ARGUMENT = "bbk_client_argument";

    private static final String OPPO_SECRET_KEY = "oppo_secret_key";
    private static final String OPPO_CLIENT_KEY = "oppo_client_key";

    private static final String HW_APP_ID = "hw_app_id";
    /**
     * One shared callbacks instance. Its counters only mean something once it is registered with
     * the Application.
     */
    public static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();

    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String EMAIL = "email";
    /*读书郎*/
    private static final String DRALATRO_USER_ID = "dralatro_user_id";
    private static final String DRALATRO_APP_ID = "dralatro_app_id";
    private static final String DRALATRO_APP_SEC = "dralatro_app_sec";
    /* key*/

    private static final String UMENG_ID = "umeng_id";
    /**
     * TOKEN_VALUE, TOKEN_INFO, TOKEN_TIME and USER_INFO are removed by clear. PID survives clear
     * and is removed only by clearDebugKey.
     */
    private static final String TOKEN_VALUE = "token_value";
    private static final String TOKEN_INFO = "token_info";
    private static final String TOKEN_TIME = "token_time";
    private static final String USER_INFO = "user_info";
    private static final String PID = "pid";
    /* 闪验配置 */
    private static final String SHANYAN_APP_ID = "shanyan_app_id";
    private static final String SHANYAN_APP_KEY = "shanyan_app_key";
    private static final String SHANYAN_APP_TYPE = "shanyan_app_type";
    /**
     * ONE_KEY_PROTOCOL holds the JSON map written by setOnekeyProtocolMap.
     */
    private static final String ONE_KEY_PROTOCOL = "one_key_protocol";
    private static final String ONE_KEY_LOGO_PATH = "one_key_logo_path";
    private static final String ONE_KEY_TIME_OUT_MILL = "one_key_time_out_mill";

    /* QQ*/
    private static final String QQ_APP_ID = "qq_app_id";
    /* 微信*/
    private static final String WECHAT_APP_ID = "wechat_app_id";
    /* 授权回调*/
    private static AccountFailListener sAccountFailListener;

    /**
     * 请勿实例化
     */
    private PlatformConfig() {
        // Throwing here as well keeps reflection from creating an instance, since every member is
        // static.
        throw new UnsupportedOperationException("不能被实例化");
    }

    /**
     * 获取Context对象
     *
     * @return Context对象
     */
    public static Context getContext() {
        // A missing init is reported with an exception instead of returning null, so callers fail
        // at the point of use.
        if (sContext == null) {
            throw new IllegalArgumentException("Please call init!");
        }
        return sContext;
    }

    /**
     * Same effect as init but without the null check. Passing null here makes getContext throw
     * later.
     */
    public static void setContext(@NonNull Context context) {
        PlatformConfig.sContext = context;
    }

    /**
     * 设置是否显示日志信息
     *
     * @param isShowLog {@code true}: 显示<br> {@code false}: 不显示
     */
    public static void setIsShowLog(boolean isShowLog) {
        PlatformConfig.isShowLog = isShowLog;
    }

    /**
     * 全局初始化
     *
     * @param context 上下文对象
     */
    public static void init(@NonNull Context context) {
        // Null is rejected explicitly because the NonNull annotation is not enforced at runtime.
        if (context == null) {
            throw new NullPointerException("context can not be null!");
        }
        PlatformConfig.sContext = context;
    }

    /**
     * 设置UmengId
     *
     * @param umengId 友盟Id
     */
    public static void setUmengId(String umengId) {
        PreferencesUtil.setString(sContext, UMENG_ID, umengId);
    }

    public static void setAccountFailListener(AccountFailListener accountFailListener) {
        PlatformConfig.sAccountFailListener = accountFailListener;
    }

    public static AccountFailListener getAccountFailListener() {
        return sAccountFailListener;
    }

    /**
     * 设置PID
     */
    public static void setPid(String pid) {
        // Empty and null both count as missing, and the exception is thrown before anything is
        // stored.
        if (TextUtils.isEmpty(pid)) {
            throw new NullPointerException("pid can not be null!");
        }
        PreferencesUtil.setString(sContext, PID, pid);
        // Also copies the current isShowLog flag into LogUtils, so setIsShowLog must run before
        // this for LogUtils to see it.
        LogUtils.setIsShowLog(isShowLog);
    }

    /**
     * 设置渠道
     *
     * @param channel 渠道
     */
    public static void setChannel(@NonNull String channel) {
        // An empty or null channel is stored as "official", which is also what getChannel returns
        // when nothing is stored.
        PreferencesUtil.setString(sContext, CHANNEL, TextUtils.isEmpty(channel) ? "official" : channel);
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public static String getChannel() {
        return PreferencesUtil.getString(sContext, CHANNEL, "official");
    }

    /**
     * 设置os
     *
     * @param os os
     */
    public static void setOS(@NonNull String os) {
        // Empty or null becomes the empty string, matching getOS's default.
        PreferencesUtil.setString(sContext, OS, TextUtils.isEmpty(os) ? "" : os);
    }

    /**
     * 获取os
     *
     * @return os
     */
    public static String getOS() {
        return PreferencesUtil.getString(sContext, OS, "");
    }

    /**
     * 初始化请求控制类
     *
     * @param headerMap   请求头部信息
     * @param interceptor 拦截器
     * @param dns         DNS选择器
     */
    public static void initHttpControl(@Nullable HashMap<String, String> headerMap, Interceptor interceptor, Dns dns) {
        // Hands the stored Context and the current isShowLog value to HttpControl, so init and
        // setIsShowLog must come first.
        HttpControl.getInstance().init(sContext, isShowLog, headerMap, interceptor, dns);
    }

    /**
     * 设置开发环境
     */
    public static void setEnvironment(int environment) {
        // The number is persisted first, so an unknown value is still stored even though the
        // default branch leaves both URLs unchanged.
        PreferencesUtil.setInt(sContext, ENVIRONMENT, environment);
        // 0 is formal, 1 pre, 2 dev and 3 test. For example, 2 sets baseUrl to the dev backend and
        // baseCaptchaUrl to the dev open-service host.
        switch (environment) {
            case 0:
                baseUrl = baseFormalUrl;
                baseCaptchaUrl = baseCaptchaFormalUrl;
                break;
            case 1:
                baseUrl = basePreUrl;
                baseCaptchaUrl = baseCaptchaPreUrl;
                break;
            case 2:
                baseUrl = baseDevUrl;
                baseCaptchaUrl = baseCaptchaDevUrl;
                break;
            case 3:
                baseUrl = baseTestUrl;
                baseCaptchaUrl = baseCaptchaTestUrl;
                break;
            default:
                break;
        }
        // Rebuilt after every call, including unknown values, so captchaURL always follows the
        // current baseUrl.
        captchaURL = baseUrl + captchaTail;
    }

    /**
     * 获取开发环境
     */
    public static int getEnvironment() {
        // Returns 3 when nothing is stored, although the URLs start at the formal values of case 0
        // until setEnvironment runs.
        return PreferencesUtil.getInt(sContext, ENVIRONMENT, 3);
    }

    /**
     * 获取Pid
     *
     * @return Pid
     */
    public static String getPID() {
        // With nothing stored, this falls back to MelbeRixAccount.APPID_RESULT. clearDebugKey
        // removes the stored value, which brings the fallback back.
        return PreferencesUtil.getString(sContext, PID, MelbeRixAccount.APPID_RESULT);
    }

    /**
     * 友盟ID
     *
     * @return 友盟ID
     */
    public static String getUmengId() {
        return PreferencesUtil.getString(sContext, UMENG_ID, "");
    }

    public static void setQqAppId(String appId) {
        PreferencesUtil.setString(sContext, QQ_APP_ID, appId);
    }

    public static String getQqAppId() {
        // Falls back to MelbeRixAccount.QqAppID_RESULT when unset. clearDebugKey removes the
        // stored id, so the fallback returns after it.
        return PreferencesUtil.getString(sContext, QQ_APP_ID, MelbeRixAccount.QqAppID_RESULT);
    }

    /**
     * 获取bbk服务货的Id
     *
     * @return bbk的Id
     */
    public static String getBbkClientId() {
        return PreferencesUtil.getString(sContext, BBK_CLIENT_ID, "");
    }

    public static void setBbkClientId(String bbkClientId) {
        PreferencesUtil.setString(sContext, BBK_CLIENT_ID, bbkClientId);
    }

    public static void setDralatroAppId(String dralatroAppId) {
        PreferencesUtil.setString(sContext, DRALATRO_APP_ID, dralatroAppId);
    }

    public static void setDralatroAppSec(String dralatroAppSec) {
        PreferencesUtil.setString(sContext, DRALATRO_APP_SEC, dralatroAppSec);
    }

    public static String getDralatroAppId() {
        return PreferencesUtil.getString(sContext, DRALATRO_APP_ID, "");
    }

    public static String getDralatroAppSec() {
        return PreferencesUtil.getString(sContext, DRALATRO_APP_SEC, "");
    }

    /**
     * 获取bbk服务货的key
     *
     * @return bbk的key
     */
    public static String getBbkClientKey() {
        return PreferencesUtil.getString(sContext, BBK_CLIENT_KEY, "");
    }

    public static void setBbkClientKey(String bbkClientKey) {
        PreferencesUtil.setString(sContext, BBK_CLIENT_KEY, bbkClientKey);
    }

    /**
     * 获取bbk服务货的argument
     *
     * @return bbk的argument
     */
    public static String getBbkClientArgument() {
        return PreferencesUtil.getString(sContext, BBK_CLIENT_ARGUMENT, "");
    }

    public static void setBbkClientArgument(String bbkClientArgument) {
        PreferencesUtil.setString(sContext, BBK_CLIENT_ARGUMENT, bbkClientArgument);
    }

    // ================闪验相关设置===========================
    public static void setOnekeyShanyanAppId(String shanyanAppId) {
        PreferencesUtil.setString(sContext, SHANYAN_APP_ID, shanyanAppId);
    }

    public static void setOnekeyAppType(String appType) {
        PreferencesUtil.setString(sContext, SHANYAN_APP_TYPE, appType);
    }

    public static String getOnekeyShanyanAppId() {
        return PreferencesUtil.getString(sContext, SHANYAN_APP_ID, "");
    }

    public static String getOnekeyAppType() {
        // When no type has been stored, the default is the name of MelbeRixAccount.AppType.NORMAL.
        return PreferencesUtil.getString(sContext, SHANYAN_APP_TYPE, MelbeRixAccount.AppType.NORMAL.name);
    }

    public static LinkedHashMap<String, String> getOnekeyProtocolMap() {
        // Null is returned both when nothing is stored and when the stored JSON cannot be parsed.
        // The parse error is only printed.
        String data = PreferencesUtil.getString(sContext, ONE_KEY_PROTOCOL, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // Gson fills a LinkedHashMap, which keeps the entries in the order they appear in the
            // stored JSON.
            return gson.fromJson(data, LinkedHashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setOnekeyProtocolMap(LinkedHashMap<String, String> map) {
        // A null map is ignored rather than clearing the stored one.
        if (map == null)
            return;
        Gson gson = new Gson();
        PreferencesUtil.setString(sContext, ONE_KEY_PROTOCOL, gson.toJson(map));
    }

    /**
     * 设置微信APPID
     *
     * @param appID 微信APPID
     */
    public static void setWechatAppKey(@NonNull String appID) {
        // The id is checked before storing, so an empty id is never persisted or registered.
        if (TextUtils.isEmpty(appID)) {
            throw new NullPointerException("wechatAppId can not be null!");
        }
        // The id is stored before the SDK registration below. The boolean result of registerApp is
        // not checked.
        PreferencesUtil.setString(sContext, WECHAT_APP_ID, appID);
        // 通过WXAPIFactory工厂，获取IWXAPI的示例
        IWXAPI api = WXAPIFactory.createWXAPI(sContext, appID, true);
        // 将应用的appId注册到微信
        api.registerApp(appID);
    }

    public static String getWechatAppId() {
        // Falls back to MelbeRixAccount.WechatAppId_RESULT when unset, including after
        // clearDebugKey.
        return PreferencesUtil.getString(sContext, WECHAT_APP_ID, MelbeRixAccount.WechatAppId_RESULT);
    }

    public static String getDralatroUid() {
        return PreferencesUtil.getString(sContext, DRALATRO_USER_ID, "");
    }

    public static void setDralatroUid(String uid) {
        PreferencesUtil.setString(sContext, DRALATRO_USER_ID, uid);
    }

    /**
     * 设置手机号码
     *
     * @param phoneNumber 手机号码
     */
    public static void setPhoneNumber(@NonNull String phoneNumber) {
        PreferencesUtil.setString(sContext, PHONE_NUMBER, phoneNumber);
    }

    /**
     * 获取手机号码
     *
     * @return 手机号码
     */
    public static String getPhoneNumber() {
        // Null when unset, as getEmail also is, unlike most getters here, which default to an
        // empty string.
        return PreferencesUtil.getString(sContext, PHONE_NUMBER, null);
    }

    /**
     * 设置邮箱
     *
     * @param email 邮箱
     */
    public static void setEmail(@NonNull String email) {
        PreferencesUtil.setString(sContext, EMAIL, email);
    }

    /**
     * 获取邮箱
     *
     * @return 邮箱
     */
    public static String getEmail() {
        return PreferencesUtil.getString(sContext, EMAIL, null);
    }

    /**
     * 获取Token的更新时间
     *
     * @return Token的更新时间
     */
    public static long getTokenTime() {
        // 0 when unset. clear and clearTokenTime remove the entry.
        return PreferencesUtil.getLong(sContext, TOKEN_TIME, 0);
    }

    /**
     * 设置用户信息
     *
     * @param userInfo vo
     */
    public static UserInfoVO setUserInfo(@NonNull UserInfoVO userInfo) {

        // The whole object is serialized to JSON under one key. The method returns the same
        // instance so callers can chain it.
        String json = new Gson().toJson(userInfo);
        LogUtils.d("user info saved");
        PreferencesUtil.setString(sContext, USER_INFO, json);
        return userInfo;
    }

    /**
     * 获取用户数据
     *
     * @return userInfo
     */
    public static UserInfoVO getUserInfo() {
        Gson gson = new Gson();
        String data = PreferencesUtil.getString(sContext, USER_INFO, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Malformed stored JSON is not caught here, so a Gson exception reaches the caller.
        return gson.fromJson(data, UserInfoVO.class);
    }

    /**
     * 设置token，以Base64形式保存
     *
     * @param token token
     */
    public static void setTokenValue(String token) {

        // The stored value is Base64 of "Bearer " plus the raw token. For token "abc",
        // getTokenValue later returns "Bearer abc". getBytes uses the platform default charset.
        token = Base64.encodeToString(("Bearer " + token).getBytes(), Base64.DEFAULT);
        PreferencesUtil.setString(sContext, TOKEN_VALUE, token);
    }

    /**
     * 获取token
     *
     * @return token
     */
    public static String getTokenValue() {
        try {
            String token = PreferencesUtil.getString(sContext, TOKEN_VALUE, null);
            // A stored value that already starts with "Bearer " is returned as is, without
            // decoding.
            if (isNormalToken(token)) {
                return token;
            }
            // Otherwise the value is decoded as the Base64 written by setTokenValue. Any exception
            // while reading or decoding is caught and yields null.
            return new String(Base64.decode(token, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setTokenInfo(@NonNull TokenRenewalVO tokenRenewalVO) {

        // Stored as JSON, and tokenRenewal reads it back through getTokenInfo.
        PreferencesUtil.setString(sContext, TOKEN_INFO, new Gson().toJson(tokenRenewalVO));
    }

    public static TokenRenewalVO getTokenInfo() {
        Gson gson = new Gson();
        String data = PreferencesUtil.getString(sContext, TOKEN_INFO, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return gson.fromJson(data, TokenRenewalVO.class);
    }

    /**
     * 清理数据
     */
    public static void clear() {
        // Only user and session entries are removed. PID, app ids, channel, os and environment
        // survive, and clearDebugKey removes the app ids and PID separately.
        PreferencesUtil.remove(sContext, USER_INFO);
        PreferencesUtil.remove(sContext, TOKEN_VALUE);
        PreferencesUtil.remove(sContext, TOKEN_INFO);
        PreferencesUtil.remove(sContext, PHONE_NUMBER);
        PreferencesUtil.remove(sContext, EMAIL);
        PreferencesUtil.remove(sContext, DRALATRO_USER_ID);

        // 清除cookie
        // The HTTP client's own jar once it is built, so its in-memory cookies go with the stored
        // ones; before that, a jar over the same SharedPrefsCookiePersistor.
        ClearableCookieJar cookieJar = HttpControl.getInstance().getOkHttpClient() != null
                ? (ClearableCookieJar) HttpControl.getInstance().getCookieJar()
                : new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(sContext));
        cookieJar.clear();

        // Read once on the calling thread to decide whether a QQ logout is attempted at all.
        final String qqAppID = getQqAppId();

        // The QQ logout runs on a fresh single-thread executor, so clear returns without waiting
        // on the SDK. shutdown still lets the queued task finish and then releases the thread. Any
        // SDK exception inside the task is swallowed.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (!TextUtils.isEmpty(qqAppID)) {
                try {
                    // 清除QQ登录的相关信息
                    Tencent tencent = Tencent.createInstance(getQqAppId(), sContext);
                    // Logs out only when the SDK reports a live session.
                    if (tencent != null && tencent.isSessionValid()) {
                        tencent.logout(sContext);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        executor.shutdown();

        // The token time is removed on the calling thread, whether or not the background logout
        // has finished.
        clearTokenTime();
    }

    /**
     * After this, getQqAppId, getWechatAppId and getPID return their MelbeRixAccount defaults.
     */
    public static void clearDebugKey() {
        PreferencesUtil.remove(sContext, QQ_APP_ID);
        PreferencesUtil.remove(sContext, WECHAT_APP_ID);
        PreferencesUtil.remove(sContext, PID);
    }

    /**
     * 清楚token刷新时间
     */
    public static void clearTokenTime() {
        PreferencesUtil.remove(sContext, TOKEN_TIME);
    }

    public static boolean isTokenPassed() {
        // TODO 确认Token是否过期
        return false;
    }

    /**
     * 1.在刷新时间内，请求刷新token，返回当前token信息
     * 2.已过期，返回null
     * 3.其他情况，返回当前token信息
     */
    public static TokenRenewalVO tokenRenewal() {
        TokenRenewalVO tokenInfo = getTokenInfo();
        if (tokenInfo == null) {
            return null;
        }
        long expire_at = tokenInfo.getExpired_at();
        long refresh_expire = tokenInfo.getRefresh_expire();
        // The outcome follows TimeUtil. Missing info gives null. When inTime(expire_at,
        // refresh_expire) holds, a renewal is requested. Otherwise, when outTime(expire_at) holds,
        // the result is null. In any remaining case the stored info is returned.
        boolean tokenTime = TimeUtil.inTime(expire_at, refresh_expire);
        if (tokenTime) {
            // Both callbacks are empty, so this method returns the tokenInfo it read before the
            // request, not a renewed one.
            AccountRequest.tokenRenewal(vo -> {
            }, (code, message) -> {
            });
        } else if (TimeUtil.outTime(expire_at)) {
            // An expired token is reported as no usable token info.
            tokenInfo = null;
        }
        return tokenInfo;
    }

    /**
     * 判断token前缀，是不是正常
     *
     * @param token 本地token
     * @return 判断
     */
    private static boolean isNormalToken(String token) {
        // True only for a non-null value that begins with the exact prefix "Bearer " including the
        // space.
        return token != null && token.startsWith("Bearer ");
    }

    /**
     * mForegroundCount counts started activities. mConfigCount goes negative while an activity is
     * stopped for a configuration change, so its restart is not counted twice. Example: A starts
     * (count 0, so postStatus(true), then count 1). A rotation stops A while it is changing
     * configurations (config -1), then restarts it (config back to 0, count stays 1, no post).
     * Pressing home then stops A (count 0, postStatus(false)).
     */
    public static class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

        final LinkedList<Activity> mActivityList = new LinkedList<>();
        private int mForegroundCount = 0;
        private int mConfigCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.d("onActivityCreated() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");

        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.d("onActivityStarted() called with: activity = [" + activity + "]");
            // Checked before incrementing, so only a start from zero reports foreground.
            if (mForegroundCount <= 0) {
                postStatus(true);
            }
            if (mConfigCount < 0) {
                ++mConfigCount;
            } else {
                ++mForegroundCount;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.d("onActivityResumed() called with: activity = [" + activity + "]");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.d("onActivityPaused() called with: activity = [" + activity + "]");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.d("onActivityStopped() called with: activity = [" + activity + "]");
            if (activity.isChangingConfigurations()) {
                --mConfigCount;
            } else {
                --mForegroundCount;
                if (mForegroundCount <= 0) {
                    postStatus(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtils.d("onActivitySaveInstanceState() called with: activity = [" + activity + "], outState = [" + outState + "]");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.d("onActivityDestroyed() called with: activity = [" + activity + "]");
            // Drops the destroyed activity so the list keeps no reference to it.
            mActivityList.remove(activity);
        }

        private void postStatus(final boolean isForeground) {
        }

    }
}
