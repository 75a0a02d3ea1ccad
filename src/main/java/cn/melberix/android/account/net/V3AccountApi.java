/*
 * Declares the Retrofit endpoints that the account module calls. They cover phone-code, password,
 * third-party and one-click login, registration, captcha sending and checking, phone, password and
 * profile changes, third-party binding, device management and captcha vendor verification. Each
 * method only describes one HTTP request. The implementation Retrofit builds sends nothing until
 * the returned Flowable is subscribed, and each new subscription sends a new request. Results
 * arrive wrapped in Response, so a non-2xx status comes back as a value whose code the caller must
 * check, while transport failures arrive as Rx errors. Relative paths resolve against the Retrofit
 * base URL, and many send-code and login calls carry a captcha ticket and id as headers.
 */
package cn.melberix.android.account.net;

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
import cn.melberix.android.account.bean.CheckCaptchaVO;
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
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.bean.UsernameVO;
import cn.melberix.android.account.bean.VoiceCaptchaRequest;
import cn.melberix.android.account.bean.WechatBindVO;
import cn.melberix.android.account.bean.WechatCodeLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginVO;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Holds no state; Retrofit supplies the implementation from the annotations, so each method needs
 * exactly one HTTP verb annotation and a body, header, path or query annotation on every
 * parameter.
 */
public interface V3AccountApi {

    /**
     * Returns CodeLoginResultVO, the same result type as loginByCodeWith, registerByPhone and
     * registerByPhoneWith, so one result handler can serve all four.
     */
    @POST("tiger/v3/app/accounts/phone/login")
    Flowable<Response<CodeLoginResultVO>> loginByCode(@Body CodeLoginVO loginVO);

    /**
     * Same body and result as loginByCode; only the post-process sub-path differs, so the caller's
     * choice of method alone decides which endpoint sees the request.
     */
    @POST("tiger/v3/app/accounts/phone/login/post-process")
    Flowable<Response<CodeLoginResultVO>> loginByCodeWith(@Body CodeLoginVO loginVO);

    /**
     * Retrofit omits a header whose argument is null, so passing null for ticket and captchaId
     * sends the request with no captcha headers rather than empty ones.
     */
    @POST("tiger/v3/app/accounts/login/security")
    Flowable<Response<AccountLoginResultVO>> loginByPassword(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body LoginVO loginVO);

    /**
     * The three login-code senders share headers, body type and String result and differ only in
     * path: plain, post-process and silence.
     */
    @POST("tiger/v3/app/accounts/captcha/login")
    Flowable<Response<String>> sendLoginCode(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body CaptchaCodeVO captchaCodeVO);

    @POST("tiger/v3/app/accounts/captcha/login/post-process")
    Flowable<Response<String>> sendLoginCodeWith(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body CaptchaCodeVO captchaCodeVO);

    /**
     * Its silence path matches silentLogin further down, which posts to the phone login silence
     * path.
     */
    @POST("tiger/v3/app/accounts/captcha/login/silence")
    Flowable<Response<String>> silentLoginCaptcha(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body CaptchaCodeVO captchaCodeVO);

    @GET("tiger/v3/app/accounts/profile")
    Flowable<Response<UserInfoVO>> getUserInfoProfile();

    @GET("tiger/v3/app/accounts/privacy")
    Flowable<Response<AuthResultVO>> getPrivacyInfo();

    @POST("tiger/v3/app/accounts/oauth/qq")
    Flowable<Response<QQLoginResultVO>> loginByQQ(@Body QQLoginVO loginVO);

    @POST("tiger/v3/app/accounts/oauth/wechat")
    Flowable<Response<WechatLoginResultVO>> loginByWechat(@Body WechatLoginVO loginVO);

    /**
     * Unlike the other third-party logins this is a GET on a non-v3 path with appid as a query
     * parameter; a null appid drops the parameter from the URL.
     */
    @GET("tiger/account/signature")
    Flowable<Response<WechatCodeLoginResultVO>> loginByWechatCode(@Query("appid") String appid);

    @POST("tiger/v3/app/accounts/oauth/bbk")
    Flowable<Response<BBKLoginResultVO>> loginBBK(@Body BBKLoginVO loginVO);

    @POST("tiger/v3/app/accounts/oauth/xiaodu")
    Flowable<Response<DuerOSLoginResultVO>> loginByDuerOS(@Body DuerOSLoginVO loginVO);

    @POST("tiger/v3/app/accounts/oauth/dralatro")
    Flowable<Response<DralatroLoginResultVO>> loginByDralatro(@Body DralaTroLoginVO loginVO);

    @POST("tiger/accounts/noahedu/login")
    Flowable<Response<NoaheduLoginResultVO>> noaheduLogin(@Body NoaheduLoginVO loginVO);

