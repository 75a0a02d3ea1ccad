/*
 * Holds the shared constants of the account code: string result codes and user-facing messages for
 * each login platform's cancel, fail and not-installed outcomes, int request flags for login and
 * bind flows, header names, key names, a timeout and the SDK's version strings. Each class member
 * is a public static final value with no logic, so a change here alters every place that reads it.
 */
package cn.melberix.android.account.util;

/**
 * handle Result Code
 */
public class ConstantUtil {
    /**
     * QQ授权取消
     */
    public static final String QQ_CANCEL = "800030";
    /**
     * Each *_MESSAGE text pairs with the code declared just above it; the codes are Strings, not
     * ints, so compare them with equals rather than ==.
     */
    public static final String QQ_CANCEL_MESSAGE = "QQ授权取消";
    /**
     * QQ授权失败
     */
    public static final String QQ_FAIL = "800031";
    /**
     * The QQ pair takes 800030 and 800031, WeChat 800032 to 800034, then QQ not-installed 800035,
     * so platforms do not each own one block of numbers.
     */
    public static final String QQ_FAIL_MESSAGE = "QQ请求失败";

    /**
     * 微信授权取消
     */
    public static final String WECHAT_CANCEL = "800032";
    public static final String WECHAT_CANCEL_MESSAGE = "微信授权取消";
    /**
     * 微信授权失败
     */
    public static final String WECHAT_FAIL = "800033";
    public static final String WECHAT_FAIL_MESSAGE = "微信授权失败";
    /**
     * 微信未安装
     */
    public static final String WECHAT_NOT_INSTALL = "800034";
    public static final String WECHAT_NOT_INSTALL_MESSAGE = "微信未安装";
    /**
     * QQ未安装
     */
    public static final String QQ_NOT_INSTALL = "800035";
    public static final String QQ_NOT_INSTALL_MESSAGE = "QQ未安装";

    /**
     * 微信分享取消
     */
    public static final String WECHAT_SHARE_CANCEL = "微信分享取消";
    /**
     * 微信分享失败
     */
    public static final String WECHAT_SHARE_FAIL = "微信分享失败";
    /**
     * 微信分享成功
     */
    public static final String WECHAT_SHARE_SUCCESS = "微信分享成功";
    /**
     * 步步高授权失败
     */
    public static final String BBK_FAIL = "800037";
    /**
     * 800036 is not taken by any constant here, so the next code after 800035 is this 800037.
     */
    public static final String BBK_FAIL_MESSAGE = "步步高授权失败";
    /**
     * 华为授权取消
     */
    public static final String HW_CANCEL = "800038";
    public static final String HW_CANCEL_MESSAGE = "华为授权取消";
    /**
     * 华为授权失败
     */
    public static final String HW_FAIL = "800039";
    public static final String HW_FAIL_MESSAGE = "华为请求失败";

    /**
     * Oppo授权取消
     */
    public static final String OPPO_CANCEL = "800040";
    public static final String OPPO_CANCEL_MESSAGE = "OPPO授权取消";
    /**
     * Oppo授权失败
     */
    public static final String OPPO_FAIL = "800041";
    /**
     * Huawei holds 800038 and 800039, Oppo 800040 and 800041, and the last platform code is
     * DRALATRO_FAIL at 800042, which has no matching message constant.
     */
    public static final String OPPO_FAIL_MESSAGE = "OPPO请求失败";

    /**
     * Readboy授权失败
     */
    public static final String DRALATRO_FAIL = "800042";

    /**
     * These general codes sit in the low range 800001 to 800004, apart from the platform codes
     * that start at 800030, and neither has a message constant beside it.
     */
    public static final String NET_ERROR = "800003";
    public static final String OTHER_ERROR = "800004";
    /**
     * 未登录
     */
    public static final String USER_NOT_LOGIN = "800001";
    /**
     * 登录过期
     */
    public static final String TOKEN_IS_EXPIRED = "800002";


    //Geetest PID
    public static final String GEETEST_PID = "YOUR_GEETEST_ID";
    //防水墙PID
    public static final String WATERPROOF_WALLL_PID = "YOUR_CAPTCHA_APP_ID";

    /**
     * These two hold key names, not values; each text is its constant's name in lower case.
     */
    public static final String SDK_CONFIG_ACCOUNT_API = "sdk_config_account_api";
    public static final String SDK_CONFIG_ACCOUNT_TOKEN = "sdk_config_account_token";

    /**
     * 请求头
     */
    public static final String REQUEST_HEADER = "X-MelbeRix-Mobile-Requested";
    /**
     * 请求ID
     */
    public static final String TICKET_REQUEST_ID = "X-Captcha-Id";
    /**
     * 请求Ticket
     */
    public static final String TICKET_REQUEST_HEADER = "X-Captcha-Ticket";

    /**
     * 极验行为验证二次验证接口
     */
    public static final String GEETEST_VALIDATE_URL = "https://www.geetest.com/demo/gt/validate-slide";
    /**
     * QQ授权登录标志
     */
    public static final int QQ_LOGIN = 100;
    /**
     * WeChat授权登录标志
     */
    public static final int WECHAT_LOGIN = 110;
    /**
     * Each bind flag is its login flag plus one: 100/101, 110/111, 120/121, 130/131. Dralatro has
     * only 140. A new platform should take its own tens so the pairs stay distinct.
     */
    public static final int BIND_QQ = 101;
    /**
     * BIND_WECHAT follows the login-plus-one rule, 110 to 111.
     */
    public static final int BIND_WECHAT = 111;

    /**
     * 设置超时时间
     */
    public static final int CONNECT_TIME_OUT = 10;
    /**
     * Oppo登录
     */
    public static final int OPPO_LOGIN = 130;
    /**
     * Oppo绑定
     */
    public static final int OPPO_BIND = 131;

    /**
     * 华为登录
     */
    public static final int HW_LOGIN = 120;
    /**
     * Oppo's bind flag is named OPPO_BIND while the others use the BIND_ prefix, so look for both
     * forms when adding or renaming flags.
     */
    public static final int BIND_HW = 121;
    /**
     * Readboy登录
     */
    public static final int DRALATRO_LOGIN = 140;
    /**
     * 步步高用户中心版本不支持
     */
    public static final String BBK_USER_CENTER_ERROR_VERSION = "个人中心版本不支持";

    /**
     * 当前sdk版本
     */
    public static final String VERSION_NAME = "2.3.3";
    /**
     * Both version values are Strings, so parse them before any numeric comparison.
     */
    public static final String VERSION_CODE = "1912301643";
    /**
     * 用户未绑定服务
     */
    public static final String BBK_USER_UNBIND_SERVICE = "未绑定服务";
    /**
     * client_id 或 client_key 错误或不存在
     */
    public static final String BBK_USER_WRONG_CLIEBT_ID_KEY = "client_id 或 client_key 错误或不存在";
    /**
     * 应用包名与clientId不匹配
     */
    public static final String BBK_USER_WRONG_PACKAGEID = "应用包名与clientId不匹配";
}
