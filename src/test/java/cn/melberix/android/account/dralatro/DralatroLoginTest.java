/*
 * Runs the device-login authorisation screen in Robolectric, once without and once with the
 * personal-center package installed. setUp starts the backend and builds the SDK with a device app
 * id and secret instead of the shared startSdk setup. open() starts a plain FragmentActivity, asks
 * DralatroManager for the user and builds MyRBStandardAuthActivity from the intent that request
 * started. The failure callback stores its code in failure for the assertions.
 */
package cn.melberix.android.account.dralatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.melberix.android.account.AccountTestSupport;
import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.R;
import cn.melberix.android.account.util.DralatroManager;

import com.dralatro.personalsettingauth.RBConfigureUtil;
import com.melberix.backend.Backend;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Dralatro device login: the authorisation screen needs the device's personal center; without a
 * signed-in user there it signs the user in at the personal-center server and hands the session
 * to the personal center's service.
 */
@RunWith(RobolectricTestRunner.class)
public class DralatroLoginTest {
    private Application app;
    /**
     * Written by the failure callback passed in open() and read by the assertions afterwards.
     */
    private final AtomicReference<String> failure = new AtomicReference<>();

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        MelbeRixAccount.Builder().init(app, "pid-lunar").setDebug(true).setWeChatAppKey("wx-app")
                .setDralatroAppId("dr-app").setreadboyAppSec("dr-secret").build();
    }

    @Test
    public void failsWithoutAPersonalCenterThatCanAuthorise() {
        ActivityController<MyRBStandardAuthActivity> screen = open();
        // With no personal-center package installed, the request fails with 800042 and the screen
        // finishes itself.
        assertEquals("800042", failure.get());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void signsInAtThePersonalCenterAndHandsTheSessionToItsService() {
        // Registers a package of that name with version code 430 in the shadow PackageManager, so
        // the screen goes on to its login form.
        PackageInfo center = new PackageInfo();
        center.packageName = "com.dralatro.personalsetting";
        center.versionCode = 430;
        shadowOf(app.getPackageManager()).installPackage(center);
        ActivityController<MyRBStandardAuthActivity> screen = open();
        // Runs the work the screen posted at start before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        MyRBStandardAuthActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.login_account_edit_view)).setText("reader");
        ((EditText) activity.findViewById(R.id.login_pw_edit_view)).setText("pass123");
        activity.findViewById(R.id.login_btn).performClick();

        // After sign-in the session is handed over through startService; the intent must carry the
        // login action, the account typed in and a uid above 0.
        AccountTestSupport.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RBConfigureUtil.ACTION_SERVICE_LOGIN, service.getAction());
        assertEquals("reader", service.getStringExtra(RBConfigureUtil.INTENT_EXTRA_ORG_ACCOUNT));
        assertTrue(service.getIntExtra(RBConfigureUtil.INTENT_EXTRA_UID, 0) > 0);
    }

    private ActivityController<MyRBStandardAuthActivity> open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DralatroManager.get().getDralatroUserInfo(host, info -> { }, (code, msg) -> failure.set(code));
        // getDralatroUserInfo only records a start on the host, so the intent is taken from the
        // shadow and replayed into a controller.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MyRBStandardAuthActivity.class, intent).setup();
    }
}
