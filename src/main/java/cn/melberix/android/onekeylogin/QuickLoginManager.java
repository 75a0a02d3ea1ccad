/*
 * Singleton that drives one-tap login by asking the account backend which provider to use, then
 * binding and starting that provider's SupplierWrap. preInit fetches the provider name, creates
 * the wrapper (only for SHANYAN) and starts the supplier SDK. quickLoginInitListener then either
 * pre-fetches the phone number or retries. openLoginAuth opens the supplier's auth page, and a
 * supplier token goes to the backend for checking, with the outcome forwarded to the business
 * QuickLoginListener. The callbacks share initStateCode, initSuccess, preInitRequesting, the retry
 * counters, the current business listener and agreementIds.
 */
package cn.melberix.android.onekeylogin;

import android.content.Context;

import cn.melberix.android.account.bean.OnekeyLoginCheckRequestVO;
import cn.melberix.android.account.bean.PreOnekeyLoginInfoRequestVO;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.android.onekeylogin.config.OneKeyUIConfig;
import cn.melberix.android.onekeylogin.listener.QuickLoginInitListener;
import cn.melberix.android.onekeylogin.listener.QuickLoginListener;
import cn.melberix.android.onekeylogin.listener.QuickOpenAuthListener;
import cn.melberix.android.onekeylogin.listener.QuickPreLoginListener;
import cn.melberix.android.onekeylogin.log.QuickLoginLog;
import cn.melberix.android.onekeylogin.supplier.ShanyanWrap;
import cn.melberix.android.onekeylogin.supplier.SupplierWrap;
import cn.melberix.android.onekeylogin.utils.ResUtils;

import java.util.List;

/**
 * 配置管理类
 *
 */

