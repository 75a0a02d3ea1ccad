/*
 * Exposes the account features as static calls: registration, login by phone, password, social or
 * device accounts, captcha sending, password and phone changes, protocol signing, device binding
 * and cached session queries. Most methods fill a request object and pass it, with the caller's
 * success and failure listeners, to AccountRequest, ProtocolRequest or a manager singleton, so
 * results arrive only through those listeners. Before a code is sent or a password login is made,
 * a captcha rule is fetched and a ticket is obtained from the verifier that rule names;
 * switchCaptchaType then picks the final request by an int type code. The nested Builder stores
 * the pid, environment, keys and HTTP setup in PlatformConfig, and the cached-session getters
 * later read that state.
 */
package cn.melberix.android.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.melberix.android.account.bean.AccountLoginResultVO;
import cn.melberix.android.account.bean.ActiveEmailVO;
import cn.melberix.android.account.bean.AuthResultVO;
import cn.melberix.android.account.bean.BBKLoginResultVO;
import cn.melberix.android.account.bean.BindDeviceListVO;
import cn.melberix.android.account.bean.BindDeviceStatusVO;
import cn.melberix.android.account.bean.BindPhoneVO;
import cn.melberix.android.account.bean.BindStatusVO;
import cn.melberix.android.account.bean.CaptchaCodeVO;
import cn.melberix.android.account.bean.CaptchaInfo;
import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.bean.CheckoutCaptcha;
import cn.melberix.android.account.bean.CodeLoginResultVO;
import cn.melberix.android.account.bean.CodeRegisterVO;
import cn.melberix.android.account.bean.DuerOSLoginResultVO;
import cn.melberix.android.account.bean.EmailRegisterVO;
import cn.melberix.android.account.bean.GradeInfoVO;
import cn.melberix.android.account.bean.LoginUserInfoVO;
import cn.melberix.android.account.bean.NoaheduLoginResultVO;
import cn.melberix.android.account.bean.NoaheduLoginVO;
import cn.melberix.android.account.bean.OauthActivateVO;
import cn.melberix.android.account.bean.OauthCaptchaVO;
import cn.melberix.android.account.bean.PasswordByAccountsVO;
import cn.melberix.android.account.bean.PasswordByPhoneVO;
import cn.melberix.android.account.bean.PasswordFirstVO;
import cn.melberix.android.account.bean.ProtocolInfo;
import cn.melberix.android.account.bean.ProtocolsListResult;
import cn.melberix.android.account.bean.QQLoginResultVO;
import cn.melberix.android.account.bean.DralatroLoginResultVO;
import cn.melberix.android.account.bean.ResetPasswordVO;
import cn.melberix.android.account.bean.SilentLoginResultVO;
import cn.melberix.android.account.bean.TeacherUpdatePasswordVO;
import cn.melberix.android.account.bean.TencentCaptchaVO;
import cn.melberix.android.account.bean.TicketCheckoutVO;
import cn.melberix.android.account.bean.TicketResult;
import cn.melberix.android.account.bean.TicketVo;
import cn.melberix.android.account.bean.UpdataPhoneCaptchaVO;
import cn.melberix.android.account.bean.UpdateBindPhoneVO;
import cn.melberix.android.account.bean.UpdateInformationVO;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.bean.UsernameVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.listener.AccountFailListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.listener.UserInfoListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.net.HttpControl;
import cn.melberix.android.account.net.ProtocolRequest;
import cn.melberix.android.account.nextdata.NextDataCaptchaManager;
import cn.melberix.android.account.nextdata.bean.NextDataConfig;
import cn.melberix.android.account.tccapture.TcCaptchaManager;
import cn.melberix.android.account.util.BBKManager;
import cn.melberix.android.account.util.ConfigManager;
import cn.melberix.android.account.util.GeetestRequest;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.OfficeAccountBindHelper;
import cn.melberix.android.account.util.OfficialAccountManager;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.android.account.util.QQManager;
import cn.melberix.android.account.util.UniqueId;
import cn.melberix.android.account.util.WaterproofWallRequest;
import cn.melberix.android.account.util.WechatManager;
import cn.melberix.android.onekeylogin.QuickLoginManager;
import cn.melberix.android.onekeylogin.config.OneKeyUIConfig;
import cn.melberix.android.onekeylogin.listener.QuickLoginListener;

import com.gardebex.bfc.account.auth.client.BfcAccountAuth;
import com.dralatro.personalsettingauth.RBPersonalSettingAuthSDK;
import com.tencent.tauth.Tencent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.Interceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 账号统一化接口
 */
public class MelbeRixAccount {
    /**
     * Type codes carried through captchaRule to switchCaptchaType, where each selects the request
     * made once a ticket exists: REGISTER sends a register code, LOGIN a login code,
     * RESET_PASSWORD a reset code and SILENT_LOGIN a silent-login code.
     */
    public final static int REGISTER = 1;
    public final static int LOGIN = 2;
    public final static int RESET_PASSWORD = 3;
    public final static int SILENT_LOGIN = 4;
    /**
     * Keys read from the captcha rule response: the verifier rule, its app id and, for rules
     * without a client verifier, a ready ticket.
     */
    public static final String APPID = "appid";
    public static final String RULE = "rule";
    public static final String TICKET = "ticket";
    /**
     * Values compared against the rule field; a NETEASE rule has no case in either switch below,
     * so it takes the default branch and its ticket is read straight from the response.
     */
    public static final String GEETEST = "GEETEST";
    public static final String TENCENT = "TENCENT";
    public static final String NEXTDATA = "NEXTDATA";
    public static final String NETEASE = "NETEASE";

    /**
     * Written by Builder.build: APPID_RESULT receives the pid and the other two the QQ and WeChat
     * app ids, so they carry configured values only after build has run.
     */
    public static String APPID_RESULT = "";
    public static String QqAppID_RESULT = "";
    public static String WechatAppId_RESULT = "";
    /**
     * Makes switchCaptchaType hand the ticket and app id back to a CaptchaInfo listener instead of
     * sending a code; loginByAccount relies on this to get its ticket.
     */
    public final static int LOGIN_PWD = 5;

    /**
     * 构造者模式
     * 所有的功能类方法都在最外层
     * 初始化相关代码都在Builder里
     * 初始化只需调用一次，其他方法在任意地方调用
     *
     * @return builder 体
     */
    public static Builder Builder() {
        // Each call returns a fresh Builder, so settings made on an earlier builder are not
        // carried over unless that builder is the one built.
        return new Builder();
    }

    /**
     * 初始化一键登录sdk
     *
     * @param isDebug true:测试环境
     * @param context 上下文
     */
    public static void initOneKeyLoginSdk(boolean isDebug, Context context) {
        // A null context makes the call a silent no-op; nothing is reported to the caller.
        if (context == null) {
            return;
        }
        // The debug flag is set on the singleton before init runs.
        QuickLoginManager.getInstance().setDebug(isDebug);
        QuickLoginManager.getInstance().init(context);
    }

