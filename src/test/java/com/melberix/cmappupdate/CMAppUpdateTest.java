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

    /** The host's update screen, as an app would hand it in. */
    static class ScreenHandler extends UpdatePageUiHandlerHelper {
        UpdateInfoModel shown;

        @Override
        public void clickNotification() {
        }

        @Override
        public void initView() {
        }

        @Override
        public void onShowUpdateUi(UpdateInfoModel model, Map<String, String> localModel) {
            shown = model;
        }

        @Override
        public void immediatelyDownloadFile() {
        }

        @Override
        public void onProgressChange(int progress, String speed) {
        }

        @Override
        public void downloadSuccess() {
        }

        @Override
        public void showToast(String content, Context context) {
        }
    }

    static final ScreenHandler screen = new ScreenHandler();

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static void init() {
        Application app = RuntimeEnvironment.getApplication();
        CMAppUpdate.INSTANCE.init(app, AppUpdateConfig.Companion.createConfig()
                .setPid("lunar")
                .setUpdateLayoutId(R.layout.ps_remind_toast)
                .setUpdatePageUiHandlerHelper(screen));
    }

    /** Runs checkUpdate and waits for its result code. */
    private static int check() throws InterruptedException {
        AtomicInteger code = new AtomicInteger(-1);
        CMAppUpdate.INSTANCE.checkUpdate(result -> {
            code.set(result);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 200 && code.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return code.get();
    }

    private static Intent nextStarted() {
        return shadowOf(CMAppUpdateHelper.INSTANCE.getContext()).getNextStartedActivity();
    }

    /**
     * One test method: the SDK keeps the Application it was first initialised with for the
     * process, and Robolectric gives each test its own Application.
     */
    @Test
    public void aNewerReleaseOpensTheUpdateScreenAnOlderOneDoesNotAndAMinimumAboveTheAppForcesIt() throws Exception {
        init();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        while (nextStarted() != null) {
            // drop activities started by earlier tests
        }

        AppUpdateService.clear();
        assertEquals("no release: nothing handled", 2, check());
        assertNull(nextStarted());

        Map<String, String> extra = new HashMap<>();
        extra.put("updateDesc", "new lessons");
        AppUpdateService.publish("lunar", pkg, 5, "2.0.0", new byte[]{1, 2, 3}, extra);
        assertEquals(0, check());
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(CMUpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2.0.0", UpdateInfoHelper.INSTANCE.getNewVersionName());
        assertEquals("new lessons", UpdateInfoHelper.INSTANCE.getUpdateDesc());
        assertFalse(UpdateInfoHelper.INSTANCE.isForceUpdate());

        // The installed app has version code 1: a release with the same code is not an update.
        AppUpdateService.publish("lunar", pkg, 1, "1.0", new byte[]{1}, null);
        assertEquals(2, check());
        assertNull(nextStarted());

        // A release whose minimum version is above the installed one must be taken.
        extra = new HashMap<>();
        extra.put("minVersion", "3");
        AppUpdateService.publish("lunar", pkg, 6, "3.0.0", new byte[]{4}, extra);
        assertEquals(0, check());
        assertTrue(UpdateInfoHelper.INSTANCE.isForceUpdate());

        extra.put("minVersion", "1");
        AppUpdateService.publish("lunar", pkg, 6, "3.0.0", new byte[]{4}, extra);
        assertEquals(0, check());
        assertFalse(UpdateInfoHelper.INSTANCE.isForceUpdate());
    }
}
