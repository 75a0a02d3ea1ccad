package cn.melberix.android.account.net;

import android.text.TextUtils;

import cn.melberix.android.account.bean.AccountLoginResultVO;
import cn.melberix.android.account.bean.ActiveEmailVO;
import cn.melberix.android.account.bean.AuthResultVO;
import cn.melberix.android.account.bean.BBKLoginResultVO;
import cn.melberix.android.account.bean.BBKLoginVO;
import cn.melberix.android.account.bean.BindDeviceListVO;
import cn.melberix.android.account.bean.BindDevicePageDTO;
import cn.melberix.android.account.bean.BindDeviceStatusVO;
import cn.melberix.android.account.bean.BindPhoneVO;
import cn.melberix.android.account.bean.BindStatusReq;
import cn.melberix.android.account.bean.BindStatusVO;
import cn.melberix.android.account.bean.BindWechatCodeVO;
import cn.melberix.android.account.bean.CaptchaCodeVO;
import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.bean.CheckoutCaptcha;
import cn.melberix.android.account.bean.CodeLoginResultVO;
import cn.melberix.android.account.bean.CodeLoginVO;
import cn.melberix.android.account.bean.CodeRegisterVO;
import cn.melberix.android.account.bean.DuerOSLoginResultVO;
import cn.melberix.android.account.bean.DuerOSLoginVO;
import cn.melberix.android.account.bean.EmailRegisterVO;
import cn.melberix.android.account.bean.GeetestRegisterRequestVO;
import cn.melberix.android.account.bean.GradeInfoVO;
import cn.melberix.android.account.bean.LoginUserInfoVO;
import cn.melberix.android.account.bean.LoginVO;
import cn.melberix.android.account.bean.NeteaseRequest;
import cn.melberix.android.account.bean.NextDataRequest;
import cn.melberix.android.account.bean.NoaheduLoginResultVO;
import cn.melberix.android.account.bean.NoaheduLoginVO;
import cn.melberix.android.account.bean.OauthActivateVO;
import cn.melberix.android.account.bean.OauthCaptchaVO;
import cn.melberix.android.account.bean.OfficialAccountLoginResult;
import cn.melberix.android.account.bean.OnekeyLoginCheckRequestVO;
import cn.melberix.android.account.bean.OnekeyLoginExceptionVO;
import cn.melberix.android.account.bean.PasswordByAccountsVO;
import cn.melberix.android.account.bean.PasswordByPhoneVO;
import cn.melberix.android.account.bean.PasswordFirstVO;
import cn.melberix.android.account.bean.PreOnekeyLoginInfoRequestVO;
import cn.melberix.android.account.bean.PreOnekeyLoginInfoVO;
import cn.melberix.android.account.bean.QQBindVO;
import cn.melberix.android.account.bean.QQLoginResultVO;
import cn.melberix.android.account.bean.QQLoginVO;
import cn.melberix.android.account.bean.QRStatusReq;
import cn.melberix.android.account.bean.QrCodeStatusVO;
import cn.melberix.android.account.bean.DralaTroLoginVO;
import cn.melberix.android.account.bean.DralatroLoginResultVO;
import cn.melberix.android.account.bean.ResetPasswordVO;
import cn.melberix.android.account.bean.RuleBean;
import cn.melberix.android.account.bean.SilentLoginResultVO;
import cn.melberix.android.account.bean.SilentLoginVO;
import cn.melberix.android.account.bean.TeacherUpdatePasswordVO;
import cn.melberix.android.account.bean.TencentCaptchaVO;
import cn.melberix.android.account.bean.TicketCheckoutVO;
import cn.melberix.android.account.bean.TicketResult;
import cn.melberix.android.account.bean.TicketVo;
import cn.melberix.android.account.bean.TokenRenewalVO;
import cn.melberix.android.account.bean.UpdataPhoneCaptchaVO;
import cn.melberix.android.account.bean.UpdateBindPhoneVO;
import cn.melberix.android.account.bean.UpdateInformationVO;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.bean.UsernameVO;
import cn.melberix.android.account.bean.VoiceCaptchaRequest;
import cn.melberix.android.account.bean.WechatBindVO;
import cn.melberix.android.account.bean.WechatCodeLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginVO;
import cn.melberix.android.account.listener.AuthListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.rx.CommonSubscriber;
import cn.melberix.android.account.util.DuerOSUtil;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.PlatformConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Has no fields and no instances are needed. Because subscribeWith returns the subscriber it was
 * given, each method's return value is that CommonSubscriber, so disposing it stops that
 * subscription's callbacks.
 */
public class AccountRequest {

    /**
     * noahedu login
     *
     * @param noaheduLoginVO        NoaheduLoginVO
     * @param successResultListener NoaheduLoginResultVO
     * @param failResultListener    NetFailResultListener
     */
    public static Disposable noaheduLogin(NoaheduLoginVO noaheduLoginVO,
                                          final NetSuccessResultListener<NoaheduLoginResultVO> successResultListener,
                                          NetFailResultListener failResultListener) {
        // The request body is sent unchanged. On success, the Noahedu result reaches the
        // NoaheduLoginResultVO branch of saveUserInfoCache, which copies profile fields into a new
        // UserInfoVO and takes the token from the top level of the result rather than from an auth
        // bean.
        return HttpControl.getInstance()
                .getLoginApi()
                .noaheduLogin(noaheduLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<NoaheduLoginResultVO>(successResultListener, failResultListener) {
                    // Delivery to the caller waits until a token renewal completes. If the renewal
                    // fails, failResultListener receives the renewal's error code and message,
                    // nothing is cached, and the login success is never reported.
                    @Override
                    public void onSuccess(Response<NoaheduLoginResultVO> response) {
                        // The lambda is the renewal's success listener. tokenRenewal observes on
                        // the main thread, so this code and the caller's listener run there as
                        // well.
                        tokenRenewal(tokenRenewalVO -> {
                            // The cache is written before the caller is notified, so the caller's
                            // listener can already read the new token, contact data and profile
                            // from PlatformConfig.
                            saveUserInfoCache(response.body(), tokenRenewalVO);
                            // Inside a lambda, super refers to the enclosing anonymous
                            // CommonSubscriber's superclass. This hands the original login
                            // response, not the renewal result, to the normal success delivery.
                            super.onSuccess(response);
                        }, failResultListener);
                    }
                });
    }