    /**
     * 语音验证 获取验证码
     *
     * @param context         上下文
     * @param domain          域名
     * @param phone           手机号
     * @param captchaRuleType 验证码规则类型
     */
    @SuppressLint("CheckResult")
    public static void fetchVoiceCaptcha(Context context, String domain, String phone, String captchaRuleType, NetSuccessResultListener successResultListener, NetFailResultListener netFailResultListener) {
        // Maps the rule type to the scene the rule request expects, for example
        // "LOGIN_WITH_REGISTER" and "LOGIN" both become "login"; an unlisted type leaves the scene
        // empty and the request is still sent. captchaRuleType must not be null, because a switch
        // on a null String throws NullPointerException before any request is made.
        String scene = "";
        switch (captchaRuleType) {
            case "LOGIN_WITH_REGISTER":
            case "LOGIN":
                scene = "login";
                break;
            case "REGISTER":
                scene = "register";
                break;
            case "COMMON":
                scene = "common";
                break;
            case "RESET_PASSWORD":
                scene = "reset_password";
                break;
            default:
                break;
        }

        // Only the scene goes to the rule request; the raw captchaRuleType is what the final voice
        // request sends along with the ticket.
        AccountRequest.captchaRule(scene, phone, responseBody -> {
            String result = null;
            try {
                result = new String(responseBody.bytes());
                final JSONObject jsonObject = new JSONObject(result);
                // optString yields an empty string for a missing key instead of throwing, so a
                // response without rule or appid still reaches fetchTicket and falls into its
                // default branch.
                final String rule = jsonObject.optString(RULE);
                final String appId = jsonObject.optString(APPID);
                LogUtils.d(rule);
                // Both subscribeOn and observeOn use the main thread, so the verifier UI and the
                // final voice request both start on it; the voice request is made only when the
                // Observable emits a ticket.
                fetchTicket(context, rule, appId, jsonObject, netFailResultListener).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ticket -> AccountRequest.fetchVoiceCaptcha(ticket, appId, domain, phone, captchaRuleType, successResultListener, netFailResultListener));
            } catch (Exception e) {
                // Errors while reading or parsing the rule response, or while starting the ticket
                // flow, are logged and reported to the failure listener.
                LogUtils.e(e.getMessage());
                if (netFailResultListener != null) {
                    netFailResultListener.onFailure("", e.getMessage());
                }
            }
        }, netFailResultListener);
    }

    /**
     * Wraps the callback-based verifiers in an Observable that emits one ticket on success and
     * then completes, choosing by rule: GEETEST and TENCENT run their verifiers, NEXTDATA
     * configures and runs its manager, and any other rule takes the ticket from the rule response
     * itself. Nothing runs until something subscribes, since the work sits inside
     * Observable.create.
     */
    @SuppressLint("CheckResult")
    private static Observable<String> fetchTicket(Context context, String rule, String appId, JSONObject jsonObject, NetFailResultListener netFailResultListener) {
        return Observable.create(emitter -> {
            switch (rule) {
                case GEETEST:
                    GeetestRequest.getInstance().getGeetest(context, appId, captchaVerifyVO -> {
                        emitter.onNext(captchaVerifyVO.getTicket());
                        emitter.onComplete();
                    });
                    break;
                case TENCENT:
                    // The TENCENT path validates on the client first and then exchanges that
                    // result for a ticket on the server, as done in the four-argument
                    // bytWaterproofWall.
                    bytWaterproofWall(context, appId, captchaVerifyVO -> {
                        emitter.onNext(captchaVerifyVO.getTicket());
                        emitter.onComplete();
                    }, netFailResultListener);
                    break;
                case NEXTDATA:
                    // The shared NextData config is created on first use with this app id; later
                    // calls keep the existing config object and only replace its app id, so any
                    // other settings on it stay.
                    if (NextDataCaptchaManager.getInstance().getConfig() == null) {
                        NextDataCaptchaManager.getInstance().setConfig(new NextDataConfig.Builder(appId).build());
                    } else {
                        NextDataCaptchaManager.getInstance().getConfig().setAppId(appId);
                    }

                    NextDataCaptchaManager.getInstance().validate(context, (NetSuccessResultListener<CaptchaVerifyVO>) captchaVerifyVO -> {
                        emitter.onNext(captchaVerifyVO.getTicket());
                        emitter.onComplete();
                    }, netFailResultListener);
                    break;
                default:
                    // No client verification happens here: the ticket is taken from the rule
                    // response as sent by the server.
                    emitter.onNext(jsonObject.optString(TICKET));
                    emitter.onComplete();
                    break;
            }
        });
    }

    /**
     * 获取未签署的协议列表
     *
     * @param successResultListener 成功回调, 参数为未签署的协议集合
     * @param netFailResultListener 失败回调
     */
    public static void requestNoSignProtocols(NetSuccessResultListener<List<ProtocolInfo>> successResultListener, NetFailResultListener netFailResultListener) {
        // Delegates as is; the success listener receives only the protocols not yet signed.
        ProtocolRequest.requestProtocolsStatus(successResultListener, netFailResultListener);
    }


    /**
     * 签署指定id的协议
     *
     * @param protocols             需要签名的协议
     * @param successResultListener 成功回调，参数为协议内容
     * @param netFailResultListener 失败回调
     */
    public static void signProtocols(List<String> protocols, NetSuccessResultListener<List<ProtocolInfo>> successResultListener, NetFailResultListener netFailResultListener) {
        // protocols holds the ids to sign; the success listener receives the resulting protocol
        // list.
        ProtocolRequest.signProtocols(protocols, successResultListener, netFailResultListener);
    }


    /**
     * 获取协议列表文本
     *
     * @param successResultListener 成功回调，参数为协议内容
     * @param netFailResultListener 失败回调
     */
    public static void getProtocols(boolean update, NetSuccessResultListener<List<ProtocolInfo>> successResultListener, NetFailResultListener netFailResultListener) {
        // update is passed through unchanged to ProtocolRequest.requestProtocols.
        ProtocolRequest.requestProtocols(update, successResultListener, netFailResultListener);
    }

    /**
     * 获取协议列表文本
     *
     * @param successResultListener 成功回调，参数为协议内容
     * @param netFailResultListener 失败回调
     */
    public static void getProtocols(NetSuccessResultListener<List<ProtocolInfo>> successResultListener, NetFailResultListener netFailResultListener) {
        // The two-listener form requests with update false.
        getProtocols(false, successResultListener, netFailResultListener);
    }

    /**
     * 获取协议列表文本
     *
     * @param successResultListener 成功回调，参数为协议内容
     */
    public static void getProtocols(NetSuccessResultListener<List<ProtocolInfo>> successResultListener) {
        // Differs from the two-listener form in two ways: it requests with update true and passes
        // a null failure listener, so failures are not reported back to the caller.
        ProtocolRequest.requestProtocols(true, successResultListener, null);
    }


    /**
     * Requests the list for the pid given here rather than the one configured in the Builder.
     */
    public static void getProtocolList(String pid, NetSuccessResultListener<ProtocolsListResult> responseListener, NetFailResultListener failResultListener) {
        ProtocolRequest.requestProtocolList(pid, responseListener, failResultListener);
    }

    /**
     * 因某种情况命盟注销了账号，可以根据某种手段的到相关信息进行该接口进行登录
     *
     * @param vo                    三方ID（微信，qq，别班课）
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void noaheduLogin(NoaheduLoginVO vo, NetSuccessResultListener<NoaheduLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Overwrites any pid already on vo with the configured one, so the caller's object is
        // changed.
        vo.setPid(PlatformConfig.getPID());

        AccountRequest.noaheduLogin(vo, successResultListener, netFailResultListener);
    }

    /**
     * 短信注册接口，需要获取验证码接口的返回值
     *
     * @param phone                 手机号码
     * @param code                  验证码
     * @param agreementIds          手机号码注册，协议id
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void phoneRegister(String phone, String code, List<String> agreementIds, NetSuccessResultListener<CodeLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Every phoneRegister overload funnels into the seven-argument one; this form passes a
        // null password and isMember false.
        phoneRegister(phone, code, null, false, agreementIds, successResultListener, netFailResultListener);
    }

    /**
     * 短信注册接口，需要获取验证码接口的返回值
     *
     * @param phone                 手机号码
     * @param code                  验证码
     * @param isMember              是否注册为教师（NoaheduClub的Id不为空，则是教师，否者是学生）
     * @param agreementIds          手机号码注册，协议id
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void phoneRegister(String phone, String code, Boolean isMember, List<String> agreementIds, NetSuccessResultListener<CodeLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Passes a null password. A call to phoneRegister with a literal null as the third
        // argument of six cannot compile, because that null fits both the String and the Boolean
        // overload and neither is more specific.
        phoneRegister(phone, code, null, isMember, agreementIds, successResultListener, netFailResultListener);
    }

    /**
     * 短信注册接口，需要获取验证码接口的返回值
     *
     * @param phone                 手机号码
     * @param code                  验证码
     * @param pwd                   密码
     * @param agreementIds          手机号码注册，协议id
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void phoneRegister(String phone, String code, String pwd, List<String> agreementIds, NetSuccessResultListener<CodeLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Passes isMember false with the given password.
        phoneRegister(phone, code, pwd, false, agreementIds, successResultListener, netFailResultListener);
    }

    /**
     * 短信注册接口，需要获取验证码接口的返回值
     *
     * @param phone                 手机号码
     * @param code                  验证码
     * @param pwd                   密码
     * @param isMember              是否注册为教师（NoaheduClub的Id不为空，则是教师，否者是学生）
     * @param agreementIds          手机号码注册，协议id
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void phoneRegister(String phone, String code, String pwd, Boolean isMember, List<String> agreementIds, NetSuccessResultListener<CodeLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Builds the request from the arguments plus the configured pid; pwd may be null, and
        // isMember is passed to registerByPhone separately rather than on the VO.
        CodeRegisterVO registerVO = new CodeRegisterVO();
        registerVO.setCaptcha(code);
        registerVO.setPhone_number(phone);
        registerVO.setPid(PlatformConfig.getPID());
        registerVO.setPassword(pwd);
        registerVO.setAgreementIds(agreementIds);

        AccountRequest.registerByPhone(registerVO, isMember, successResultListener, netFailResultListener);
    }

    /**
     * 获取注册验证码
     *
     * @param context               上下文
     * @param phoneNumber           手机号码
     * @param successResultListener 成功回调  只返回当前block的数据data的message提示信息
     * @param netFailResultListener 失败回调
     */
    public static void getRegisterCaptcha(Context context, String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Scene "register" with type REGISTER, so once the verifier step yields a ticket
        // switchCaptchaType calls sendRegisterCode, whose success listener gets the message
        // string.
        captchaRule(context, "register", phoneNumber, successResultListener, null, netFailResultListener, REGISTER);
    }

    /**
     * 获取登录验证码
     *
     * @param context               上下文
     * @param phoneNumber           手机号码
     * @param successResultListener 成功回调  只返回当前block的数据data的message提示信息
     * @param netFailResultListener 失败回调
     */
    public static void getLoginCaptcha(Context context, String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Same flow with scene "login" and type LOGIN, ending in sendLoginCode.
        captchaRule(context, "login", phoneNumber, successResultListener, null, netFailResultListener, LOGIN);
    }

    /**
     * 账号密码登录
     *
     * @param context               上下文
     * @param account               手机号码或用户名
     * @param pwd                   密码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByAccount(Context context, String account, String pwd, NetSuccessResultListener<AccountLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Runs the login captcha flow with type LOGIN_PWD, which sends no code; the CaptchaInfo
        // listener receives the ticket and app id, and only then is the password login made with
        // them. The account, which may be a username, is what the rule request receives as its
        // phone number.
        captchaRule(context, "login", account, null, captchaInfo -> AccountRequest.loginByPassword(null, captchaInfo.getTicket(), captchaInfo.getAppId(), account, pwd, successResultListener, netFailResultListener), netFailResultListener, LOGIN_PWD);
    }

    /**
     * Shared entry for captcha-guarded requests: it asks the server which verifier rule applies to
     * this scene and number, then switchCaptchaRule runs that verifier and switchCaptchaType makes
     * the request chosen by type. Each caller passes either successResultListener or
     * captchaInfoListener and null for the other, depending on whether type is LOGIN_PWD.
     */
    private static void captchaRule(Context context, String scene, String phoneNumber, NetSuccessResultListener<String> successResultListener, NetSuccessResultListener<CaptchaInfo> captchaInfoListener, NetFailResultListener netFailResultListener, final int type) {
        // The VO carries the phone number to whichever send request is finally made; it is created
        // once and captured through every asynchronous step that follows.
        final CaptchaCodeVO captchaCodeVO = new CaptchaCodeVO();

        captchaCodeVO.setPhone_number(phoneNumber);
        AccountRequest.captchaRule(scene, phoneNumber, responseBody -> {
            try {
                // The whole body is read into a string; only the IOException from that read is
                // caught here.
                switchCaptchaRule(captchaCodeVO, new String(responseBody.bytes()), context, type, successResultListener, captchaInfoListener, netFailResultListener);
            } catch (IOException e) {
                // A failed read of the body is logged and reported to the failure listener.
                LogUtils.e(e.getMessage());
                if (netFailResultListener != null) {
                    netFailResultListener.onFailure("", e.getMessage());
                }
            }
        }, netFailResultListener);
    }

    /**
     * Unlike fetchVoiceCaptcha, this reads rule and appid with getString, which throws
     * JSONException when a key is missing, so such a response takes the catch branch.
     */
    private static void switchCaptchaRule(final CaptchaCodeVO captchaCodeVO, String result, Context context, final int type, NetSuccessResultListener<String> successResultListener, NetSuccessResultListener<CaptchaInfo> captchaInfoListener, NetFailResultListener netFailResultListener) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            String rule = jsonObject.getString(RULE);
            final String geetestAppId = jsonObject.getString(APPID);
            LogUtils.d(rule + "&&" + geetestAppId);

            switch (rule) {
                case GEETEST:
                    byGeetest(context, type, geetestAppId, captchaCodeVO, successResultListener, captchaInfoListener, netFailResultListener);
                    break;
                case TENCENT:
                    // The int-type overload of bytWaterproofWall is used, which wraps the ticket
                    // in a TicketVo before switching on type.
                    bytWaterproofWall(context, type, geetestAppId, captchaCodeVO, successResultListener, captchaInfoListener, netFailResultListener);
                    break;
                case NEXTDATA:
                    // Same NextData config handling as in fetchTicket: create it once, afterwards
                    // only swap the app id.
                    if (NextDataCaptchaManager.getInstance().getConfig() == null) {
                        NextDataCaptchaManager.getInstance().setConfig(new NextDataConfig.Builder(geetestAppId).build());
                    } else {
                        NextDataCaptchaManager.getInstance().getConfig().setAppId(geetestAppId);
                    }

                    NextDataCaptchaManager.getInstance().validate(context, (NetSuccessResultListener<CaptchaVerifyVO>) captchaVerifyVO -> {
                        switchCaptchaType(captchaVerifyVO.getTicket(), geetestAppId, type, captchaCodeVO, successResultListener, captchaInfoListener, netFailResultListener);
                    }, netFailResultListener);
                    break;
                default:
                    // The default branch also uses getString, so a rule response without a ticket
                    // key ends in the catch below.
                    switchCaptchaType(jsonObject.getString(TICKET), geetestAppId, type, captchaCodeVO, successResultListener, captchaInfoListener, netFailResultListener);
                    break;
            }
        } catch (JSONException e) {
            // A JSON failure does not stop the flow: switchCaptchaType still runs for the same
            // type with an empty ticket and app id, so a send request is still made, and for
            // LOGIN_PWD the info listener receives a CaptchaInfo built from those values.
            e.printStackTrace();
            switchCaptchaType("", "", type, captchaCodeVO, successResultListener, captchaInfoListener, netFailResultListener);
        }
    }

    /**
     * Adapts the shared ticket callback to the type switch by wrapping the ticket in a TicketVo
     * and calling the TicketVo overload of switchCaptchaType.
     */
    private static void bytWaterproofWall(Context context, int type, String appId, CaptchaCodeVO captchaCodeVO, NetSuccessResultListener<String> successResultListener, NetSuccessResultListener<CaptchaInfo> captchaInfoListener, NetFailResultListener netFailResultListener) {
        bytWaterproofWall(context, appId, captchaVerifyVO -> {
            TicketVo ticketVo = new TicketVo();
            ticketVo.setTicket(captchaVerifyVO.getTicket());
            switchCaptchaType(ticketVo, appId, type, captchaCodeVO, successResultListener, captchaInfoListener, netFailResultListener);
        }, netFailResultListener);
    }

    /**
     * Two-step TENCENT verification: TcCaptchaManager runs the client check and yields a
     * TencentCaptchaVO, then AccountRequest.requestTicket exchanges it for a CaptchaVerifyVO that
     * holds the ticket. Failures of the client step are forwarded to netFailResultListener, and
     * the exchange request receives the same listener.
     */
    private static void bytWaterproofWall(Context context, String appId, NetSuccessResultListener<CaptchaVerifyVO> captchaVerifyVOListener, NetFailResultListener netFailResultListener) {
        TcCaptchaManager.getInstance().validate(context, appId, new NetSuccessResultListener<TencentCaptchaVO>() {
            @Override
            public void onSuccess(TencentCaptchaVO data) {
                AccountRequest.requestTicket(data, captchaVerifyVOListener, netFailResultListener);
            }
        }, new NetFailResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                netFailResultListener.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * GeetestRequest receives only a success callback; the ticket it yields is wrapped and sent on
     * to the type switch together with the same app id.
     */
    private static void byGeetest(Context context, int type, String geetestAppId, CaptchaCodeVO captchaCodeVO, NetSuccessResultListener<String> resultListener, NetSuccessResultListener<CaptchaInfo> captchaInfoListener, NetFailResultListener netFailListener) {
        GeetestRequest.getInstance().getGeetest(context, geetestAppId, captchaVerifyVO -> {
            TicketVo ticketVo = new TicketVo();
            ticketVo.setTicket(captchaVerifyVO.getTicket());
            switchCaptchaType(ticketVo, geetestAppId, type, captchaCodeVO, resultListener, captchaInfoListener, netFailListener);
        });
    }

    /**
     * Only unwraps the ticket string and delegates.
     */
    private static void switchCaptchaType(TicketVo ticketVo, String geetestAppId, int type, CaptchaCodeVO captchaCodeVO, NetSuccessResultListener<String> resultListener, NetSuccessResultListener<CaptchaInfo> captchaInfoListener, NetFailResultListener netFailListener) {
        switchCaptchaType(ticketVo.getTicket(), geetestAppId, type, captchaCodeVO, resultListener, captchaInfoListener, netFailListener);
    }

    private static void switchCaptchaType(String ticket, String geetestAppId, int type, CaptchaCodeVO captchaCodeVO, NetSuccessResultListener<String> resultListener, NetSuccessResultListener<CaptchaInfo> captchaInfoListener, NetFailResultListener netFailListener) {
        LogUtils.d("switchCaptchaType: type = " + type + "ticket = " + ticket);
        // Example: getResetPasswordCaptcha passes RESET_PASSWORD (3), so sendResetPasswordCaptcha
        // is called; getSilentLoginCapcha uses scene "login" but type SILENT_LOGIN (4), so
        // silentLoginCaptcha is called instead of sendLoginCode. Any other type value makes no
        // request.
        switch (type) {
            case REGISTER:
                AccountRequest.sendRegisterCode(ticket, geetestAppId, captchaCodeVO, resultListener, netFailListener);
                break;
            case LOGIN:
                AccountRequest.sendLoginCode(ticket, geetestAppId, captchaCodeVO, resultListener, netFailListener);
                break;
            case SILENT_LOGIN:
                AccountRequest.silentLoginCaptcha(ticket, geetestAppId, captchaCodeVO, resultListener, netFailListener);
                break;
            case RESET_PASSWORD:
                AccountRequest.sendResetPasswordCaptcha(ticket, geetestAppId, captchaCodeVO, resultListener, netFailListener);
                break;
            case LOGIN_PWD:
                // LOGIN_PWD makes no request here; the caller goes on with the CaptchaInfo, and a
                // null info listener turns this branch into a no-op.
                if (captchaInfoListener != null) {
                    captchaInfoListener.onSuccess(new CaptchaInfo(ticket, geetestAppId));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 短信验证码登录
     *
     * @param phone                 手机号码
     * @param captcha               验证码
     * @param agreementIds          账号密码登录登录，需要确认协议，只需要第一次传入协议id，后期不用在传入
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByPhone(String phone, String captcha, List<String> agreementIds, NetSuccessResultListener<CodeLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // The code login itself needs no ticket; the verifier step applies only to sending the
        // code.
        AccountRequest.loginByCode(phone, captcha, agreementIds, successResultListener, netFailResultListener);
    }

    /**
     * Description:邮件注册
     *
     * @param email                 邮箱
     * @param pwd                   密码
     * @param language              语言
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void emailRegister(String email, String pwd, String language, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // The configured pid is added; language is passed through as given.
        EmailRegisterVO emailRegisterVO = new EmailRegisterVO();
        emailRegisterVO.setEmail(email);
        emailRegisterVO.setPassword(pwd);
        emailRegisterVO.setLanguage(language);
        emailRegisterVO.setPid(PlatformConfig.getPID());

        AccountRequest.emailRegister(emailRegisterVO, successResultListener, netFailResultListener);
    }

    /**
     * 邮箱注册，激活链接
     *
     * @param code                  激活码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void activeEmail(String code, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Wraps the code in an ActiveEmailVO; unlike emailRegister, no pid is added.
        ActiveEmailVO activeEmailVO = new ActiveEmailVO();
        activeEmailVO.setActive_code(code);

        AccountRequest.activieEmail(activeEmailVO, successResultListener, netFailResultListener);
    }

    /**
     * 首次登录设置密码
     *
     * @param pwd1                  密码1
     * @param pwd2                  密码2
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void setDefaultPassword(String pwd1, String pwd2, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Both passwords are sent as given; no comparison between them is made on the client here.
        PasswordFirstVO firstVO = new PasswordFirstVO();
        firstVO.setPassword(pwd1);
        firstVO.setConfirm_password(pwd2);

        AccountRequest.setDefaultPassword(firstVO, successResultListener, netFailResultListener);
    }

    /**
     * 修改用户名
     *
     * @param username              要修改的用户名
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void changeUserName(String username, NetSuccessResultListener<AuthResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // The listener receives an AuthResultVO rather than the new name.
        UsernameVO usernameVO = new UsernameVO();
        usernameVO.setUsername(username);

        AccountRequest.updateUsername(usernameVO, successResultListener, netFailResultListener);
    }

    /**
     * 获取修改密码的验证码
     *
     * @param phoneNumber           当前手机号码
     * @param successResultListener 成功回调  只返回当前block的数据data的message提示信息
     * @param netFailResultListener 失败回调
     */
    public static void getChangePasswordCaptcha(String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Unlike the register, login and reset codes, this code is sent directly, without the
        // verifier step.
        CaptchaCodeVO codeVO = new CaptchaCodeVO();
        codeVO.setPhone_number(phoneNumber);

        AccountRequest.sendUpdatePasswordCaptcha(codeVO, successResultListener, netFailResultListener);
    }

    /**
     * 修改登录密码
     *
     * @param phoneNumber           手机号码
     * @param pwd                   密码
     * @param code                  验证码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void changePasswordByPhone(String phoneNumber, String pwd, String code, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // The PasswordByPhoneVO selects the phone-and-captcha variant of updatePassword, while
        // changePasswordByAccounts passes a PasswordByAccountsVO to the other variant.
        PasswordByPhoneVO phoneVO = new PasswordByPhoneVO();
        phoneVO.setPhone_number(phoneNumber);
        phoneVO.setPassword(pwd);
        phoneVO.setCaptcha(code);
        AccountRequest.updatePassword(phoneVO, successResultListener, netFailResultListener); // 修改登录密码
    }


    /**
     * 修改登录密码
     *
     * @param oldPassword           原始密码
     * @param newPassword           新密码
     * @param confirmPassword       确认密码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void changePasswordByAccounts(String oldPassword, String newPassword, String confirmPassword, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Old, new and confirmation passwords are all sent; no local comparison is made.
        PasswordByAccountsVO accountsVO = new PasswordByAccountsVO();
        accountsVO.setConfirm_password(confirmPassword);
        accountsVO.setOld_password(oldPassword);
        accountsVO.setPassword(newPassword);

        AccountRequest.updatePassword(accountsVO, successResultListener, netFailResultListener); // 修改登录密码
    }

    /**
     * 修改资料
     *
     * @param informationVO         资料
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void changeAccountInfo(UpdateInformationVO informationVO, NetSuccessResultListener<UserInfoVO> successResultListener, NetFailResultListener netFailResultListener) {
        // The caller builds the VO; the listener receives the resulting UserInfoVO.
        AccountRequest.updateInformation(informationVO, successResultListener, netFailResultListener);
    }

    /**
     * 绑定手机号码
     *
     * @param oauthTicket           oauth_ticket
     * @param phoneNumber           手机号码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void bindPhoneCaptchaByOauth(String oauthTicket, String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Sent directly without the verifier step, with the oauth ticket and phone number together
        // in one OauthCaptchaVO.
        OauthCaptchaVO oauthCaptchaVO = new OauthCaptchaVO();
        oauthCaptchaVO.setOauth_ticket(oauthTicket);
        oauthCaptchaVO.setPhone_number(phoneNumber);

        AccountRequest.sendBindPhoneCodeByOauth(oauthCaptchaVO, successResultListener, netFailResultListener);
    }


    /**
     * 激活
     *
     * @param oauthTicket           Oauth_ticket
     * @param captcha               验证码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void activateByOauth(String oauthTicket, String captcha, NetSuccessResultListener<LoginUserInfoVO> successResultListener, NetFailResultListener netFailResultListener) {
        OauthActivateVO activateVO = new OauthActivateVO();
        // A null or empty captcha leaves the field unset, so activation is then requested with the
        // oauth ticket alone.
        if (!TextUtils.isEmpty(captcha)) {
            activateVO.setCaptcha(captcha);
        }
        activateVO.setOauth_ticket(oauthTicket);

        AccountRequest.activateByOauth(activateVO, successResultListener, netFailResultListener);
    }


    /**
     * 微信登录
     *
     * @param context               上下文（Use Activity）
     * @param agreementIds          账号密码登录登录，需要确认协议，只需要第一次传入协议id，后期不用在传入
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByWeChat(Context context, List<String> agreementIds, NetSuccessResultListener<WechatLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Passes the agreement ids, no third argument and request code 110; loginByScanV2 makes
        // the identical call.
        WechatManager.getInstance().wxRequest(false, agreementIds, null, context, 110, successResultListener, netFailResultListener);
    }

    /**
     * 微信授权或微信扫码
     *
     * @param context               上下文（Use Activity）
     * @param agreementIds          账号密码登录登录，需要确认协议，只需要第一次传入协议id，后期不用在传入
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByScanV2(Context context, List<String> agreementIds, NetSuccessResultListener<WechatLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Same arguments as loginByWeChat, including request code 110.
        WechatManager.getInstance().wxRequest(false, agreementIds, null, context, 110, successResultListener, netFailResultListener);
    }

    /**
     * QQ登录
     *
     * @param activity              上下文
     * @param agreementIds          账号密码登录登录，需要确认协议，只需要第一次传入协议id，后期不用在传入
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByQQ(Activity activity, List<String> agreementIds, NetSuccessResultListener<QQLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Uses request code 100, while bindQQ uses 101; the calling Activity must forward its
        // results through onActivityResult.
        QQManager.getInstance().login(false, null, agreementIds, activity, 100, successResultListener, netFailResultListener);
    }


    /**
     * 绑定微信，需要跳转到微信，所有需要传入context
     *
     * @param context               上下文（Use Activity）
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void bindWechat(Context context, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // No agreement ids, and request code 111 instead of the 110 used by the WeChat logins.
        WechatManager.getInstance().wxRequest(false, null, null, context, 111, successResultListener, netFailResultListener);
    }


    /**
     * 撤销微信绑定
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void unBindWeChat(NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // A direct server request; unlike binding, no switch to WeChat and no Context is needed.
        AccountRequest.unbindWechat(successResultListener, netFailResultListener);
    }


    /**
     * 绑定QQ
     *
     * @param activity              上下文
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void bindQQ(Activity activity, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // The same QQManager.login path as loginByQQ, but without agreement ids and with request
        // code 101.
        QQManager.getInstance().login(false, null, null, activity, 101, successResultListener, netFailResultListener);
    }

    /**
     * 解除qq绑定
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void unBindQQ(NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        AccountRequest.unbindQQ(successResultListener, netFailResultListener);
    }

    /**
     * Description:
     * 查看三方账号绑定情况
     * 微信、qq、码盟 账号
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void checkBindStatusByOauths(NetSuccessResultListener<List<BindStatusVO>> successResultListener, NetFailResultListener netFailResultListener) {
        AccountRequest.checkBindStatusByOauths(successResultListener, netFailResultListener);
    }

    /**
     * 获取绑定手机号码验证码
     *
     * @param phoneNumber           手机号码
     * @param successResultListener 成功回调  只返回当前block的数据data的message提示信息
     * @param netFailResultListener 失败回调
     */
    public static void getBindPhoneCaptcha(String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Sent directly without the verifier step; bindPhone then submits this number with the
        // code received.
        CaptchaCodeVO codeVO = new CaptchaCodeVO();
        codeVO.setPhone_number(phoneNumber);

        AccountRequest.sendBindPhoneCode(codeVO, successResultListener, netFailResultListener);
    }

    /**
     * 绑定手机号码
     *
     * @param phoneNumber           手机号码
     * @param captcha               验证码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void bindPhone(String phoneNumber, String captcha, NetSuccessResultListener<AuthResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        BindPhoneVO bindPhoneVO = new BindPhoneVO();
        bindPhoneVO.setPhone_number(phoneNumber);
        bindPhoneVO.setCaptcha(captcha);

        // Phone number and captcha are sent together; the listener receives an AuthResultVO.
        AccountRequest.bindPhone(bindPhoneVO, successResultListener, netFailResultListener);
    }

    /**
     * 检查手机是否存在
     *
     * @param phoneNumber           手机号码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void checkPhoneExisting(String phoneNumber, NetSuccessResultListener<Object> successResultListener, NetFailResultListener netFailResultListener) {
        // The listener is typed Object, so callers read the response themselves.
        AccountRequest.checkPhoneExisting(phoneNumber, successResultListener, netFailResultListener);
    }

    /**
     * 获取更换手机号码的验证码
     *
     * @param oldPhoneNumber        老的手机号码
     * @param phoneNumber           新的手机号码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void getChangePhoneNumberCaptcha(String oldPhoneNumber, String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Both the old and new numbers go into the code request; changeBindPhoneNumber later sends
        // only the new number with the code.
        UpdataPhoneCaptchaVO captchaVO = new UpdataPhoneCaptchaVO();
        captchaVO.setPhone_number(phoneNumber);
        captchaVO.setOld_phone_number(oldPhoneNumber);

        AccountRequest.sendUpdateBindPhoneCode(captchaVO, successResultListener, netFailResultListener);
    }

    /**
     * 修改手机号码
     *
     * @param phoneNumber           手机号码
     * @param code                  验证码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void changeBindPhoneNumber(String phoneNumber, String code, NetSuccessResultListener<AuthResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Only the new number and the code are sent; the old number was needed only for the code
        // request.
        UpdateBindPhoneVO updateBindPhoneVO = new UpdateBindPhoneVO();
        updateBindPhoneVO.setNew_phone_number(phoneNumber);
        updateBindPhoneVO.setCaptcha(code);
        AccountRequest.updateBindPhone(updateBindPhoneVO, successResultListener, netFailResultListener);
    }


    /**
     * 获取重置密码的验证码
     *
     * @param context               上下文
     * @param phoneNumber           手机号码
     * @param successResultListener 成功回调  只返回当前block的数据data的message提示信息
     * @param netFailResultListener 失败回调
     */
    public static void getResetPasswordCaptcha(Context context, String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Scene "reset_password" with type RESET_PASSWORD, ending in sendResetPasswordCaptcha.
        captchaRule(context, "reset_password", phoneNumber, successResultListener, null, netFailResultListener, RESET_PASSWORD);
    }

    /**
     * 重置密码
     *
     * @param phoneNumber           手机号码
     * @param captcha               验证码
     * @param password              密码
     * @param confirmPassword       确认密码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void resetPassword(String phoneNumber, String captcha, String password, String confirmPassword, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // The reset takes two requests: phone and captcha are checked first to obtain a ticket,
        // and only that ticket, not the captcha, goes with the new password. If the first step
        // fails, netFailResultListener is called and the second request is never made.
        TicketCheckoutVO checkoutVO = new TicketCheckoutVO();
        checkoutVO.setCaptcha(captcha);
        checkoutVO.setPhone_number(phoneNumber);

        // Declared final because the lambda below fills in its ticket after the first request
        // returns.
        final ResetPasswordVO resetPasswordVO = new ResetPasswordVO();
        resetPasswordVO.setPassword(password);
        resetPasswordVO.setConfirm_password(confirmPassword);

        AccountRequest.checkoutResetTicket(checkoutVO, result -> {
            // 密码重置
            resetPasswordVO.setTicket(result.getTicket());
            resetPassword(successResultListener, netFailResultListener, resetPasswordVO);
        }, netFailResultListener);
    }

    /**
     * The second step on its own, for callers that already hold a ticket from checkoutResetTicket;
     * resetPasswordVO must already carry that ticket.
     */
    public static void resetPassword(NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener, ResetPasswordVO resetPasswordVO) {
        AccountRequest.resetPassword(resetPasswordVO, successResultListener, netFailResultListener);
    }


    /**
     * 检查重置密码的ticket
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     * @param checkoutVO            账号信息
     */
    public static void checkoutResetTicket(NetSuccessResultListener<TicketResult> successResultListener, NetFailResultListener netFailResultListener, TicketCheckoutVO checkoutVO) {
        // The first step on its own; the ticket in its TicketResult is what the reset VO needs.
        AccountRequest.checkoutResetTicket(checkoutVO, successResultListener, netFailResultListener);
    }

    /**
     * 查询用户信息进行隐私协议比对
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void getPrivacyInfo(NetSuccessResultListener<AuthResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        AccountRequest.getPrivacyInfo(successResultListener, netFailResultListener);
    }

    /**
     * 请求用户信息
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void getUserInfoProfile(NetSuccessResultListener<UserInfoVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Fetches from the server; Builder.build also calls this, with empty listeners, when a
        // session exists.
        AccountRequest.getUserInfoProfile(successResultListener, netFailResultListener);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static UserInfoVO getCachedUserInfo() {
        // Returns the cached user only while the token-passed flag is false; a stored user with a
        // passed token gives null, the same as no user at all.
        UserInfoVO userInfo = PlatformConfig.getUserInfo();
        if (userInfo != null && !PlatformConfig.isTokenPassed()) {
            return userInfo;
        }
        return null;
    }

    /**
     * 获取用户缓存信息
     *
     * @param userInfoListener the user info listener
     */
    public static void getCachedUserInfo(UserInfoListener userInfoListener) {
        // The callback form of the same check, reporting which case applies instead of returning
        // null; userInfoListener must not be null, since every path calls it.
        UserInfoVO userInfo = PlatformConfig.getUserInfo();
        boolean passed = PlatformConfig.isTokenPassed();

        if (userInfo == null) {
            // 未登录
            userInfoListener.onError("800001");
        } else {
            if (passed) {
                // 登录已过期
                userInfoListener.onError("800002");
            } else {
                userInfoListener.onSuccess(userInfo);
            }
        }
    }

    /**
     * 老师修改学生密码
     *
     * @param vo                    vo
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void changeStudentPassword(TeacherUpdatePasswordVO vo, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        AccountRequest.teacherUpdatePassword(vo, successResultListener, netFailResultListener);    // 修改学生密码
    }

    /**
     * 注销
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void logout(NetSuccessResultListener<Object> successResultListener, NetFailResultListener netFailResultListener) {
        // The cache is cleared only after a successful logout and after the caller's success
        // listener has run, so on failure the cached session stays; successResultListener must not
        // be null, as it is called directly.
        AccountRequest.logout(data -> {
            successResultListener.onSuccess(data);
            PlatformConfig.clear();
        }, netFailResultListener);
    }

    /**
     * 清除缓存
     */
    public static void clearAccountCache() {
        // Clears locally without any server request, unlike logout.
        PlatformConfig.clear();
    }

    /**
     * 发送普通验证码
     *
     * @param phoneNumber           手机号码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void sendCommonCaptcha(String phoneNumber, NetSuccessResultListener<Object> successResultListener, NetFailResultListener netFailResultListener) {
        CaptchaCodeVO captchaCodeVO = new CaptchaCodeVO();
        captchaCodeVO.setPhone_number(phoneNumber);

        // Sent directly without the verifier step; the listener is typed Object.
        AccountRequest.sendCommonCaptcha(captchaCodeVO, successResultListener, netFailResultListener);
    }

    /**
     * 检查 普通类型的 验证码
     *
     * @param phoneNumber           手机号码
     * @param captcha               验证码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void CheckoutCommonCaptcha(String phoneNumber, String captcha, NetSuccessResultListener<Object> successResultListener, NetFailResultListener netFailResultListener) {
        CheckoutCaptcha checkoutCaptcha = new CheckoutCaptcha();
        checkoutCaptcha.setPhone_number(phoneNumber);
        checkoutCaptcha.setCaptcha(captcha);

        // Checks the code against the number; the only result is the Object passed to the success
        // listener.
        AccountRequest.CheckoutCommonCaptcha(checkoutCaptcha, successResultListener, netFailResultListener);
    }

    /**
     * 获取cookie
     *
     * @return the cookie
     */
    public static List<String> getCookies() {
        // Converts each OkHttp Cookie with toString, which gives its Set-Cookie header form.
        List<String> cookiesList = new ArrayList<>();
        List<Cookie> cookies = HttpControl.getInstance().getCookies();

        for (Cookie cookie : cookies) {
            cookiesList.add(cookie.toString());
        }

        return cookiesList;
    }

    /**
     * 请求用户手机号
     *
     * @return 手机号
     */
    public static String getPhoneNumber() {
        // Same guard as getCachedUserInfo, with no user or a passed token giving null; otherwise
        // the number comes from PlatformConfig's stored phone rather than from the UserInfoVO.
        final UserInfoVO userInfo = PlatformConfig.getUserInfo();
        if (userInfo == null || PlatformConfig.isTokenPassed()) {
            return null;
        }
        return PlatformConfig.getPhoneNumber();
    }

    /**
     * 获取绑定的邮箱
     *
     * @return 邮箱
     */
    public static String getEmail() {
        // The same session guard written as one expression.
        return PlatformConfig.getUserInfo() == null || PlatformConfig.isTokenPassed() ? null : PlatformConfig.getEmail();
    }

    /**
     * 获取账号的token
     *
     * @return token 值
     */
    public static String getAccountToken() {
        // The session guard comes first, so a token still stored in PlatformConfig is not returned
        // once the token-passed flag is set.
        if (PlatformConfig.getUserInfo() == null || PlatformConfig.isTokenPassed()) {
            return null;
        }
        String token = PlatformConfig.getTokenValue();
        return token;
    }

    /**
     * QQ登录，需要处理这个方法，否则无法回到当前Activity
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        intent data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and intent go to QQManager unchanged.
        QQManager.getInstance().setIUiListener(requestCode, resultCode, data);
    }

    /**
     * 是否登录
     *
     * @return boolean
     */
    public static boolean isLogin() {
        // Login state comes only from getAccountToken: true needs a cached user, a token-passed
        // flag of false and a non-null stored token.
        return getAccountToken() != null;
    }

    /**
     * 初始化第三方验证资源
     *
     * @param activity the activity
     */
    public static void onCreate(Context activity) {
        // Only the GEETEST verifier gets this setup; onConfigurationChanged and onDestroy carry on
        // its lifecycle.
        GeetestRequest.getInstance().onCreate(activity);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        // Forwarded so the GEETEST verifier receives configuration changes.
        GeetestRequest.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 打开一键登录界面
     *
     * @param context                  上下文
     * @param agreementIds             协议id
     * @param onekeyLoginCallbackLoder 回调
     */
    public static void openOnekeyLoginPage(Context context, List<String> agreementIds, QuickLoginListener onekeyLoginCallbackLoder) {
        // agreementIds and the listener go straight to QuickLoginManager.
        QuickLoginManager.getInstance().openLoginAuth(context, agreementIds, onekeyLoginCallbackLoder);
    }


    /**
     * 重新初始化一键登录sdk
     *
     * @param context 上下文
     */
    public static void reInitOnekeyLogin(Context context) {
        // Calls init again; the debug flag is not set by this method.
        QuickLoginManager.getInstance().init(context);
    }


    /**
     * 获取一键登录的初始化状态
     *
     * @return true init success , false init fail
     */
    public static boolean getOnekeyInitStatus() {
        // Reports the init state held by QuickLoginManager.
        return QuickLoginManager.getInstance().isInitSuccess();
    }

    /**
     * 关闭授权页
     */
    public static void closeAuthPage() {
        QuickLoginManager.getInstance().closeAuthPage();
    }

    /**
     * 注销一键登录sdk容器
     */
    public static void onDestroyOneKeyLogin() {
        // onDestroy also destroys QuickLoginManager, so after onDestroy this call is not needed as
        // well.
        QuickLoginManager.getInstance().destroy();
    }


    /**
     * 注销相关第三方账号、降级第三方网络请求
     */
    public static void onDestroy() {
        // Releases the captcha verifiers, the social login managers and the one-key manager in one
        // call; cached account data in PlatformConfig is not cleared here.
        NextDataCaptchaManager.getInstance().destroy();
        QQManager.getInstance().clear();
        WechatManager.getInstance().clear();
        OfficialAccountManager.getInstance().clear();
        OfficeAccountBindHelper.getInstance().clear();
        GeetestRequest.getInstance().onDestroy();
        WaterproofWallRequest.getInstance().onDestroy();
        QuickLoginManager.getInstance().destroy();
    }

    /**
     * 反绑定bbk服务
     *
     * @param activity Context
     */
    public static void unbindBBK(Activity activity) {
        // Releases through BBKManager.clear what bindBBK set up with bindService.
        BBKManager.getInstance().clear(activity);
    }

    /**
     * 绑定BBK
     *
     * @param activity Context
     */
    public static void bindBBK(Activity activity) {
        // Binds the BBKManager service using the given Activity.
        BBKManager.getInstance().bindService(activity);
    }

    /**
     * 静默登录发送验证码
     *
     * @param context               上下文
     * @param phoneNumber           手机号
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void getSilentLoginCapcha(Context context, String phoneNumber, NetSuccessResultListener<String> successResultListener, NetFailResultListener netFailResultListener) {
        // Uses the "login" scene but type SILENT_LOGIN, so after verification silentLoginCaptcha
        // is called rather than sendLoginCode.
        captchaRule(context, "login", phoneNumber, successResultListener, null, netFailResultListener, SILENT_LOGIN);
    }


    /**
     * 静默登录
     *
     * @param phone                 手机号
     * @param captcha               验证码
     * @param agreementIds          协议列表
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void silentLogin(String phone, String captcha, List<String> agreementIds, NetSuccessResultListener<SilentLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Submits the code sent by getSilentLoginCapcha; this step needs no ticket.
        AccountRequest.silentLogin(phone, captcha, agreementIds, successResultListener, netFailResultListener);
    }

    /**
     * 微信直接登录根据weChatCodeListener提供的AppId和其他参数
     * 详情见 {@link WechatCodeListener}
     *
     * @param weChatCodeListener    回调监听
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByWechatCode(WechatCodeListener weChatCodeListener, NetSuccessResultListener<WechatLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        WechatManager.getInstance().loginByWechatCode(weChatCodeListener, successResultListener, netFailResultListener);
    }

    /**
     * 微信公众号直接登录
     *
     * @param agreementIds          协议集合
     * @param codeListener          微信回调监听
     * @param netFailResultListener 失败回调
     */
    public static void loginByWechatCodeV2(List<String> agreementIds, OfficialAccountManager.OfficialAccountCodeListener<WechatLoginResultVO> codeListener, NetFailResultListener netFailResultListener) {
        // Passes APPID_RESULT, which holds the pid only after Builder.build has run.
        OfficialAccountManager.getInstance().loginByWechatCodeV2(APPID_RESULT, agreementIds, codeListener, netFailResultListener);
    }

    /**
     * 微信直接绑定，根据weChatCodeListener提供的AppId和其他参数
     * 详情见 {@link WechatCodeListener }
     *
     * @param weChatCodeListener    回调监听
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void bindByWechatCode(
            WechatCodeListener weChatCodeListener,
            NetSuccessResultListener<String> successResultListener,
            NetFailResultListener netFailResultListener
    ) {
        WechatManager.getInstance().bindByWechatCode(weChatCodeListener, successResultListener, netFailResultListener);
    }

    /**
     * 微信公众号直接绑定
     *
     * @param codeListener          微信回调监听
     * @param netFailResultListener 失败回调
     */
    public static void bindByWechatCodeV2(OfficialAccountManager.OfficialAccountCodeListener<String> codeListener, NetFailResultListener netFailResultListener) {
        // Binding goes through OfficeAccountBindHelper, while loginByWechatCodeV2 goes through
        // OfficialAccountManager.
        OfficeAccountBindHelper.getInstance().bindByWechatCodeV2(codeListener, netFailResultListener);
    }


    /**
     * 使用别班课SDK进行登录
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByBBK(Activity activity, NetSuccessResultListener<BBKLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Uses the BBKManager singleton with the given Activity.
        BBKManager.getInstance().login(activity, successResultListener, netFailResultListener);
    }

    /**
     * 使用读书郎的id进行登录
     *
     * @param activity              上下文
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByDralatro(Activity activity, NetSuccessResultListener<DralatroLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        BBKManager.getInstance().login(activity, successResultListener, netFailResultListener);
    }

    /**
     * 使用小度的Token进行登录
     *
     * @param agreementIds          协议集合
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByDuerOS(List<String> agreementIds, NetSuccessResultListener<DuerOSLoginResultVO> successResultListener, NetFailResultListener netFailResultListener) {
        // Delegates with a null familyId.
        loginByDuerOS(agreementIds, null, successResultListener, netFailResultListener);
    }

    /**
     * 使用小度的Token进行登录
     *
     * @param agreementIds          协议集合
     * @param familyId              family id
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void loginByDuerOS(List<String> agreementIds, String familyId,
                                     NetSuccessResultListener<DuerOSLoginResultVO> successResultListener,
                                     NetFailResultListener netFailResultListener) {
        // familyId may be null, as the shorter overload passes.
        AccountRequest.loginByDuerOS(agreementIds, familyId, successResultListener, netFailResultListener);
    }


    /**
     * 查询账号设备是否绑定 app 设备
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void findUserBindDeviceStatus(NetSuccessResultListener<BindDeviceStatusVO> successResultListener,
                                                NetFailResultListener netFailResultListener) {
        AccountRequest.findUserBindDeviceStatus(successResultListener, netFailResultListener);
    }


    /**
     * 查寻账号绑定App设备列表
     *
     * @param page                  页码
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void findAccountAppLoginDeviceList(int page, NetSuccessResultListener<BindDeviceListVO> successResultListener,
                                                     NetFailResultListener netFailResultListener) {
        // page is passed through unchanged.
        AccountRequest.findAccountAppLoginDeviceList(page, successResultListener, netFailResultListener);
    }


    /**
     * 移除APP设备绑定
     *
     * @param id                    设备id
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void removeBindDevice(long id, NetSuccessResultListener<String> successResultListener,
                                        NetFailResultListener netFailResultListener) {
        AccountRequest.removeBindDevice(id, successResultListener, netFailResultListener);
    }


    /**
     * 获取年级列表
     *
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void queryGradesList(NetSuccessResultListener<List<GradeInfoVO>> successResultListener,
                                       NetFailResultListener netFailResultListener) {

        // A timestamp of 0L is passed when the caller gives none.
        AccountRequest.queryGradeList(0L, successResultListener, netFailResultListener);
    }


    /**
     * 带时间戳的获取年级列表
     *
     * @param timeStamp             时间戳
     * @param successResultListener 成功回调
     * @param netFailResultListener 失败回调
     */
    public static void queryGradesListWithTimestamp(long timeStamp, NetSuccessResultListener<List<GradeInfoVO>>
            successResultListener, NetFailResultListener netFailResultListener) {

        // queryGradesList is this same call with a timeStamp of 0L.
        AccountRequest.queryGradeList(timeStamp, successResultListener, netFailResultListener);
    }


    /**
     * Collects settings in fields and applies them together in build; only setIsPadDevice writes
     * through at once, into ConfigManager. init must be called before build and before
     * buildOnekeyLoginBuilder, since both read the context it stores.
     */
    public final static class Builder {
        private AccountFailListener mAccountFailListener;
        private Context mContext;
        private String mPid;
        private Dns mDns;
        private Interceptor mInterceptor;
        private String mChannel;
        private String mQqAppID;
        private String mUmengId;
        /**
         * true unless setInitX5 changes it.
         */
        private boolean mInitX5 = true;
        /**
         * 0 unless setEnv is called; build compares it with the environment already stored.
         */
        private int mEnv;
        private String mWechatAppId;
        private String bbkClientKey;
        private String bbkClientId;
        private String bbkClientArgument;
        private String dralatroAppId;
        private String dralatroAppSec;
        private String hwAppId;
        private boolean mIsDebug;
        /**
         * Created lazily by addRequestHeader; it stays null when no header is added, and build
         * passes it to initHttpControl either way.
         */
        private HashMap<String, String> requestHeaderArray;
        private boolean isUserOnekeyLogin;
        /**
         * Off by default; build creates the BBK auth client only when this is true.
         */
        private boolean needBBK = false;

        public Builder() {
        }

        public Builder setUmengId(String umengId) {
            mUmengId = umengId;
            return this;
        }

        public Builder setBbkClientId(String bbkClientId) {
            this.bbkClientId = bbkClientId;
            return this;
        }

        public Builder setIsPadDevice(boolean isPad) {
            // Applies immediately, even if build is never called.
            ConfigManager.getInstance().setIsPad(isPad);
            return this;
        }

        public Builder setBbkClientKey(String bbkClientKey) {
            this.bbkClientKey = bbkClientKey;
            return this;
        }

        public Builder setDralatroAppId(String dralatroAppId) {
            this.dralatroAppId = dralatroAppId;
            return this;
        }


        public Builder setreadboyAppSec(String dralatroAppSec) {
            this.dralatroAppSec = dralatroAppSec;
            return this;
        }

        public Builder setBbkClientArgument(String bbkClientArgument) {
            this.bbkClientArgument = bbkClientArgument;
            return this;
        }

        public Builder setAccountFailListener(AccountFailListener accountFailListener) {
            mAccountFailListener = accountFailListener;
            return this;
        }

        /**
         * Changing the environment makes build clear PlatformConfig.
         */
        public Builder setEnv(int env) {
            mEnv = env;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mIsDebug = debug;
            return this;
        }

        public Builder setWeChatAppKey(String wxAppId) {
            mWechatAppId = wxAppId;
            return this;
        }

        /**
         * Records one-key login use and returns a builder whose buildOnekeyLoginBuilder gives back
         * this same Builder, so the chain can go on to build.
         */
        public OnekeyLoginBuilder createOnekeyLoginBuilder() {
            isUserOnekeyLogin = true;
            return new OnekeyLoginBuilder(this);
        }

        public Builder setQQAppKey(String qqAppId) {
            mQqAppID = qqAppId;
            return this;
        }

        public Builder setInitX5(boolean initX5) {
            mInitX5 = initX5;
            return this;
        }

        public Builder setNeedBBKLogin(boolean needBBKLogin) {
            this.needBBK = needBBKLogin;
            return this;
        }

        public Builder setChannel(String channel) {
            mChannel = channel;
            return this;
        }

        public Builder addRequestHeader(String key, String value) {
            // The map is created on first use with an initial capacity of five; a repeated key
            // replaces the earlier value.
            if (requestHeaderArray == null) {
                requestHeaderArray = new HashMap<>(5);
            }
            requestHeaderArray.put(key, value);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // Only one interceptor is kept, so a later call replaces an earlier one.
            mInterceptor = interceptor;
            return this;
        }

        public Builder setDns(Dns dns) {
            mDns = dns;
            return this;
        }

        /**
         * Stores the context and pid for build; it starts nothing itself.
         */
        public Builder init(Context context, String pid) {
            mContext = context;
            mPid = pid;

            return this;
        }

        /**
         * 构建sdk
         */
        public void build() {
            // PlatformConfig is initialised before any other step here reads or writes it.
            PlatformConfig.init(mContext);
            UniqueId.getInstance().init();

            // The stored environment is read before being overwritten, so moving from, for
            // example, a stored 1 to a builder left at 0 clears PlatformConfig's cached data for
            // the old environment.
            if (mEnv != PlatformConfig.getEnvironment()) {
                PlatformConfig.clear();
            }
            PlatformConfig.setEnvironment(mEnv);
            PlatformConfig.setIsShowLog(mIsDebug);
            PlatformConfig.setPid(mPid);
            // The pid is also mirrored into the static field used by loginByWechatCodeV2.
            APPID_RESULT = mPid;

            // Sets up the HTTP client with the optional headers, interceptor and DNS; the session
            // refresh below depends on it.
            PlatformConfig.initHttpControl(requestHeaderArray, mInterceptor, mDns);
            PlatformConfig.setQqAppId(mQqAppID);
            QqAppID_RESULT = mQqAppID;
            PlatformConfig.setChannel(mChannel);
            PlatformConfig.setWechatAppKey(mWechatAppId);
            WechatAppId_RESULT = mWechatAppId;
            PlatformConfig.setBbkClientId(bbkClientId);
            PlatformConfig.setBbkClientKey(bbkClientKey);
            PlatformConfig.setDralatroAppSec(dralatroAppSec);
            PlatformConfig.setDralatroAppId(dralatroAppId);
            PlatformConfig.setBbkClientArgument(bbkClientArgument);
            PlatformConfig.setUmengId(mUmengId);
            PlatformConfig.setAccountFailListener(mAccountFailListener);

            // Runs after all configuration, since isLogin reads PlatformConfig and both refresh
            // requests use the HTTP client set up above; their results are discarded through empty
            // listeners.
            if (MelbeRixAccount.isLogin()) {
                MelbeRixAccount.getUserInfoProfile(data -> {
                }, (code, msg) -> {
                });
                MelbeRixAccount.getPrivacyInfo(data -> {
                }, (code, msg) -> {
                });
            }

            /**
             * Tecent api init and set authority
             */
            Tencent.setIsPermissionGranted(true);

            // The BBK auth client is built only after setNeedBBKLogin(true). The Dralatro SDK below
            // is initialised on every build, with whatever id and secret were set, which may be
            // null.
            if (needBBK) {
                new BfcAccountAuth.Builder()
                        .setDebug(mIsDebug)
                        .build(mContext);
            }

            RBPersonalSettingAuthSDK.initRBAuthConfig(mContext, dralatroAppId, dralatroAppSec);
        }
    }


    /**
     * 一键登录的Builder
     */
    public final static class OnekeyLoginBuilder {
        /**
         * The Builder returned by buildOnekeyLoginBuilder so configuration continues on it.
         */
        private Builder originBuilder;
        public OneKeyUIConfig oneKeyUIConfig;
        public AppType appType;
        public String mShanyanAppId;
        /**
         * A LinkedHashMap keeps protocols in the order they were put in.
         */
        public LinkedHashMap<String, String> protocolMap;

        public OnekeyLoginBuilder(Builder builder) {
            this.originBuilder = builder;
        }

        public OnekeyLoginBuilder setShanyanAppId(String shanyanAppId) {
            mShanyanAppId = shanyanAppId;
            return this;
        }

        /**
         * Does the same as setShanyanAppId; both write mShanyanAppId.
         */
        public OnekeyLoginBuilder set(String shanyanAppId) {
            mShanyanAppId = shanyanAppId;
            return this;
        }

        public OnekeyLoginBuilder setUiConfig(OneKeyUIConfig oneKeyUIConfig) {
            this.oneKeyUIConfig = oneKeyUIConfig;
            return this;
        }

        public OnekeyLoginBuilder setAppType(AppType appType) {
            this.appType = appType;
            return this;
        }


        public OnekeyLoginBuilder setProtocolMap(LinkedHashMap<String, String> map) {
            protocolMap = map;
            return this;
        }

        public Builder buildOnekeyLoginBuilder() {
            // The chain reaches here before build, so PlatformConfig gets its context now.
            PlatformConfig.init(originBuilder.mContext);
            // The id, protocol map and app type are stored in PlatformConfig; setAppType must be
            // called first, because appType.name is read here.
            PlatformConfig.setOnekeyShanyanAppId(mShanyanAppId);
            PlatformConfig.setOnekeyProtocolMap(protocolMap);
            PlatformConfig.setOnekeyAppType(appType.name);
            // The UI config goes into a static field on QuickLoginManager, so it applies to every
            // later one-key page until replaced.
            QuickLoginManager.uiConfig = oneKeyUIConfig;

            return originBuilder;
        }


    }


    /**
     * Each app type carries the string that buildOnekeyLoginBuilder stores in PlatformConfig; for
     * example APP_ROCKET stores "rocket".
     */
    public enum AppType {
        NORMAL("normal"),
        APP_ROCKET("rocket"),
        APP_LUNAR("lunar");

        public String name;

        AppType(String name) {
            this.name = name;
        }
    }
}
