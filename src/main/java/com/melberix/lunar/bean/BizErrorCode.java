/*
 * Central set of string constants for server, login and client error codes. Interface fields are
 * implicitly public static final, so any class can read them or implement the interface to reach
 * them. Codes take two shapes: short letter-prefixed forms such as AC3_13 or B_9, and Name@Domain
 * forms such as Post-Locked@Community-Forum.
 */
package com.melberix.lunar.bean;

/**
 * Des:错误码定义
 */
public interface BizErrorCode {

    /**
     * 错误码
     */
    String SUCCESS_CODE = "200";
    String NO_LOGIN = "2002";
    String WRONG_DATA_FORM = "2001";

    /**
     * Uses the Name@Domain form, unlike the short numeric and prefixed codes around it.
     */
    String USER_TOKEN_EXPIRED = "User-Not-Authentication@User-Authorization";

    String AUTH_NON_TOKEN = "E_0";
    String AUTH_MAL_TOKEN = "E_1";
    String AUTH_TYPE_USER = "E_2";
    String AUTH_PERM_USER = "E_3";
    String AUTH_EXPIRED = "E_4";


    /**
     * 该账号未被注册
     */
    String USER_NOT_EXISTS = "AC_0";

    /**
     * 手机号码已注册
     */
    String PHONE_HAS_REGISTER = "AC3_0";

    /**
     * 手机号码未注册
     */
    String PHONE_HAS_NOT_REGISTER = "AC3_1";

    /**
     * 不能获取运营数据
     */
    String EMPTY_DATA = "7001";

    /**
     * 验证码发送错误
     */
    String SEND_CODE_AC3_18 = "AC3_18";

    /*
     * 验证码错误
     */
    String INCORRECT_VALIDATE_AC3_13 = "AC3_13";
    String INCORRECT_VALIDATE_AC3_15 = "AC3_15";
    /**
     * This is the shared prefix of the AC3_ codes. A match with equals hits only the bare value,
     * while a prefix test such as startsWith would also hit AC3_13 or AC3_15.
     */
    String INCORRECT_VALIDATE = "AC3";
    String INCORRECT_PASSWORD = "AC_1";
    String QQ_AUTH = "QQ_1";
    String WX_AUTH = "WX_1";
    String QQ_LOGIN = "QQ_2";
    String WX_LOGIN = "WX_2";
    String HTTP_REQUIRE_FAILED = "C_0";
    String QQ_ERRORFAILED = "C_1";
    String USER_EXIST = "U_0";

    /**
     * 发送验证码过于频繁
     */
    String SEND_CODE_EXCEED = "AC3_23";
    String THUMB_SELF = "CMU_10";
    String LOGIN_CAPTCHA_FAIL = "B_11";
    String LOGIN_CODE_ERROR = "B_9";
    /**
     * Numeric codes such as 600 and 800 are held as strings, so they are compared as text with
     * equals.
     */
    String NET_ERROR_CODE = "600";
    String NON_CATAS_Error = "A_0";
    String LOGIN_EDU_SESSION = "B_13";
    String LOGIN_EXIST_PHONE = "B_16";
    String LOGIN_EDU_TICKET = "B_15";
    /**
     * The eight-digit 401xxxxx codes cover user restrictions such as comment, publish and login
     * bans.
     */
    String USER_COMMENT_FORBIDDEN = "40102007";
    String USER_PUBLISH_FORBIDDEN = "40101007";
    String USER_LOGIN_FORBIDDEN = "40100005";
    String WEAK_PASSWORD = "AC3_53";
    //@{token过期}
    String INCORRECT_TOKEN = "AC_39"; //过期
    String LOGIN_EDU_USER = "B_14";
    String LOGIN_REQUIRE_PSW = "B_10";
    String JSON_ERROR = "A_2";
    String LOGIN_FAIL_CODE_ERROR = "B_3";
    String LOGIN_EDU_TOKEN = "B_12";
    String LOGIN_NON_USER = "B_8";
    String LOGIN_PHONE_ERROR = "B_0";
    String LOGIN_SMS_ERROR = "B_2";
    String USER_HAS_BIND = "AC_6";
    String CODE_CHANGED = "B_4";
    String PHONE_HAS_BIND = "AC_7";
    String LOGIN_USER_EXIST = "B_5";
    String INPUT_ERROR = "A_5";
    String NON_CONF_ERROR = "A_1";
    String OTHER_CODE = "800";
    String NICK_NAME_EXIST = "AC_22";
    String LOGIN_SNED_CODEE_RROR = "B_1";
    String LOGIN_NON_ADMIN = "B_7";
    String LOGIN_NON_TEACHER = "B_6";
    String PHONE_NOT_REGIST = "AC_9";//该用户不存在
    String SEND_CODE_AC3_26 = "AC3_26";//该用户账号不存在
    String SENSITIVE_WORD = "CMU_14";


    String NOT_LOGIN = "User-Not-Sign@Platform-User";//需登录
    /**
     * <p>
     * 权限
     * </p>
     */
    String NO_PERMISSION = "Post-Locked@Community-Forum";//您没有权限查看此帖
    String INCORRECT_PASSWORD_OR_NAME = "AC3_2";
    String FANFIC_SECTION = "H_1";
    String FANFIC_EXIT = "H_0";
    String KEY_AC3_20 = "AC3_20";
    String KEY_AC3_21 = "AC3_21";
    /**
     * Duplicates INCORRECT_VALIDATE_AC3_13, so the same value-sharing rule applies.
     */
    String KEY_AC3_13 = "AC3_13";

    String LESSON_TICKETS = "D_0";
    String LESSON_ATTEND = "D_1";
    String LESSON_BUY_AMOUNT = "D_2";
    String LESSON_BUY = "D_3";
    String LESSON_SEATS = "D_4";
    String LESSON_TIME = "D_5";

    String WORK_EXIST = "W_0";
    String WORK_DELETE = "W_1";
    String WORK_INCORECT = "W_2";

    String WIKI_EXIST = "G_0";
    String WIKI_DELETE = "G_1";
    String WIKI_INDEX = "G_2";

    String KEL_AC3_77 = "AC3_77";
    String KEL_AC3_79 = "AC3_79";


    /**
     * The 8000xx group holds QQ and WeChat login outcomes such as cancel or app not installed.
     */
    String QQ_LOGIN_CANCEL = "800030";
    String WECHAT_NOT_INSTALL = "800034";
    String WECHAT_LOGIN_CANCEL = "800032";
    String QQ_NOT_INSTALL = "800035";

    String USER_NICK_INCORRECT = "40103004"; //用户昵称不合规

    String USER_NOT_BIND_PHONE = "800040"; //未绑定手机号

    String ACTION_TOO_MUCH = "Restricted-Operation@Ratelimit"; //操作过于频繁

    /**
     * This is plain message text rather than a code, so matching needs the exact wording.
     */
    String ILLEAGAL_COVER = "fetch uri failed"; //封面不合规

    String ILLEAGAL_WORK = "40101008"; //作品上传不合规,不能导入或参加活动


    /**
     * Same string as NO_PERMISSION.
     */
    String CARD_LOCKED = "Post-Locked@Community-Forum"; //作品被锁定

    String CARD_DELETED = "Post-Not-Found@Community-Forum"; //作品被删除

    String MODULE_DELETED = "Board-Not-Found@Community-Forum"; //板块被删除

    String REPLY_DELETED = "Reply-Not-Found@Community-Forum"; //楼层被删除

    String REREPLY_DELETED = "Comment-Not-Found@Community-Forum"; //楼中楼被删除

}
