/*
 * Runs the account SDK end to end against the local backend: password, SMS code, profile, device,
 * agreement, password reset and WeChat QR login. setUp starts the SDK and sets the DIRECT captcha
 * rule, so code requests finish without a captcha screen. Tests read the code the backend recorded
 * through V3AccountApi.lastCode, keyed by purpose (login, register, bind_phone, reset_password,
 * silent, oauth) and phone, and pass it to the next call. Blocking Results and the volatile fields
 * of QrListener turn each callback into an assertion.
 */
package cn.melberix.android.account;

import static cn.melberix.android.account.AccountTestSupport.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.melberix.android.account.AccountTestSupport.Result;
import cn.melberix.android.account.bean.AccountLoginResultVO;
import cn.melberix.android.account.bean.AuthResultVO;
import cn.melberix.android.account.bean.BindDeviceListVO;
import cn.melberix.android.account.bean.BindDeviceStatusVO;
import cn.melberix.android.account.bean.BindDeviceVO;
import cn.melberix.android.account.bean.CodeLoginResultVO;
import cn.melberix.android.account.bean.ProtocolInfo;
import cn.melberix.android.account.bean.SilentLoginResultVO;
import cn.melberix.android.account.bean.UpdateInformationVO;
import cn.melberix.android.account.bean.LoginUserInfoVO;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.util.IStatusPollingHandle;
import cn.melberix.android.account.util.OfficialAccountManager;
import cn.melberix.android.account.util.PlatformConfig;

import com.gardebex.bfc.account.auth.client.BfcAccountAuth;
import com.melberix.backend.V3AccountApi;

