/*
 * Runs a one-key login from SDK setup to a logged-in session. The shadow TelephonyManager gets a
 * ready SIM and a line number. The SDK is then built through the one-key builder with a Shanyan
 * app id and the APP_LUNAR type, initialised, and awaited until getOnekeyInitStatus turns true.
 * openOnekeyLoginPage records a start of the provider's page; the test builds that page, clicks
 * its first Button and waits for the listener. Success must report a first login and leave the
 * SIM's number as the account phone.
 */
package cn.melberix.android.onekeylogin;

import static cn.melberix.android.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.SilentLoginResultVO;
import cn.melberix.android.onekeylogin.listener.QuickLoginListener;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.melberix.backend.Backend;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * One-key login: the server names the provider (Shanyan), the SDK pre-fetches the SIM's number,
 * the login page hands back a token and the server turns it into a login.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginManagerTest {

    @Test
    public void logsInWithTheSimNumberFromTheLoginPage() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // This is the number the final assertion expects getPhoneNumber to return after the login.
        shadowOf(tm).setLine1Number("13700000001");
        MelbeRixAccount.Builder().init(app, "pid-lunar").setDebug(true).setWeChatAppKey("wx-app")
                .createOnekeyLoginBuilder().setShanyanAppId("sy-app").setAppType(MelbeRixAccount.AppType.APP_LUNAR)
                .buildOnekeyLoginBuilder().build();
        MelbeRixAccount.initOneKeyLoginSdk(true, app);
        // Initialisation finishes asynchronously, so await runs the main looper until the status
        // reports true.
        await(MelbeRixAccount::getOnekeyInitStatus);

        AtomicReference<SilentLoginResultVO> success = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        MelbeRixAccount.openOnekeyLoginPage(app, Collections.emptyList(), new QuickLoginListener() {
            @Override
            public void loginSuccess(String supplier, SilentLoginResultVO info, String token) {
                success.set(info);
            }

            @Override
            public void loginFail(String supplier, int code, int operator, String operatorCode, String msg, String desc) {
                // The failure is stored as its code plus the operator code, so the null check
                // below prints them when a login fails.
                failure.set(code + " " + operatorCode);
            }
        });
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ShanYanOneKeyActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<ShanYanOneKeyActivity> controller = Robolectric.buildActivity(ShanYanOneKeyActivity.class, page).setup();
        ViewGroup root = (ViewGroup) controller.get().findViewById(android.R.id.content);
        // The first Button found depth-first under the page's content view is clicked as the login
        // button.
        findButton(root).performClick();

        await(() -> success.get() != null || failure.get() != null);
        // Asserting null, rather than only waiting, makes a provider failure show its codes in the
        // test output.
        assertEquals(null, failure.get());
        assertTrue(success.get().isIs_first_login());
        assertEquals("13700000001", MelbeRixAccount.getPhoneNumber());
    }

    /**
     * Depth-first search: returns the view itself if it is a Button, otherwise the first Button
     * found among its children in order, otherwise null.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }
}