    /**
     * Returns a list, so an empty list is a valid answer distinct from a null body on an error
     * response.
     */
    @GET("tiger/v3/app/accounts/oauths")
    Flowable<Response<List<BindStatusVO>>> checkBindStatusByOauths();

    @POST("tiger/v3/app/accounts/captcha/phone/bind")
    Flowable<Response<String>> sendBindPhoneCode(@Body CaptchaCodeVO captchaCodeVO);

    /**
     * PATCH rather than POST, the same verb the other account-changing calls here use for updates.
     */
    @PATCH("tiger/v3/app/accounts/phone/bind")
    Flowable<Response<String>> bindPhone(@Body BindPhoneVO bindPhoneVO);

    @POST("tiger/v3/app/accounts/oauth/third-party")
    Flowable<Response<LoginUserInfoVO>> activateByOauth(@Body OauthActivateVO oauthActivateVO);

    /**
     * Sends an OauthCaptchaVO instead of the CaptchaCodeVO used by sendBindPhoneCode, and carries
     * no captcha headers.
     */
    @POST("tiger/v3/app/accounts/captcha/oauth")
    Flowable<Response<String>> sendBindPhoneCodeByOauth(@Body OauthCaptchaVO oauthCaptchaVO);

    @POST("tiger/v3/app/accounts/oauth/qq/bind")
    Flowable<Response<String>> bindQQ(@Body QQBindVO qqBindVO);

    @POST("tiger/v3/app/accounts/oauth/wechat/bind")
    Flowable<Response<String>> bindWechat(@Body WechatBindVO wechatBindVO);

    @GET("tiger/user_token/expires")
    Flowable<Response<TokenRenewalVO>> tokenRenewal();

    /**
     * The three device calls take the authorization header as an explicit argument, unlike every
     * other call here, so the caller decides which token each one carries.
     */
    @GET("tiger/v3/app/accounts/device")
    Flowable<Response<BindDeviceStatusVO>> findUserBindDeviceStatus(@Header("authorization") String token);

    /**
     * POST rather than GET because the page request travels as a JSON body.
     */
    @POST("tiger/v3/app/accounts/device/list")
    Flowable<Response<BindDeviceListVO>> findAccountAppLoginDeviceList(@Header("authorization") String token, @Body BindDevicePageDTO pageDTO);

    /**
     * deviceId is a primitive long placed in the path, so it can never be null; for example 42
     * gives tiger/v3/app/accounts/device/remove/42.
     */
    @DELETE("tiger/v3/app/accounts/device/remove/{deviceId}")
    Flowable<Response<String>> removeBindDevice(@Header("authorization") String token, @Path("deviceId") long deviceId);

    /**
     * Both unbind calls are PATCH requests with no body; the path alone identifies the provider.
     */
    @PATCH("tiger/v3/app/accounts/oauth/qq/unbind")
    Flowable<Response<String>> unbindQQ();

    @PATCH("tiger/v3/app/accounts/oauth/wechat/unbind")
    Flowable<Response<String>> unbindWechat();

    /**
     * Typed as Object, so callers act on the status code rather than on a parsed result.
     */
    @POST("tiger/v3/app/accounts/logout")
    Flowable<Response<Object>> logout();

    /**
     * The number travels as the phone_number query parameter, and the Object result again leaves
     * the outcome to the status code.
     */
    @GET("tiger/v3/app/accounts/phone/check")
    Flowable<Response<Object>> checkPhoneExisting(@Query("phone_number") String phoneNumber);

    /**
     * Targets a v2 path and takes a CheckCaptchaVO, unlike the v3 common captcha check further
     * down.
     */
    @Deprecated
    @POST("tiger/accounts/v2/captcha/check")
    Flowable<Response<String>> checkCatcha(@Body CheckCaptchaVO checkCaptchaVO);

    @POST("tiger/v3/app/accounts/captcha/register/phone")
    Flowable<Response<String>> sendRegisterCode(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body CaptchaCodeVO captchaCode);

    /**
     * Same as sendRegisterCode but on the with-agreement sub-path, mirroring registerByPhoneWith.
     */
    @POST("tiger/v3/app/accounts/captcha/register/phone/with-agreement")
    Flowable<Response<String>> sendRegisterCodeWith(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body CaptchaCodeVO captchaCode);

    @PATCH("tiger/v3/app/accounts/phone/change")
    Flowable<Response<String>> updateBindPhone(@Body UpdateBindPhoneVO updateBindPhoneVO);

    @POST("tiger/v3/app/accounts/register/phone")
    Flowable<Response<CodeLoginResultVO>> registerByPhone(@Body CodeRegisterVO loginVO);

