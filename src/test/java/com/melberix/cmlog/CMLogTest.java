package com.melberix.cmlog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melberix.backend.Backend;
import com.melberix.backend.CmLogService;
import com.melberix.cmlog.config.CMConfig;
import com.melberix.cmlog.network.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The logging job: CMLog fetches log-store credentials from the log server with its app key, and
 * custom logs then go to the log store (the producer's local file here).
 */
@RunWith(RobolectricTestRunner.class)
public class CMLogTest {

    private static String waitForLog(File file, String expected) throws Exception {
        String text = "";
        for (int i = 0; i < 15000 && !text.contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CMLog.INSTANCE.createCustomLog().add("step", String.valueOf(i)).commitLog(expected);
            Thread.sleep(20);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        return text;
    }

    @Test
    public void customLogsReachTheLogStoreOnceTheAppKeyIsAccepted() throws Exception {
        Backend.start();
        CmLogService.registerApp("lunar-ak", "lunar-sk");
        Application app = RuntimeEnvironment.getApplication();
        // The SDK builds its service once per process, on its first init (MainApplication's, maybe
        // before the backend was up): start this test's init from a fresh one.
        NetworkHelper.INSTANCE.setCmService(null);
        NetworkHelper.INSTANCE.setRetryTimes(0);
        CMLog.INSTANCE.init(app, CMConfig.Companion.createConfig().setAppAK("lunar-ak").setAppSK("lunar-sk").setUserId("u1"));

        File logFile = new File(app.getFilesDir(), "app_log/log.dat");
        String text = waitForLog(logFile, "lesson_open");
        assertTrue(text, text.contains("\"log_type\":\"lesson_open\""));
        assertTrue(text, text.contains("\"user_id\":\"u1\""));
        assertTrue(text, text.contains("step="));
    }
}