    /**
     * obtain register captcha
     *
     * @param captchaCodeVO       captchaCodeVO
     * @param successListener     success listener
     * @param fileFailureListener failure listener
     */
    public static Disposable sendRegisterCode(String area_code, String phone_number, CaptchaCodeVO captchaCodeVO,
                                              final NetSuccessResultListener<String> successListener,
                                              final NetFailResultListener fileFailureListener) {
        // Area code and phone number go to the API as separate arguments next to the captcha body.
        // The empty anonymous subclass adds nothing, so CommonSubscriber alone routes the String
        // result or the failure to the given listeners.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendRegisterCodeWith(area_code, phone_number, captchaCodeVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, fileFailureListener) {
                });
    }

    /**
     * obtain login captcha
     *
     * @param area_code        area code
     * @param phone_number     phone number
     * @param captchaCodeVO       captchaCodeVO
     * @param successListener  success listener
     * @param netFailureListener netFailure listener
     */
    public static Disposable sendLoginCode(String area_code, String phone_number, CaptchaCodeVO captchaCodeVO,
                                           final NetSuccessResultListener<String> successListener,
                                           final NetFailResultListener netFailureListener
    ) {
        // Same shape as sendRegisterCode, aimed at the login-code endpoint. Nothing is stored
        // locally, so the code the user receives has to be passed into loginByCode or silentLogin
        // by the caller.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendLoginCodeWith(area_code, phone_number, captchaCodeVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {
                });
    }

    /**
     * set default password
     *
     * @param passwordFirstVO    passwordFirstVO
     * @param successListener  success listener
     * @param netFailureListener netFailure listener
     */
    public static Disposable setDefaultPassword(PasswordFirstVO passwordFirstVO,
                                                final NetSuccessResultListener<String> successListener,
                                                final NetFailResultListener netFailureListener) {
        // The PasswordFirstVO is sent as given and nothing is cached or cleared afterwards, unlike
        // the two updatePassword overloads, which clear PlatformConfig on success.
        return HttpControl.getInstance()
                .getLoginApi()
                .setDefaultPassword(passwordFirstVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {
                });
    }

    /**
     * captcha rule (slide)
     */
    public static Disposable captchaRule(String scene,
                                         String identity,
                                         final NetSuccessResultListener<ResponseBody> successListener,
                                         final NetFailResultListener failureListener) {
        // The rule request is assembled here, so callers pass only scene and identity. The pid
        // comes from PlatformConfig when the call is made.
        RuleBean ruleBean = new RuleBean();
        ruleBean.setIdentity(identity);
        ruleBean.setPid(PlatformConfig.getPID()); //获取当前平台的pid
        ruleBean.setScene(scene);
        // The success value is the raw ResponseBody, left unparsed. Reading the rule out of it is
        // up to successListener.
        return HttpControl.getInstance()
                .getLoginApi()
                .captchaRule(ruleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<ResponseBody>(successListener, failureListener) {
                    // Calling super first keeps CommonSubscriber's normal failure delivery to
                    // failureListener. The override only adds a log entry afterwards.
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e("onFailure: captchaRule");
                    }
                });
    }

    /**
     * requestTicket （rule）
     */
    public static Disposable requestTicket(Map<String, String> ticketRequestBody,
                                           final NetSuccessResultListener<TicketVo> successListener,
                                           final NetFailResultListener failureListener) {
        // The map is used as the request body unchanged. Unlike captchaRule, no pid or other field
        // is added here, so the caller must put every required entry in it.
        return HttpControl.getInstance()
                .getLoginApi()
                .requestTicket(ticketRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new CommonSubscriber<TicketVo>(successListener, failureListener) {
                            // The tag ends in 1 to tell this overload's failures apart from the
                            // Tencent overload, which logs requestTicket2.
                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                super.onFailure(errorCode, errorMessage);
                                LogUtils.e("onFailure: requestTicket1");
                            }
                        });
    }

    /**
     * tencent captcha verify （tencent）
     */
    public static Disposable requestTicket(TencentCaptchaVO tencentVerify,
                                           final NetSuccessResultListener<CaptchaVerifyVO> successListener,
                                           final NetFailResultListener failureListener) {
        // The overload is chosen by argument type. A TencentCaptchaVO goes to the tencentVerify
        // endpoint and yields a CaptchaVerifyVO, while a Map goes to the ticket endpoint and
        // yields a TicketVo.
        return HttpControl.getInstance()
                .getLoginApi()
                .tencentVerify(tencentVerify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new CommonSubscriber<CaptchaVerifyVO>(successListener, failureListener) {
                            // Failure is still forwarded through super. The override exists only
                            // to log under its own tag.
                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                super.onFailure(errorCode, errorMessage);
                                LogUtils.e("onFailure: requestTicket2");
                            }
                        });
    }

    /**
     * signup by phone number
     *
     * @param codeRegisterVO          codeRegisterVO
     * @param isLogin                 whether to log in after signup
     * @param successResultListener   CodeLoginResultVO
     * @param failResultListener      NetFailResultListener
     */
    public static Disposable registerByPhone(CodeRegisterVO codeRegisterVO,
                                             final Boolean isLogin,
                                             final NetSuccessResultListener<CodeLoginResultVO> successResultListener,
                                             final NetFailResultListener failResultListener) {
        // isLogin is a boxed Boolean that gets unboxed in the if below, so a null value throws
        // NullPointerException there instead of reaching either branch.
        return HttpControl.getInstance()
                .getLoginApi()
                .registerByPhoneWith(codeRegisterVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<CodeLoginResultVO>(successResultListener, failResultListener) {
                    // The registration response decides between two outcomes. Only the login
                    // outcome performs a token renewal; the other outcome makes no further
                    // request.
                    @Override
                    public void onSuccess(Response<CodeLoginResultVO> response) {
                        // With isLogin true, the flow matches the login methods: renew the token,
                        // cache the server's CodeLoginResultVO through saveUserInfoCache, then
                        // deliver that same response.
                        if (isLogin) {
                            tokenRenewal(tokenRenewalVO -> {
                                saveUserInfoCache(response.body(), tokenRenewalVO);
                                super.onSuccess(response);
                            }, failResultListener);
                        } else {
                            // Without login, any local state held by PlatformConfig is cleared.
                            // The listener then receives a new, empty CodeLoginResultVO rather
                            // than the server body. Calling successResultListener directly
                            // bypasses CommonSubscriber's success handling, so that listener must
                            // be non-null here.
                            PlatformConfig.clear();
                            successResultListener.onSuccess(new CodeLoginResultVO());
                        }
                    }
                });
    }


    /**
     * login by code no auth
     *
     * @param phone_number     phoneNumber
     * @param captcha          captcha
     * @param successListener  CodeLoginResultVO
     * @param netFailureListener NetFailResultListener
     */
    public static Disposable loginByCode(String phone_number, String captcha,
                                         List<String> agreementIds,
                                         final NetSuccessResultListener<CodeLoginResultVO> successListener,
                                         final NetFailResultListener netFailureListener) {
        // Public entry point that forwards to the private overload with a null AuthListener.
        // Outside callers therefore never supply one.
        return loginByCode(phone_number, captcha, agreementIds, successListener, netFailureListener, null);
    }


    /**
     * code login
     *
     * @param phone_number  phone number
     * @param captcha       captcha verification code
     * @param authListener  auth listener
     */
    private static Disposable loginByCode(String phone_number, String captcha,
                                          List<String> agreementIds,
                                          final NetSuccessResultListener<CodeLoginResultVO> successListener,
                                          final NetFailResultListener netFailureListener,
                                          final AuthListener authListener) {
        // The login body is built here from the phone number, the captcha, the current pid and the
        // agreement ids. A null agreementIds list is passed on as is.
        CodeLoginVO codeLoginVO = new CodeLoginVO();
        codeLoginVO.setPhone_number(phone_number);
        codeLoginVO.setCaptcha(captcha);
        codeLoginVO.setPid(PlatformConfig.getPID());
        codeLoginVO.setAgreementIds(agreementIds);
        return HttpControl.getInstance()
                .getLoginApi()
                .loginByCodeWith(codeLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<CodeLoginResultVO>(successListener, netFailureListener) {
                    // Same renew, cache, deliver order as the other logins. A renewal error goes
                    // to netFailureListener, the same listener used for login errors, so the
                    // caller can only tell them apart by code and message.
                    @Override
                    public void onSuccess(final Response<CodeLoginResultVO> response) {
                        tokenRenewal(tokenRenewalVO -> {
                            saveUserInfoCache(response.body(), tokenRenewalVO);
                            super.onSuccess(response);
                        }, netFailureListener);
                    }
                });
    }


    /**
     * login with account and password
     *
     * @param appId               appid
     * @param appToken            apptoken
     * @param identity            identity
     * @param password            password
     * @param successResultListener AccountLoginResultVO
     * @param failResultListener  NetFailResultListener
     */
    public static Disposable loginByPassword(AuthListener authListener,String appId, String appToken, String identity, String password,
                                             final NetSuccessResultListener<AccountLoginResultVO> successResultListener,
                                             final NetFailResultListener failResultListener) {
        // appId and appToken go to the API separately from the body. The body carries identity,
        // password and the pid read from PlatformConfig at call time.
        LoginVO loginVO = new LoginVO();
        loginVO.setIdentity(identity);
        loginVO.setPassword(password);
        loginVO.setPid(PlatformConfig.getPID());
        return HttpControl.getInstance()
                .getLoginApi()
                .loginByPassword(appId, appToken, loginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<AccountLoginResultVO>(successResultListener, failResultListener) {
                    // The AccountLoginResultVO body is cached through the AccountLoginResultVO
                    // branch of saveUserInfoCache, which dereferences its auth bean. A body
                    // without one therefore throws inside the renewal callback.
                    @Override
                    public void onSuccess(final Response<AccountLoginResultVO> response) {
                        tokenRenewal(tokenRenewalVO -> {
                            saveUserInfoCache(response.body(), tokenRenewalVO);
                            super.onSuccess(response);
                        }, failResultListener);
                    }
                });
    }


    /**
     * update username
     */
    public static Disposable updateUsername(UsernameVO usernameVO,
                                             final NetSuccessResultListener<AuthResultVO> successResultListener,
                                             final NetFailResultListener failResultListener) {
        // The String reply to the rename is discarded. successResultListener is instead fed by a
        // follow-up getPrivacyInfo request, which also refreshes phone and email in
        // PlatformConfig.
        return HttpControl.getInstance()
                .getLoginApi()
                .updateUsername(usernameVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successResultListener, failResultListener) {
                    // super.onSuccess is not called, so CommonSubscriber never delivers this
                    // response. Only the second request's AuthResultVO reaches the caller.
                    @Override
                    public void onSuccess(final Response<String> response) {
                        getPrivacyInfo(successResultListener, failResultListener);
                    }

                    // Only a failure of the rename itself lands here. A failing getPrivacyInfo
                    // logs under its own tag and reports to the same failResultListener.
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e("onFailure: updateUsername");
                    }
                });
    }

    /**
     * obtain update password captcha
     */
    public static Disposable sendUpdatePasswordCaptcha(CaptchaCodeVO captchaCodeVO,
                                                       final NetSuccessResultListener<String> successListener,
                                                       final NetFailResultListener netFailureListener) {
        // Plain pass-through: the CaptchaCodeVO is sent unchanged, and neither PlatformConfig nor
        // any cached value is touched.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendUpdatePasswordCaptcha(captchaCodeVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {
                });

    }

    /**
     * update password by account
     */
    public static Disposable updatePassword(PasswordByAccountsVO passwordByAccountsVO,
                                            final NetSuccessResultListener<String> successListener,
                                            final NetFailResultListener netFailureListener) {
        // The account-based overload, selected by the PasswordByAccountsVO argument type.
        return HttpControl.getInstance()
                .getLoginApi()
                .updatePassword(passwordByAccountsVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The clear runs before delivery, so whatever PlatformConfig.clear()
                        // resets is already reset when successListener runs.
                        PlatformConfig.clear();
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * update password by phone
     */
    public static Disposable updatePassword(PasswordByPhoneVO passwordByPhoneVO,
                                            final NetSuccessResultListener<String> successListener,
                                            final NetFailResultListener netFailureListener) {
        // Overload selected by the PasswordByPhoneVO argument. Its success handling is identical
        // to the account-based version: clear PlatformConfig, then deliver.
        return HttpControl.getInstance()
                .getLoginApi()
                .updatePassword(passwordByPhoneVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        PlatformConfig.clear();
                        super.onSuccess(response);
                    }
                });

    }


    /**
     * update user info
     */
    public static Disposable updateInformation(UpdateInformationVO updateInformationVO,
                                               final NetSuccessResultListener<UserInfoVO> successResultListener,
                                               final NetFailResultListener failResultListener) {
        // The VO is flattened with getMap() before sending, so only the entries that getMap
        // produces reach the server. A null updateInformationVO throws here, before any request is
        // made.
        return HttpControl.getInstance()
                .getLoginApi()
                .updateInformation(updateInformationVO.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successResultListener, failResultListener) {
                    // The update's own String reply is dropped. getUserInfoProfile is requested
                    // next, stores the returned profile in PlatformConfig, and hands it to
                    // successResultListener typed as UserInfoVO.
                    @Override
                    public void onSuccess(final Response<String> response) {
                        getUserInfoProfile(successResultListener, failResultListener);
                    }
                });
    }


    /**
     * obtain captcha by oauth
     */
    public static Disposable sendBindPhoneCodeByOauth(OauthCaptchaVO oauthCaptchaVO,
                                                      final NetSuccessResultListener<String> successListener,
                                                      final NetFailResultListener netFailureListener) {
        // Sends the oauth captcha request unchanged. No pid is added and nothing is cached.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendBindPhoneCodeByOauth(oauthCaptchaVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {
                });
    }


    /**
     * activate or register by oauth
     */
    public static Disposable activateByOauth(OauthActivateVO oauthActivateVO,
                                             final NetSuccessResultListener<LoginUserInfoVO> successListener,
                                             final NetFailResultListener failResultListener) {
        // Activation signs the user in. The LoginUserInfoVO result is cached by saveUserInfoCache,
        // which dereferences the result's auth bean, so a result without one fails inside the
        // renewal callback.
        return HttpControl.getInstance()
                .getLoginApi()
                .activateByOauth(oauthActivateVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<LoginUserInfoVO>(successListener, failResultListener) {
                    @Override
                    public void onSuccess(final Response<LoginUserInfoVO> response) {
                        tokenRenewal(tokenRenewalVO -> {
                            saveUserInfoCache(response.body(), tokenRenewalVO);
                            super.onSuccess(response);
                        }, failResultListener);
                    }
                });
    }

    /**
     * wechat login
     */
    public static Disposable loginByWechat(WechatLoginVO wechatLoginVO,
                                           final NetSuccessResultListener<WechatLoginResultVO> successListener,
                                           final NetFailResultListener failResultListener) {
        // Whether anything is cached depends on the server result. See the existed check below.
        return HttpControl.getInstance()
                .getLoginApi()
                .loginByWechat(wechatLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<WechatLoginResultVO>(successListener, failResultListener) {
                    @Override
                    public void onSuccess(final Response<WechatLoginResultVO> response) {
                        // The body is read once and reused by the lambda, so the object that is
                        // checked is the same one that gets cached.
                        WechatLoginResultVO resultVO = response.body();
                        // Renewal and caching run only when the body is non-null and getExisted()
                        // is true. Otherwise the response is delivered untouched and
                        // PlatformConfig is not written.
                        if (resultVO != null && resultVO.getExisted()) {
                            tokenRenewal(tokenRenewalVO -> {
                                saveUserInfoCache(resultVO, tokenRenewalVO);
                                super.onSuccess(response);
                            }, failResultListener);
                        } else {
                            // Covers both a null body and a result that is not marked existed. The
                            // caller receives the raw response and must handle that case itself.
                            super.onSuccess(response);
                        }
                    }
                });
    }


    /**
     * qq login
     */
    public static Disposable loginByQQ(QQLoginVO qqLoginVO,
                                       final NetSuccessResultListener<QQLoginResultVO> successListener,
                                       final NetFailResultListener failResultListener) {
        // Follows the same existed-gated pattern as loginByWechat, with QQ request and result
        // types.
        return HttpControl.getInstance()
                .getLoginApi()
                .loginByQQ(qqLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<QQLoginResultVO>(successListener, failResultListener) {
                    @Override
                    public void onSuccess(final Response<QQLoginResultVO> response) {
                        QQLoginResultVO resultVO = response.body();
                        // Only an existing account triggers renewal and caching. For example, a
                        // non-null result whose getExisted() is false goes straight to
                        // successListener without a renewal request.
                        if (resultVO != null && resultVO.getExisted()) {
                            tokenRenewal(tokenRenewalVO -> {
                                saveUserInfoCache(resultVO, tokenRenewalVO);
                                super.onSuccess(response);
                            }, failResultListener);
                        } else {
                            super.onSuccess(response);
                        }
                    }
                });
    }


    /**
     * BBK login
     */
    public static Disposable loginByBBK(BBKLoginVO bbkLoginVO,
                                        final NetSuccessResultListener<BBKLoginResultVO> successListener,
                                        final NetFailResultListener failResultListener) {
        // Same existed-gated flow as the Wechat and QQ logins, using the BBK endpoint.
        return HttpControl.getInstance()
                .getLoginApi()
                .loginBBK(bbkLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<BBKLoginResultVO>(successListener, failResultListener) {
                    @Override
                    public void onSuccess(final Response<BBKLoginResultVO> response) {
                        BBKLoginResultVO dralatroLoginResultVO = response.body();
                        // The local variable name aside, this holds the BBK result. Caching uses
                        // whichever branch of saveUserInfoCache matches its runtime type.
                        if (dralatroLoginResultVO != null && dralatroLoginResultVO.getExisted()) {
                            tokenRenewal(tokenRenewalVO -> {
                                saveUserInfoCache(dralatroLoginResultVO, tokenRenewalVO);
                                super.onSuccess(response);
                            }, failResultListener);
                        } else {
                            super.onSuccess(response);
                        }
                    }
                });
    }


    /**
     * dralatro login
     */
    public static Disposable loginByDralatro(DralaTroLoginVO dralaTroLoginVO,
                                            final NetSuccessResultListener<DralatroLoginResultVO> successListener,
                                            final NetFailResultListener failResultListener) {
        // Unlike the Wechat, QQ and BBK logins, this flow has no getExisted() check. See the null
        // test below.
        return HttpControl.getInstance()
                .getLoginApi()
                .loginByDralatro(dralaTroLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<DralatroLoginResultVO>(successListener, failResultListener) {
                    @Override
                    public void onSuccess(final Response<DralatroLoginResultVO> response) {
                        DralatroLoginResultVO dralatroLoginResultVO = response.body();
                        // Any non-null body is renewed and cached. It is stored through the
                        // DralatroLoginResultVO branch, which also records the third-party uid in
                        // PlatformConfig.
                        if (dralatroLoginResultVO != null) {
                            tokenRenewal(tokenRenewalVO -> {
                                saveUserInfoCache(dralatroLoginResultVO, tokenRenewalVO);
                                super.onSuccess(response);
                            }, failResultListener);
                        } else {
                            // A null body skips renewal and caching and is delivered as is. Any
                            // earlier login data in PlatformConfig is left unchanged.
                            super.onSuccess(response);
                        }
                    }
                });
    }


    /**
     * wechat bind
     */
    public static Disposable bindWechat(WechatBindVO wechatLoginVO,
                                         final NetSuccessResultListener<String> successListener,
                                         final NetFailResultListener failListener) {
        // The bind request is sent unchanged and its String result goes straight to the listeners.
        // PlatformConfig is not updated, so checkBindStatusByOauths must be called to see the new
        // state.
        return HttpControl.getInstance()
                .getLoginApi()
                .bindWechat(wechatLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {
                });
    }


    /**
     * WECHAT UNBIND
     */
    public static Disposable unbindWechat(final NetSuccessResultListener<String> successListener,
                                           final NetFailResultListener failListener) {
        // Takes no payload. The result goes straight to the listeners without touching
        // PlatformConfig.
        return HttpControl.getInstance()
                .getLoginApi()
                .unbindWechat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {
                });
    }


    /**
     * QQ bind
     */
    public static Disposable bindQQ(QQBindVO qqLoginVO,
                                     final NetSuccessResultListener<String> successListener,
                                     final NetFailResultListener failListener) {
        // QQ counterpart of bindWechat. Same pass-through behaviour, with no local state written.
        return HttpControl.getInstance()
                .getLoginApi()
                .bindQQ(qqLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {
                });
    }


    /**
     * QQ UNBIND
     */
    public static Disposable unbindQQ(final NetSuccessResultListener<String> successListener,
                                       final NetFailResultListener failListener) {
        // QQ counterpart of unbindWechat, with no payload and no local state change.
        return HttpControl.getInstance()
                .getLoginApi()
                .unbindQQ()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {
                });
    }


    /**
     * obtain bind status
     */
    public static Disposable checkBindStatusByOauths(final NetSuccessResultListener<List<BindStatusVO>> successListener,
                                          final NetFailResultListener failListener) {
        // The parsed List<BindStatusVO> is delivered exactly as the API layer produced it. No
        // filtering or caching happens here.
        return HttpControl.getInstance()
                .getLoginApi()
                .checkBindStatusByOauths()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<List<BindStatusVO>>(successListener, failListener) {
                });
    }


    /**
     * obtain bind phone captcha
     */
    public static Disposable sendBindPhoneCode(CaptchaCodeVO captchaCodeVO,final NetSuccessResultListener<String> successListener,
                                      final NetFailResultListener failListener) {
        // The CaptchaCodeVO is sent unchanged. The resulting code is meant to be sent back inside
        // BindPhoneVO through bindPhone.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendBindPhoneCode(captchaCodeVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {
                });
    }


    /**
     *  bind phone number
     */
    public static Disposable bindPhone(BindPhoneVO bindPhoneVO,
                                    final NetSuccessResultListener<AuthResultVO> successResultListener,
                                    final NetFailResultListener failResultListener) {
        // After a successful bind, the caller receives fresh privacy data rather than the bind
        // reply. This goes through getPrivacyInfo, which stores the now-bound phone number in
        // PlatformConfig.
        return HttpControl.getInstance()
                .getLoginApi()
                .bindPhone(bindPhoneVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successResultListener, failResultListener) {
                    // The String reply is not forwarded. super.onSuccess is skipped, and
                    // successResultListener hears only from the getPrivacyInfo request.
                    @Override
                    public void onSuccess(final Response<String> response) {
                        getPrivacyInfo(successResultListener, failResultListener);
                    }

                    // Logs failures of the bind request only. Failures of the follow-up request
                    // are logged by getPrivacyInfo.
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e("onFailure bindPhone");
                    }
                });
    }

    /**
     * judge phoneNumber if exist
     */
    public static Disposable checkPhoneExisting(String phoneNumber,final NetSuccessResultListener<Object> successResultListener,
                                       final NetFailResultListener failResultListener){
        // The phone number goes to the API as a bare argument. The result is typed Object, so its
        // meaning is up to the API layer and the caller.
        return HttpControl.getInstance()
                .getLoginApi()
                .checkPhoneExisting(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<Object>(successResultListener, failResultListener) {
                });
    }


    /**
     * obtain update bind phone captcha
     */
    public static Disposable sendUpdateBindPhoneCode(UpdataPhoneCaptchaVO updataBindPhoneCaptchaVO,
                                           final NetSuccessResultListener<String> successListener,
                                           final NetFailResultListener failListener) {
        // Sends the update-bind captcha request unchanged. Its code is meant to be used later in
        // updateBindPhone.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendUpdateBindPhoneCode(updataBindPhoneCaptchaVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {
                });
    }


    /**
     *  update bind phone
     */
    public static Disposable updateBindPhone(UpdateBindPhoneVO updateBindPhoneVO,
                                          final NetSuccessResultListener<AuthResultVO> successResultListener,
                                          final NetFailResultListener failResultListener) {
        // Same follow-up pattern as bindPhone: the update's reply is dropped, and getPrivacyInfo
        // supplies the AuthResultVO while also refreshing phone and email in PlatformConfig.
        return HttpControl.getInstance()
                .getLoginApi()
                .updateBindPhone(updateBindPhoneVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successResultListener, failResultListener) {
                    // The chained request is started from the main thread, since this callback is
                    // observed there. It schedules its own io work.
                    @Override
                    public void onSuccess(final Response<String> response) {
                        getPrivacyInfo(successResultListener, failResultListener);
                    }

                    // Logs only the update request's own failure before the failure listener has
                    // already been told through super.
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e("onFailure updateBindPhone");
                    }
                });
    }

    /**
     * obtain reset password captcha
     */
    public static Disposable sendResetPasswordCaptcha(String areaCode, String phoneNumber, CaptchaCodeVO captchaCodeVO,
                                                      final NetSuccessResultListener<String> successListener,
                                                      final NetFailResultListener failListener) {
        // First of three reset-password calls, alongside checkoutResetTicket and resetPassword.
        // None of them store anything, so any value one returns that another needs must be carried
        // along by the caller.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendResetPasswordCaptcha(areaCode, phoneNumber, captchaCodeVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {});
    }

    /**
     * checkout rest password ticket
     */
    public static Disposable checkoutResetTicket(TicketCheckoutVO ticketCheckoutVO,
                                                 final NetSuccessResultListener<TicketResult> successListener,
                                                 final NetFailResultListener failListener) {
        // Returns the TicketResult parsed by the API layer without inspecting it. Whether a ticket
        // is accepted is decided by what successListener does with it.
        return HttpControl.getInstance()
                .getLoginApi()
                .checkoutResetTicket(ticketCheckoutVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<TicketResult>(successListener, failListener) {});
    }

    /**
     * reset password
     */
    public static Disposable resetPassword(ResetPasswordVO resetPasswordVO,
                                           final NetSuccessResultListener<String> successListener,
                                           final NetFailResultListener failListener) {
        // Unlike the updatePassword overloads, this does not call PlatformConfig.clear() on
        // success. Local session data is left as it was.
        return HttpControl.getInstance()
                .getLoginApi()
                .resetPassword(resetPasswordVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {});
    }


    /**
     * logout
     */
    public static Disposable logout(final NetSuccessResultListener<Object> successListener,
                           final NetFailResultListener netFailureListener) {
        // Only the server request is made. Token and user data in PlatformConfig stay in place
        // unless the caller clears them.
        return HttpControl.getInstance()
                .getLoginApi()
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<Object>(successListener, netFailureListener) {});
    }

    /**
     * General-purpose captcha sender whose Object result is passed through unchanged.
     */
    public static Disposable sendCommonCaptcha(CaptchaCodeVO captchaCodeVO,
                                               final NetSuccessResultListener<Object> successListener,
                                               final NetFailResultListener netFailureListener) {
        // No scene-specific handling is applied here, unlike the register, login, bind or reset
        // variants, which each use their own endpoint.
        return HttpControl.getInstance()
                .getLoginApi()
                .sendCommonCaptcha(captchaCodeVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<Object>(successListener, netFailureListener) {});
    }

    /**
     * Checks a code obtained through sendCommonCaptcha. The name keeps its leading capital, so
     * calls must use CheckoutCommonCaptcha exactly.
     */
    public static Disposable CheckoutCommonCaptcha(CheckoutCaptcha checkoutCaptcha,
                                           final NetSuccessResultListener<Object> successListener,
                                           final NetFailResultListener netFailureListener) {
        // The Object result comes back unparsed. The caller decides what a successful check looks
        // like.
        return HttpControl.getInstance()
                .getLoginApi()
                .CheckoutCommonCaptcha(checkoutCaptcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<Object>(successListener, netFailureListener) {});
    }


    /**
     * email signup
     */
    public static Disposable emailRegister(EmailRegisterVO emailRegisterVO,
                                           final NetSuccessResultListener<String> successListener,
                                           final NetFailResultListener netFailureListener) {
        // Registration by email does not sign in. Nothing is renewed or cached, in contrast to
        // registerByPhone with isLogin set.
        return HttpControl.getInstance()
                .getLoginApi()
                .emailRegister(emailRegisterVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {});
    }

    /**
     * activate email
     */
    public static Disposable activieEmail(ActiveEmailVO activeEmailVO,
                                           final NetSuccessResultListener<String> successListener,
                                           final NetFailResultListener netFailureListener) {
        // The activation result is delivered as a plain String. PlatformConfig, including the
        // cached email, is not updated here.
        return HttpControl.getInstance()
                .getLoginApi()
                .activieEmail(activeEmailVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {});
    }

    /**
     * teacher update password
     */
    public static Disposable teacherUpdatePassword(TeacherUpdatePasswordVO teacherUpdatePasswordVO,
                                                   final NetSuccessResultListener<String> successListener,
                                                   final NetFailResultListener netFailureListener) {
        // Sends the teacher password change unchanged. Unlike updatePassword, it does not clear
        // PlatformConfig afterwards.
        return HttpControl.getInstance()
                .getLoginApi()
                .teacherUpdatePassword(teacherUpdatePasswordVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {});
    }


    /**
     *  obtain privacy info
     *
     * @param successListener success listener
     * @param failureListener failure listener
     */
    public static Disposable getPrivacyInfo(final NetSuccessResultListener<AuthResultVO> successListener,
                                            final NetFailResultListener failureListener) {
        // Used both directly and as the follow-up of updateUsername, bindPhone and
        // updateBindPhone. Every one of those paths therefore refreshes phone and email through
        // the override below.
        return HttpControl.getInstance()
                .getLoginApi()
                .getPrivacyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<AuthResultVO>(successListener, failureListener) {
                    @Override
                    public void onSuccess(Response<AuthResultVO> response) {
                        // A null body skips the store but is still delivered. Phone and email in
                        // PlatformConfig keep their earlier values in that case.
                        if (response.body() != null) {
                            // Both values are written even if individually null. For example, a
                            // body with a phone number but no email stores null as the email.
                            PlatformConfig.setPhoneNumber(response.body().getPhone_number());
                            PlatformConfig.setEmail(response.body().getEmail());
                        }
                        // Delivery comes after the store, so the listener reads the updated values
                        // from PlatformConfig.
                        super.onSuccess(response);
                    }

                    // The log tag names this method, which separates its failures from those of
                    // the calling update methods.
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e("onFailure: getPrivacyInfo");
                    }
                });
    }


    /**
     * obtain user info
     */
    public static Disposable getUserInfoProfile(final NetSuccessResultListener<UserInfoVO> successListener,
                                     final NetFailResultListener failureListener) {
        // Also reached from updateInformation after a successful update, so the cached profile is
        // refreshed on both paths.
        return HttpControl.getInstance()
                .getLoginApi()
                .getUserInfoProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<UserInfoVO>(successListener, failureListener) {
                    @Override
                    public void onSuccess(Response<UserInfoVO> response) {
                        UserInfoVO userInfoVO = response.body();
                        // A null body leaves the cached profile untouched but still reaches the
                        // listener through super.onSuccess.
                        if (userInfoVO != null) {
                            PlatformConfig.setUserInfo(response.body());
                        }
                        // The listener runs after setUserInfo, so PlatformConfig already holds the
                        // profile it receives.
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e("onFailure: getUserInfoProfile");
                    }
                });
    }


    /**
     * save user info
     */
    public static Object saveUserInfoCache(Object resultBody, TokenRenewalVO tokenRenewalVO) {
        // The four locals start as null and are filled by at most one branch below. Whatever they
        // hold at the end is written to PlatformConfig unconditionally.
        String Token = null;
        String phoneNumber = null;
        String email = null;
        UserInfoVO userInfoVO = null;
        // Cleared before the type checks so that a uid left by an earlier Dralatro login does not
        // survive a login through any other path. Only the Dralatro branch sets it again.
        PlatformConfig.setDralatroUid("");//reset dralatroUid
        // The instanceof checks are tried in order and only the first match applies, so an object
        // that is an instance of several of these types is read by the earliest matching branch.
        if (resultBody instanceof DralatroLoginResultVO) {
            DralatroLoginResultVO resultVO = (DralatroLoginResultVO) resultBody;
            // The auth bean below is dereferenced without a null check, so a Dralatro result
            // without one throws before any PlatformConfig write except the uid reset.
            userInfoVO = resultVO.getUser_info();
            // Dralatro results are read through the LoginUserInfoVO auth bean type, and the auth
            // bean is dereferenced directly, so these results must carry one.
            LoginUserInfoVO.AuthBean authBeanVO = resultVO.getAuth();
            Token = authBeanVO.getToken();
            phoneNumber = authBeanVO.getPhone_number();
            email = authBeanVO.getEmail();
            final String thirdPartyUid = resultVO.getThirdPartyUid();
            PlatformConfig.setDralatroUid(thirdPartyUid);
        } else if (resultBody instanceof AccountLoginResultVO) {
            // Account login results keep the token, phone and email in their own AuthBean type,
            // with the profile alongside as user_info.
            AccountLoginResultVO resultVO = (AccountLoginResultVO) resultBody;
            userInfoVO = resultVO.getUser_info();
            AccountLoginResultVO.AuthBean authBeanVO = resultVO.getAuth();
            Token = authBeanVO.getToken();
            phoneNumber = authBeanVO.getPhone_number();
            email = authBeanVO.getEmail();
        } else if (resultBody instanceof LoginUserInfoVO) {
            // Result used by activateByOauth. Like the branches above, it needs a non-null auth
            // bean.
            LoginUserInfoVO resultVO = (LoginUserInfoVO) resultBody;
            LoginUserInfoVO.AuthBean authBeanVO = resultVO.getAuth();
            userInfoVO = resultVO.getUser_info();
            Token = authBeanVO.getToken();
            phoneNumber = authBeanVO.getPhone_number();
            email = authBeanVO.getEmail();
        } else if (resultBody instanceof NoaheduLoginResultVO) {
            // Noahedu results carry no auth bean. Phone and email stay null here, and those nulls
            // overwrite any cached values at the end of the method.
            NoaheduLoginResultVO resultVO = (NoaheduLoginResultVO) resultBody;
            // A fresh UserInfoVO is built and only seven fields are copied: avatar url, birthday,
            // description, full name, id, nickname and sex. Any other UserInfoVO field stays at
            // its default.
            userInfoVO = new UserInfoVO();
            NoaheduLoginResultVO.UserInfoBean userInfoVO2 = resultVO.getUserInfoVO();
            userInfoVO.setAvatar_url(userInfoVO2.getAvatar_url());
            userInfoVO.setBirthday(userInfoVO2.getBirthday());
            userInfoVO.setDescription(userInfoVO2.getDescription());
            userInfoVO.setFullname(userInfoVO2.getFullname());
            userInfoVO.setId(userInfoVO2.getId());
            userInfoVO.setNickname(userInfoVO2.getNickname());
            userInfoVO.setSex(userInfoVO2.getSex());
            // The token is read from the top level of the Noahedu result.
            Token = resultVO.getToken();
        }

        // These writes run even when no branch matched. In that case token, phone, email and user
        // info are all stored as null.
        PlatformConfig.setTokenValue(Token);
        PlatformConfig.setPhoneNumber(phoneNumber);
        PlatformConfig.setEmail(email);
        PlatformConfig.setUserInfo(userInfoVO);
        // The renewal result is stored next to the login data. It may be null when the renewal
        // call succeeded with an empty body.
        PlatformConfig.setTokenInfo(tokenRenewalVO);
        // Called last, after the token and renewal info are in place.
        PlatformConfig.clearTokenTime();
        // Returns the same object it received, unchanged. Every caller in this class ignores the
        // return value.
        return resultBody;
    }


    /**
     * token  renewal
     */
    public static Disposable tokenRenewal(final NetSuccessResultListener<TokenRenewalVO> successResultListener,
                                          final NetFailResultListener failResultListener) {
        // Built with the no-argument CommonSubscriber, so the listeners are handled in the
        // overrides below. Either listener may be null.
        return HttpControl.getInstance()
                .getLoginApi()
                .tokenRenewal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<TokenRenewalVO>() {
                    @Override
                    public void onSuccess(Response<TokenRenewalVO> response) {
                        // The body is passed through even when null. A login flow then caches that
                        // null through setTokenInfo.
                        if (successResultListener != null) {
                            successResultListener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // A null failure listener means the error is only logged. The login chains
                        // always pass their own failure listener here.
                        if (failResultListener != null) {
                            failResultListener.onFailure(errorCode, errorMessage);
                        }
                        // Logged after notifying the listener, whether or not one was given.
                        LogUtils.e("onFailure: tokenRenewal");
                    }
                });
    }

    /**
     * obtain silent login captcha
     */
    public static Disposable silentLoginCaptcha(String area_code, String phone_number, CaptchaCodeVO captchaCodeVO,
                                                final NetSuccessResultListener<String> successListener,
                                                final NetFailResultListener netFailureListener) {
        // Area code and phone number travel as separate arguments, as in sendLoginCode. The code
        // is meant for silentLogin.
        return HttpControl.getInstance()
                .getLoginApi()
                .silentLoginCaptcha(area_code,phone_number, captchaCodeVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, netFailureListener) {});
    }

    /**
     * silent login
     */
    public static Disposable silentLogin(String phoneNumber, String sms_captcha, List<String> agreementIds,
                                         final NetSuccessResultListener<SilentLoginResultVO> successListener,
                                         final NetFailResultListener netFailureListener) {
        // The body is built here, like loginByCode: phone number, SMS captcha, pid from
        // PlatformConfig at call time, and the agreement ids.
        SilentLoginVO silentLoginVO = new SilentLoginVO();
        silentLoginVO.setPhone_number(phoneNumber);
        silentLoginVO.setCaptcha(sms_captcha);
        silentLoginVO.setPid(PlatformConfig.getPID());
        silentLoginVO.setAgreementIds(agreementIds);
        return HttpControl.getInstance()
                .getLoginApi()
                .silentLogin(silentLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<SilentLoginResultVO>(successListener, netFailureListener) {
                    // Standard login chain: renew the token, cache the SilentLoginResultVO, then
                    // deliver it. A renewal error goes to netFailureListener and suppresses
                    // delivery.
                    @Override
                    public void onSuccess(final Response<SilentLoginResultVO> response) {
                        tokenRenewal(tokenRenewalVO -> {
                            saveUserInfoCache(response.body(), tokenRenewalVO);
                            super.onSuccess(response);
                        }, netFailureListener);
                    }
                });
    }


    /**
     * getWechatCode
     *
     * @param successListener WechatCodeLoginResultVO
     * @param failureListener NetFailResultListener
     */
    public static Disposable getWechatCode(final NetSuccessResultListener<WechatCodeLoginResultVO> successListener,
                               final NetFailResultListener failureListener) {
        // The Wechat app id is read from PlatformConfig on every call, so it must be configured
        // before this runs.
        return HttpControl.getInstance()
                .getLoginApi()
                .loginByWechatCode(PlatformConfig.getWechatAppId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<WechatCodeLoginResultVO>(successListener, failureListener) {
                    // This override only delegates to super, so it behaves like an empty subclass.
                    // Nothing is cached.
                    @Override
                    public void onSuccess(final Response<WechatCodeLoginResultVO> response) {
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * getBindWechatCode
     *
     * @param successListener BindWechatCodeVO
     * @param failureListener NetFailResultListener
     */
    public static Disposable getBindWechatCode(final NetSuccessResultListener<BindWechatCodeVO> successListener,
                                               final NetFailResultListener failureListener) {
        // Uses the same configured Wechat app id as getWechatCode, but targets the bind endpoint
        // and returns a BindWechatCodeVO.
        return HttpControl.getInstance()
                .getLoginApi()
                .requestBindWechatCode(PlatformConfig.getWechatAppId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<BindWechatCodeVO>(successListener, failureListener) {
                    // Pure delegation to super, with no caching or follow-up request.
                    @Override
                    public void onSuccess(final Response<BindWechatCodeVO> response) {
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * getWechatCodeV2
     *
     * @param successListener OfficialAccountLoginResult
     * @param netFailureListener NetFailResultListener
     */
    public static Disposable getWechatCodeV2(final NetSuccessResultListener<OfficialAccountLoginResult> successListener,
                                    final NetFailResultListener netFailureListener) {
        // Third variant using the configured Wechat app id. It requests a scan-code login and
        // returns an OfficialAccountLoginResult.
        return HttpControl.getInstance()
                .getLoginApi()
                .requestLoginByScanCode(PlatformConfig.getWechatAppId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<OfficialAccountLoginResult>(successListener, netFailureListener) {
                    // Delegates to super unchanged. The QR status is queried separately through
                    // queryOfficalAccountCodeStatus.
                    @Override
                    public void onSuccess(final Response<OfficialAccountLoginResult> response) {
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * 请求微信公众号二维码状态
     * @param sceneId 二维码的sceneId
     * @param ticket 二维码的ticket
     */
    public static Disposable queryOfficalAccountCodeStatus(String sceneId, String ticket, List<String> agreementIds,
                                                           final NetSuccessResultListener<QrCodeStatusVO> successListener,
                                                      final NetFailResultListener netFailureListener) {
        // A new QRStatusReq is built from the three arguments on each call. The agreement ids are
        // sent with the status query, not with the code request.
        return HttpControl.getInstance()
                .getLoginApi()
                .queryOfficialAccountCodeStatus(new QRStatusReq(sceneId, ticket, agreementIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<QrCodeStatusVO>(successListener, netFailureListener) {
                    // Delivers the status as parsed. Even a status that indicates a completed
                    // login is not renewed or cached here.
                    @Override
                    public void onSuccess(final Response<QrCodeStatusVO> response) {
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * 请求微信公众号二维码绑定状态
     * @param bindCode 绑定二维码操作后返回的bindCode
     */
    public static Disposable queryOfficialAccountBindStatus(String bindCode,
                                                            final NetSuccessResultListener<QrCodeStatusVO> successListener,
                                                            final NetFailResultListener netFailureListener) {
        // The bind code is wrapped in a new BindStatusReq. The status type is the same
        // QrCodeStatusVO used by the login query.
        return HttpControl.getInstance()
                .getLoginApi()
                .queryOfficialAccountBindStatus(new BindStatusReq(bindCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<QrCodeStatusVO>(successListener, netFailureListener) {
                    // Delegates to super. No local binding state is updated.
                    @Override
                    public void onSuccess(final Response<QrCodeStatusVO> response) {
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * geetest captcha verify
     */
    public static Disposable geetestVerify(RequestBody geetestVerify,
                                           final NetSuccessResultListener<CaptchaVerifyVO> successListener,
                                           final NetFailResultListener failureListener) {
        // The caller supplies a fully built OkHttp RequestBody. Content type and encoding are
        // whatever that body carries.
        return HttpControl.getInstance()
                .getLoginApi()
                .geetestVerify(geetestVerify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new CommonSubscriber<CaptchaVerifyVO>(successListener, failureListener) {
                            // This override only delegates to super, so the CaptchaVerifyVO
                            // arrives unchanged.
                            @Override
                            public void onSuccess(Response<CaptchaVerifyVO> response) {
                                super.onSuccess(response);
                            }
                        });
    }

    /**
     * netease captcha verify
     */
    public static Disposable neteaseVerify(NeteaseRequest neteaseVerify,
                                           final NetSuccessResultListener<CaptchaVerifyVO> successListener,
                                           final NetFailResultListener failureListener) {
        // Same CaptchaVerifyVO result type as the Tencent and Geetest verifiers, so one listener
        // type serves every provider.
        return HttpControl.getInstance()
                .getLoginApi()
                .neteaseVerify(neteaseVerify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new CommonSubscriber<CaptchaVerifyVO>(successListener, failureListener) {
                        });
    }

    /**
     * nextData captcha verify
     */
    public static Disposable nextDataVerify(NextDataRequest nextDataVerify,
                                            final NetSuccessResultListener<CaptchaVerifyVO> successListener,
                                                 final NetFailResultListener failureListener) {
        // Verification through the NextData provider. The request object is sent unchanged.
        return HttpControl.getInstance()
                .getLoginApi()
                .nextDataVerify(nextDataVerify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new CommonSubscriber<CaptchaVerifyVO>(successListener, failureListener) {
                        });
    }

    /**
     * geetest captcha register
     */
    public static Disposable geetestRegister(GeetestRegisterRequestVO geetestRegisterRequestVO,
                                             final NetSuccessResultListener<String> successListener,
                                             final NetFailResultListener failureListener) {
        // Geetest registration step, which returns a plain String passed through without
        // interpretation.
        return HttpControl.getInstance()
                .getLoginApi()
                .geetestRegister(geetestRegisterRequestVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new CommonSubscriber<String>(successListener, failureListener) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                            }
                        });
    }

    /**
     * getOnekeyLoginInfo
     */
    public static Disposable getOnekeyLoginInfo(PreOnekeyLoginInfoRequestVO preOnekeyLoginInfoRequestVO,
                                                final NetSuccessResultListener<PreOnekeyLoginInfoVO> successListener,
                                                final NetFailResultListener failureListener) {
        // Fetches the pre-login info for one-key login. Nothing is stored, and the result is
        // handed to the caller.
        return HttpControl.getInstance()
                .getLoginApi()
                .getOnekeyLoginInfo(preOnekeyLoginInfoRequestVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new CommonSubscriber<PreOnekeyLoginInfoVO>(successListener, failureListener) {
                        });
    }

    /**
     * checkOnekeyLoginToken
     */
    public static Disposable checkOnekeyLoginToken(OnekeyLoginCheckRequestVO onekeyLoginCheckRequestVO,
                                                   final NetSuccessResultListener<SilentLoginResultVO> successListener,
                                                   final NetFailResultListener failResultListener) {
        // Once the one-key token is accepted, the user is signed in. The result therefore goes
        // through the renew, cache, deliver chain.
        return HttpControl.getInstance()
                .getLoginApi()
                .checkOnekeyLoginToken(onekeyLoginCheckRequestVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<SilentLoginResultVO>(successListener, failResultListener) {
                    // A renewal error reaches failResultListener and the SilentLoginResultVO is
                    // then never delivered.
                    @Override
                    public void onSuccess(final Response<SilentLoginResultVO> response) {
                        tokenRenewal(tokenRenewalVO -> {
                            saveUserInfoCache(response.body(), tokenRenewalVO);
                            super.onSuccess(response);
                        }, failResultListener);
                    }
                });
    }

    /**
     * 一键登录错误收集
     * @param onekeyLoginExceptionVO OnekeyLoginExceptionVO
     * @param successListener NetSuccessResultListener
     * @param failResultListener NetFailResultListener
     */
    public static Disposable onekeyLoginErrUpload(OnekeyLoginExceptionVO onekeyLoginExceptionVO,
                                                  final NetSuccessResultListener successListener,
                                                  final NetFailResultListener failResultListener) {
        // Raw CommonSubscriber and listener types are used, so the result is delivered unchecked.
        // The error report's outcome is not inspected here.
        return HttpControl.getInstance()
                .getLoginApi()
                .onekeyLoginErrUpload(onekeyLoginExceptionVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber(successListener, failResultListener) {});
    }

    /**
     * request voice captcha
     * @param token token
     * @param appKey app key
     * @param oauthTicket third party oauth ticket
     * @param phoneNum phone number
     * @param type request type ,the third party applies THIRD_PARTY
     * @return Disposable
     */
    public static Disposable fetchVoiceCaptcha(String token,String appKey,String oauthTicket,
                                               String phoneNum,String type,
                                               final NetSuccessResultListener successListener,
                                               final NetFailResultListener failListener){
        // Only the phone number and type are always set. The token and app key go to the API
        // separately from this body.
        VoiceCaptchaRequest request=new VoiceCaptchaRequest();
        request.setPhoneNum(phoneNum);
        request.setType(type);
        // type must be non-null, because equals is called on it. The match is case-sensitive:
        // "THIRD_PARTY" copies oauthTicket into the request, while any other value leaves it
        // unset.
        if(type.equals("THIRD_PARTY")){
            request.setOauthTicket(oauthTicket);
        }
        // The raw success listener is passed into a CommonSubscriber<String>, so the listener is
        // called with a String result.
        return HttpControl.getInstance()
                .getLoginApi()
                .fetchVoiceCaptcha(token,appKey,request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {});
    }

    /**
     * judge if user have bind account device
     */
   public static Disposable findUserBindDeviceStatus(final NetSuccessResultListener<BindDeviceStatusVO> successListener,
                                            final NetFailResultListener failListener){
       // The token is read when the call is made. After a login whose result matched no
       // saveUserInfoCache branch, this is null.
       String token=PlatformConfig.getTokenValue();
       return HttpControl.getInstance()
               .getLoginApi()
               .findUserBindDeviceStatus(token)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeWith(new CommonSubscriber<BindDeviceStatusVO>(successListener, failListener) {});
   }

    /**
     * find account bind device list, 20 per page
     */
   public static Disposable findAccountAppLoginDeviceList(int currentpage,
                                                          final NetSuccessResultListener<BindDeviceListVO> successListener,
                                                          final NetFailResultListener failListener){
       String token=PlatformConfig.getTokenValue();
       // Page size is fixed at 20 and only the page index comes from the caller. For example,
       // currentpage 3 builds BindDevicePageDTO(3, 20).
       BindDevicePageDTO bindDevicePageDTO=new BindDevicePageDTO(currentpage,20);
       return HttpControl.getInstance()
               .getLoginApi()
               .findAccountAppLoginDeviceList(token,bindDevicePageDTO)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeWith(new CommonSubscriber<BindDeviceListVO>(successListener, failListener) {});

   }

    /**
     *  removeBindDevice
     */
   public static Disposable removeBindDevice(long applyRecordId,
                                             final NetSuccessResultListener<String> successListener,
                                             final NetFailResultListener failListener){
       // Uses the cached token like the other device calls. applyRecordId identifies the entry to
       // remove, as returned in the device list.
       String token=PlatformConfig.getTokenValue();
       return HttpControl.getInstance().getLoginApi()
               .removeBindDevice(token,applyRecordId)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeWith(new CommonSubscriber<String>(successListener, failListener) {});
   }

    /**
     *  query grade list
     */
    public static Disposable queryGradeList(long userId,final NetSuccessResultListener<List<GradeInfoVO>> successListener,
                                            final NetFailResultListener failListener){
        // userId is sent directly and no token is read here, unlike the device methods above.
        return HttpControl.getInstance()
                .getLoginApi()
                .queryAllGradeList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<List<GradeInfoVO>>(successListener, failListener) {});
    }

    /**
     * DuerOS login
     * @param sn serial number; the device serial number is used when empty
     */
    public static Disposable loginByDuerOS(List<String> agreementIds,
                                           String sn,
                                           final NetSuccessResultListener<DuerOSLoginResultVO> successResultListener,
                                           final NetFailResultListener failResultListener) {
        // The body is assembled here, with the model taken from DuerOSUtil.
        DuerOSLoginVO duerOSLoginVO = new DuerOSLoginVO();
        duerOSLoginVO.setAgreementIds(agreementIds);
        duerOSLoginVO.setModel(DuerOSUtil.getModel());
        // TextUtils.isEmpty is true for both null and "". In either case the device's own serial
        // number from DuerOSUtil is used.
        if(!TextUtils.isEmpty(sn)){
            duerOSLoginVO.setSerialNumber(sn);
        }else {
            duerOSLoginVO.setSerialNumber(DuerOSUtil.getSerialNo());
        }
        // A new random UUID is used per call, so two calls never reuse a nonce string.
        duerOSLoginVO.setNonceStr(UUID.randomUUID().toString());
        // Integer division truncates milliseconds to whole seconds. For example, 1234567 ms
        // becomes 1234.
        duerOSLoginVO.setTimestamp(System.currentTimeMillis()/1000);
        duerOSLoginVO.setPid(PlatformConfig.getPID());
        // Runs after every field above has been set. Any new field setter belongs above this call.
        duerOSLoginVO.generateSign();
        return HttpControl.getInstance()
                .getLoginApi()
                .loginByDuerOS(duerOSLoginVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<DuerOSLoginResultVO>(successResultListener, failResultListener) {
                    // Any non-null body is renewed and cached, with no existed check.
                    @Override
                    public void onSuccess(final Response<DuerOSLoginResultVO> response) {
                        DuerOSLoginResultVO duerOSLoginResultVO = response.body();
                        // As with Dralatro, any non-null body is renewed and cached, and a null
                        // body is delivered without either.
                        if (duerOSLoginResultVO != null) {
                            tokenRenewal(tokenRenewalVO -> {
                                saveUserInfoCache(duerOSLoginResultVO, tokenRenewalVO);
                                super.onSuccess(response);
                            }, failResultListener);
                        } else {
                            // A null body is delivered without renewal or caching. PlatformConfig
                            // keeps the previous login's data.
                            super.onSuccess(response);
                        }
                    }
                });
    }


}