    @POST("tiger/v3/app/accounts/register/phone/with-agreement")
    Flowable<Response<CodeLoginResultVO>> registerByPhoneWith(@Body CodeRegisterVO loginVO);

    /**
     * The email register and activate calls use non-v3 paths under tiger/accounts.
     */
    @POST("tiger/accounts/email/register")
    Flowable<Response<String>> emailRegister(@Body EmailRegisterVO emailRegisterVO);

    @POST("tiger/accounts/email/active")
    Flowable<Response<String>> activieEmail(@Body ActiveEmailVO activeEmailVO);

    /**
     * Overloaded with the updatePassword below; Java picks the overload from the static type of
     * the argument, PasswordByAccountsVO here and PasswordByPhoneVO there, and that choice also
     * picks the path.
     */
    @PATCH("tiger/v3/app/accounts/password")
    Flowable<Response<String>> updatePassword(@Body PasswordByAccountsVO passwordVO);

    @PATCH("tiger/v3/app/accounts/username")
    Flowable<Response<String>> updateUsername(@Body UsernameVO username);

    @PATCH("tiger/v3/app/accounts/password/phone")
    Flowable<Response<String>> updatePassword(@Body PasswordByPhoneVO passwordVO);

    /**
     * Patches a student password path, although the method name refers to a teacher.
     */
    @PATCH("tiger/accounts/student/password/update")
    Flowable<Response<String>> teacherUpdatePassword(@Body TeacherUpdatePasswordVO passwordVO);

    @PATCH("tiger/v3/app/accounts/password/reset")
    Flowable<Response<String>> resetPassword(@Body ResetPasswordVO resetPasswordVO);

    /**
     * Takes a free-form map, so only the keys the caller puts in are sent; an empty map still
     * sends a PATCH.
     */
    @PATCH("tiger/v3/app/accounts/info")
    Flowable<Response<String>> updateInformation(@Body Map<String, Object> params);

    /**
     * Reset-password captcha senders follow the same plain and post-process pairing as the login
     * senders.
     */
    @POST("tiger/v3/app/accounts/captcha/password/reset")
    Flowable<Response<String>> sendResetPasswordCaptcha(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body CaptchaCodeVO captchaCode);

    @POST("tiger/v3/app/accounts/captcha/password/reset/post-process")
    Flowable<Response<String>> sendResetPasswordCaptchaWith(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body CaptchaCodeVO captchaCode);

    @POST("tiger/v3/app/accounts/captcha/phone/change")
    Flowable<Response<String>> sendUpdateBindPhoneCode(@Body UpdataPhoneCaptchaVO updataPhoneCaptchaVO);

    /**
     * Reuses CaptchaCodeVO although the parameter name refers to UpdataPhoneCaptchaVO.
     */
    @POST("tiger/v3/app/accounts/captcha/password/update")
    Flowable<Response<String>> sendUpdatePasswordCaptcha(@Body CaptchaCodeVO updataPhoneCaptchaVO);

    /**
     * Returns a TicketResult; the post-process variant below returns the same type for the same
     * body.
     */
    @POST("tiger/v3/app/accounts/captcha/password/check")
    Flowable<Response<TicketResult>> checkoutResetTicket(@Body TicketCheckoutVO ticketCheckoutVO);

    @POST("tiger/v3/app/accounts/captcha/password/check/post-process")
    Flowable<Response<TicketResult>> checkoutResetTicketWith(@Body TicketCheckoutVO ticketCheckoutVO);

    /**
     * The common send and check calls return Object, so success is read from the status code.
     */
    @POST("tiger/v3/app/accounts/captcha/common")
    Flowable<Response<Object>> sendCommonCaptcha(@Body CaptchaCodeVO captchaCode);

    @POST("tiger/v3/app/accounts/captcha/common/check")
    Flowable<Response<Object>> CheckoutCommonCaptcha(@Body CheckoutCaptcha checkoutCaptcha);

    /**
     * Bind-by-QR pair: the GET fetches a code for the given appid, the POST below asks for its
     * status.
     */
    @GET("tiger/v3/app/accounts/oauth/wechat/qrcode/bind")
    Flowable<Response<BindWechatCodeVO>> requestBindWechatCode(@Query("appid") String appid);

    /**
     * Lives under tiger/v3/accounts rather than tiger/v3/app/accounts, as does the login QR status
     * call.
     */
    @POST("tiger/v3/accounts/oauth/wechat/qrcode/bind/status")
    Flowable<Response<QrCodeStatusVO>> queryOfficialAccountBindStatus(@Body BindStatusReq bindStatusReq);

    /**
     * Login-by-QR pair with the same shape as the bind pair above.
     */
    @GET("tiger/v3/app/accounts/oauth/wechat/qrcode")
    Flowable<Response<OfficialAccountLoginResult>> requestLoginByScanCode(@Query("appid") String appid);

