/*
 * Drives each captcha provider that the server's rule can choose before a login SMS code is sent.
 * Each test sets the rule through V3AccountApi and calls getLoginCaptcha with one Result as both
 * listeners. It then waits for the SDK to open the provider's activity or dialog, completes or
 * abandons it by hand, and checks the Result and the code the backend recorded. tearDown sets the
 * rule back to DIRECT, because the rule lives in a static call and would otherwise carry over into
 * later tests.
 */
package cn.melberix.android.account;

import static cn.melberix.android.account.AccountTestSupport.await;
import static cn.melberix.android.account.AccountTestSupport.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.melberix.android.account.AccountTestSupport.Result;
import cn.melberix.android.account.nextdata.NextDataCaptchaActivity;
import cn.melberix.android.account.tccapture.TCCaptchaActivity;
import cn.melberix.android.account.tccapture.TcJsBridge;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.melberix.backend.V3AccountApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The captcha that the server's rule names runs before an SMS code is sent: Tencent (its page's
 * JS bridge), Geetest (its dialog) or NextData (its web view).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = startSdk();
    }

    @After
    public void tearDown() {
        V3AccountApi.setCaptchaRule("DIRECT");
    }

    @Test
    public void tencentCaptchaTicketLetsTheCodeGoOut() throws Exception {
        V3AccountApi.setCaptchaRule("TENCENT");
        Result<String> sent = new Result<>();
        MelbeRixAccount.getLoginCaptcha(app, "13900000001", sent, sent);
        // Robolectric only records activity starts, so startedActivity takes the recorded intent
        // and builds the page from it.
        ActivityController<TCCaptchaActivity> page = startedActivity(TCCaptchaActivity.class);
        WebView web = page.get().findViewById(cn.melberix.android.account.R.id.ll_captcha);
        // the captcha page is bundled with the app
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/tenect.html", url);
        try (java.io.InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // The page's script reaches native code through the interface registered as jsBridge;
        // calling onSuccess with a ticket and a random string acts as a solved captcha.
        TcJsBridge bridge = (TcJsBridge) shadowOf(web).getJavascriptInterface("jsBridge");
        bridge.onSuccess("tc-ticket", "rand");
        // The page is destroyed before the result is awaited, and the request must still succeed,
        // so closing the page after a ticket does not count as abandoning it.
        page.destroy();
        sent.get();
        assertNotNull(V3AccountApi.lastCode("login", "13900000001"));
    }

    @Test
    public void closingTheTencentCaptchaFailsTheRequest() {
        V3AccountApi.setCaptchaRule("TENCENT");
        Result<String> sent = new Result<>();
        MelbeRixAccount.getLoginCaptcha(app, "13900000002", sent, sent);
        // Running the page through pause, stop and destroy without a ticket acts as the user
        // leaving; the request must then fail with ND_1.
        startedActivity(TCCaptchaActivity.class).pause().stop().destroy();
        assertEquals("ND_1", sent.failure());
    }

    @Test
    public void geetestDialogResultIsVerifiedBeforeTheCode() {
        V3AccountApi.setCaptchaRule("GEETEST");
        // The Geetest dialog needs a live activity window, so a set-up Activity is handed to the
        // SDK through onCreate before the request.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MelbeRixAccount.onCreate(host);
        Result<String> sent = new Result<>();
        MelbeRixAccount.getLoginCaptcha(host, "13900000003", sent, sent);
        // The dialog appears asynchronously; the wait ends only once it is both created and
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view is clicked as the confirm control, so this
        // depends on that layout position.
        View confirm = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        confirm.performClick();
        sent.get();
        assertNotNull(V3AccountApi.lastCode("login", "13900000003"));
    }

    @Test
    public void aGeetestResultVerifiedAfterTheHostClosesStillSendsTheCode() {
        V3AccountApi.setCaptchaRule("GEETEST");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MelbeRixAccount.onCreate(host);
        Result<String> sent = new Result<>();
        MelbeRixAccount.getLoginCaptcha(host, "13900000005", sent, sent);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // onDestroy runs after the click but before the result is awaited, and the code must still
        // go out.
        MelbeRixAccount.onDestroy();
        sent.get();
        assertNotNull(V3AccountApi.lastCode("login", "13900000005"));
    }

    @Test
    public void nextDataRidIsCheckedByTheServer() {
        V3AccountApi.setCaptchaRule("NEXTDATA");
        Result<String> sent = new Result<>();
        MelbeRixAccount.getLoginCaptcha(app, "13900000004", sent, sent);
        ActivityController<NextDataCaptchaActivity> page = startedActivity(NextDataCaptchaActivity.class);
        ViewGroup box = page.get().findViewById(cn.melberix.android.account.R.id.ll_captcha);
        ((SmCaptchaWebView) box.getChildAt(0)).verify();
        await(() -> page.get().isFinishing());
        // The lifecycle is ended only after the activity has finished by itself, so the request is
        // not treated as a closed captcha.
        page.pause().stop().destroy();
        sent.get();
        // After the server accepts the rid, the code recorded for this phone is six digits.
        assertTrue(V3AccountApi.lastCode("login", "13900000004").matches("\\d{6}"));
    }

    /**
     * Waits until the next recorded start targets the given class, then takes that intent and
     * builds the activity through setup (create, start, resume). peek is used while waiting so
     * that nothing is consumed early; if a different start is first in the queue, the wait times
     * out.
     */
    private <T extends Activity> ActivityController<T> startedActivity(Class<T> type) {
        await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }
}