public class QuickLoginManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile QuickLoginManager instance;

    /**
     * Stays "UNKNOWN" until the backend names a provider, and is passed as the supplier argument
     * to every business callback.
     */
    public String currentSupplierType = "UNKNOWN"; // 当前服务商的标识
    /**
     * 必须传入application的context
     */
    public Context localContext;

    /**
     * Starts at 10002; preInit sets 10001 once it recognises a provider, the SDK init listener
     * then stores whatever code it reports, and isInitSuccess checks for 10000.
     */
    public int initStateCode = 10002;

    /**
     * Null until preInit receives SHANYAN; most methods return early or report failure while it is
     * null.
     */
    public SupplierWrap localSupplierServcie; // 当前服务商包装类

    public QuickLoginListener quickLoginListener; // 业务监听
    public List<String> agreementIds;
    public static OneKeyUIConfig uiConfig;

    /**
     * Starting at -1, the first failed SDK init drops it to -2, so no retry happens unless
     * something raises it first.
     */
    public int retrySDKInitTimes = -1; // 重试次数
    public int retryApiInitTimes = 3;

    public String getCurrentSupplierType() {
        return currentSupplierType;
    }

    /**
     * 获取对外单例类
     *
     * @return 当前单例对象
     */
    public static QuickLoginManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new QuickLoginManager();
                }
            }
        }
        return instance;
    }

    public void bindCurrentSupplierType(String currentSupplierType) {
        this.currentSupplierType = currentSupplierType;
    }

    /**
     * 可选择服务商
     *
     * @param supplierWrap 服务商封装类
     */
    public final QuickLoginManager chooseSupplier(SupplierWrap supplierWrap) {
        localSupplierServcie = supplierWrap;
        // A newly chosen supplier inherits the debug flag already set on the log.
        localSupplierServcie.setDebug(QuickLoginLog.getInstance().isDebug());
        createLog();
        return this;
    }

    public QuickLoginManager setDebug(boolean enable) {
        QuickLoginLog.getInstance().setEnable(enable);
        // With no supplier yet, only the log flag changes; chooseSupplier copies it to the
        // supplier later.
        if (localSupplierServcie == null) {
            return this;
        }
        localSupplierServcie.setDebug(enable);
        return this;
    }

    /**
     * 获取一键登录服务是否已经初始化
     *
     * @return true 表示已经初始化成功，false表示未初始化成功
     */
    public boolean isInitSuccess() {
        return initStateCode == 10000;
    }

    /**
     * 获取当前SDK初始化的状态码
     */
    public int getInitStateCode() {
        return initStateCode;
    }

    /**
     * Counts retries of the backend provider request in preInit and goes back to 0 after the last
     * allowed retry fails.
     */
    public int retryTimes = 0;
    /**
     * Stops a second preInit from sending another backend request while one is still pending.
     */
    private boolean preInitRequesting = false;
    /**
     * 初始化一键登录服务
     *
     * @param context 调用者应该传递Application的Context
     */
    public void init(Context context) {
        // 初始化当前调用的运营商类
        if (localContext == null) {
            // The context is stored only on the first call; a null first context returns without
            // starting preInit, and later calls ignore their argument.
            if (context == null) {
                return;
            }
            ResUtils.init(context);
            localContext = context;
        }
        preInit(localContext);
    }

    /**
     * Once getPhoneInfo sets this, preInit returns at once, so the backend provider lookup is not
     * repeated.
     */
    public boolean initSuccess = false;
    /**
     * 获取预取号信息
     *
     * @param context 调用者应该传递Application的Context
     */
    public final void getPhoneInfo(Context context) {
        if (localSupplierServcie == null) {
            return;
        }
        // Set before the supplier reports any result, so a failed pre-fetch still blocks later
        // preInit calls.
        initSuccess = true;
        localSupplierServcie.getPhoneInfo(context, quickPreLoginListener);
    }

    public void openLoginAuth(Context context, List<String> agreementIds,QuickLoginListener quickLoginListener) {
        // preInit is asynchronous, so on a first call the supplier is usually still null when the
        // checks below run.
        preInit(context);
        this.quickLoginListener = quickLoginListener;
        this.agreementIds = agreementIds;
        if (context == null) {
            QuickLoginLog.getInstance().e("打开授权页面的context不能为空");
            return;
        }
        if (quickLoginListener != null) {
            // Reports the page as opening (full screen, not yet successful) before it is known
            // whether a supplier exists.
            quickLoginListener.onAuthPageOpen(true, false);
        }
        if (localSupplierServcie == null) {
            // Without a supplier, the failure goes through quickOpenAuthListener, so the business
            // listener gets loginFail with code 10002 and then onAuthPageOpen(false, false).
            if (quickOpenAuthListener != null) {
                quickOpenAuthListener.loginAuthFail(currentSupplierType, 10002, -1, "");
                quickOpenAuthListener.onAuthPageOpen(false, false);
            }
            return;
        }
        if (!localSupplierServcie.isPreLoginSuccess()) {
            // Pre-fetches again with the stored application context if the supplier has no
            // successful pre-login.
            getPhoneInfo(localContext);
        }
        // The UI must be configured with the protocol map before the page is opened.
        localSupplierServcie.configUi(context, "", PlatformConfig.getOnekeyProtocolMap());
        localSupplierServcie.openLoginAuth(context, quickOpenAuthListener);
    }


    /**
     * 关闭授权页面
     */
    public void closeAuthPage() {
        if (localSupplierServcie == null) {
            return;
        }
        localSupplierServcie.closeAuthPage();
    }

    /**
     * 创建当前SDK可以使用的运营商列表日志
     */
    public final void createLog() {
        StringBuilder sb = new StringBuilder();
        if (localSupplierServcie != null) {
            sb.append("\n" +localSupplierServcie.configSupplierName());
        }
        QuickLoginLog.getInstance().e("正在配置一键登录服务，当前已配置的服务：" + sb);
    }
    /**
     * 授权页面打开监听
     */
    public QuickOpenAuthListener quickOpenAuthListener = new QuickOpenAuthListener() {
        @Override
        public void loginAuthSuccess(String supplier, String appId, final String token, int operator, String operatorCode) {
            // Brackets the backend token check with onApiRequest(true) here and
            // onApiRequest(false) in both result paths.
            if (quickLoginListener != null) {
                quickLoginListener.onApiRequest(true);
            }
            OnekeyLoginCheckRequestVO onekeyLoginCheckRequestVO = new OnekeyLoginCheckRequestVO();
            onekeyLoginCheckRequestVO.setAppid(appId);
            onekeyLoginCheckRequestVO.setToken(token);
            onekeyLoginCheckRequestVO.setPid(PlatformConfig.getPID());
            onekeyLoginCheckRequestVO.setAgreementIds(agreementIds);
            AccountRequest.checkOnekeyLoginToken(onekeyLoginCheckRequestVO, result -> {
                // A null result skips loginSuccess but still ends the request state below.
                if (quickLoginListener != null && result != null) {
                    quickLoginListener.loginSuccess(currentSupplierType,result,token);
                }
                if (quickLoginListener != null) {
                    quickLoginListener.onApiRequest(false);
                }
                // supplier must be non-null because equals is called on it; only a SHANYAN page is
                // closed here after the check.
                if (supplier.equals("SHANYAN") && localSupplierServcie != null) {
                    localSupplierServcie.closeAuthPage();
                }
            },((errorCode, errorMsg) -> {
                if (quickLoginListener != null) {
                    // Any backend rejection becomes code 13002 with a fixed message, the supplier
                    // token and the backend error code as the last argument.
                    quickLoginListener.loginFail(currentSupplierType, 13002, -1, "一键登录失败，请使用其他登录方式", token, errorCode);
                }
                QuickLoginLog.getInstance().e("调用 tiger/v3/app/accounts/one-click/token/check 返回错误，请求返回code：" + errorCode + "，msg：" + errorMsg);
                if (quickLoginListener != null) {
                    quickLoginListener.onApiRequest(false);
                }
                if (supplier.equals("SHANYAN") && localSupplierServcie != null) {
                    localSupplierServcie.closeAuthPage();
                }
            }));
        }

        @Override
        public void loginAuthFail(String supplier, int code, int operator, String operatorCode) {
            if (quickLoginListener != null) {
                // Forwards the supplier's own failure code with an empty message and description.
                quickLoginListener.loginFail(currentSupplierType, code, operator, operatorCode, "", "");
            }
        }

        @Override
        public void onAuthPageOpen(boolean isFull, boolean isSuccess) {
            if (quickLoginListener != null) {
                quickLoginListener.onAuthPageOpen(isFull, isSuccess);
            }
        }
    };

    /**
     * 预取号监听
     */
    public QuickPreLoginListener quickPreLoginListener = new QuickPreLoginListener() {
        @Override
        public void getPhoneInfoStatus(String supplier, int code, int operator, String operatorType) {

        }
    };

    /**
     * sdk适配初始化监听
     */
    public QuickLoginInitListener quickLoginInitListener = (provider, code, operator, operatorCode) -> {
        // A failure reruns init, which goes back through preInit and the backend lookup. For
        // example, with a counter of 1, the first failure retries (1→0) and the next failure stops
        // (0→-1).
        if (code != 10000) {
            retrySDKInitTimes--;
            if (retrySDKInitTimes >= 0) {
                init(localContext);
            }
        }else {
            getPhoneInfo(localContext);
        }

        // Stored after branching, so a retry's later result overwrites this code.
        initStateCode = code;
    };

    public final void preInit(Context context) {
        // Skips when the phone pre-fetch has already started or a provider request is in flight.
        if (initSuccess || preInitRequesting) {
            return;
        }
        preInitRequesting = true;
        PreOnekeyLoginInfoRequestVO preOnekeyLoginInfoRequestVO = new PreOnekeyLoginInfoRequestVO();
        preOnekeyLoginInfoRequestVO.setPid(PlatformConfig.getPID());
        preOnekeyLoginInfoRequestVO.setPlatform("Android");
        AccountRequest.getOnekeyLoginInfo(preOnekeyLoginInfoRequestVO, result -> {
            preInitRequesting = false;
            if (result != null && result.getProvider() != null) {
                String provider = result.getProvider();
                // The provider name is matched case-insensitively, and only SHANYAN builds a
                // supplier wrapper here.
                if ("SHANYAN".equals(provider.toUpperCase())) {
                    bindCurrentSupplierType("SHANYAN");
                    chooseSupplier(new ShanyanWrap(PlatformConfig.getOnekeyShanyanAppId()));
                    initStateCode = 10001;
                }else if ("JIGUANG".equals(provider.toUpperCase())) {

                    //TODO 集成极光一键登录
                    bindCurrentSupplierType("JIGUANG");
                    initStateCode = 10001;
                }
            }

            // No supplier means no SDK start; initStateCode keeps its earlier value and SDK
            // retries are turned off.
            if (localSupplierServcie == null) {
                retrySDKInitTimes = -1;
                QuickLoginLog.getInstance().e("未能正确找到一键登录服务商，初始化失败");
                return;
            }
            // The SDK result arrives in quickLoginInitListener, which decides between pre-fetch
            // and retry.
            localSupplierServcie.init(context, quickLoginInitListener);
        },((code, msg) -> {
            // Cleared before the retry so the recursive preInit is not blocked by its own guard.
            preInitRequesting = false;
            // Allows the first request plus two retries: failures with retryTimes 0 and 1 retry,
            // and the failure at 2 resets it to 0 without retrying.
            if (retryTimes < 2) {
                preInit(context);
                retryTimes++;
            }else {
                retryTimes = 0;
            }
            QuickLoginLog.getInstance().e("接口请求报错，错误码：" + code + "，msg：" + msg);

        }));
    }


    /**
     * 销毁业务类中的全部监听
     */
    public void destroy() {
        // After this, every forwarding callback finds quickLoginListener null and stops reaching
        // the business code.
        quickLoginInitListener = null;
        quickLoginListener = null;
        if (localSupplierServcie != null) {
            localSupplierServcie.onDestroy();
        }
    }
}