    @POST("tiger/v3/accounts/oauth/wechat/qrcode/status")
    Flowable<Response<QrCodeStatusVO>> queryOfficialAccountCodeStatus(@Body QRStatusReq qrStatusReq);

    /**
     * The timestamp is sent as a query parameter; for example 0 produces grade-list?timestamp=0.
     */
    @GET("tiger/v3/app/accounts/grade-list")
    Flowable<Response<List<GradeInfoVO>>> queryAllGradeList(@Query("timestamp") long timestamp);


    /***
     * 验证码接口*/

    @Headers("set_url:captcha_url")
    @POST("captcha/tencent")
    Flowable<Response<CaptchaVerifyVO>> tencentVerify(@Body TencentCaptchaVO tencentCaptchaVO);

    /**
     * Like the other captcha vendor calls, carries a fixed header named set_url with value
     * captcha_url and a path without the tiger prefix, which sets it apart from the account
     * requests.
     */
    @Headers("set_url:captcha_url")
    @POST("captcha/geetest/register")
    Flowable<Response<String>> geetestRegister(@Body GeetestRegisterRequestVO requestVO);

    /**
     * Takes a raw OkHttp RequestBody, so the caller supplies the bytes and media type itself and
     * no converter changes them.
     */
    @Headers("set_url:captcha_url")
    @POST("captcha/geetest/verify")
    Flowable<Response<CaptchaVerifyVO>> geetestVerify(@Body RequestBody requestBody);

    /**
     * Same header and CaptchaVerifyVO result as the Tencent and Geetest verify calls; only the
     * path and request type differ.
     */
    @Headers("set_url:captcha_url")
    @POST("captcha/nextdata")
    Flowable<Response<CaptchaVerifyVO>> nextDataVerify(@Body NextDataRequest nextDataRequest);

    @Headers("set_url:captcha_url")
    @POST("captcha/netease")
    Flowable<Response<CaptchaVerifyVO>> neteaseVerify(@Body NeteaseRequest neteaseRequest);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value with an
     * exception instead of dropping it.
     */
    @GET("tiger/captcha/graph/tickets/geetest")
    Flowable<Response<TicketVo>> requestTicket(@QueryMap Map<String, String> geeTest4);

    /**
     * Overload of requestTicket with three named query parameters on a different path; a null
     * argument simply omits its parameter.
     */
    @GET("tiger/captcha/graph/tickets/waterproof-wall")
    Flowable<Response<TicketVo>> requestTicket(@Query("ticket") String ticket, @Query("randstr") String randstr, @Query("id") String id);

    /**
     * Returns a raw ResponseBody, so the caller must read and close it to release the connection.
     */
    @Headers("set_url:captcha_url")
    @POST("captcha/rule/v3")
    Flowable<Response<ResponseBody>> captchaRule(@Body RuleBean ruleVo);

    /**
     * Carries the same captcha ticket and id headers as the text-code senders, with null values
     * omitted.
     */
    @POST("tiger/v3/app/accounts/voice/captcha/send")
    Flowable<Response<String>> fetchVoiceCaptcha(@Header("X-Captcha-Ticket") String ticket, @Header("X-Captcha-Id") String captchaId, @Body VoiceCaptchaRequest voiceCaptchaRequest);

    /**
     * One-click flow: this call fetches provider info, the next checks the token, and the third
     * reports failures.
     */
    @POST("tiger/v3/app/accounts/one-click/provider")
    Flowable<Response<PreOnekeyLoginInfoVO>> getOnekeyLoginInfo(@Body PreOnekeyLoginInfoRequestVO preOnekeyLoginInfoRequestVO);

    /**
     * Returns SilentLoginResultVO, the same type as silentLogin, so both paths can finish a login
     * with one handler.
     */
    @POST("tiger/v3/app/accounts/one-click/token/check")
    Flowable<Response<SilentLoginResultVO>> checkOnekeyLoginToken(@Body OnekeyLoginCheckRequestVO preOnekeyLoginInfoRequestVO);

    @POST("tiger/v3/app/accounts/one-click/exception")
    Flowable<Response<String>> onekeyLoginErrUpload(@Body OnekeyLoginExceptionVO onekeyLoginExceptionVO);

    @POST("tiger/v3/app/accounts/phone/login/silence")
    Flowable<Response<SilentLoginResultVO>> silentLogin(@Body SilentLoginVO silentLoginVO);

    /**
     * PATCH on the password setting path with a PasswordFirstVO, distinct from the update and
     * reset password calls.
     */
    @PATCH("tiger/v3/app/accounts/password/setting")
    Flowable<Response<String>> setDefaultPassword(@Body PasswordFirstVO passwordFirstVO);
}
