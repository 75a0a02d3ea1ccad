package com.melberix.cmappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melberix.backend.AppUpdateService;
import com.melberix.backend.Backend;
import com.melberix.cmappupdate.config.AppUpdateConfig;
import com.melberix.cmappupdate.helper.UpdateInfoHelper;
import com.melberix.cmappupdate.helper.UpdatePageUiHandlerHelper;
import com.melberix.cmappupdate.model.custom.UpdateInfoModel;
import com.melberix.cmappupdate.ui.CMUpdateActivity;
import com.melberix.lunar.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The update job: the app asks the update service for a newer release of itself and, when there
 * is one, opens the update screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CMAppUpdateTest {

    /** The product id MainApplication starts the update SDK with (the app starts it, not the test). */
    static final String APP_PID = "og8TobPh";

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }


    /** Runs checkUpdate and waits for its result code. */
    private static int check() throws InterruptedException {
        AtomicInteger code = new AtomicInteger(-1);
        CMAppUpdate.INSTANCE.checkUpdate(result -> {
            code.set(result);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 15000 && code.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return code.get();
    }

    /**
     * The SDK keeps the Application of its first start (the first test's in this JVM); its
     * activities start through that Application's main thread.
     */
    private static Intent nextStarted() {
        android.app.ActivityThread thread = org.robolectric.util.ReflectionHelpers.getField(
                CMAppUpdateHelper.INSTANCE.getContext().getBaseContext(), "mMainThread");
        return org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                org.robolectric.shadow.api.Shadow.extract(thread.getInstrumentation()), "getNextStartedActivity");
    }

    /**
     * One test method: the SDK keeps the Application it was first initialised with for the
     * process, and Robolectric gives each test its own Application.
     */
    @Test
    public void aNewerReleaseOpensTheUpdateScreenAnOlderOneDoesNotAndAMinimumAboveTheAppForcesIt() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        while (nextStarted() != null) {
            // drop activities started by earlier tests
        }

        AppUpdateService.clear();
        assertEquals("no release: nothing handled", 2, check());
        assertNull(nextStarted());

        Map<String, String> extra = new HashMap<>();
        extra.put("updateDesc", "new lessons");
        AppUpdateService.publish(APP_PID, pkg, 5, "2.0.0", new byte[]{1, 2, 3}, extra);
        assertEquals(0, check());
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(CMUpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2.0.0", UpdateInfoHelper.INSTANCE.getNewVersionName());
        assertEquals("new lessons", UpdateInfoHelper.INSTANCE.getUpdateDesc());
        assertFalse(UpdateInfoHelper.INSTANCE.isForceUpdate());

        // The installed app has version code 1: a release with the same code is not an update.
        AppUpdateService.publish(APP_PID, pkg, 1, "1.0", new byte[]{1}, null);
        assertEquals(2, check());
        assertNull(nextStarted());

        // A release whose minimum version is above the installed one must be taken.
        extra = new HashMap<>();
        extra.put("minVersion", "3");
        AppUpdateService.publish(APP_PID, pkg, 6, "3.0.0", new byte[]{4}, extra);
        assertEquals(0, check());
        assertTrue(UpdateInfoHelper.INSTANCE.isForceUpdate());

        extra.put("minVersion", "1");
        AppUpdateService.publish(APP_PID, pkg, 6, "3.0.0", new byte[]{4}, extra);
        assertEquals(0, check());
        assertFalse(UpdateInfoHelper.INSTANCE.isForceUpdate());
    }
}