import io.reactivex.plugins.RxJavaPlugins;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MelbeRixAccountTest {
    private Application app;

    @Before
    public void setUp() {
        app = startSdk();
        V3AccountApi.setCaptchaRule("DIRECT");
    }

    @Test
    public void registersThenLogsInWithPassword() {
        String phone = "13800000001";
        Result<String> sent = new Result<>();
        MelbeRixAccount.getRegisterCaptcha(app, phone, sent, sent);
        sent.get();
        Result<CodeLoginResultVO> registered = new Result<>();
        MelbeRixAccount.phoneRegister(phone, V3AccountApi.lastCode("register", phone), "secret1", true,
                Collections.singletonList("1"), registered, registered);
        // The id is kept to show that the password login below reaches the same account after the
        // local session is wiped.
        long id = registered.get().getUser_info().getId();
        // clearAccountCache drops the local session, which isLogin confirms, so the next login has
        // to go to the server.
        MelbeRixAccount.clearAccountCache();
        assertFalse(MelbeRixAccount.isLogin());

        Result<AccountLoginResultVO> login = new Result<>();
        MelbeRixAccount.loginByAccount(app, phone, "secret1", login, login);
        login.get();

        assertTrue(MelbeRixAccount.isLogin());
        assertEquals(id, (long) MelbeRixAccount.getCachedUserInfo().getId());
        assertEquals(phone, MelbeRixAccount.getPhoneNumber());
        assertNotNull(PlatformConfig.getTokenInfo());
    }

    @Test
    public void smsCodeLoginCreatesTheAccountOnceAndRejectsAWrongCode() {
        String phone = "13800000002";
        // The seven-character code "000000x" cannot match the recorded one; the rejection arrives
        // as AC3_1 and no session is created.
        Result<CodeLoginResultVO> wrong = login(phone, "000000x");
        assertEquals("AC3_1", wrong.failure());
        assertFalse(MelbeRixAccount.isLogin());

        // A null code makes login use the recorded one. Logging in twice by SMS must reuse the
        // account created the first time, so both user ids match, and the cache holds that id.
        CodeLoginResultVO first = login(phone, null).get();
        MelbeRixAccount.clearAccountCache();
        CodeLoginResultVO second = login(phone, null).get();
        assertEquals(first.getUser_info().getId(), second.getUser_info().getId());
        assertEquals(second.getUser_info().getId(), MelbeRixAccount.getCachedUserInfo().getId());
    }

    @Test
    public void updatesInformationAndBindsAnotherPhone() {
        login("13800000003", null).get();
        Result<UserInfoVO> updated = new Result<>();
        // The setters chain; the reply carries the server's description for grade 3, and the
        // cached user info shows the new nickname right after the call.
        MelbeRixAccount.changeAccountInfo(new UpdateInformationVO().nickname("小明").grade(3), updated, updated);
        assertEquals("三年级", updated.get().getGrade_desc());
        assertEquals("小明", MelbeRixAccount.getCachedUserInfo().getNickname());

        Result<String> sent = new Result<>();
        MelbeRixAccount.getBindPhoneCaptcha("13800000004", sent, sent);
        sent.get();
        Result<AuthResultVO> bound = new Result<>();
        // bind_phone is the purpose key for codes sent by getBindPhoneCaptcha. After binding, both
        // the reply and getPhoneNumber report the new number.
        MelbeRixAccount.bindPhone("13800000004", V3AccountApi.lastCode("bind_phone", "13800000004"), bound, bound);
        assertEquals("13800000004", bound.get().getPhone_number());
        assertEquals("13800000004", MelbeRixAccount.getPhoneNumber());
    }

    @Test
    public void listsTheDevicesAndRemovingThisOneEndsTheSession() {
        login("13800000005", null).get();
        Result<BindDeviceStatusVO> status = new Result<>();
        MelbeRixAccount.findUserBindDeviceStatus(status, status);
        // A fresh account reports 5 unbinds left and a device list whose total is 1: the device in
        // use.
        assertEquals(5, status.get().getSurplusUnBindNums());
        Result<BindDeviceListVO> list = new Result<>();
        MelbeRixAccount.findAccountAppLoginDeviceList(1, list, list);
        BindDeviceVO current = list.get().getCurrentDevice();
        assertEquals(1, list.get().getTotal());

        Result<String> removed = new Result<>();
        // Removing the current device ends this session: the next profile request fails with E_1
        // and the SDK clears its cached user.
        MelbeRixAccount.removeBindDevice(current.getId(), removed, removed);
        removed.get();
        Result<UserInfoVO> profile = new Result<>();
        MelbeRixAccount.getUserInfoProfile(profile, profile);
        assertEquals("E_1", profile.failure());
        assertNull(MelbeRixAccount.getCachedUserInfo());
    }

    @Test
    public void resetsThePasswordWithATicketFromTheSmsCode() {
        String phone = "13800000006";
        login(phone, null).get();
        Result<String> first = new Result<>();
        // An account created by SMS first gets a password, so the old-password login below has a
        // password to be refused.
        MelbeRixAccount.setDefaultPassword("secret1", "secret1", first, first);
        first.get();
        Result<String> sent = new Result<>();
        MelbeRixAccount.getResetPasswordCaptcha(app, phone, sent, sent);
        sent.get();
        Result<String> reset = new Result<>();
        // The code purpose is reset_password, and the new password is passed twice, as entry and
        // confirmation.
        MelbeRixAccount.resetPassword(phone, V3AccountApi.lastCode("reset_password", phone), "newpass1", "newpass1", reset, reset);
        reset.get();

        Result<AccountLoginResultVO> old = new Result<>();
        MelbeRixAccount.loginByAccount(app, phone, "secret1", old, old);
        // After the reset the old password is refused with AC3_10, and the new one logs in to the
        // same phone.
        assertEquals("AC3_10", old.failure());
        Result<AccountLoginResultVO> fresh = new Result<>();
        MelbeRixAccount.loginByAccount(app, phone, "newpass1", fresh, fresh);
        assertEquals(phone, fresh.get().getAuth().getPhone_number());
    }

    @Test
    public void signsTheAgreementsItHasNotSigned() {
        login("13800000007", null).get();
        Result<List<ProtocolInfo>> open = new Result<>();
        MelbeRixAccount.requestNoSignProtocols(open, open);
        // The new account has 3 unsigned agreements; signing the first by id leaves 2.
        assertEquals(3, open.get().size());
        Result<List<ProtocolInfo>> signed = new Result<>();
        MelbeRixAccount.signProtocols(Collections.singletonList(open.get().get(0).getId()), signed, signed);
        signed.get();
        Result<List<ProtocolInfo>> rest = new Result<>();
        MelbeRixAccount.requestNoSignProtocols(rest, rest);
        assertEquals(2, rest.get().size());
    }

    @Test
    public void aLoginSignsTheAgreementsItCarries() {
        String phone = "13800000008";
        Result<String> sent = new Result<>();
        MelbeRixAccount.getSilentLoginCapcha(app, phone, sent, sent);
        sent.get();
        Result<SilentLoginResultVO> login = new Result<>();
        // Passing ids "1" and "2" with the silent login signs them, so "3" is the only unsigned
        // agreement left. The method name getSilentLoginCapcha is spelled as the SDK declares it.
        MelbeRixAccount.silentLogin(phone, V3AccountApi.lastCode("silent", phone), Arrays.asList("1", "2"), login, login);
        login.get();
        Result<List<ProtocolInfo>> open = new Result<>();
        MelbeRixAccount.requestNoSignProtocols(open, open);
        assertEquals(1, open.get().size());
        assertEquals("3", open.get().get(0).getId());
    }

    @Test
    public void wechatQrLoginPollsUntilScannedThenActivatesWithAPhone() throws Exception {
        // The first scan with an unknown openid gives existed false and no session. The reply
        // carries an oauth ticket, which must be activated with a phone.
        QrListener newUser = scanLogin("wx-openid-1");
        WechatLoginResultVO result = newUser.result;
        assertFalse(result.getExisted());
        assertFalse(MelbeRixAccount.isLogin());

        String phone = "13800000008";
        Result<String> sent = new Result<>();
        // Both steps use the same oauth ticket, and the SMS code is recorded under the oauth
        // purpose.
        MelbeRixAccount.bindPhoneCaptchaByOauth(result.getOauth_ticket(), phone, sent, sent);
        sent.get();
        Result<LoginUserInfoVO> activated = new Result<>();
        MelbeRixAccount.activateByOauth(result.getOauth_ticket(), V3AccountApi.lastCode("oauth", phone), activated, activated);
        long id = activated.get().getUser_info().getId();
        MelbeRixAccount.clearAccountCache();

        // Scanning again with the same openid finds the activated account and logs in as it, so
        // the cached id matches the one from activation.
        QrListener again = scanLogin("wx-openid-1");
        assertTrue(again.result.getExisted());
        assertEquals(id, (long) MelbeRixAccount.getCachedUserInfo().getId());
    }

    @Test
    public void anUnscannedQrCodeKeepsPolling() throws Exception {
        // The QR url is shown and polling starts, but nothing scans; after 2.5 s the listener must
        // have neither a result nor an error.
        QrListener listener = new QrListener();
        MelbeRixAccount.loginByWechatCodeV2(Collections.emptyList(), listener, (code, msg) -> listener.failure = code);
        AccountTestSupport.await(() -> listener.url != null && listener.polling);
        Thread.sleep(2500);
        AccountTestSupport.await(() -> true);
        assertNull(listener.error);
        assertNull(listener.result);
        // This test never finishes the login, so the polling is stopped by hand.
        OfficialAccountManager.getInstance().stopLastAuth();
    }

    @Test
    public void aQrLoginLeftBeforeItsCodeArrivesEndsQuietly() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // RxJava hands errors that no subscriber can receive to this handler; collecting them
        // shows whether leaving the login early produces such an error.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            String shown = V3AccountApi.lastQrCodeUrl();
            QrListener listener = new QrListener();
            MelbeRixAccount.loginByWechatCodeV2(Collections.emptyList(), listener, (code, msg) -> listener.failure = code);
            // clear() abandons the login right after it starts, before its QR url arrives. The
            // wait that follows ends once the backend has issued a new QR url, so the request did
            // complete.
            OfficialAccountManager.getInstance().clear();
            AccountTestSupport.await(() -> !Objects.equals(shown, V3AccountApi.lastQrCodeUrl()));
            // A further second lets any late callback run before the error list is checked.
            long end = System.currentTimeMillis() + 1000;
            AccountTestSupport.await(() -> System.currentTimeMillis() > end);
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // The default error handler and a stopped login are restored even when an assertion
            // fails.
            RxJavaPlugins.setErrorHandler(null);
            OfficialAccountManager.getInstance().stopLastAuth();
        }
    }

    /** The BBK login binds the personal centre's service; Android 14 refuses a receiver registered without an export flag. */
    @Test
    public void theBbkLoginBindsUnderAndroid14sReceiverRules() {
        // Turns on Robolectric's export-flag check for this test only; finally clears it so other
        // tests run without it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            BfcAccountAuth auth = new BfcAccountAuth.Builder().build(app);
            // The bind must succeed with a callback that does nothing; it is unbound again right
            // away.
            assertTrue(auth.bindService(app, (type, request, response) -> { }, null));
            auth.unBindService(app);
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    /** Starts a QR login, scans it the way WeChat does (opening its url with the user's openid) and waits for the answer. */
    private QrListener scanLogin(String openid) throws Exception {
        QrListener listener = new QrListener();
        MelbeRixAccount.loginByWechatCodeV2(Collections.emptyList(), listener, (code, msg) -> listener.failure = code);
        AccountTestSupport.await(() -> listener.url != null);
        // The scan is an HTTP GET on the QR url with the openid appended; the & assumes the url
        // already carries a query. A status of 200 means the backend took the scan.
        HttpURLConnection scan = (HttpURLConnection) new URL(listener.url + "&openid=" + openid).openConnection();
        assertEquals(200, scan.getResponseCode());
        // Waits for any of the three outcomes, so an auth error or a failure shows up as a failed
        // assertion rather than a timeout.
        AccountTestSupport.await(() -> listener.result != null || listener.error != null || listener.failure != null);
        assertNull(listener.error);
        return listener;
    }

    /**
     * Each callback stores its argument in a volatile field, so the test thread, which polls
     * through await, sees values set on other threads.
     */
    private static final class QrListener implements OfficialAccountManager.OfficialAccountCodeListener<WechatLoginResultVO> {
        volatile String url;
        volatile boolean polling;
        volatile WechatLoginResultVO result;
        volatile OfficialAccountManager.AuthErrorCode error;
        volatile String failure;

        @Override
        public void onAuthError(OfficialAccountManager.AuthErrorCode code) {
            error = code;
        }

        @Override
        public void onAuthFinish(WechatLoginResultVO vo) {
            result = vo;
        }

        @Override
        public void onOfficialAccountCode(String content) {
            url = content;
        }

        @Override
        public void onPollingStart(IStatusPollingHandle handle) {
            polling = true;
        }
    }

    /**
     * Requests a login code and then logs in with the given code or, when code is null, the one
     * the backend recorded. The Result is returned without waiting, so the caller chooses get or
     * failure.
     */
    private Result<CodeLoginResultVO> login(String phone, String code) {
        Result<String> sent = new Result<>();
        MelbeRixAccount.getLoginCaptcha(app, phone, sent, sent);
        sent.get();
        Result<CodeLoginResultVO> result = new Result<>();
        MelbeRixAccount.loginByPhone(phone, code != null ? code : V3AccountApi.lastCode("login", phone),
                Collections.emptyList(), result, result);
        return result;
    }
}
